/*
 * Fragment that runs one body-measurement screen: a guide image, a step title, a battery icon, a
 * five-step indicator in precise mode, a status line and a progress bar driven on a 0 to 1000
 * scale. The host builds it with newInstance. After the view exists, the host calls setIndex for
 * each step, which stores the listener and mode, refreshes those views and starts a PageLoadTask
 * that plays the step's frames off the UI thread while the listener stays dirty. setStatus
 * switches the status text and starts the timer on the first measuring status. pauseProgress,
 * resumeProgress, advanceProgress, suspendTimer and stopTimerAndReset cancel or replace the shared
 * ValueAnimator, using accumulatedProgress as the bar's base and remainValue as the span left to
 * fill.
 */
package com.telrorio.bca.ui.view.inspection;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.inspection.BodyTestStep1Data;
import com.telrorio.bca.inspection.BodyTestStep2Data;
import com.telrorio.bca.inspection.BodyTestStep3Data;
import com.telrorio.bca.inspection.BodyTestStep4Data;
import com.telrorio.bca.inspection.BodyTestStep5Data;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideHelpPopupActivity;
import com.telrorio.bca.ui.view.settingsHelp.SimpleGuideHelpPopupActivity;
import com.telrorio.bca.util.async.WellnessResultCallback;

import timber.log.Timber;

public class BodyInspectorView extends Fragment {
    private static final String TAG = "BodyInspectorView";

    /**
     * Null until setIndex runs; SIMPLE and PRECISE choose the title, the indicator layout and
     * which help popup opens.
     */
    private MeasureContract.MeasureType mode;
    private Uri guideImageUri = null;

    private View rootView;
    /**
     * Set by setIndex and null before that, so ttsOnOff, showGuidePopup and status 3 must follow a
     * setIndex call.
     */
    MeasureContract.MeasureView listener;

    /**
     * One-based step number from setIndex, 0 before any step is set.
     */
    private int currentStep = 0;

    private int measureType;

    /**
     * Cleared by the first measuring status so that startTimer runs once per reset; status 0 sets
     * it back to true.
     */
    private boolean timerFirstStart = true;

    @BindView(R.id.iv_inspection_guide_image)
    ImageView mIvGuideImage;
    @BindView(R.id.tv_inspection_guide_text)
    TextView mTvGuideText;
    @BindView(R.id.tv_connection_status)
    TextView mTvStatus;

    // 5개 아이템이 있는 Indicator
    @BindView(R.id.layout_inspection_show_step_indicator)
    LinearLayout mLayoutIndicator;
    @BindView(R.id.view_inspection_no_step_indicator)
    View mViewNoIndicator;
    @BindView(R.id.image_inspection_indicator_1)
    ImageView mIvIndicatorStep1;
    @BindView(R.id.image_inspection_indicator_2)
    ImageView mIvIndicatorStep2;
    @BindView(R.id.image_inspection_indicator_3)
    ImageView mIvIndicatorStep3;
    @BindView(R.id.image_inspection_indicator_4)
    ImageView mIvIndicatorStep4;
    @BindView(R.id.image_inspection_indicator_5)
    ImageView mIvIndicatorStep5;

    @BindView(R.id.image_inspection_indicator_dot_1)
    ImageView mIvDotStep1;
    @BindView(R.id.image_inspection_indicator_dot_2)
    ImageView mIvDotStep2;
    @BindView(R.id.image_inspection_indicator_dot_3)
    ImageView mIvDotStep3;
    @BindView(R.id.image_inspection_indicator_dot_4)
    ImageView mIvDotStep4;

    @BindView(R.id.iv_inspection_battery_image)
    ImageView mIvBattery;

    @BindView(R.id.ib_inspection_tts_on_off)
    ImageButton mIbTTSOnOff;

    @BindView(R.id.tv_inspection_arm_desc)
    TextView mTvArmDesc;
    @BindView(R.id.tv_inspection_leg_desc)
    TextView mTvLegDesc;
    @BindView(R.id.tv_inspection_guide_count)
    TextView mTvGuideCountText;
    @BindView(R.id.measure_title)
    TextView mMeasureTitle;

    private AnimationDrawable guideAnimation;
    ValueAnimator timerAnimator;
    @BindView(R.id.pb_connection_progress)
    ProgressBar mProgressBar;

    private Unbinder unbinder;

    /**
     * setIndex uses the first entry as the animated guide background in non-precise mode.
     */
    private int[] guideProgressDrawables;

    /**
     * Rows are steps 0 to 4, holding frame drawables and the matching per-frame sleep in ms that
     * PageLoadTask plays; the two arrays are read with the same indexes, so each step's durations
     * must cover every one of its frames.
     */
    private int[][] frameIds;
    private int[][] frameDurations;
    /**
     * Row 0 holds the first step's cue strings and row 1 serves every other step; playSequence
     * reads indexes 0 to 2 of a row.
     */
    private int[][] cueIds;

    /**
     * Indexed by step minus one for the precise-mode title.
     */
    private String[] stepTitles;

    /**
     * There are five indicators but four dots, so the precise-mode loops in setIndex bound each
     * pass by its own array's length.
     */
    private ImageView[] indicatorSteps;
    private ImageView[] dotSteps;

    private final int measureDurationSeconds = 15;
    private boolean popupShown = false;

    /**
     * -1 means no numeric countdown; showGuideCount sets it to the parsed number, or 0 for a text
     * label.
     */
    private int guideCount = -1;
    /**
     * Bar progress already reached, on the 0 to 1000 scale, that the next animation adds onto; 0
     * means the animation writes its own value directly.
     */
    int accumulatedProgress = 0;
    /**
     * Span still to fill; the pause, resume and advance paths keep it at 1000 minus
     * accumulatedProgress.
     */
    private int remainValue = 1000;
    /**
     * Receives SUCCEEDED when sound is toggled while no countdown is visible.
     */
    private WellnessResultCallback<Void> statusNotifier;

    private Thread worker = null;

    /**
     * The three values are written straight into fields rather than into an arguments Bundle.
     */
    public static BodyInspectorView newInstance(int measureType, Uri guideUri, WellnessResultCallback<Void> callback) {
        BodyInspectorView instance = new BodyInspectorView();
        instance.measureType = measureType;
        instance.guideImageUri = guideUri;
        instance.statusNotifier = callback;
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_body_inspection, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initResources and setStatus, because both read the bound views.
        unbinder = ButterKnife.bind(this, view);

        AppLog.info("[onViewCreated]");

        initResources();
        // Status 0 resets the progress base and hides the countdown; listener is still null at
        // this point, so no beep is stopped.
        setStatus(0);
    }

    private synchronized void initResources() {
        // Glide loads the guide image asynchronously; the same ImageView later receives frame
        // drawables from PageLoadTask and, in simple mode, an animated background.
        Glide.with(getActivity()).load(guideImageUri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(mIvGuideImage);

        indicatorSteps = new ImageView[]{
                mIvIndicatorStep1,
                mIvIndicatorStep2,
                mIvIndicatorStep3,
                mIvIndicatorStep4,
                mIvIndicatorStep5
        };

        dotSteps = new ImageView[]{
                mIvDotStep1,
                mIvDotStep2,
                mIvDotStep3,
                mIvDotStep4
        };

        this.guideProgressDrawables = new int[]{
                R.drawable.body_test_step01_progress,
                R.drawable.body_test_step02_progress,
                R.drawable.body_test_step03_progress,
                R.drawable.body_test_step04_progress,
                R.drawable.body_test_step05_progress,
        };

        // Each step object supplies frame ids and durations; cue string ids are taken only from
        // the first two.
        BodyTestStep1Data step01 = new BodyTestStep1Data();
        BodyTestStep2Data step02 = new BodyTestStep2Data();
        BodyTestStep3Data step03 = new BodyTestStep3Data();
        BodyTestStep4Data step04 = new BodyTestStep4Data();
        BodyTestStep5Data step05 = new BodyTestStep5Data();


        this.frameIds = new int[][]{
                step01.getDrawableIds(),
                step02.getDrawableIds(),
                step03.getDrawableIds(),
                step04.getDrawableIds(),
                step05.getDrawableIds(),
        };


        this.frameDurations = new int[][]{
                step01.getDurations(),
                step02.getDurations(),
                step03.getDurations(),
                step04.getDurations(),
                step05.getDurations(),
        };

        this.cueIds = new int[][]{
                step01.getStringIds(),
                step02.getStringIds(),
        };

        // Needs getActivity(), so initResources must run while the fragment is attached, as it
        // does from onViewCreated.
        this.stepTitles = new String[]{
                getActivity().getString(R.string.minibca_test_guide_adv_1_step_title),
                getActivity().getString(R.string.minibca_test_guide_adv_2_step_title),
                getActivity().getString(R.string.minibca_test_guide_adv_3_step_title),
                getActivity().getString(R.string.minibca_test_guide_adv_4_step_title),
                getActivity().getString(R.string.minibca_test_guide_adv_5_step_title),
        };
    }

    /**
     * index runs from 1 to 5 because both the title and the frame sequence read position index -
     * 1. Level is a percentage-like value mapped to one of five battery icons.
     */
    public synchronized void setIndex(int index, MeasureContract.MeasureType mode, int level, MeasureContract.MeasureView listener) {
        int activeIndicatorCount;
        // Marks the step incomplete before the listener is stored; status 3 later sets it
        // complete.
        listener.setCompleted(false);
        this.listener = listener;
        this.currentStep = index;
        AppLog.debug("mIndex = " + currentStep);
        this.mode = mode;

        // Update title and TTS on off
        mMeasureTitle.setText(mode == MeasureContract.MeasureType.SIMPLE ? getActivity().getString(R.string.minibca_test_step1_desc) : stepTitles[index - 1]);
        // The sound icon follows the shared MeasureContract.enabled flag, which ttsOnOff flips.
        mIbTTSOnOff.setBackgroundResource(MeasureContract.enabled ? R.drawable.sound_on : R.drawable.sound_off);

        int battery = R.drawable.battery_step_01;

        AppLog.info("[setIndex] mBatteryLevel : " + level);

        // Update battery.
        if (level <= 5) {
            battery = R.drawable.battery_step_01;
        } else if (5 < level && level <= 25) {
            battery = R.drawable.battery_step_02;
        } else if (level <= 50) {
            battery = R.drawable.battery_step_03;
        } else if (50 < level && level <= 75) {
            battery = R.drawable.battery_step_04;
        } else {
            battery = R.drawable.battery_step_05;
        }

        mIvBattery.setBackgroundResource(battery);

        Timber.v("[setIndex] Index: " + currentStep);

        // Update indicator steps.
        if (this.mode == MeasureContract.MeasureType.PRECISE) {
            mViewNoIndicator.setVisibility(View.GONE);
            mLayoutIndicator.setVisibility(View.VISIBLE);
            activeIndicatorCount = currentStep - 1;
            if (activeIndicatorCount > 0) {
                for (int i = 0; i < activeIndicatorCount; i++) {
                    indicatorSteps[i].setBackgroundResource(R.drawable.progress_bodytest_step_complete);
                }
            }

            for (int i = activeIndicatorCount; i < indicatorSteps.length; i++) {
                indicatorSteps[i].setBackgroundResource(R.drawable.progress_bodytest_step_default);
            }

            if (activeIndicatorCount >= 0) {
                for (int i = 0; i < activeIndicatorCount; i++) {
                    dotSteps[i].setBackgroundResource(R.drawable.progress_bodytest_step_dot_complete);
                }
            }

            for (int i = activeIndicatorCount; i < dotSteps.length; i++) {
                dotSteps[i].setBackgroundResource(R.drawable.progress_bodytest_step_dot_default);
            }
        } else {
            // 애니메이션 설정
            mIvGuideImage.setBackgroundResource(guideProgressDrawables[0]);
            guideAnimation = (AnimationDrawable) mIvGuideImage.getBackground();
            mViewNoIndicator.setVisibility(View.VISIBLE);
            mLayoutIndicator.setVisibility(View.GONE);
        }

        // Starts the background frame player for the zero-based step.
        playStepFrames(index - 1);
    }

    /**
     * Each instance plays one step; setIndex starts a new one on every call and does not cancel
     * earlier ones.
     */
    public class PageLoadTask extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            return playSequence(params);
        }

        // Shows the step's frames one by one while the listener stays dirty.
        protected Void playSequence(Integer... sequence) {
            // sequence[0] is the zero-based step passed from playStepFrames.
            int position = sequence[0];
            int current = 0;
            boolean running = true;
            // The loop ends when the frames run out or the listener stops being dirty; the flag is
            // checked again inside because it can change during each sleep.
            while (running && listener.isDirty()) {
                try {
                    if (current < frameIds[position].length) {
                        if (listener.isDirty()) {
                            showFrame(frameIds[position][current]);
                            // Step 0 switches cue at frames 7 and 12, and any other step switches
                            // at frames 8 and 14 using row 1. For example, frame 10 of step 0 gets
                            // cueIds[0][1], and frame 10 of step 3 gets cueIds[1][1].
                            if (position == 0) {
                                if (current < 7) {
                                    notifyCue(cueIds[position][0]);
                                } else if (7 <= current && current < 12) {
                                    notifyCue(cueIds[position][1]);
                                } else {
                                    notifyCue(cueIds[position][2]);
                                }
                            } else {
                                if (current < 8) {
                                    notifyCue(cueIds[1][0]);
                                } else if (8 <= current && current < 14) {
                                    notifyCue(cueIds[1][1]);
                                } else {
                                    notifyCue(cueIds[1][2]);
                                }
                            }

                            // Each frame stays on screen for its own duration in ms, so the pace
                            // of the sequence comes from the step data.
                            Thread.sleep(frameDurations[position][current]);
                            current++;
                        } else {
                            // Reached only when the flag drops between the outer check and this
                            // one.
                            running = false;
                            listener.setDirty(false);
                        }
                    } else {
                        running = false;
                    }
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Called on the background thread; the drawable swap is posted to the UI thread, because
         * views may only be changed there.
         */
        protected void showFrame(final int resId) {

            // Returns early once the fragment is detached or its activity is finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (listener != null && listener.isDirty()) {
                try {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            // By the time the post runs, unbind may have nulled the field after
                            // onDestroyView.
                            if (mIvGuideImage != null) {
                                mIvGuideImage.setImageDrawable(getResources().getDrawable(resId));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        protected void notifyCue(final int resId) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    public void playStepFrames(int index) {
        new PageLoadTask().execute(index);
    }

    /**
     * Status 0 resets, 1 is measuring, 2 is a finished step, 3 is success, 5 hides the countdown,
     * and any other value shows the empty string. Only s decides whether mTvStatus changes, so
     * statuses 0 and 5 leave the old text in place.
     */
    public synchronized void setStatus(int status) {
        AppLog.debug("status = " + status);
        String s = null;
        switch (status) {
            case 0:
                // Reset progress and countdown
                accumulatedProgress = 0;
                remainValue = 1000;
                timerFirstStart = true;
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                }

                mTvGuideCountText.setVisibility(View.GONE);

                if (this.listener != null) {
                    this.listener.stopBeep();
                }
                break;
            case 1:
                // Measuring
                s = getActivity().getString(R.string.minibca_measuring);
                // counterReset 0 shows the text as a label at 40dp, with guideCount 0.
                showGuideCount(getString(R.string.minibca_test_measuring), 0);
                // Repeated measuring statuses leave the running timer alone; only status 0 allows
                // a new 15 000 ms timer to start.
                if (timerFirstStart) {
                    timerFirstStart = false;
                    startTimer(measureDurationSeconds * 1000);
                }
                break;
            case 2:
                // Step finished
                s = getActivity().getString(R.string.minibca_step_finish);
                if (mode == MeasureContract.MeasureType.PRECISE) {
                    // In precise mode the step number fills the format's placeholder; for example,
                    // currentStep 2 inserts 2.
                    s = String.format(getActivity().getString(R.string.minibca_step_finish_and_value), currentStep);
                }
                break;
            case 3:
                // Successful
                s = getActivity().getString(R.string.minibca_successful);
                // Requires a prior setIndex, since listener is otherwise null.
                this.listener.setCompleted(true);
                if (this.guideAnimation != null && this.guideAnimation.isRunning()) {
                    stopGuideAnimation();
                }
                break;
            case 5:
                mTvGuideCountText.setVisibility(View.GONE);
                break;
            default:
                s = getActivity().getString(R.string.minibca_empty);
                break;
        }
        // Skips the update for statuses that leave s null, and after unbind has cleared the view.
        if (s != null && mTvStatus != null) {
            mTvStatus.setText(s);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields become null here, so a PageLoadTask or animator that is still running must
        // null-check, as showFrame and the animator listeners do.
        unbinder.unbind();
        interruptWorker();
        // Cancels a running animator so that its listener stops writing to the bar.
        stopTimerAndReset();
        AppLog.debug("[onDestroyView]");
    }

    @OnClick(R.id.ib_inspection_tts_on_off)
    public void ttsOnOff() {
        // The flag is static on MeasureContract, so the setting is shared across instances.
        MeasureContract.enabled = !MeasureContract.enabled;
        mIbTTSOnOff.setBackgroundResource(MeasureContract.enabled ? R.drawable.sound_on : R.drawable.sound_off);
        // Notify only while no countdown is shown.
        if (mTvGuideCountText != null && mTvGuideCountText.getVisibility() != View.VISIBLE) {
            statusNotifier.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
        }
        // Requires the listener stored by setIndex.
        listener.restartBeep();
    }

    /**
     * Returns the numeric countdown only while it is visible: a label reads 0 and a hidden count
     * reads -1.
     */
    public int getGuideCount() {
        return mTvGuideCountText != null && mTvGuideCountText.getVisibility() == View.VISIBLE ? guideCount : -1;
    }

    @OnClick(R.id.ll_test_guide_unfold)
    void showTestPopupGuide() {
        this.showGuidePopup(true);
    }

    public boolean isPopupShown() {
        return popupShown;
    }

    public void resetPopupShown() {
        popupShown = false;
    }

    /**
     * skipCheck true, as from the unfold tap, first stops the listener's guide. Both popups are
     * started from the hosting activity with request code 777, so their results return to the
     * activity, not to this fragment.
     */
    public void showGuidePopup(boolean skipCheck) {
        // Stays true until resetPopupShown is called.
        popupShown = true;

        AppLog.debug("mIndex = " + this.currentStep);
        AppLog.trace();

        if (skipCheck) {
            this.listener.stopGuide();
        }

        // A null mode, before any setIndex, takes the advanced branch.
        if (this.mode == MeasureContract.MeasureType.SIMPLE) {
            Intent intent = new Intent(getActivity(), SimpleGuideHelpPopupActivity.class);
            getActivity().startActivityForResult(intent, 777);
        } else {
            Intent intent = new Intent(getActivity(), AdvancedGuideHelpPopupActivity.class);
            intent.putExtra("type", GuideType.ADVANCED_GUIDE_POP_UP);
            intent.putExtra("index", this.currentStep);
            getActivity().startActivityForResult(intent, 777);
        }
    }

    public boolean isSoundOn() {
        return MeasureContract.enabled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Marks the current step's indicator complete in precise mode; currentStep must be 1 to 5.
     */
    public synchronized void highlightCurrentStep() {
        if (this.mode == MeasureContract.MeasureType.PRECISE) {
            this.indicatorSteps[this.currentStep - 1].setBackgroundResource(R.drawable.progress_bodytest_step_complete);
        }
    }

    /**
     * counterReset -1 treats text as a number: it is parsed into guideCount and drawn at 60dp, so
     * "3" gives guideCount 3, and non-numeric text throws NumberFormatException. Any other value
     * shows a label at 40dp with guideCount 0.
     */
    public synchronized void showGuideCount(String text, int counterReset) {
        if (counterReset == -1) {
            guideCount = Integer.parseInt(text);
            mTvGuideCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60.f);
        } else {
            guideCount = 0;
            mTvGuideCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.f);
        }
        mTvGuideCountText.setVisibility(View.VISIBLE);
        mTvGuideCountText.setText(text);
    }

    public synchronized int getCurrentStep() {
        return this.currentStep;
    }

    public void pauseProgress(int value, int extra) {
        if (timerAnimator != null) {
            if (accumulatedProgress == 0) {
                // On the first pause the base comes from the animator's fraction; for example,
                // remainValue 1000 and fraction 0.4 give a base of 400 and a remainValue of 600.
                // Later pauses read the base from the bar.
                accumulatedProgress = (int) (remainValue * (float) timerAnimator.getAnimatedValue());
                remainValue = 1000 - accumulatedProgress;
            } else {
                accumulatedProgress = mProgressBar.getProgress();
                remainValue = 1000 - accumulatedProgress;
            }

            AppLog.debug("mProgressBar.getProgress() = " + mProgressBar.getProgress()
                    + ", remainValue = " + remainValue
                    + ", mAccumulatedProgress = " + accumulatedProgress
                    + ", mTimerAnimator.isRunning() = " + timerAnimator.isRunning()
                    + ", mTimerAnimator value = " + timerAnimator.getAnimatedValue());

            // If the animator is not running, only the base is updated and no new animation
            // starts; if it is running, the remainder is spread over 22 500 ms instead.
            if (timerAnimator.isRunning()) {
                timerAnimator.removeAllUpdateListeners();
                timerAnimator.cancel();
                int remain = 22500;
                startProgressAnimation(remain);
                AppLog.debug("progress value = " + mProgressBar.getProgress());
            }
        }
    }

    /**
     * Re-reads the bar as the base. If the animator has stopped, the remainder finishes in 15 s on
     * top of that base. If it is running, the remainder finishes in 7.5 s; for example, base 600
     * leaves 400 over 7500 ms.
     */
    public void resumeProgress() {
        if (timerAnimator != null) {
            AppLog.debug("mTimerAnimator.isRunning() = " + timerAnimator.isRunning());
            accumulatedProgress = mProgressBar.getProgress();
            remainValue = 1000 - accumulatedProgress;

            if (!timerAnimator.isRunning()) {
                AppLog.debug("remainValue  = " + remainValue);
                startProgressAnimation(measureDurationSeconds * 1000);
            } else {
                timerAnimator.removeAllUpdateListeners();
                timerAnimator.cancel();
                int remain = 7500;
                startProgressAnimation(remain);
            }
        }
    }

    /**
     * Needs an existing animator. It fills the remainder in 1 500 ms; for example, a bar at 700
     * leaves 300 to fill over 1.5 s.
     */
    public void advanceProgress() {
        timerAnimator.removeAllUpdateListeners();
        timerAnimator.cancel();
        accumulatedProgress = mProgressBar.getProgress();
        remainValue = 1000 - accumulatedProgress;
        AppLog.debug("mAccumulatedProgress = " + accumulatedProgress + ", remainValue = " + remainValue);
        startProgressAnimation(1500);
    }

    /**
     * The fraction runs linearly from 0.000001 to 1 over remain ms. Each update writes base +
     * remainValue × fraction; for example, base 400, remainValue 600 and fraction 0.5 give 700.
     * With base 0, the bar gets only the scaled fraction.
     */
    private void startProgressAnimation(int remain) {
        timerAnimator = ValueAnimator.ofFloat(0.000001f, 1);
        timerAnimator.setDuration(remain);
        timerAnimator.setInterpolator(new LinearInterpolator());
        timerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) (remainValue * (float) valueAnimator.getAnimatedValue());
                if (mProgressBar != null) {
                    if (accumulatedProgress == 0) {
                        mProgressBar.setProgress(progress);
                    } else {
                        mProgressBar.setProgress(accumulatedProgress + progress);
                    }
                }
            }
        });
        timerAnimator.start();
    }

    /**
     * Cancels the animator without touching the progress or the base, so the bar holds still;
     * resumeProgress later restarts from the bar's value.
     */
    public void suspendTimer() {
        if (timerAnimator != null) {
            AppLog.debug("mTimerAnimator.isRunning() = " + timerAnimator.isRunning() + ", mTimerAnimator value = " + timerAnimator.getAnimatedValue());
            if (timerAnimator.isRunning()) {
                timerAnimator.removeAllUpdateListeners();
                timerAnimator.cancel();
                AppLog.debug("progress value = " + mProgressBar.getProgress());
            }
        }
    }

    public void onReset() {
        stopTimerAndReset();
    }

    /**
     * Only a running animator resets the bar to 0; accumulatedProgress and remainValue stay as
     * they are until status 0.
     */
    public void stopTimerAndReset() {
        if (timerAnimator != null) {
            AppLog.debug("mTimerAnimator.isRunning() = " + timerAnimator.isRunning() + ", mTimerAnimator value = " + timerAnimator.getAnimatedValue());
            if (timerAnimator.isRunning()) {
                timerAnimator.removeAllUpdateListeners();
                timerAnimator.cancel();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(0);
                    AppLog.debug("progress value = " + mProgressBar.getProgress());
                }
            }
        }
    }

    /**
     * Progress here is fraction × 1000 plus any base, ignoring remainValue; for example, 3 750 ms
     * into a 15 000 ms run with base 0 gives 250.
     */
    private void startTimer(long duration) {
        timerAnimator = ValueAnimator.ofFloat(0.000001f, 1);
        timerAnimator.setDuration(duration);
        timerAnimator.setInterpolator(new LinearInterpolator());
        timerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (int) ((float) valueAnimator.getAnimatedValue() * 1000);
                if (mProgressBar != null) {
                    if (accumulatedProgress == 0) {
                        mProgressBar.setProgress(progress);
                    } else {
                        mProgressBar.setProgress(accumulatedProgress + progress);
                    }
                }
            }
        });
        timerAnimator.start();
    }

    private void stopGuideAnimation() {
        if (guideAnimation != null && guideAnimation.isRunning()) {
            guideAnimation.stop();
        }
    }

    /**
     * Does nothing when no worker thread is set; otherwise it interrupts the thread and forgets
     * it.
     */
    private void interruptWorker() {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }
}
