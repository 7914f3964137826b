/*
 * Shows either the signed-in user's photo and name or a log-in prompt, in a horizontal row built
 * from an inflated layout. The host should call setMenuController before setUserAccount, because
 * the photo is fetched through that controller's image downloader. setNoUserAccount switches the
 * row to the signed-out state.
 */
package com.ralvevex.newapp12653.view.substance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.account.acountmodel.Account;
import com.ralvevex.newapp12653.model.account.acountmodel.AccountXKt;
import com.ralvevex.newapp12653.util.Utils;

public class SubstanceDrawerUserProfileView extends LinearLayout {

    /**
     * Optional. Until it is set, setUserAccount makes the photo view visible but cannot load
     * anything into it.
     */
    private MenuController mMenuController;
    private ImageView mUserPhotoView;
    private ImageView mNoUserPhotoView;
    private TextView mUserNameView;

    public SubstanceDrawerUserProfileView(Context context) {
        super(context);
        init();
    }

    public SubstanceDrawerUserProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubstanceDrawerUserProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search inside it.
        View parentView = inflate(getContext(), R.layout.substance_drawer_user_profile_layout, this);
        mUserPhotoView = (ImageView)parentView.findViewById(R.id.user_photo);
        mNoUserPhotoView = (ImageView)parentView.findViewById(R.id.no_user_photo);
        mUserNameView = (TextView)parentView.findViewById(R.id.user_name);
    }

    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    /**
     * Expects a non-null account. A null or empty image name hides the photo view. Otherwise the
     * photo view is shown and the named image is requested into it. The name text is updated in
     * both cases.
     */
    public void setUserAccount(Account userAccount) {
        String userPhotoName = userAccount.getImageName();
        if (!Utils.isEmptyOrNullString(userPhotoName)) {
            mUserPhotoView.setVisibility(VISIBLE);
            if (mMenuController != null) {
                mMenuController.getImageDownloader().downloadArtyGeekImage(mUserPhotoView, userPhotoName, null, null, null);
            }
        } else {
            mUserPhotoView.setVisibility(GONE);
        }
        mUserNameView.setText(AccountXKt.userName(userAccount));
    }

    /**
     * Only the photo view is hidden, and the name slot is reused for the log-in prompt. A later
     * setUserAccount restores both.
     */
    public void setNoUserAccount() {
        mUserPhotoView.setVisibility(GONE);
        mUserNameView.setText(R.string.LOG_IN);
    }
}
