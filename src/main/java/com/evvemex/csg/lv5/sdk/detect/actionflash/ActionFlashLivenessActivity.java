/*
 * Runs the face liveness screen that asks for one or more actions and then a colour-flash step.
 * The activity registers itself with the shared DetectionController as host and callback. Each
 * engine callback (step change, action prompt, quality feedback, progress, flash colour, final
 * result) is packed into a numbered Message and sent to mainHandler, so the switch in onCreate
 * does all view updates on the main looper. The engine starts only through startDetection2, which
 * needs both the camera SurfaceTexture and the layout pass of message 100; whichever arrives
 * second performs the start. Leaving the page stops the camera and reports going to the
 * background, and onDestroy releases the controller links, timers, queued messages, dialog and
 * audio once.
 */
package com.evvemex.csg.lv5.sdk.detect.actionflash;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.evvemex.csg.lv5.sdk.R;
import com.evvemex.csg.lv5.sdk.base.DetectBaseActivity;
import com.evvemex.csg.lv5.sdk.view.CameraGLSurfaceView;
import com.evvemex.csg.lv5.sdk.view.HorizontalMarqueeView;
import com.evvemex.csg.lv5.sdk.view.HorizontalStepView;
import com.evvemex.csg.lv5.sdk.view.LoadingCoverView;
import com.evvemex.csg.lv5.sdk.view.RadarView;
import com.megvii.lv5.ActionListener;
import com.megvii.lv5.ActionLog;
import com.megvii.lv5.Analytics;
import com.megvii.lv5.AnnounceAnimationListener;
import com.megvii.lv5.AudioPlayer;
import com.megvii.lv5.CameraHolder;
import com.megvii.lv5.CameraSession;
import com.megvii.lv5.DelayedHintTask;
import com.megvii.lv5.DensityUtils;
import com.megvii.lv5.DetectCallback;
import com.megvii.lv5.DetectConfig;
import com.megvii.lv5.DetectResultCode;
import com.megvii.lv5.DetectStatus;
import com.megvii.lv5.DetectionController;
import com.megvii.lv5.DetectionResult;
import com.megvii.lv5.DialogCallback;
import com.megvii.lv5.DialogHelper;
import com.megvii.lv5.DisplayHelper;
import com.megvii.lv5.Engine;
import com.megvii.lv5.ErrorInfo;
import com.megvii.lv5.ExpandMode;
import com.megvii.lv5.FaceState;
import com.megvii.lv5.FeatureFlags;
import com.megvii.lv5.HornAnimator;
import com.megvii.lv5.LayoutSizer;
import com.megvii.lv5.ProgressCallback;
import com.megvii.lv5.ResetHornTask;
import com.megvii.lv5.ResourceHelper;
import com.megvii.lv5.RotationState;
import com.megvii.lv5.SdkLogSwitch;
import com.megvii.lv5.SdkUtils;
import com.megvii.lv5.ShowPromptTask;
import com.megvii.lv5.StartCountdownTask;
import com.megvii.lv5.StartHornTask;
import com.megvii.lv5.StatusBarColorCallback;
import com.megvii.lv5.StepStatus;
import com.megvii.lv5.StopHornTask;
import com.megvii.lv5.TipCountDownTimer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;


/**
 * One instance serves as the click listener, the dialog callback, the step, action and detection
 * listener, and the progress and status-bar callback of the cover view. Every engine-facing
 * callback only builds a Bundle and posts it, and the real work happens in mainHandler.
 */
public class ActionFlashLivenessActivity extends DetectBaseActivity
        implements View.OnClickListener, DialogCallback, FaceState.StepListener, ActionListener,
        DetectCallback, ProgressCallback, StatusBarColorCallback {
    public static final int DEFAULT_ID = 0;

    /**
     * Set to true when the engine reports step 16 or 17, or on message 111, and set back to false
     * on step 4. While it is true, close clicks and background reports are ignored. It is volatile
     * because onStepChanged writes it outside the handler, and other threads must see the new
     * value.
     */
    public volatile boolean finished;
    public DetectConfig detectConfig;
    public HornAnimator frameAnimator;
    public AnimationDrawable hornAnimation;
    public LinearLayout closeLayout;
    public LoadingCoverView coverView;
    public RelativeLayout poweredByLayout;
    public ImageView homeCloseIcon;
    public ImageView poweredByIcon;
    public ImageView audioIcon;
    public ImageView successIcon2;
    public RadarView radarView;
    public CameraGLSurfaceView cameraView;
    public HorizontalMarqueeView marqueeView;
    public ViewGroup marqueeContainer;
    public TextView topTips;
    public TextView finishTips;
    public TextView flashTips;
    public TextView countdownTips;
    public TextView verticalTips;
    public View.OnClickListener closeListener;
    public ImageView verticalIcon;
    public TipCountDownTimer countDown;
    public HorizontalStepView stepView;
    public TextSwitcher tipsSwitcher;
    public TextView actionFailedTips;
    public Animation fadeOutAnimation;
    public Animation fadeInAnimation;
    /**
     * Counts how many times the user dismissed the exit dialog and resumed detection.
     */
    public int retryCount;
    /**
     * The confirm sound id is looked up lazily in message 113. Zero means it has not been resolved
     * yet, so the lookup repeats on each message 113 while it stays zero.
     */
    public int confirmSoundId;
    /**
     * Set true in initViews. Both playWellDoneAudio and showActionPrompt require it before they
     * play any sound.
     */
    public boolean isReady;
    /**
     * Copied from FeatureFlags.dynamicMode. It selects which string set showActionPrompt reads,
     * and in dynamic mode the configured per-action texts are skipped.
     */
    public boolean isDynamicMode;
    /**
     * Only the first announcement that is not a duplicate also moves accessibility focus to the
     * announcing view.
     */
    public boolean firstAnnounce;
    public boolean isAccessibilityOn;
    /**
     * While accessibility is on, onQualityResult drops quality feedback until this becomes true
     * through setQualityPassed.
     */
    public boolean qualityPassed;
    /**
     * Measured camera view size, oriented in the global layout listener: in portrait the shorter
     * side is the width. Message 100 passes it to LayoutSizer.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Becomes true only in message 100, after the camera view has its final layout params.
     * startDetection2 refuses to start before that.
     */
    public volatile boolean surfaceReady;
    /**
     * Records a start request that arrived before the SurfaceTexture or the layout pass. Message
     * 100 checks it and starts then.
     */
    public boolean pendingStart;
    /**
     * Stops startDetection2 from starting the engine twice. stopDetection clears it so a resumed
     * attempt can start again.
     */
    public boolean started;
    /**
     * Advanced each time step 4 arrives and reset to INITIAL when the user resumes from the exit
     * dialog. Messages 102 and 115 use it to choose between normal and failed prompt colours. It
     * is volatile because it is written from both the handler and the click listener.
     */
    public volatile AttemptState attemptState;
    /**
     * Makes releaseResources do its work at most once. It is set only after every release step has
     * run.
     */
    public boolean released;
    public String bizToken;
    public String lastPromptText;
    /**
     * Starts as an empty string so announceText can compare against it without a null check. It
     * keeps the last spoken text so the same prompt is not announced twice in a row.
     */
    public String lastAnnouncement;
    public SurfaceTexture surfaceTexture;
    /**
     * Detection mode from the config. It is sent with every analytics event, and its default is 1
     * until initViews copies the configured value.
     */
    public int mode;
    /**
     * Written into ActionLog.module before most analytics reports, so those events carry this tag.
     */
    public String logTag;
    /**
     * When true, message 103 uses white prompt text and a white progress line, step 14 shows the
     * colour frame, and message 118 applies flash colours to the cover view.
     */
    public boolean useWhitePrompt;
    public AudioPlayer audioPlayer;
    public int[] actionList;
    /**
     * Latest engine step and the one before it. Step 10 compares previousStep with 7 to decide
     * whether to play the well-done sound.
     */
    public int currentStep;
    public int previousStep;
    /**
     * Passed to LayoutSizer.offsetFor to get the top margin of flashTips and successIcon2, and in
     * the old layout also of the tips switcher.
     */
    public int layoutOffset;
    public ImageView colorFrame;
    public ImageView colorLine;
    /**
     * The last image map received in onImageData. onDetectionResult copies whatever is stored at
     * that moment into the result bundle.
     */
    public HashMap<String, byte[]> imageData;
    public final DialogHelper dialogHelper = new DialogHelper(this);

    /**
     * Sets the starting state for one detection session. attemptState begins at INITIAL so the
     * first step 4 moves it to FIRST_ATTEMPT, and lastAnnouncement begins empty so the first
     * spoken text is never treated as a duplicate.
     */
    public ActionFlashLivenessActivity() {
        this.mode = 1;
        this.logTag = "";
        this.useWhitePrompt = false;
        this.retryCount = 0;
        this.confirmSoundId = 0;
        this.hornAnimation = null;
        this.countDown = null;
        this.isReady = false;
        this.isDynamicMode = false;
        this.firstAnnounce = true;
        this.isAccessibilityOn = false;
        this.qualityPassed = false;
        this.surfaceReady = false;
        this.pendingStart = false;
        this.started = false;
        this.attemptState = AttemptState.INITIAL;
        this.released = false;
        this.finished = false;
        this.lastAnnouncement = "";
    }

    /**
     * Plays the well-done sound, but only after initViews has set isReady and only while an audio
     * player is kept. The sound is given both as a resource id and, when licenseKey is set, as a
     * path; for example, licenseKey "k" and sound name "done" give "k/done.m4a". It then calls
     * playNext with -1 and null, the same pair used after stopping audio elsewhere.
     */
    public static void playWellDoneAudio(ActionFlashLivenessActivity activity) {
        if (activity.isReady && activity.audioPlayer != null) {
            String audioPath = TextUtils.isEmpty(activity.licenseKey) ? null
                    : activity.licenseKey + "/" + activity.getResources().getString(R.string.key_facelive_well_done_m4a)
                    + ".m4a";
            activity.audioPlayer.play(ResourceHelper.getInstance(activity).getSoundId(activity.getResources().getString(R.string.key_facelive_well_done_m4a)),
                    audioPath);
            activity.audioPlayer.playNext(-1, null);
        }
    }

    /**
     * Returns a unless it is null or empty, otherwise b. For example, ("", "Blink") gives "Blink".
     * Callers pass the resource string first so it takes priority over the configured text.
     */
    public final String pickNonEmpty(String a, String b) {
        return TextUtils.isEmpty((a)) ? (b) : (a);
    }

    /**
     * Records the previous step for the step-10 check. It marks the session finished for steps 16
     * and 17 right away rather than in the handler, so a close click arriving before message 115
     * is already ignored. All view changes for the step happen later in message 115.
     */
    @Override
    public void onStepChanged(int step) {
        this.previousStep = this.currentStep;
        this.currentStep = step;
        if (step == 16 || step == 17) {
            this.finished = true;
        }

        Bundle data = new Bundle();
        data.putInt("curStep", step);
        this.postMessage(115, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_action_flash_liveness_ex;
    }

    /**
     * Applies the config, colours, sizes and audio choices to the views. It relies on initData
     * having already found the views, because it uses verticalIcon, flashTips, finishTips,
     * audioIcon and others directly. It also assigns the audio player chosen here over the one
     * created in initData.
     */
    @Override
    public void initViews() {
        this.isDynamicMode = FeatureFlags.dynamicMode;
        // The host is assigned while holding the controller's lock, and the callback right after.
        // releaseResources clears both in the same way, so engine events stop reaching this
        // activity after teardown.
        DetectionController controller = DetectionController.Holder.instance;
        synchronized (controller) {
            Thread.currentThread().getName();
            controller.host = this;
        }
        controller.callback = this;
        // A new session id for this page. It is attached to every analytics event and to every
        // result and failure this activity dispatches.
        this.bizToken = SdkLogSwitch.generateSessionId(this.getApplicationContext());
        this.detectConfig = SdkLogSwitch.getConfig(this);
        this.isReady = true;
        this.mode = this.detectConfig.mode;
        this.verticalIcon.setImageDrawable(this.verticalRemindIcon);
        // Three 500 ms frames that loop give a speaker-horn cycle of 1.5 s. Message 113 starts it
        // through HornAnimator.
        this.hornAnimation = new AnimationDrawable();
        this.hornAnimation.addFrame(this.getResources().getDrawable(R.drawable.face_live5_audio_horns_0), 500);
        this.hornAnimation.addFrame(this.getResources().getDrawable(R.drawable.face_live5_audio_horns_1), 500);
        this.hornAnimation.addFrame(this.getResources().getDrawable(R.drawable.face_live5_audio_horns_2), 500);
        this.hornAnimation.setOneShot(false);
        // The fade animations are loaded only with more than one action and the new layout;
        // otherwise they stay null. This is why every other use null-checks them, except the
        // new-layout branch of showActionPrompt, which runs under the same two conditions.
        if (this.getActionCount() > 1 && FeatureFlags.newLayout) {
            this.fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.text_swicher_alpha_out);
            this.fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.text_swicher_alpha_in);
        }
        this.hornAnimation.setTintList(ColorStateList.valueOf(this.getResources().getColor(ResourceHelper.getInstance((Context) this).getColorId(this.getString(R.string.key_liveness_liveness_custom_prompt_color)))));
        this.flashTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.remindTextSize));
        this.finishTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.loadingTextSize));
        // -1 is opaque white.
        this.finishTips.setTextColor(-1);
        this.verticalTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(this.verticalRemindSize));
        this.verticalTips.setTextColor(this.getResources().getColor(this.verticalRemindColor));
        this.countdownTips.setTextColor(this.getResources().getColor(this.normalTextColor));
        this.successIcon2.setImageDrawable(this.successIcon);
        this.audioIcon.setColorFilter(Color.argb(255, 0, 255, 0));
        // The powered-by logo is shown only when showRemindBox is set. If the device reports a
        // navigation bar taller than 100 px, the logo layout gets that height as a bottom margin
        // so the bar does not cover it. Any failure in the lookup is printed and the logo is still
        // shown.
        if (!this.showRemindBox) {
            this.poweredByIcon.setVisibility(View.GONE);
        } else {
            try {
                boolean hasBar = SdkUtils.hasNavigationBar((Context) this);
                if (hasBar) {
                    int navBarId = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                    int navBar = navBarId > 0 ? this.getResources().getDimensionPixelSize(navBarId) : 0;
                    if (navBar > 100) {
                        ((RelativeLayout.LayoutParams) this.poweredByLayout.getLayoutParams()).setMargins(0, 0, 0, navBar);
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            this.poweredByIcon.setImageDrawable(this.logoIcon);
            this.poweredByIcon.setVisibility(View.VISIBLE);
        }
        // Prompt mode 1 shows the top banner. The resource text wins over the configured
        // dynamicPromptText, and if both are empty the banner stays hidden and ShowPromptTask is
        // not posted.
        if (this.detectConfig.promptMode == 1) {
            String res = this.getResources().getString(ResourceHelper.getInstance(this.activityContext).getStringId(this.getString(R.string.key_liveness_home_dynamic_prompt_mode_text)));
            String promptText = this.pickNonEmpty((res), this.detectConfig.dynamicPromptText);
            if (!TextUtils.isEmpty(promptText)) {
                this.topTips.setVisibility(View.VISIBLE);
                this.topTips.setText(promptText);
                if (this.promptBackgroundColor != 0) {
                    this.topTips.setBackgroundColor(this.getResources().getColor(this.promptBackgroundColor));
                }
                if (this.promptTextColor != 0) {
                    this.topTips.setTextColor(this.getResources().getColor(this.promptTextColor));
                }
                this.topTips.post((new ShowPromptTask(this)));
            }
        }
        this.useWhitePrompt = SdkLogSwitch.getConfig(this).whitePrompt;
        this.isAccessibilityOn = SdkUtils.isAccessibilityEnabled((Context) this);
        // Audio is kept only when the config does not skip it and accessibility is off, so spoken
        // cues never overlap screen-reader speech. Otherwise audioPlayer becomes null, and every
        // playback site checks for null.
        if (!this.detectConfig.skipAudio && !this.isAccessibilityOn) {
            if (enableFrontalCheck) {
                this.setMediaVolume(enableBrightness);
            }
        } else {
            this.audioPlayer = null;
        }
        // A countdown exists only when voice is disabled. Its length is countdownSeconds × 1000 ms
        // with a 1000 ms tick; for example, 10 seconds gives 10000 ms and ten ticks.
        // showActionPrompt starts it, and step changes and stops cancel it.
        if (!enableVoice) {
            this.countDown = new TipCountDownTimer(this.countdownTips, (long) (this.detectConfig.countdownSeconds * 1000), 1000L, new TipCountDownTimer.FinishListener() {
                @Override
                public void onFinish() {
                }
            });
        }

        if (FeatureFlags.newLayout) {
            SdkUtils.applyTextLevel(this.verticalTips, 3, 8);
            SdkUtils.applyTextLevel(this.flashTips, 3, 8);
            SdkUtils.applyTextLevel(this.finishTips, 2, 8);
            SdkUtils.applyTextLevel(this.countdownTips, 1, 8);
        }

        // With accessibility on, the close button gets a spoken label, and DelayedHintTask runs
        // 3.5 s later on the main handler. stopDetection and releaseResources remove it if it is
        // still pending.
        if (this.isAccessibilityOn) {
            this.closeLayout.setContentDescription(this.getResources().getString(ResourceHelper.getInstance(this.activityContext).getStringId(this.getString(R.string.key_liveness_home_close_button_text))));
            this.mainHandler.postDelayed((new DelayedHintTask(this)), 3500L);
        }
        ActionLog.module = "liveness-sdk";
        Analytics.report(ActionLog.Builder.instance.build("enter_page_success", this.bizToken, this.mode));
    }

    /**
     * Finds every view and wires the cover view to the colour frame and line images and to this
     * activity's progress and status-bar callbacks. The camera view gets this activity as both
     * renderer listeners, so onSurfaceReady and onPreviewFrame arrive here. It creates the audio
     * player that initViews may later discard.
     */
    @Override
    public void initData() {
        this.cameraView = this.findViewById(R.id.liveness_layout_cameraView);
        this.cameraView.setVisibility(View.VISIBLE);
        this.cameraView.setupRenderer(this, this);
        this.radarView = this.findViewById(R.id.radar_view);
        this.colorFrame = this.findViewById(R.id.liveness_img_color_frame);
        this.colorLine = this.findViewById(R.id.liveness_img_color_line);
        this.coverView = this.findViewById(R.id.liveness_layout_lcv);
        this.coverView.frameView = this.colorFrame;
        this.coverView.lineView = this.colorLine;
        this.coverView.setmProgressCallback(this);
        this.coverView.setStatusBarColorCallback(this);
        // One ActivityClickListener, holding only a weak reference to the activity, is shared by
        // the close button and the exit dialog buttons. It tells them apart by view id.
        this.closeListener = new ActivityClickListener(this);
        this.topTips = this.findViewById(R.id.tv_liveness_top_tips);
        this.audioIcon = this.findViewById(R.id.img_audio);
        this.marqueeView = this.findViewById(R.id.marquee_tips);
        this.marqueeContainer = this.findViewById(R.id.ll_custom_marquee);
        this.flashTips = this.findViewById(R.id.tv_flash_tips);
        this.countdownTips = this.findViewById(R.id.tv_countdown_tips);
        this.finishTips = this.findViewById(R.id.tv_finish_tips);
        this.verticalTips = this.findViewById(R.id.tv_vertical_tips);
        this.poweredByIcon = this.findViewById(R.id.iv_face_powerby);
        this.poweredByLayout = this.findViewById(R.id.rl_bottom_powerby);
        this.successIcon2 = this.findViewById(R.id.img_green_success);
        this.homeCloseIcon = this.findViewById(R.id.iv_liveness_homepage_close);
        this.closeLayout = this.findViewById(R.id.ll_detect_close);
        this.closeLayout.setOnClickListener(this.closeListener);
        this.verticalIcon = this.findViewById(R.id.iv_bg_vertical);
        this.frameAnimator = new HornAnimator(this, this.audioIcon);
        this.audioPlayer = new AudioPlayer(this);
        this.actionFailedTips = this.findViewById(R.id.tv_action_failed_tips);
        if (FeatureFlags.newLayout) {
            // In the new layout, action-failure text wraps at 281 dp.
            this.actionFailedTips.setMaxWidth(DensityUtils.dpToPx(this, 281.0F));
        }

        this.stepView = this.findViewById(R.id.step_view);
        this.tipsSwitcher = this.findViewById(R.id.tv_action_tips);
        // The TextSwitcher asks this factory for its two alternating TextViews. Both get the
        // remind text size, the normal colour and centred text. In the new layout they are limited
        // to three lines, ending with an ellipsis, with 8 px of extra line spacing. The layout
        // params are wrap-content both ways with horizontal-centre gravity.
        this.tipsSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(ActionFlashLivenessActivity.this);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ActionFlashLivenessActivity.this.getResources().getDimension(ActionFlashLivenessActivity.this.remindTextSize));
                tv.setTextColor(ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.normalTextColor));
                tv.setGravity(Gravity.CENTER);
                if (FeatureFlags.newLayout) {
                    tv.setMaxLines(3);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setLineSpacing((float) 8, 1.0F);
                }
                FrameLayout.LayoutParams switcherParams = new FrameLayout.LayoutParams(-2, -2);
                switcherParams.gravity = 1;
                tv.setLayoutParams(switcherParams);
                return tv;
            }
        });
        // Runs once: the listener removes itself on the first layout pass. Unless the config is
        // landscape or the expand mode is FULL_EXPAND, the shorter measured side becomes
        // previewWidth. For example, 1080×1920 gives width 1080 and height 1920 in portrait, and
        // 1920×1080 otherwise.
        this.cameraView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ActionFlashLivenessActivity.this.cameraView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (!SdkLogSwitch.getConfig(ActionFlashLivenessActivity.this.activityContext).landscape
                        && ActionFlashLivenessActivity.this.expandMode != ExpandMode.FULL_EXPAND) {
                    ActionFlashLivenessActivity.this.previewWidth = Math.min(ActionFlashLivenessActivity.this.cameraView.getMeasuredWidth(), ActionFlashLivenessActivity.this.cameraView.getMeasuredHeight());
                    ActionFlashLivenessActivity.this.previewHeight = Math.max(ActionFlashLivenessActivity.this.cameraView.getMeasuredWidth(), ActionFlashLivenessActivity.this.cameraView.getMeasuredHeight());
                } else {
                    ActionFlashLivenessActivity.this.previewWidth = Math.max(ActionFlashLivenessActivity.this.cameraView.getMeasuredWidth(), ActionFlashLivenessActivity.this.cameraView.getMeasuredHeight());
                    ActionFlashLivenessActivity.this.previewHeight = Math.min(ActionFlashLivenessActivity.this.cameraView.getMeasuredWidth(), ActionFlashLivenessActivity.this.cameraView.getMeasuredHeight());
                }

                ActionFlashLivenessActivity.this.coverView.setForegroundColor(ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.backgroundColor));
            }
        });
    }

    /**
     * A close click is ignored once a result is pending or when the config disables closing.
     * Otherwise, if no dialog is already showing, it stops speech, shows the exit dialog (portrait
     * unless the config is landscape), logs the click and stops detection. Detection stays stopped
     * until the dialog's left button restarts it.
     */
    @Override
    public void finishDetection() {
        if (this.finished) {
            return;
        }
        if (this.detectConfig.closeEnabled) {
            Dialog dialog = this.dialog;
            if (dialog == null || !dialog.isShowing()) {
                this.interruptAccessibility(this.flashTips);
                this.dialog = this.dialogHelper.showExitDialog(!this.detectConfig.landscape, this.closeListener);
                ActionLog.module = this.logTag;
                Analytics.report(ActionLog.Builder.instance.build("click_quit_icon", this.bizToken, this.mode));
                this.stopDetection();
            }
        }
    }

    /**
     * Tears down at most once. It clears the controller's host and callback, pauses the GL view,
     * cancels the countdown, drops queued handler messages, dismisses the dialog and releases
     * audio. If any step throws, the throwable is swallowed and released stays false, so a later
     * call tries the whole sequence again.
     */
    public final void releaseResources() {
        try {
            if (!this.released) {
                DetectionController controller = DetectionController.Holder.instance;
                synchronized (controller) {
                    Thread.currentThread().getName();
                    controller.host = null;
                }
                controller.callback = null;
                this.cameraView.onPause();
                if (this.countDown != null) {
                    this.countDown.cancel();
                }

                if (this.mainHandler != null) {
                    this.mainHandler.removeCallbacksAndMessages(null);
                }

                if (this.dialog != null) {
                    this.dialog.dismiss();
                }

                if (this.audioPlayer != null) {
                    this.audioPlayer.release();
                }

                this.released = true;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Clearing started lets startDetection2 run again after a resume. Removing every queued
     * message also drops pending UI updates and any pending layout message 100. The camera preview
     * is stopped before stopCamera, and errors from the preview stop are printed but do not
     * prevent the rest. The horn is stopped on the UI thread, and the audio is stopped.
     */
    public final void stopDetection() {
        this.started = false;
        this.mainHandler.removeCallbacksAndMessages(null);
        DetectionController controller = DetectionController.Holder.instance;
        CameraSession session = controller.rotationState;
        try {
            CameraHolder cameraHolder = session.cameraHolder;
            if (cameraHolder != null) {
                cameraHolder.camera.stopPreview();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        controller.rotationState.stopCamera();
        if (this.countDown != null) {
            this.countDown.cancel();
        }

        HornAnimator animator = this.frameAnimator;
        animator.host.runOnUiThread(new StopHornTask(animator));
        if (this.audioPlayer != null) {
            this.audioPlayer.stop();
            this.audioPlayer.playNext(-1, null);
        }
    }

    /**
     * The number of configured actions, or 1 when actionTypes is null; for example, two action
     * types give 2 and an empty array gives 0. When the count is more than 1, the step bar is
     * shown.
     */
    public final int getActionCount() {
        return this.detectConfig.actionTypes == null ? 1 : this.detectConfig.actionTypes.length;
    }

    /**
     * Called when the page goes away. Detection is always stopped. If the activity is not
     * finishing and no result is pending, it marks the session as backgrounded, reports
     * GO_TO_BACKGROUND and dispatches result 1017 with that status code. Resources are released
     * only when the activity is finishing; otherwise onDestroy releases them later.
     */
    public final void onPageLeave() {
        try {
            this.stopDetection();
            if (!this.isFinishing() && !this.finished) {
                ActionLog.backgrounded = true;
                DetectStatus status = DetectStatus.GO_TO_BACKGROUND;
                this.setDetectionStatus(status, this.bizToken);
                this.dispatchResult(1017, status.code, this.bizToken, null, null);
            }

            if (this.isFinishing()) {
                this.releaseResources();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After rotation, the layout is redone by message 100 after 200 ms. The controller's rotation
     * state is pointed at this activity and its offset is read again from the camera holder.
     * DisplayHelper.lastRotation gets the raw value, and the stored offset is reduced by 180 when
     * the camera is not naturally portrait; for example, a raw 270 is stored as 90.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.postMessageDelayed(100, new Bundle(), 200L);
        RotationState rotationState = DetectionController.Holder.instance.rotationState;
        if (rotationState != null) {
            rotationState.owner = this;
            rotationState.rotationOffset = rotationState.cameraHolder.getRotation(this);
            DisplayHelper.lastRotation = rotationState.rotationOffset;
            if (!rotationState.cameraHolder.isNaturalPortrait()) {
                rotationState.rotationOffset -= 180;
            }
        }

    }

    /**
     * Without keepAlive, the page counts as left as soon as it pauses, unless the pause comes from
     * the screen being locked.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!this.detectConfig.keepAlive && !SdkUtils.isScreenLocked()) {
            this.onPageLeave();
        }

    }

    /**
     * With keepAlive, the page counts as left only when it stops, so a pause alone does not end
     * detection.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.detectConfig.keepAlive) {
            this.onPageLeave();
        }

    }

    @Override
    public void onPrepared() {
    }

    /**
     * Posts message 114, which calls showActionPrompt on the main thread with the index of the
     * action that now starts and its action type.
     */
    @Override
    public void onActionStep(int next, int current) {
        Bundle bun = new Bundle();
        bun.putInt("actionIndex", next);
        bun.putInt("currentAction", current);
        this.postMessage(114, bun);
    }

    /**
     * Called by the cover view. It colours the status-bar stub view and the system status bar with
     * the same colour so they match.
     */
    @Override
    public void onBackgroundColorChanged(int color) {
        this.statusBarStub.setBackgroundColor(color);
        SdkUtils.setStatusBarColor(this, color);
    }

    public static boolean setSurfaceReady(ActionFlashLivenessActivity activity, boolean ready) {
        activity.surfaceReady = ready;
        return ready;
    }

    public static boolean setQualityPassed(ActionFlashLivenessActivity activity, boolean passed) {
        activity.qualityPassed = passed;
        return passed;
    }

    /**
     * Posts message 117, which multiplies the value by 100 for the cover view; for example, 0.42
     * becomes 42.
     */
    @Override
    public void onProgress(float step) {
        Bundle bun = new Bundle();
        bun.putFloat("progress", step);
        this.postMessage(117, bun);
    }

    /**
     * Switches to the white close icon when closing is enabled and the white prompt is on. It
     * hides the close button entirely when closing is disabled.
     */
    public static void refreshCloseButton(ActionFlashLivenessActivity activity) {
        DetectConfig config = activity.detectConfig;
        if (config.closeEnabled && config.whitePrompt) {
            activity.homeCloseIcon.setImageDrawable(activity.closeWhiteIcon);
        }

        if (!activity.detectConfig.closeEnabled) {
            activity.hideCloseButton();
        }

    }

    /**
     * The flash prompt text, preferring the resource string over the configured flashPromptText.
     * An empty result makes step 9 hide the marquee.
     */
    public static String getFlashPrompt(ActionFlashLivenessActivity activity) {
        return activity.pickNonEmpty(activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_home_dynamic_flash_prompt_text))),
                activity.detectConfig.flashPromptText);
    }

    /**
     * With accessibility on, quality feedback is dropped until qualityPassed is set, so the screen
     * reader is not flooded with hints. Otherwise every result is posted as message 102.
     */
    @Override
    public void onQualityResult(int qualityFeedback) {
        Bundle bun = new Bundle();
        bun.putInt("qualityResult", qualityFeedback);
        if (!this.isAccessibilityOn || this.qualityPassed) {
            this.postMessage(102, bun);
        }

    }

    /**
     * Posts message 116, which marks the action at actionIndex as failed in the step bar and shows
     * the timeout text (result type 3) or the wrong-action text.
     */
    @Override
    public void onActionResult(int resultType, int actionIndex) {
        Bundle bun = new Bundle();
        bun.putInt("result_type", resultType);
        bun.putInt("action_index", actionIndex);
        this.postMessage(116, bun);
    }

    /**
     * A new Message is built for each call with the bundle as its data. Messages sent here reach
     * handleMessage in the order they were sent.
     */
    public final void postMessage(int msgType, Bundle bun) {
        Message msg = new Message();
        msg.what = msgType;
        msg.setData(bun);
        this.mainHandler.sendMessage(msg);
    }

    public final void postMessageDelayed(int msgType, Bundle bun, long delayed) {
        Message msg = new Message();
        msg.what = msgType;
        msg.setData(bun);
        this.mainHandler.sendMessageDelayed(msg, delayed);
    }

    /**
     * The image map stored by the last onImageData call goes into the bundle together with the
     * error code, message, token and delta. The detector is built from the result before message
     * 104 is posted, so dispatchResult on the main thread sees it already set.
     */
    @Override
    public void onDetectionResult(int errorCode, String errorMessage, DetectionResult result, byte[] delta, byte[] extraData) {
        Bundle bun = new Bundle();
        bun.putString("bizToken", this.bizToken);
        bun.putInt("errorcode", errorCode);
        bun.putString("errormessage", errorMessage);
        bun.putByteArray("delta", delta);
        bun.putSerializable("imagedata", this.imageData);
        this.detector = SdkUtils.buildDetector(result);
        this.postMessage(104, bun);
    }

    /**
     * Stops the screen reader's current speech before a new prompt, so prompts do not queue up
     * behind each other. It does nothing when accessibility is off.
     */
    public final void interruptAccessibility(View accessibility) {
        if (this.isAccessibilityOn) {
            ((AccessibilityManager) accessibility.getContext().getSystemService("accessibility")).interrupt();
        }

    }

    /**
     * A null or empty notice shows a blank text and is not announced. Any other notice is
     * announced first and then set, and the colour is applied in both cases.
     */
    public final void setPromptText(TextView textView, String notice, int color) {
        if (TextUtils.isEmpty(notice)) {
            notice = "";
        } else {
            this.announceText(textView, notice);
        }

        textView.setText(notice);
        textView.setTextColor(color);
    }

    /**
     * Runs for the dialog's right button. It dismisses the dialog, logs the confirmation and
     * reports USER_CANCEL through setDetectionStatus, which passes the failure on to the engine.
     */
    @Override
    public void onDialogConfirm() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        ActionLog.module = this.logTag;
        Analytics.report(ActionLog.Builder.instance.build("click_confirm_quit", this.bizToken, this.mode));
        this.setDetectionStatus(DetectStatus.USER_CANCEL, this.bizToken);
    }

    /**
     * Posts message 118. The colour is applied only when it is non-null and non-empty and the
     * white prompt mode is on.
     */
    @Override
    public void onFlashColor(String color) {
        Bundle bun = new Bundle();
        bun.putString("color", color);
        this.postMessage(118, bun);
    }

    /**
     * Dispatches result 1005 with the error description wrapped in braces (for example "{msg}")
     * and an empty delta.
     */
    @Override
    public void onCaughtError(Throwable throwable) {
        this.dispatchResult(1005, "{" + SdkUtils.describeError(throwable) + "}", this.bizToken, "".getBytes(), null);
    }

    @Override
    public void onImageData(HashMap<String, byte[]> images) {
        this.imageData = images;
    }

    @Override
    public void onFlashModeChanged(boolean enabled) {
    }

    /**
     * Passes each camera frame to the GL view, which draws it.
     */
    @Override
    public void onPreviewFrame(byte[] data, int width, int height) {
        this.cameraView.submitFrame(data, width, height);
    }

    public static boolean setFinished(ActionFlashLivenessActivity activity, boolean finished) {
        activity.finished = finished;
        return finished;
    }

    /**
     * Shows the normal close icon when closing is enabled. This replaces any white icon set by
     * refreshCloseButton. When closing is disabled, the button is hidden.
     */
    public static void showCloseButton(ActionFlashLivenessActivity activity) {
        if (activity.detectConfig.closeEnabled) {
            activity.homeCloseIcon.setImageDrawable(activity.closeIcon);
            activity.closeLayout.setVisibility(View.VISIBLE);
            return;
        }
        activity.hideCloseButton();
    }

    /**
     * Action types 1 to 4 select the blink, open-mouth, shake-head and nod texts and sounds; any
     * other type gives an empty tip and no sound. In dynamic mode only the dynamic_* strings are
     * used. Otherwise it tries the dynamic_action_* string, then the configured text, then the
     * dynamic_* string. It then updates the step bar and the tip, plays audio, and restarts the
     * countdown.
     */
    public static void showActionPrompt(ActionFlashLivenessActivity activity, int actionIndex, int currentAction) {
        int stepCount = activity.getActionCount();
        String tip = "";
        if (activity.isDynamicMode) {
            if (currentAction == 1) {
                tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_blink_text)));
            } else if (currentAction == 2) {
                tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_open_mouth_text)));
            } else if (currentAction == 3) {
                tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_shake_head_text)));
            } else if (currentAction == 4) {
                tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_nod_text)));
            }
        } else {
            if (currentAction == 1) {
                tip = activity.activityContext.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.activityContext.getString(R.string.key_liveness_home_dynamic_action_blink_text)));
            } else if (currentAction == 2) {
                tip = activity.activityContext.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.activityContext.getString(R.string.key_liveness_home_dynamic_action_open_mouth_text)));
            } else if (currentAction == 3) {
                tip = activity.activityContext.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.activityContext.getString(R.string.key_liveness_home_dynamic_action_shake_head_text)));
            } else if (currentAction == 4) {
                tip = activity.activityContext.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.activityContext.getString(R.string.key_liveness_home_dynamic_action_nod_text)));
            }
            // Fall back to the configured texts, then to the default action texts
            if (TextUtils.isEmpty(tip)) {
                if (currentAction == 1) {
                    tip = activity.detectConfig.blinkText;
                } else if (currentAction == 2) {
                    tip = activity.detectConfig.openMouthText;
                } else if (currentAction == 3) {
                    tip = activity.detectConfig.shakeHeadText;
                } else if (currentAction == 4) {
                    tip = activity.detectConfig.nodText;
                }
            }
            if (TextUtils.isEmpty(tip)) {
                if (currentAction == 1) {
                    tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_blink_text)));
                } else if (currentAction == 2) {
                    tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_open_mouth_text)));
                } else if (currentAction == 3) {
                    tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_shake_head_text)));
                } else if (currentAction == 4) {
                    tip = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(R.string.key_liveness_home_dynamic_nod_text)));
                }
            }
        }

        // With more than one action, finished actions get status 1, the current one 0 and later
        // ones -1. For example, three actions at index 1 give [1, 0, -1].
        if (stepCount > 1) {
            ArrayList<StepStatus> steps = new ArrayList<>();
            for (int i = 0; i < stepCount; i++) {
                steps.add(i < actionIndex ? new StepStatus(1) : i == actionIndex ? new StepStatus(0) : new StepStatus(-1));
            }
            HorizontalStepView view = activity.stepView;
            view.steps = steps;
            view.stepBar.setStepNum(steps);
            activity.stepView.setVisibility(View.VISIBLE);

            // Before the first action, any running fades and the fade-out's listener are
            // cancelled. This stops an AnnounceAnimationListener left from an earlier attempt from
            // replacing the new tip, which is then set and announced at once.
            if (actionIndex == 0) {
                if (activity.fadeOutAnimation != null) {
                    activity.fadeOutAnimation.setAnimationListener(null);
                    activity.fadeOutAnimation.cancel();
                }

                if (activity.fadeInAnimation != null) {
                    activity.fadeInAnimation.cancel();
                }

                activity.tipsSwitcher.setVisibility(View.VISIBLE);
                activity.interruptAccessibility(activity.flashTips);
                activity.tipsSwitcher.setText(tip);
                activity.announceText(activity.tipsSwitcher, tip);
            } else if (actionIndex > 0) {
                // For later actions, the old layout slides the tip in through the switcher's own
                // animations. The new layout fades out the tip and the countdown and gives the tip
                // to AnnounceAnimationListener, which receives the fade-out's callbacks.
                if (!FeatureFlags.newLayout) {
                    activity.tipsSwitcher.setInAnimation(activity, R.anim.text_swicher_in);
                    activity.tipsSwitcher.setOutAnimation(activity, R.anim.text_swicher_out);
                    activity.tipsSwitcher.setText(tip);
                    activity.announceText(activity.tipsSwitcher, tip);
                } else {
                    activity.fadeOutAnimation.setAnimationListener(new AnnounceAnimationListener(activity, tip));
                    activity.tipsSwitcher.startAnimation(activity.fadeOutAnimation);
                    activity.countdownTips.startAnimation(activity.fadeOutAnimation);
                }
            }
        } else {
            // With a single action there is no step bar, so the tip is set and announced straight
            // away.
            activity.interruptAccessibility(activity.flashTips);
            activity.tipsSwitcher.setText(tip);
            activity.announceText(activity.tipsSwitcher, tip);
        }

        // A sound id of -1 and a null path mean there is no cue. The path is built only when
        // licenseKey is set, as "licenseKey/<sound name>.m4a".
        int soundId = -1;
        String soundPath = null;
        int soundKey = 0;
        if (currentAction == 1) {
            soundKey = R.string.key_facelive_eye_blink_m4a;
        } else if (currentAction == 2) {
            soundKey = R.string.key_facelive_mouth_open_m4a;
        } else if (currentAction == 3) {
            soundKey = R.string.key_facelive_yaw_m4a;
        } else if (currentAction == 4) {
            soundKey = R.string.key_facelive_pitch_down_m4a;
        }
        if (soundKey != 0) {
            soundId = ResourceHelper.getInstance(activity).getSoundId(activity.getResources().getString(soundKey));
            if (!TextUtils.isEmpty(activity.licenseKey)) {
                soundPath = activity.licenseKey + "/" + activity.getResources().getString(soundKey) + ".m4a";
            }
        }

        if (activity.isReady) {
            AudioPlayer player = activity.audioPlayer;
            if (player != null) {
                // After an earlier action succeeds, the well-done sound plays first and the new
                // action's cue is queued behind it with playNext. For the first action, only the
                // cue plays, and only if its resource id was found.
                if (actionIndex != 0) {
                    String wellDonePath = !TextUtils.isEmpty(activity.licenseKey)
                            ? activity.licenseKey + "/" + activity.getResources().getString(R.string.key_facelive_well_done_m4a) + ".m4a"
                            : null;
                    activity.audioPlayer.play(ResourceHelper.getInstance(activity).getSoundId(activity.getResources().getString(R.string.key_facelive_well_done_m4a)), wellDonePath);
                    if (soundId != -1 || !TextUtils.isEmpty(soundPath)) {
                        activity.audioPlayer.playNext(soundId, soundPath);
                    }
                } else if (soundId != -1) {
                    player.play(soundId, soundPath);
                }
            }
        }

        // For later actions, the countdown text is hidden and StartCountdownTask runs 500 ms
        // later, giving the fade time to finish. For the first action it is shown at once.
        if (actionIndex > 0) {
            activity.countdownTips.setVisibility(View.GONE);
            activity.countdownTips.postDelayed(new StartCountdownTask(activity), 500L);
        } else {
            activity.countdownTips.setVisibility(View.VISIBLE);
        }

        // Calling start again restarts the timer for each new action.
        if (activity.countDown != null) {
            activity.countDown.start();
        }
    }

    /**
     * Turns the status into an analytics reason: both not-supported statuses become "camera_fail",
     * GO_TO_BACKGROUND and USER_CANCEL keep their names, and all others give an empty reason. For
     * example, USER_CANCEL is logged as "fail_detect:user_cancel". The status is then converted to
     * an ErrorInfo and passed to the engine's onFailure.
     */
    @Override
    public void setDetectionStatus(DetectStatus status, String token) {
        String reason = status != DetectStatus.DEVICE_NOT_SUPPORT && status != DetectStatus.CAMERA_NOT_SUPPORT
                ? status == DetectStatus.GO_TO_BACKGROUND ? "go_to_background" : status == DetectStatus.USER_CANCEL ? "user_cancel" : ""
                : "camera_fail";
        ActionLog.module = this.logTag;
        Analytics.report(ActionLog.Builder.instance.build("fail_detect:".concat(reason), this.bizToken, this.mode));
        ErrorInfo errorInfo = SdkUtils.toErrorInfo(status);
        Engine.Holder.instance.onFailure(errorInfo);
    }

    /**
     * Stores the texture startDetection2 needs and schedules layout message 100 after 200 ms. It
     * refreshes the rotation state the same way as onConfigurationChanged. It starts directly only
     * if the layout pass has already happened; otherwise message 100 does it when pendingStart is
     * set.
     */
    @Override
    public void onSurfaceReady(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        this.postMessageDelayed(100, new Bundle(), 200L);
        RotationState rotationState = DetectionController.Holder.instance.rotationState;
        if (rotationState != null) {
            rotationState.owner = this;
            rotationState.rotationOffset = rotationState.cameraHolder.getRotation(this);
            DisplayHelper.lastRotation = rotationState.rotationOffset;
            if (!rotationState.cameraHolder.isNaturalPortrait()) {
                rotationState.rotationOffset -= 180;
            }
        }

        if (this.surfaceReady) {
            this.startDetection2();
        }
    }

    /**
     * Does nothing when accessibility is off. The text must not be null, because it is trimmed.
     * Blank text and a repeat of the last announcement are skipped. The first real announcement
     * also requests focus and sends a view-focused event, so the screen reader moves to the
     * prompt.
     */
    public final void announceText(View view, String text) {
        if (this.isAccessibilityOn) {
            if (!TextUtils.isEmpty(text.trim()) && !this.lastAnnouncement.equals(text)) {
                this.lastAnnouncement = text;
                view.announceForAccessibility(text);
                if (this.firstAnnounce) {
                    this.firstAnnounce = false;
                    if (this.isAccessibilityOn) {
                        view.requestFocus();
                        view.sendAccessibilityEvent(8);
                    }
                }

            }
        }
    }

    public final void hideCloseButton() {
        this.closeLayout.setVisibility(View.GONE);
    }

    /**
     * Starts the engine at most once per attempt. The order of checks matters: without a texture,
     * only the request is recorded, because onSurfaceReady will post the layout message. Once both
     * the texture and the layout are ready, pendingStart is cleared and the engine renders into
     * the texture.
     */
    public final void startDetection2() {
        if (this.started) {
            return;
        }
        if (this.surfaceTexture == null) {
            this.pendingStart = true;
            return;
        }
        // The layout pass has not run yet; start again once it has
        if (!this.surfaceReady) {
            this.pendingStart = true;
            this.postMessageDelayed(100, new Bundle(), 200L);
            return;
        }
        this.pendingStart = false;
        this.started = true;
        Engine.Holder.instance.start(this.surfaceTexture);
    }

    @Override
    public void startDetection() {
        this.startDetection2();
    }

    /**
     * Converts the result code to a DetectStatus by enum name. valueOf throws
     * IllegalArgumentException if DetectStatus has no constant with that name.
     */
    @Override
    public void onStatusChanged(DetectResultCode status, String traceId) {
        this.setDetectionStatus(DetectStatus.valueOf(status.name()), this.bizToken);
    }

    /**
     * This activity's own click handler only records the click. The close and dialog buttons are
     * handled by ActivityClickListener.
     */
    @Override
    public void onClick(View v) {
        this.isFinishing();
        ClickTracker.Tracker.track(v);
    }

    /**
     * The handler is bound to the main looper, so every case below runs on the UI thread,
     * whichever thread posted the message. stopDetection and releaseResources clear its whole
     * queue.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            @SuppressLint({"HandlerLeak"})
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100: {
                        // Lays out the preview and the tips around it
                        int[] previewSize = ActionFlashLivenessActivity.this.detectConfig.previewSize;
                        int previewWidth = previewSize[0];
                        int previewHeight = previewSize[1];
                        LayoutSizer sizer = LayoutSizer.instance;
                        sizer.init(
                                ActionFlashLivenessActivity.this.activityContext.getApplicationContext(),
                                ActionFlashLivenessActivity.this.previewWidth,
                                ActionFlashLivenessActivity.this.previewHeight,
                                previewWidth, previewHeight);
                        // The camera view takes the cover's layout params for the frame size. Only
                        // after that is surfaceReady set, and any pending start begins here.
                        RelativeLayout.LayoutParams coverParams = ActionFlashLivenessActivity.this.coverView.buildLayoutParams(previewWidth, previewHeight);
                        ActionFlashLivenessActivity.this.cameraView.setLayoutParams(coverParams);
                        ActionFlashLivenessActivity.this.cameraView.setVisibility(View.VISIBLE);
                        ActionFlashLivenessActivity.setSurfaceReady(ActionFlashLivenessActivity.this, true);
                        if (ActionFlashLivenessActivity.this.pendingStart) {
                            ActionFlashLivenessActivity.this.startDetection2();
                        }

                        float coverTop = sizer.coverTop;
                        int progressMaxSize = (int) ActionFlashLivenessActivity.this.getResources().getDimension(R.dimen.liveness_progress_maxsize);
                        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
                        progressParams.addRule(14);
                        progressParams.setMargins(0, (int) (coverTop - (float) (progressMaxSize / 2)), 0, 0);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.flashTips.getLayoutParams();
                        // The same offset is used as the top margin of flashTips and successIcon2.
                        // flashTips stays invisible until a step change shows it.
                        int offset = (int) sizer.offsetFor(ActionFlashLivenessActivity.this.layoutOffset);
                        params.setMargins(0, offset, 0, 0);
                        ActionFlashLivenessActivity.this.flashTips.setLayoutParams(params);
                        ActionFlashLivenessActivity.this.flashTips.setVisibility(View.INVISIBLE);
                        // The new layout places the tips switcher and the countdown at fixed tops
                        // from the sizer. The old layout places the switcher by offset and puts
                        // the countdown directly below it.
                        if (FeatureFlags.newLayout) {
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.tipsSwitcher.getLayoutParams();
                            params.setMargins(0, (int) sizer.switcherTop, 0, 0);
                            ActionFlashLivenessActivity.this.tipsSwitcher.setLayoutParams(params);
                            ActionFlashLivenessActivity.this.tipsSwitcher.setVisibility(View.VISIBLE);
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.countdownTips.getLayoutParams();
                            params.setMargins(0, (int) sizer.countdownTop, 0, 0);
                        } else {
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.tipsSwitcher.getLayoutParams();
                            params.setMargins(0, (int) sizer.offsetFor(ActionFlashLivenessActivity.this.layoutOffset), 0, 0);
                            ActionFlashLivenessActivity.this.tipsSwitcher.setLayoutParams(params);
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.countdownTips.getLayoutParams();
                            params.addRule(3, R.id.tv_action_tips);
                        }

                        ActionFlashLivenessActivity.this.countdownTips.setLayoutParams(params);
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.successIcon2.getLayoutParams();
                        params.setMargins(0, offset, 0, 0);
                        ActionFlashLivenessActivity.this.successIcon2.setLayoutParams(params);
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.finishTips.getLayoutParams();
                        params.setMargins(0, (int) sizer.finishTop, 0, 0);
                        ActionFlashLivenessActivity.this.finishTips.setLayoutParams(params);
                        ActionFlashLivenessActivity.this.finishTips.setVisibility(View.VISIBLE);
                        // In the new layout, the vertical-hint text is aligned to the parent top
                        // at the countdown position, and the finish text is narrowed to 240 dp.
                        if (FeatureFlags.newLayout) {
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.verticalTips.getLayoutParams();
                            params.setMargins(0, (int) sizer.countdownTop, 0, 0);
                            params.addRule(10);
                            ActionFlashLivenessActivity.this.verticalTips.setLayoutParams(params);
                            params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.finishTips.getLayoutParams();
                            params.width = DensityUtils.dpToPx(ActionFlashLivenessActivity.this,
                                    240.0F);
                            ActionFlashLivenessActivity.this.finishTips.setLayoutParams(params);
                        }

                        // Prompt mode 0 leaves the close button where it is. Mode 1 puts it below
                        // the top banner, and any other mode puts it below the marquee.
                        int promptMode = ActionFlashLivenessActivity.this.detectConfig.promptMode;
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.closeLayout.getLayoutParams();
                        if (promptMode != 0) {
                            int showLayoutId = R.id.ll_custom_marquee;
                            if (promptMode == 1) {
                                showLayoutId = R.id.tv_liveness_top_tips;
                            }

                            params.addRule(3, showLayoutId);
                        }

                        ActionFlashLivenessActivity.this.closeLayout.setLayoutParams(params);
                        ActionFlashLivenessActivity.showCloseButton(ActionFlashLivenessActivity.this);
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.verticalIcon.getLayoutParams();
                        params.topMargin = (int) sizer.verticalIconTop;
                        params.width = (int) sizer.verticalIconWidth;
                        params.height = (int) sizer.verticalIconHeight;
                        ActionFlashLivenessActivity.this.verticalIcon.setLayoutParams(params);
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.stepView.getLayoutParams();
                        params.setMargins(0, (int) sizer.actionTop(), 0, 0);
                        ActionFlashLivenessActivity.this.stepView.setLayoutParams(params);
                        params = (RelativeLayout.LayoutParams) ActionFlashLivenessActivity.this.actionFailedTips.getLayoutParams();
                        params.topMargin = (int) sizer.coverTop;
                        ActionFlashLivenessActivity.this.actionFailedTips.setLayoutParams(params);
                        return;
                    }
                    // Quality result 15 during step 4 shows the vertical hint icon and text and
                    // resets the marquee; any other result hides them. The prompt text comes from
                    // getPromptText for the result and the current step.
                    case 102: {
                        int qualityResult = msg.getData().getInt("qualityResult");
                        if (qualityResult == 15 && ActionFlashLivenessActivity.this.currentStep == 4) {
                            ActionFlashLivenessActivity.this.verticalTips.setText(ActionFlashLivenessActivity.this.getResources().getString(ResourceHelper.getInstance(ActionFlashLivenessActivity.this.activityContext).getStringId(ActionFlashLivenessActivity.this.getString(R.string.key_livenessHomePromptVerticalText))));
                            ActionFlashLivenessActivity.this.verticalTips.setVisibility(View.VISIBLE);
                            ActionFlashLivenessActivity.this.verticalIcon.setVisibility(View.VISIBLE);
                            ActionFlashLivenessActivity.this.marqueeView.reset();
                        } else {
                            ActionFlashLivenessActivity.this.verticalTips.setVisibility(View.GONE);
                            ActionFlashLivenessActivity.this.verticalIcon.setVisibility(View.GONE);
                        }

                        String qualityText = ActionFlashLivenessActivity.this.getPromptText(qualityResult, ActionFlashLivenessActivity.this.currentStep);
                        ActionFlashLivenessActivity.this.lastPromptText = qualityText;
                        // In step 4, result 14 and the first attempt use the normal colour, and
                        // later attempts use the failed colour. Outside step 4, result 14 shows
                        // the holding text in the normal colour, and everything else uses the
                        // failed colour.
                        if (ActionFlashLivenessActivity.this.currentStep == 4) {
                            if (qualityResult == 14) {
                                ActionFlashLivenessActivity.this.setPromptText(ActionFlashLivenessActivity.this.flashTips, qualityText, ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.normalTextColor));
                            } else if (ActionFlashLivenessActivity.this.attemptState == AttemptState.FIRST_ATTEMPT) {
                                ActionFlashLivenessActivity.this.setPromptText(ActionFlashLivenessActivity.this.flashTips, ActionFlashLivenessActivity.this.lastPromptText, ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.normalTextColor));
                            } else {
                                ActionFlashLivenessActivity.this.setPromptText(ActionFlashLivenessActivity.this.flashTips, ActionFlashLivenessActivity.this.lastPromptText, ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.failedTextColor));
                            }
                        } else if (qualityResult == 14) {
                            ActionFlashLivenessActivity.this.setPromptText(ActionFlashLivenessActivity.this.flashTips, ActionFlashLivenessActivity.this.getResources().getString(ResourceHelper.getInstance(ActionFlashLivenessActivity.this.activityContext).getStringId(ActionFlashLivenessActivity.this.getString(R.string.key_liveness_home_buffer_holding_text))), ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.normalTextColor));
                        } else {
                            ActionFlashLivenessActivity.this.setPromptText(ActionFlashLivenessActivity.this.flashTips, qualityText, ActionFlashLivenessActivity.this.getResources().getColor(ActionFlashLivenessActivity.this.failedTextColor));
                        }
                        return;
                    }
                    // Posted when step 14 arrives. It hides the vertical hint, stops current
                    // speech and shows the stay-still prompt, in white or in the normal colour
                    // depending on useWhitePrompt. The progress line uses the matching colour, and
                    // the close icon is refreshed.
                    case 103: {
                        ActionFlashLivenessActivity activity = ActionFlashLivenessActivity.this;
                        activity.verticalIcon.setVisibility(View.GONE);
                        activity.verticalTips.setVisibility(View.GONE);
                        activity.interruptAccessibility(activity.flashTips);
                        String stayStill = activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_home_promptStayStill_text)));
                        if (activity.useWhitePrompt) {
                            activity.setPromptText(activity.flashTips, stayStill, -1);
                            activity.coverView.setProgressLineColor(-1);
                        } else {
                            activity.setPromptText(activity.flashTips, stayStill, activity.getResources().getColor(activity.normalTextColor));
                            activity.coverView.setProgressLineColor(activity.getResources().getColor(activity.progressBarColor));
                        }

                        ActionFlashLivenessActivity.refreshCloseButton(activity);
                        return;
                    }
                    // Unpacks the bundle built in onDetectionResult and dispatches the result on
                    // the main thread.
                    case 104: {
                        Bundle data = msg.getData();
                        String token = data.getString("bizToken");
                        int errorCode = data.getInt("errorcode");
                        String errorMessage = data.getString("errormessage");
                        byte[] delta = data.getByteArray("delta");
                        HashMap images = (HashMap) data.getSerializable("imagedata");
                        ActionFlashLivenessActivity.this.dispatchResult(errorCode, errorMessage, token, delta, images);
                        return;
                    }
                    case 107:
                        msg.getData().getLong("duration");
                        return;
                    case 108:
                        ActionFlashLivenessActivity.this.stopDetection();
                        return;
                    case 109:
                        FaceState.stopRequested = true;
                        return;
                    // Marks a result as pending and hides the marquee and close button, so no exit
                    // dialog can open from this point on.
                    case 111:
                        msg.getData();
                        synchronized (this) {
                            ActionFlashLivenessActivity.setFinished(ActionFlashLivenessActivity.this, true);
                            ActionFlashLivenessActivity.this.marqueeContainer.setVisibility(View.GONE);
                            ActionFlashLivenessActivity.this.closeLayout.setVisibility(View.GONE);
                        }
                        return;
                    // Posted when step 6 arrives. It shows the stay-still text, cancels and hides
                    // the countdown, starts the horn animation, fills the marquee with the action
                    // prompt (resource text first, then the configured text), styles it, plays the
                    // confirm sound and starts scrolling.
                    case 113: {
                        ActionFlashLivenessActivity activity = ActionFlashLivenessActivity.this;
                        String stayStill = activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_home_promptStayStill_text)));
                        activity.successIcon2.setVisibility(View.GONE);
                        activity.flashTips.setVisibility(View.VISIBLE);
                        activity.flashTips.setText(stayStill);
                        activity.flashTips.setTextColor(activity.getResources().getColor(activity.normalTextColor));
                        activity.marqueeContainer.setVisibility(View.VISIBLE);
                        activity.countdownTips.setVisibility(View.GONE);
                        if (activity.countDown != null) {
                            activity.countDown.cancel();
                        }

                        HornAnimator animator = activity.frameAnimator;
                        animator.host.runOnUiThread(new StartHornTask(animator, activity.hornAnimation));
                        String promptText = activity.pickNonEmpty((activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_home_dynamic_action_prompt_text)))), activity.detectConfig.actionPromptText);
                        activity.marqueeView.setMarqueeTv(promptText);
                        activity.marqueeView.setMarqueeTextSize(15);
                        if (activity.promptBackgroundColor != 0) {
                            activity.marqueeContainer.setBackgroundColor(activity.getResources().getColor(activity.promptBackgroundColor));
                        }

                        if (activity.promptTextColor != 0) {
                            activity.marqueeView.setMarqueeTextColor(activity.getResources().getColor(activity.promptTextColor));
                        }

                        if (activity.confirmSoundId == 0) {
                            activity.confirmSoundId = ResourceHelper.getInstance(activity.activityContext).getSoundId(activity.getResources().getString(R.string.key_liveness_action_confirm));
                        }

                        String audioPath = null;
                        if (!TextUtils.isEmpty(activity.licenseKey)) {
                            audioPath = activity.licenseKey + "/" + activity.getResources().getString(R.string.key_liveness_action_confirm) + ".m4a";
                        }

                        // Plays if either a resource id or a license path exists, as long as an
                        // audio player is kept.
                        if (activity.confirmSoundId > 0 || !TextUtils.isEmpty(audioPath)) {
                            if (activity.audioPlayer != null) {
                                activity.audioPlayer.play(activity.confirmSoundId, audioPath);
                            }
                        }

                        activity.marqueeView.setRunning(true);
                        return;
                    }
                    case 114: {
                        Bundle data = msg.getData();
                        int actionIndex = data.getInt("actionIndex");
                        int currentAction = data.getInt("currentAction");
                        ActionFlashLivenessActivity.showActionPrompt(ActionFlashLivenessActivity.this, actionIndex, currentAction);
                        return;
                    }
                    // Every step first cancels the fades, hides the tips switcher, the step bar
                    // and the failure text, and hides the vertical hint outside step 4. Then
                    // exactly one branch below handles the step.
                    case 115: {
                        ActionFlashLivenessActivity activity = ActionFlashLivenessActivity.this;
                        if (activity.fadeOutAnimation != null) {
                            activity.fadeOutAnimation.setAnimationListener(null);
                            activity.fadeOutAnimation.cancel();
                        }
                        if (activity.fadeInAnimation != null) {
                            activity.fadeInAnimation.cancel();
                        }
                        activity.tipsSwitcher.setVisibility(View.INVISIBLE);
                        activity.stepView.setVisibility(View.GONE);
                        activity.actionFailedTips.setVisibility(View.GONE);
                        int curStep = msg.getData().getInt("curStep");
                        if (curStep != 4) {
                            activity.verticalIcon.setVisibility(View.GONE);
                            activity.verticalTips.setVisibility(View.GONE);
                        }
                        // Steps 14, 16 and 17 keep the cover's current foreground and progress.
                        // Every other step resets both.
                        if (curStep != 14 && curStep != 16 && curStep != 17) {
                            activity.coverView.setForegroundColor(activity.getResources().getColor(activity.backgroundColor));
                            activity.coverView.setProgress(0.0F);
                        }

                        // The colour frame and white hint are shown only in step 14 with the white
                        // prompt on.
                        if (activity.useWhitePrompt && curStep == 14) {
                            activity.colorFrame.setVisibility(View.VISIBLE);
                            activity.coverView.setHintColor(1);
                        } else {
                            activity.colorFrame.setVisibility(View.GONE);
                            activity.coverView.setHintColor(0);
                        }

                        // The colour line is shown only in steps 4 and 14. In the other steps,
                        // step 16 starts the cover's success animation and the rest stop any cover
                        // animation.
                        if (curStep != 4 && curStep != 14) {
                            activity.colorLine.setVisibility(View.GONE);
                            if (curStep == 16) {
                                activity.coverView.startSuccessAnimation();
                            } else {
                                activity.coverView.stopAnimation();
                            }
                        } else {
                            activity.colorLine.setVisibility(View.VISIBLE);
                        }

                        // Step 17 hides the close button, resets the cover, shows the radar
                        // scanning at speed 6 and sets FaceState.stopRequested.
                        if (curStep == 17) {
                            activity.hideCloseButton();
                            activity.coverView.setProgress(0.0F);
                            activity.coverView.setForegroundColor(activity.getResources().getColor(activity.backgroundColor));
                            activity.radarView.setSpeed(6);
                            activity.radarView.setScaning(true);
                            activity.radarView.setVisibility(View.VISIBLE);
                            FaceState.stopRequested = true;
                        } else if (curStep == 7) {
                            activity.flashTips.setTextColor(activity.getResources().getColor(activity.normalTextColor));
                            activity.tipsSwitcher.setVisibility(View.VISIBLE);
                            activity.flashTips.setVisibility(View.GONE);
                        } else if (curStep == 9) {
                            if (TextUtils.isEmpty(getFlashPrompt(activity))) {
                                activity.marqueeContainer.setVisibility(View.GONE);
                            }

                            activity.successIcon2.setVisibility(View.VISIBLE);
                            activity.flashTips.setVisibility(View.GONE);
                            activity.countdownTips.setVisibility(View.GONE);
                            activity.stepView.setVisibility(View.GONE);
                            if (activity.countDown != null) {
                                activity.countDown.cancel();
                            }
                        } else if (curStep == 10) {
                            if (activity.previousStep == 7) {
                                ActionFlashLivenessActivity.playWellDoneAudio(activity);
                            }

                            if (activity.marqueeContainer.getVisibility() == View.VISIBLE) {
                                activity.marqueeView.setMarqueeTv(getFlashPrompt(activity));
                                activity.marqueeView.reset();
                                activity.marqueeView.setRunning(false);
                            }

                            activity.countdownTips.setVisibility(View.GONE);
                            if (activity.countDown != null) {
                                activity.countDown.cancel();
                            }

                            activity.successIcon2.setVisibility(View.GONE);
                            activity.flashTips.setTextColor(activity.getResources().getColor(activity.normalTextColor));
                            activity.flashTips.setVisibility(View.VISIBLE);
                        } else if (curStep == 12) {
                            if (activity.fadeInAnimation != null) {
                                activity.fadeInAnimation.cancel();
                            }
                            activity.tipsSwitcher.setVisibility(View.GONE);
                            activity.flashTips.setVisibility(View.VISIBLE);
                        } else if (curStep == 14) {
                            activity.postMessage(103, new Bundle());
                        } else if (curStep == 16) {
                            FaceState.stopRequested = true;
                            activity.radarView.setVisibility(View.GONE);
                            activity.hideCloseButton();
                            activity.flashTips.setVisibility(View.GONE);
                            activity.finishTips.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActionFlashLivenessActivity.this.finishTips.setVisibility(View.VISIBLE);
                                }
                            }, 100L);
                            activity.coverView.setProgress(100.0F);
                            activity.coverView.finishProgress();
                            activity.coverView.setProgressLineColor(activity.getResources().getColor(activity.progressBarColor));
                            activity.setPromptText(activity.finishTips, activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_home_promptWait_text))), -1);
                        } else if (curStep == 4) {
                            if (activity.attemptState == AttemptState.INITIAL) {
                                activity.attemptState = AttemptState.FIRST_ATTEMPT;
                            } else if (activity.attemptState == AttemptState.FIRST_ATTEMPT) {
                                activity.attemptState = AttemptState.RETRY;
                            }

                            activity.coverView.resetRequired = true;
                            activity.successIcon2.setVisibility(View.GONE);
                            activity.radarView.setVisibility(View.GONE);
                            activity.flashTips.setVisibility(View.VISIBLE);
                            activity.finishTips.setVisibility(View.GONE);
                            ActionFlashLivenessActivity.showCloseButton(activity);
                            ActionFlashLivenessActivity.setFinished(activity, false);
                            activity.marqueeContainer.setVisibility(View.GONE);
                            activity.marqueeView.reset();
                            activity.countdownTips.setVisibility(View.GONE);
                            if (activity.countDown != null) {
                                activity.countDown.cancel();
                            }

                            activity.frameAnimator.stop();
                            if (activity.audioPlayer != null) {
                                activity.audioPlayer.stop();
                            }

                            if (activity.fadeOutAnimation != null) {
                                activity.fadeOutAnimation.setAnimationListener(null);
                                activity.fadeOutAnimation.cancel();
                            }
                            if (activity.fadeInAnimation != null) {
                                activity.fadeInAnimation.cancel();
                            }
                            activity.tipsSwitcher.setVisibility(View.INVISIBLE);
                        } else if (curStep == 13) {
                            activity.flashTips.setVisibility(View.VISIBLE);
                            activity.finishTips.setVisibility(View.GONE);
                            if (activity.attemptState == AttemptState.FIRST_ATTEMPT) {
                                activity.setPromptText(activity.flashTips, activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_too_bright_text))), activity.getResources().getColor(activity.normalTextColor));
                            } else {
                                activity.setPromptText(activity.flashTips, activity.getResources().getString(ResourceHelper.getInstance(activity.activityContext).getStringId(activity.getString(R.string.key_liveness_too_bright_text))), activity.getResources().getColor(activity.failedTextColor));
                            }
                        } else if (curStep == 6) {
                            activity.postMessage(113, new Bundle());
                        }
                        return;
                    }
                    // Marks actions before the failed one as done (1), the failed one as 2, and
                    // later ones as -1. For example, three actions failing at index 2 give [1, 1,
                    // 2]. It shows and announces the failure text, hides the countdown and stops
                    // audio. Any throwable is printed, so one failed update does not break the
                    // handler.
                    case 116: {
                        Bundle data = msg.getData();
                        int resultType = data.getInt("result_type");
                        int actionIndex = data.getInt("action_index");
                        ActionFlashLivenessActivity activity = ActionFlashLivenessActivity.this;
                        try {
                            int stepCount = activity.getActionCount();
                            if (stepCount > 1) {
                                ArrayList<StepStatus> steps = new ArrayList<>();
                                for (int i = 0; i < stepCount; i++) {
                                    steps.add(i < actionIndex ? new StepStatus(1) : i == actionIndex ? new StepStatus(2) : new StepStatus(-1));
                                }
                                HorizontalStepView view = activity.stepView;
                                view.steps = steps;
                                view.stepBar.setStepNum(steps);
                                activity.stepView.setVisibility(View.VISIBLE);
                            }
                            int failedKey = resultType == 3
                                    ? R.string.key_liveness_home_dynamic_action_timeout_text
                                    : R.string.key_liveness_home_dynamic_action_wrong_text;
                            String failedText = activity.getResources().getString(ResourceHelper.getInstance(activity).getStringId(activity.getString(failedKey)));
                            activity.interruptAccessibility(activity.tipsSwitcher);
                            activity.actionFailedTips.setText(failedText);
                            activity.actionFailedTips.setVisibility(View.VISIBLE);
                            activity.announceText(activity.actionFailedTips, failedText);
                            activity.countdownTips.setVisibility(View.GONE);
                            if (activity.audioPlayer != null) {
                                activity.audioPlayer.stop();
                                activity.audioPlayer.playNext(-1, null);
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        return;
                    }
                    // Scales the engine's progress by 100 before passing it to the cover view.
                    case 117: {
                        float progress = msg.getData().getFloat("progress");
                        ActionFlashLivenessActivity.this.coverView.setProgress(progress * 100.0F);
                        return;
                    }
                    // Flash colours are applied as a string and only with the white prompt mode
                    // on. Null or empty colours are ignored.
                    case 118: {
                        String color = msg.getData().getString("color");
                        if (color != null && color.length() > 0 && ActionFlashLivenessActivity.this.useWhitePrompt) {
                            ActionFlashLivenessActivity.this.coverView.setForegroundColor(color);
                        }
                        return;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Releases after the superclass teardown. Because releaseResources runs its work at most once,
     * an earlier release from onPageLeave is not repeated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the activity only through a WeakReference, so views and the dialog that keep this
     * listener do not keep a destroyed activity in memory. Once the activity is gone or finishing,
     * clicks are only recorded.
     */
    public static class ActivityClickListener implements View.OnClickListener {
        public WeakReference<ActionFlashLivenessActivity> activityRef;

        public ActivityClickListener(ActionFlashLivenessActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onClick(View v) {
            ActionFlashLivenessActivity activity = this.activityRef.get();
            if (activity != null) {
                if (activity.isFinishing()) {
                    ClickTracker.Tracker.track(v);
                    return;
                }
                if (v.getId() == R.id.ll_detect_close) {
                    activity.finishDetection();
                } else if (v.getId() == R.id.tv_face_dialog_left) {
                    if (activity.dialog != null) {
                        activity.dialog.dismiss();
                    }

                    ActionLog.module = activity.logTag;
                    Analytics.report(ActionLog.Builder.instance.build("click_cancel_quit", activity.bizToken, activity.mode));
                    activity.attemptState = AttemptState.INITIAL;
                    HornAnimator animator = activity.frameAnimator;
                    animator.host.runOnUiThread(new ResetHornTask(animator));
                    ++activity.retryCount;
                    activity.actionList = activity.detectConfig.actionTypes;
                    activity.getActionCount();
                    SdkUtils.setActionList(activity.actionList, false);
                    activity.startDetection2();
                    SdkUtils.resetState(activity);
                } else if (v.getId() == R.id.tv_face_dialog_right) {
                    activity.onDialogConfirm();
                }
            }
            ClickTracker.Tracker.track(v);
        }
    }

    /**
     * Counts how many times step 4 has arrived in this attempt: INITIAL before the first,
     * FIRST_ATTEMPT after the first, and RETRY from the second on. Messages 102 and 115 use it to
     * choose between normal and failed prompt colours.
     */
    public enum AttemptState {
        INITIAL,
        FIRST_ATTEMPT,
        RETRY;

        AttemptState() {
        }
    }
}
