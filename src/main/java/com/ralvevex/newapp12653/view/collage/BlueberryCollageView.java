/*
 * Arranges two or more server attachments into a weighted grid of tiles built in code.
 * setAttachments picks a layout from the list size and builds each tile through createTile, which
 * makes either a plain image tile or a video tile with a play icon. Every tile downloads its
 * picture through the menu controller and, when tapped, opens the full-screen gallery on the whole
 * attachment list at that tile's index, so setMenuController has to be called before
 * setAttachments.
 */
package com.ralvevex.newapp12653.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.adapter.ToGeekFileConverter;
import com.ralvevex.newapp12653.model.file.ServerAttachmentType;
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment;
import com.ralvevex.newapp12653.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private MenuController mMenuController;
    private List<ServerAttachment> mAttachments;

    /**
     * One instance is shared by every tile and nested row: it fills the parent and carries weight
     * 1, so siblings split the free space evenly along the parent's orientation.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The position is captured for the click handler, while the attachment list is converted at
     * tap time, so the gallery gets whatever mAttachments holds then.
     */
    private ImageView createImage(final int position, String imageUrl) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView,
                imageUrl, R.drawable.image_placeholder, null, null);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMenuController.getNavigationController().goFullScreenGallery(imageView,
                        new ToGeekFileConverter().convert(mAttachments), position);
            }
        });

        return imageView;
    }

    /**
     * Stacks the thumbnail image tile under a 48dp play icon centered in the frame; the gallery
     * click handler sits on the inner image view created by createImage.
     */
    private FrameLayout createVideo(final int position, String thumbnailUrl) {
        FrameLayout videoTileLayout = new FrameLayout(getContext());
        videoTileLayout.setLayoutParams(mLayoutParams);

        ImageView imageView = createImage(position, thumbnailUrl);
        videoTileLayout.addView(imageView);

        ImageView playView = new ImageView(getContext());
        Resources resources = getResources();
        FrameLayout.LayoutParams playViewLayoutParams = new FrameLayout.LayoutParams(
                MeasureUtilsKt.dp2px(resources, 48), MeasureUtilsKt.dp2px(resources, 48), Gravity.CENTER);
        playView.setLayoutParams(playViewLayoutParams);
        playView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        videoTileLayout.addView(playView);

        return videoTileLayout;
    }

    /**
     * VIDEO and YOUTUBE attachments show their thumbnail URL with a play overlay; every other type
     * loads its file name as the image URL.
     */
    private View createTile(int pictureIndex) {
        ServerAttachment attachment = mAttachments.get(pictureIndex);
        View result = null;
        if (attachment.getType() == ServerAttachmentType.VIDEO ||
                attachment.getType() == ServerAttachmentType.YOUTUBE) {
            result = createVideo(pictureIndex, attachment.getThumbnail());
        } else {
            result = createImage(pictureIndex, attachment.getFileName());
        }
        return result;
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // Fewer than two attachments is rejected before any state changes, so the current tiles
        // stay in place.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = attachments;
        // Clears tiles from an earlier call so that a repeated call rebuilds the collage instead
        // of appending to it.
        removeAllViews();

        // With weight 1 on each child, two items sit side by side at half width each, and three
        // items give a top tile over a row of two, each part taking half the height.
        switch (attachments.size()) {
            case 2:
                setOrientation(LinearLayout.HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            case 3:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout l1 = createHorizontalLinearLayout();
                l1.addView(createTile(1));
                l1.addView(createTile(2));
                addView(l1);
                break;
            // Four or more items give one top tile over a row of three; attachments past index 3
            // get no tile but still reach the gallery through mAttachments.
            default:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout l2 = createHorizontalLinearLayout();
                l2.addView(createTile(1));
                l2.addView(createTile(2));
                l2.addView(createTile(3));
                addView(l2);
        }
    }
}
