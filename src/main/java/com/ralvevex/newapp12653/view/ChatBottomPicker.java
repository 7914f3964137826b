/*
 * A chat input bar that sends typed text, opens a slide-up panel for camera, gallery and
 * map-location picks, and records voice notes while a button is held. The host must call
 * setFragment, setMenuController and setOnPickerItemsClickListener before use, because clicks,
 * theming, state saving and permission handling read the fragment, controller and picker helper
 * that those calls set. Picker results come back through onActivityResult and reach the listener
 * tagged with an attachment type. Voice recording follows the holding-button callbacks:
 * before-expand fades in the labels, expand starts the recorder and a 50 ms timer, offset changes
 * drive the swipe-to-cancel visuals, and collapse stops recording and sends the file if the hold
 * was long enough.
 */
package com.ralvevex.newapp12653.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.newapp12653.R;
import com.ralvevex.newapp12653.activity.maps.MapActivity;
import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.Location;
import com.ralvevex.newapp12653.model.file.ServerAttachmentType;
import com.ralvevex.newapp12653.model.template.abstracttemplate.AbstractMainTemplate;
import com.ralvevex.newapp12653.util.AudioRecorderHelper;
import com.ralvevex.newapp12653.util.TimeUtilsKt;
import com.ralvevex.newapp12653.util.Utils;
import com.ralvevex.newapp12653.util.listener.SimpleTextWatcher;
import com.ralvevex.newapp12653.util.permission.OnPermissionDeniedListener;
import com.ralvevex.newapp12653.util.permission.PermissionHelper;
import com.ralvevex.newapp12653.util.picker.PickerOpenerHelper;
import com.ralvevex.newapp12653.util.picker.ResourceUriListener;
import com.dewarder.holdinglibrary.HoldingButtonLayout;
import com.dewarder.holdinglibrary.HoldingButtonLayoutListener;
import com.dewarder.holdinglibrary.HoldingButtonTouchListener;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class ChatBottomPicker extends LinearLayout implements HoldingButtonLayoutListener, HoldingButtonTouchListener {
    private static final int ANIMATION_DURATION = 200;
    /**
     * Sets how fast the swipe label fades as the finger slides: at offset 0.4 the alpha is 1 - 0.4
     * * 2.5, which is 0.
     */
    private static final float SLIDE_TO_CANCEL_ALPHA_MULTIPLIER = 2.5f;    

    /**
     * These are child indexes inside mSendButtonFlipper: the microphone at 0 shows while the
     * message is empty, and the send button at 1 shows once it has text.
     */
    private static final int SEND_BUTTON_CHILD = 1;
    private static final int VOICE_BUTTON_CHILD = 0;

    /**
     * Recording limits in milliseconds: both the recorder and the timer stop at 60 s, and a
     * recording under 1 s is dropped on release.
     */
    private static final int RECORDED_AUDIO_DURATION_MAX = 60000;
    private static final int RECORDED_AUDIO_DURATION_MIN = 1000;

    private static final long TIME_INVALIDATION_FREQUENCY = 50;
    /**
     * Formats an elapsed duration, not a clock time: the millisecond count is wrapped in a Date
     * and printed in UTC so no zone offset is added. For example, 65432 ms prints minutes 01,
     * seconds 05 and milliseconds 432.
     */
    private static final DateFormat TIME_FORMATTER = new SimpleDateFormat("mm:ss:SS", Locale.getDefault());

    static {
        TIME_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The host implements these callbacks to receive picked media, a picked location,
     * attachment-button taps with the panel's current visibility, and trimmed text on send.
     */
    public interface OnPickerItemsClickListener {
        void onUriReceived(Uri uri, ServerAttachmentType type);
        void onLocationReceived(Location location);
        void onAddAttachmentsClicked(boolean isPickerOpened);
        void onSendMessageClicked(String message);
    }

    private static final int LAST_ITEM_MARGIN_END = 0;

    private static final int REQUEST_CODE = 105;

    private ConstraintLayout mPickerLayout;
    private ImageView mCloseBtn;
    private ImageButton mTakePhotoBtn;
    private ImageButton mTakeVideoBtn;
    private ImageButton mChooseImageBtn;
    private ImageButton mChooseVideoBtn;
    private ImageButton mChooseLocationBtn;

    private EditText mMessageEt;
    private ImageView mAddAttachmentBtn;
    private ImageView mSendBtn;
    private ViewFlipper mViewFlipper;
    private HoldingButtonLayout mAttachOptionsView;
    private TextView mVoiceRecordingTimeView;

    private ViewFlipper mSendButtonFlipper;
    private ImageView mRecordBtn;
    private TextView mSwipeToDeleteTv;
    private LottieAnimationView mDeleteAnimationView;

    private OnPickerItemsClickListener mOnPickerItemsClickListener;
    private PickerOpenerHelper mPickerOpenerHelper;
    private MenuController mMenuController;
    private Fragment mFragment;
    private PermissionHelper mAudioRecordPermissionHelper;

    /**
     * One handler serves all buttons and routes by view id. The camera, gallery and location
     * branches pass mFragment, so setFragment must have been called first.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.add_attachments_btn) {
                // Passes whether the panel is visible right now; this handler does not open or
                // close the panel itself.
                mOnPickerItemsClickListener.onAddAttachmentsClicked(mPickerLayout.getVisibility() == View.VISIBLE);
            } else if (viewId == R.id.send_button) {
                // Leading and trailing whitespace is trimmed, but an empty result is still passed
                // on.
                mOnPickerItemsClickListener.onSendMessageClicked(mMessageEt.getText().toString().trim());
            } else if (viewId == R.id.take_photo_btn) {
                mPickerOpenerHelper.openPhotoCamera(mFragment);
            } else if (viewId == R.id.choose_gallery_image_btn) {
                mPickerOpenerHelper.openGalleryPhotoPicker(mFragment);
            } else if (viewId == R.id.take_video_btn) {
                mPickerOpenerHelper.openVideoCamera(mFragment);
            } else if (viewId == R.id.choose_gallery_video_btn) {
                mPickerOpenerHelper.openGalleryVideoPicker(mFragment);
            } else if (viewId == R.id.choose_location_btn) {
                // The map screen's result returns through onActivityResult with this request code
                // and is read by parseLocationResultBundle.
                MapActivity.Companion.pickLocation(mFragment, REQUEST_CODE);
            } else if (viewId == R.id.close_btn) {
                closePicker();
            }
        }
    };

    /**
     * Shows the send button once text appears and the microphone again when the field is cleared,
     * and disables hold-to-record while any text is present.
     */
    private TextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            int stringLength = s.length();

            // The displayed-child check avoids flipping again on every keystroke. The empty branch
            // runs on each change that leaves the field empty.
            if (stringLength > 0 && mSendButtonFlipper.getDisplayedChild() != SEND_BUTTON_CHILD) {
                mSendButtonFlipper.setDisplayedChild(SEND_BUTTON_CHILD);
                mAttachOptionsView.setButtonEnabled(false);
            } else if (stringLength <= 0) {
                mSendButtonFlipper.setDisplayedChild(VOICE_BUTTON_CHILD);
                mAttachOptionsView.setButtonEnabled(true);
            }
        }
    };

    /**
     * Adapts the one-argument picker callback to the host listener by binding a fixed attachment
     * type.
     */
    private static ResourceUriListener createUriListener(final OnPickerItemsClickListener listener, final ServerAttachmentType attachmentType) {
        return new ResourceUriListener() {
            @Override
            public void onUriReceived(Uri fileUri) {
                listener.onUriReceived(fileUri, attachmentType);
            }
        };
    }

    /**
     * One recorder serves the view's whole lifetime; each hold sets its output path and limit
     * again before starting.
     */
    private final AudioRecorderHelper mAudioRecorder = new AudioRecorderHelper();

    /**
     * Wall-clock start of the current recording; recordingTime measures from this value.
     */
    private long mVoiceRecordStartTime;
    /**
     * Holds the latest scheduled timer tick. Each tick replaces it when it reschedules, so
     * stopTimer always removes the pending one.
     */
    private Runnable mVoiceRecordTimerRunnable;
    /**
     * Output path of the current recording. It is cleared after sending, so the same file is not
     * reported twice.
     */
    private String mRecordedAudioFilePath;

    /**
     * Kept so that a new expand or collapse can cancel the previous fade before starting its own.
     */
    private ViewPropertyAnimator mSlideToCancelAnimator;
    private ViewPropertyAnimator mVoiceRecordTimeAnimator;

    public ChatBottomPicker(Context context) {
        super(context);
        init();
    }

    public ChatBottomPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatBottomPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All constructors share this method: it inflates the layout into this view, looks up the
     * children and wires the listeners. Theming waits for setMenuController.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        View rootView = inflate(getContext(), R.layout.layout_chat_attachment_picker, this);

        mPickerLayout = rootView.findViewById(R.id.picker_container);
        mCloseBtn = rootView.findViewById(R.id.close_btn);
        mTakePhotoBtn = rootView.findViewById(R.id.take_photo_btn);
        mTakeVideoBtn = rootView.findViewById(R.id.take_video_btn);
        mChooseImageBtn = rootView.findViewById(R.id.choose_gallery_image_btn);
        mChooseVideoBtn = rootView.findViewById(R.id.choose_gallery_video_btn);
        mChooseLocationBtn = rootView.findViewById(R.id.choose_location_btn);

        mRecordBtn = rootView.findViewById(R.id.record_btn);
        mAddAttachmentBtn = rootView.findViewById(R.id.add_attachments_btn);
        mSendBtn = rootView.findViewById(R.id.send_button);
        mMessageEt = rootView.findViewById(R.id.message_et);
        mViewFlipper = rootView.findViewById(R.id.chat_flipper);
        mAttachOptionsView = rootView.findViewById(R.id.recording_container);
        mVoiceRecordingTimeView = rootView.findViewById(R.id.voice_recording_time);
        mSendButtonFlipper = rootView.findViewById(R.id.send_button_flipper);
        mSwipeToDeleteTv = rootView.findViewById(R.id.swipe_to_delete_tv);
        mDeleteAnimationView = rootView.findViewById(R.id.delete_record_animation);

        configChineseApp();

        initClickListeners();
    }
    
    private void configChineseApp() {
    }

    private void centerPickerItems() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(LAST_ITEM_MARGIN_END);
        mChooseVideoBtn.setLayoutParams(layoutParams);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Also applies the template's icons, the input background and the brand colour, so the
     * controller must already hold a main template.
     */
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
        initViews();
    }

    private void initViews() {
        AbstractMainTemplate template = mMenuController.getMainTemplate();
        mAddAttachmentBtn.setImageResource(template.getChatRoomAttachmentIcon());
        mRecordBtn.setImageResource(template.getChatRoomMicroIcon());
        mMessageEt.setBackgroundResource(template.getChatRoomMessageEditTextBackground());
        mAttachOptionsView.setColor(mMenuController.getBrandColor());
    }

    /**
     * Delegates to the helper built by setOnPickerItemsClickListener, which must have been called
     * before state is saved or restored.
     */
    public void saveState(Bundle outState) {
        mPickerOpenerHelper.saveState(outState);
    }

    public void restoreState(Bundle savedInstanceState) {
        mPickerOpenerHelper.restoreState(savedInstanceState);
    }

    /**
     * Builds a new picker helper on each call and registers image, video and file pickers that
     * forward URIs to this listener tagged IMAGE, VIDEO and FILE.
     */
    public void setOnPickerItemsClickListener(OnPickerItemsClickListener itemsClickListener) {
        mOnPickerItemsClickListener = itemsClickListener;
        mPickerOpenerHelper = new PickerOpenerHelper()
                .addImagePicker(createUriListener(itemsClickListener, ServerAttachmentType.IMAGE))
                .addVideoPicker(createUriListener(itemsClickListener, ServerAttachmentType.VIDEO))
                .addFilePicker(createUriListener(itemsClickListener, ServerAttachmentType.FILE));
    }

    private void initClickListeners() {
        mAddAttachmentBtn.setOnClickListener(mOnClickListener);
        mSendBtn.setOnClickListener(mOnClickListener);
        mTakePhotoBtn.setOnClickListener(mOnClickListener);
        mTakeVideoBtn.setOnClickListener(mOnClickListener);
        mChooseImageBtn.setOnClickListener(mOnClickListener);
        mChooseVideoBtn.setOnClickListener(mOnClickListener);
        mChooseLocationBtn.setOnClickListener(mOnClickListener);
        mRecordBtn.setOnClickListener(mOnClickListener);
        mCloseBtn.setOnClickListener(mOnClickListener);
        mMessageEt.addTextChangedListener(mTextWatcher);
        mAttachOptionsView.addListener(this);
        mAttachOptionsView.setTouchListener(this);

    }

    /**
     * The panel is made visible before the slide-in starts so the animation has something to draw.
     */
    public void openPicker() {
        mPickerLayout.setVisibility(View.VISIBLE);
        mPickerLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_up));
    }

    /**
     * The panel stays visible while it slides out and is set to GONE only when the animation ends.
     */
    public void closePicker() {
        Animation a = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_down);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPickerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPickerLayout.startAnimation(a);
    }

    /**
     * Both helpers receive every result. The audio helper exists only after the first touch on the
     * holding button, hence the null check.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        mPickerOpenerHelper.onRequestPermissionsResult(requestCode, grantResults);
        if (mAudioRecordPermissionHelper != null) {
            mAudioRecordPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * The picker helper sees every result first. A location is parsed only for request code 105
     * with RESULT_OK and non-null data.
     */
    public void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (mPickerOpenerHelper != null) {
            mPickerOpenerHelper.onActivityResult(fragment, requestCode, resultCode, data);
        }

        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            parseLocationResultBundle(data);
        }
    }

    /**
     * A location whose address is null or empty is dropped without notifying the listener.
     */
    private void parseLocationResultBundle(Intent data) {
        Location location = MapActivity.Companion.getLocation(data);
        if (!Utils.isEmptyOrNullString(location.getAddress())) {
            mOnPickerItemsClickListener.onLocationReceived(location);
        }
    }

    /**
     * Creates a new RECORD_AUDIO helper on each touch, which shows a toast on denial, and asks for
     * the permission through the fragment. It returns whether the permission is granted at this
     * moment, so a touch made before the permission is granted returns false.
     */
    @Override
    public boolean onHoldingViewTouched() {
        OnPermissionDeniedListener onPermissionDeniedListener = PermissionHelper.Companion.createToastOnDeniedListener(getContext(), R.string.PERMISSION_AUDIO_RECORD);
        mAudioRecordPermissionHelper = new PermissionHelper(Manifest.permission.RECORD_AUDIO, null, onPermissionDeniedListener);
        mAudioRecordPermissionHelper.attemptRequestPermissions(mFragment);
        return PermissionHelper.Companion.isPermissionGranted(getContext(), Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Resets the record overlay left by any earlier hold, after first cancelling fades that are
     * still running.
     */
    @Override
    public void onBeforeExpand() {
        cancelAllAnimations();

        // Rewinds the delete animation so that onOffsetChanged can start it again, since it starts
        // only from progress 0.
        mDeleteAnimationView.setProgress(0f);

        mVoiceRecordingTimeView.setTranslationX(0);
        mVoiceRecordingTimeView.setAlpha(0);

        mSwipeToDeleteTv.setTranslationX(0);
        mSwipeToDeleteTv.setAlpha(0f);
        mSwipeToDeleteTv.setVisibility(View.VISIBLE);
        mSlideToCancelAnimator = mSwipeToDeleteTv.animate().alpha(1f).setDuration(ANIMATION_DURATION);
        mSlideToCancelAnimator.start();

        // Places the timer label one height below its spot so it slides up while fading in.
        mVoiceRecordingTimeView.setTranslationY(mVoiceRecordingTimeView.getHeight());
        mVoiceRecordingTimeView.setAlpha(0);
        mVoiceRecordingTimeView.setVisibility(View.VISIBLE);
        mVoiceRecordTimeAnimator = mVoiceRecordingTimeView.animate()
                .translationY(0)
                .alpha(1f)
                .setDuration(ANIMATION_DURATION);
        mVoiceRecordTimeAnimator.start();
    }

    /**
     * Flips to the record view, stamps the start time, starts the 50 ms timer and begins recording
     * to a new time-named file capped at 60 s.
     */
    @Override
    public void onExpand() {
        Timber.d("onExpand");
        showRecordView();
        mVoiceRecordStartTime = System.currentTimeMillis();
        invalidateTimer();
        mRecordedAudioFilePath = TimeUtilsKt.getAudioTimeFileName();
        mAudioRecorder.setOutputFilePath(mRecordedAudioFilePath)
                .setMaxDuration(RECORDED_AUDIO_DURATION_MAX)
                .startRecording();
    }

    /**
     * Reverses onBeforeExpand: the timer slides down and both labels fade out, and each label is
     * set INVISIBLE when its own fade ends.
     */
    @Override
    public void onBeforeCollapse() {
        Timber.d("onBeforeCollapse");
        cancelAllAnimations();

        mVoiceRecordTimeAnimator = mVoiceRecordingTimeView.animate()
                .translationY(mVoiceRecordingTimeView.getHeight())
                .alpha(0)
                .setDuration(ANIMATION_DURATION);

        mSlideToCancelAnimator = mSwipeToDeleteTv.animate().alpha(0).setDuration(ANIMATION_DURATION);
        // The listener removes itself because animate() returns the same animator for a view each
        // time, so a listener left in place would fire again on the next fade.
        mSlideToCancelAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mSwipeToDeleteTv.setVisibility(View.INVISIBLE);
                mSlideToCancelAnimator.setListener(null);
            }
        });
        mSlideToCancelAnimator.start();

        mVoiceRecordTimeAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mVoiceRecordingTimeView.setVisibility(View.INVISIBLE);
                mVoiceRecordTimeAnimator.setListener(null);
            }
        });
        mVoiceRecordTimeAnimator.start();
    }

    /**
     * Stops the timer and the recorder, sends the file only if the hold was not cancelled and
     * lasted at least 1 s, and then flips back to the text input.
     */
    @Override
    public void onCollapse(boolean isCancel) {
        Timber.d("onCollapse");
        // Measured by wall clock at release: a release after 800 ms gives false, so the file is
        // not sent even without a cancel.
        boolean isAudioReadyToSend = recordingTime() >= RECORDED_AUDIO_DURATION_MIN;
        stopTimer();
        mAudioRecorder.stopRecording();
        // If the 60 s tick already sent the file, the path is null and addAudioAttachment does
        // nothing.
        if (!isCancel && isAudioReadyToSend) {
            addAudioAttachment();
        }
        hideRecordView();
    }

    /**
     * The offset is the swipe as a fraction of the layout width. The label moves left by width *
     * offset and fades, so width 600 with offset 0.2 gives translationX -120 and alpha 0.5.
     */
    @Override
    public void onOffsetChanged(float offset, boolean isCancel) {
        Timber.d("onOffsetChanged");
        mSwipeToDeleteTv.setTranslationX(-(mAttachOptionsView.getWidth() * offset));
        mSwipeToDeleteTv.setAlpha(1 - (offset * SLIDE_TO_CANCEL_ALPHA_MULTIPLIER));

        // Plays the delete animation when the swipe enters the cancel zone, but only if it is idle
        // and fully rewound to progress 0.
        if (isCancel && !mDeleteAnimationView.isAnimating() && mDeleteAnimationView.getProgress() == 0f) {
            mDeleteAnimationView.playAnimation();

        } else if (!isCancel && !isReverseAnimationStarted) {
            startReverseDeleteAnimation();
        }
    }

    /**
     * Set while a rewind runs so that repeated offset events do not start rewinds that overlap.
     */
    private boolean isReverseAnimationStarted = false;

    private void startReverseDeleteAnimation() {
        isReverseAnimationStarted = true;
        float progress = mDeleteAnimationView.getProgress();
        // Animates from -progress up to 0 and applies the absolute value, so the shown progress
        // falls. For example, progress 0.5 on a 1000 ms clip runs for 500 ms from -0.5 to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(-progress, 0)
                .setDuration((long) (mDeleteAnimationView.getDuration() * progress));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                mDeleteAnimationView.setProgress(Math.abs(progress));
                // The flag is cleared on the last frame, when the value reaches 0.
                if (progress == 0) {
                    isReverseAnimationStarted = false;
                }
            }
        });

        animator.start();
    }

    /**
     * Reports the recorded file as an AUDIO file URI and then clears the path. It does nothing if
     * the path is already null.
     */
    private void addAudioAttachment() {
        if (mRecordedAudioFilePath != null) {
            File audioFile = new File(mRecordedAudioFilePath);
            Uri audioUri = Uri.fromFile(audioFile);
            mOnPickerItemsClickListener.onUriReceived(audioUri, ServerAttachmentType.AUDIO);
            mRecordedAudioFilePath = null;
        }
    }

    /**
     * Closes the attachment panel and moves the flipper forward one child; hideRecordView steps
     * back one child.
     */
    private void showRecordView() {
        closePicker();
        mViewFlipper.showNext();
    }

    private void hideRecordView() {
        mViewFlipper.showPrevious();
    }

    public void setSendButtonEnable(boolean isEnable) {
        mSendBtn.setEnabled(isEnable);
    }

    private String getFormattedTime() {
        return TIME_FORMATTER.format(new Date(recordingTime()));
    }

    private long recordingTime() {
        return System.currentTimeMillis() - mVoiceRecordStartTime;
    }

    /**
     * The null checks cover calls made before any fade has started. The slide animator's listener
     * is detached as well.
     */
    private void cancelAllAnimations() {
        if (mVoiceRecordTimeAnimator != null) {
            mVoiceRecordTimeAnimator.cancel();
        }
        if (mSlideToCancelAnimator != null) {
            mSlideToCancelAnimator.cancel();
            mSlideToCancelAnimator.setListener(null);
        }
    }

    /**
     * Schedules one tick 50 ms ahead on the timer label. Each tick updates the text and schedules
     * the next, replacing mVoiceRecordTimerRunnable, until the 60 s limit is reached.
     */
    private void invalidateTimer() {
        mVoiceRecordTimerRunnable = new Runnable() {
            public void run() {
                mVoiceRecordingTimeView.setText(getFormattedTime());
                // At the limit the hold is cancelled and recording stops before the file is sent.
                // Returning here ends the chain of ticks.
                if (recordingTime() >= RECORDED_AUDIO_DURATION_MAX) {
                    cancelAudioRecording();
                    addAudioAttachment();
                    return;
                }
                invalidateTimer();
            }
        };

        mVoiceRecordingTimeView.postDelayed(mVoiceRecordTimerRunnable, TIME_INVALIDATION_FREQUENCY);
    }

    /**
     * Stops everything tied to a hold: the holding layout, the recorder, the label fades and the
     * timer.
     */
    private void cancelAudioRecording() {
        mAttachOptionsView.cancel();
        mAudioRecorder.stopRecording();
        cancelAllAnimations();
        stopTimer();
    }

    /**
     * Removes only the pending tick; the null check covers a collapse before any timer was
     * started.
     */
    private void stopTimer() {
        if (mVoiceRecordTimerRunnable != null) {
            mVoiceRecordingTimeView.getHandler().removeCallbacks(mVoiceRecordTimerRunnable);
        }
    }
}
