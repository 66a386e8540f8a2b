package com.telrorio.bca.ui.view.inspection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.connectivity.module.data.Data;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.InspectionActivityComponent2;
import com.telrorio.bca.di.module.InspectionModule;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Hosts the inspection pager, speaks guidance and beeps while a measurement runs, and checks that
 * GPS is on before the presenter goes ahead. The report goes back to the caller through setResult.
 */
public class InspectionActivity extends AppCompatActivity
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
    MeasureContract.MeasureView {

  private static String TAG = InspectionActivity.class.getSimpleName();
  /**
   * Request code passed to startResolutionForResult and matched again in onActivityResult.
   */
  private final static int REQUEST_CHECK_SETTINGS = 1;

  @BindView(R.id.vp_inspection) ViewPager mViewPager;
  InspectionPagerAdapter pagerAdapter;
  MeasureContract.MeasureController presenter;
  LocationRequest locationRequest;
  LocationSettingsRequest.Builder locationSettingsRequest;

  PendingResult<LocationSettingsResult> result;
  ViewPager.OnPageChangeListener pageChangeListener;

  private MenuItem menuItem;
  private int mPosition = 0;

  private boolean mIsTestComplete = false;

  ActionBar actionBar;
  private TextToSpeech tts;
  WellnessResultCallback<Data> resultCallback;
  private ToneGenerator toneGenerator = null;
  String lastText = null;
  String firstText = null;

  boolean inBackground = false;

  TimerTask guideTask = null;
  Timer guideTimer = null;
  TimerTask toneTask = null;
  Timer toneTimer = null;
  volatile int countdown = 1;
  GoogleApiClient googleApiClient;
  LocationManager locationManager;
  BcaApplication app = null;
  private Handler handler = new Handler();
  /**
   * 99 means no step has been set yet; resetGuide prepares no page while it holds this value.
   */
  public int testStep = 99;
  boolean isCompleted = false;

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on for the whole test, so the display does not sleep between voice prompts.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // When the system recreates the activity, everything below is skipped: no layout, no
    // injection, no presenter binding.
    if (savedInstanceState != null) {
      Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);
      return;
    }

    setContentView(R.layout.activity_inspection);
    ButterKnife.bind(this);

    app = (BcaApplication) getApplication();
    // Injection fills presenter and pagerAdapter. Both must be set before the pager and the page
    // listener below use them.
    InspectionActivityComponent2.builder().appModule(new InspectionModule(this))
        .appDependencies(app.getComponent(app)).build().inject(this);

    Intent intent = getIntent();
    if (intent == null) return;

    MeasureContract.MeasureType measureType =
        (MeasureContract.MeasureType) intent.getSerializableExtra(MeasureContract.EXTRA_MODE);
    UserInformation userInfo =
        (UserInformation) intent.getParcelableExtra(MeasureContract.EXTRA_USER_INFO);

    String title;

    // display title
    MeasureContract.MeasureType MeasureType = measureType;
    // Any mode other than PRECISE, including a missing extra, gets the simple test title.
    if (MeasureType == MeasureContract.MeasureType.PRECISE) {
      title = getString(R.string.minibca_advanced_test);
    } else {
      title = getString(R.string.minibca_simple_test);
    }

    actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setTitle(title);
    }

    // Without user info the activity finishes, but the setup below still runs for this instance.
    if (userInfo == null) {
      Timber.v("[onCreate] : userInfo == null");
      finish();
    } else {
      Timber.v("[onCreate] : Deserialized result" + userInfo.toString());
      presenter.bindUser(userInfo, MeasureType);
    }

    // page adapter
    final String finalTitle = title;
    // Every page change does four things: it marks the app authenticated, prepares the page at the
    // new position and starts inspecting it. Page 0 shows the connect-to-device header; later
    // pages show the test title.
    pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(final int position) {
        AppLog.log("[onPageSelected:]" + position);
        super.onPageSelected(position);
        app.setAuthenticated(true);
        mPosition = position;
        presenter.preparePage(mPosition);
        presenter.inspect(mPosition);
        if (position > 0) {
          actionBar.setTitle(finalTitle);
        } else {
          String header =
              String.format(getResources().getString(R.string.minibca_connect_to_device), "RIDM");
          actionBar.setTitle(header);
        }
      }
    };

    mViewPager.setAdapter(pagerAdapter);
    mViewPager.addOnPageChangeListener(pageChangeListener);
    // ViewPager does not report the initial page to its listeners, so page 0 setup is run by hand
    // here.
    pageChangeListener.onPageSelected(0);

    // Initialize text-to-speech. This is an asynchronous operation.
    // The OnInitListener (second argument) is called after initialization completes.
    tts = new TextToSpeech(this, status -> {
      // Any status other than ERROR counts as ready. The voice is Korean only when the app locale
      // language is "ko", and US English otherwise.
      if (status != TextToSpeech.ERROR) {
        AppLog.debug("[onCreated] TextToSpeech.ERROR not");
        Locale locale = Locale.KOREA;
        if (!"ko".equals(LocaleUtils.getLocale(InspectionActivity.this).getLanguage())) {
          locale = Locale.US;
        }
        tts.setLanguage(locale);
      }
    });
  }

  /**
   * Reports SUCCEEDED at once when GPS is already on. Otherwise it asks the location settings API,
   * which answers later through the stored callback.
   */
  @Override public void enableGps(WellnessResultCallback<Data> resultCallback) {
    this.resultCallback = resultCallback;

    locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      AppLog.debug("Gps already is Enabled");
      if (this.resultCallback != null) {
        this.resultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
      }

    } else {
      if (googleApiClient != null) {
        googleApiClient.disconnect();
      }
      googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
          .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
          .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
          .build();
      googleApiClient.connect();
      createLocationRequest();
    }
  }

  @Override public boolean isGpsEnabled() {
    // Only the GPS provider counts; network location alone gives false.
    locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      AppLog.debug("Gps is enabled");
      return true;
    } else {
      AppLog.debug("Gps is disabled");
      return false;
    }
  }

  /**
   * Builds the settings request and passes it straight to checkLocationSettings, so
   * googleApiClient must already exist.
   */
  public void createLocationRequest() {
    locationRequest = LocationRequest.create();
    locationRequest.setPriority(100);
    locationRequest.setInterval(1000L);
    locationRequest.setFastestInterval(1000L);
    locationSettingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
    checkLocationSettings();
  }

  public void checkLocationSettings() {
    result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient,
        locationSettingsRequest.build());
    // SUCCESS reports at once. RESOLUTION_REQUIRED opens the system dialog, and its answer arrives
    // in onActivityResult under REQUEST_CHECK_SETTINGS. Status codes other than the three listed
    // report nothing.
    result.setResultCallback(locationSettingsResult -> {
      final Status status = locationSettingsResult.getStatus();
      switch (status.getStatusCode()) {
        case LocationSettingsStatusCodes.SUCCESS:
          AppLog.debug("LocationSettingsStatusCodes.SUCCESS ");
          if (resultCallback != null) {
            resultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
          }
          break;
        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
          AppLog.debug("LocationSettingsStatusCodes.RESOLUTION_REQUIRED");
          try {
            status.startResolutionForResult(this, REQUEST_CHECK_SETTINGS);
          } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
          }
          break;
        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
          resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 0);
          break;
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.inspection_menu_default, menu);
    // The cancel item stays hidden until the user moves past page 0 (see showNextPage).
    menuItem = menu.findItem(R.id.actionbar_btn_inspection_cancel);
    menuItem.setVisible(false);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (item.getItemId() == R.id.actionbar_btn_inspection_cancel) {
      stopTest(true);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }



  @Override public void onBackPressed() {

    // Back moves one page back. From page 2 or later, the current inspection is stopped first and
    // the page changes only on SUCCEEDED. From page 1, it is stopped, the scale is disconnected and
    // page 0 is shown whatever the result. From page 0, the test stops without asking.
    int nextPos = mViewPager.getCurrentItem() - 1;

    if (nextPos > 0) {
      presenter.stopInspection(mViewPager.getCurrentItem(), (code, result, syncCount) -> {
        // Pager changes must run on the UI thread, so the callback result is posted there.
        runOnUiThread(() -> {
          if (code == WellnessResultCallback.ResultCode.SUCCEEDED) {
            mViewPager.setCurrentItem(nextPos);
          }
        });
      });
      return;
    } else if (nextPos == 0) {
      menuItem.setVisible(false);
      presenter.stopAndDisconnect(mViewPager.getCurrentItem(), (code, result, syncCount) -> {
        runOnUiThread(() -> {
          mViewPager.setCurrentItem(nextPos);
        });
      });
      return;
    }

    stopTest(false);
  }

  // ///////////////////////////////////////////////////////////////////////////
  // MeasureContract.MeasureView methods
  // ///////////////////////////////////////////////////////////////////////////
  @Override public void showNextPage() {
    // Moves the pager forward one page. On the last page it calls presenter.saveResult instead of
    // moving.
    Timber.v("[showNext]");

    int nextPos = mViewPager.getCurrentItem() + 1;

    // nextPos is always at least 1 here, so every call shows the cancel item.
    if (nextPos >= 1) {
      menuItem.setVisible(true);
    }
    if (nextPos < pagerAdapter.getCount()) {
      mViewPager.setCurrentItem(nextPos);
      return;
    }
    presenter.saveResult();
  }

  @Override public synchronized void restartPage() {
    // Reruns the page-selected logic for the current page, which prepares and inspects it again
    // without moving.
    pageChangeListener.onPageSelected(mViewPager.getCurrentItem());
  }

  /**
   * With askToUser, speech and beeps stop first and a dialog asks for confirmation. OK stops the
   * current inspection, disconnects and then finishes; Cancel keeps the test and resets the guide.
   * Without askToUser, the inspection is stopped and the activity finishes when the presenter
   * answers.
   */
  private synchronized void stopTest(boolean askToUser) {

    if (askToUser) {//Stop Test

      stopGuide();
      stopBeep();

      new AlertDialog.Builder(InspectionActivity.this).setMessage(
          getString(R.string.minibca_stop_testing_q))
          .setPositiveButton(R.string.minibca_ok_stop,
              (dialog, id) -> presenter.stopAndDisconnect(mViewPager.getCurrentItem(),
                  (code, result, syncCount) -> {
                    mIsTestComplete = true;
                    app.setAuthenticated(false);
                    finish();
                  })).setNegativeButton(R.string.minibca_cancel, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int id) {
          app.setAuthenticated(true);
          resetGuide();
        }
      }).show();
    } else {
      presenter.stopAndDisconnect(mViewPager.getCurrentItem(), (code, data, syncCount) -> {
        finish();
      });
      // Authentication is cleared at once, before the stop callback finishes the activity.
      app.setAuthenticated(false);
    }
  }


  /**
   * Hands the report back to the caller as RESULT_OK, then runs the completion path with auto
   * close.
   */
  @Override public synchronized void completeWithReport(InspectionReport inspectionReport) {

    Intent intent = new Intent();
    intent.putExtra(MeasureContract.EXTRA_REPORT_AS_RESPONSE, inspectionReport);
    setResult(Activity.RESULT_OK, intent);
    mIsTestComplete = true;
    announceCompletion(true);
  }


  /**
   * Stops any running prompts first. With sound enabled, a beep plays; on auto close the
   * completion phrase is spoken, and the activity finishes only once that utterance is done. With
   * sound off, auto close finishes at once.
   */
  @Override public void announceCompletion( boolean startActivityAutoClose) {

    stopGuide();
    stopBeep();

    final boolean autoClose = startActivityAutoClose;

    if (MeasureContract.enabled) {

      if (toneGenerator != null) {
        toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 400);
      }
      if (autoClose) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Without an utterance id, the progress listener below would never receive onDone.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "unique_id");
        muteOrRestoreVolume();
        tts.speak(getString(R.string.minibca_test_completed), TextToSpeech.QUEUE_FLUSH, params);
        // This is the single listener for the engine; it replaces any set by speak, and
        // here onDone closes the activity.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
          @Override public void onStart(String s) {

          }

          @Override public void onError(String s) {

          }

          @Override public void onDone(String s) {
            shutdownAndFinish();
            if (toneGenerator != null) {
              toneGenerator.stopTone();
            }
          }
        });
      }
    } else {
      if (autoClose) {
        shutdownAndFinish();
      }
    }
  }

  /**
   * Clears the dirty flag that keeps the guide timer repeating, stops speech and cancels the guide
   * timer.
   */
  @Override public synchronized void stopGuide() {

    setDirty(false);

    if (tts != null) {
      tts.stop();
      if (guideTimer != null) {
        guideTimer.cancel();
        guideTimer = null;
      }
    }
  }

  private void cancelPresenter() {
    presenter.resetPage();
  }

  /**
   * Cancels the repeating beep timer started by startBeep; it does nothing when no timer is
   * running.
   */
  @Override public void stopBeep() {
    if (toneTimer != null) {
      toneTimer.cancel();
      toneTimer = null;
    }
  }

  /**
   * Resets the guide countdown. Once a step is set, it also prepares the page at the following
   * position (step + 1).
   */
  @Override public void resetGuide() {
    countdown = 1;
    int step = getTestStep();
    if (step != 99) {
      presenter.preparePage(step + 1);
    }
  }

  @Override public void setTestStep(int step) {
    this.testStep = step;
  }

  @Override public BcaApplication getApp() {
    return app;
  }

  /**
   * The dirty flag is stored in inBackground; true means guidance keeps repeating.
   */
  @Override public void setDirty(boolean dirty) {
    this.inBackground = dirty;
  }

  @Override public boolean isDirty() {
    return this.inBackground;
  }

  public int getTestStep() {
    return this.testStep;
  }

  /**
   * Runs every second on a Timer thread, starting now. While dirty and silent, it counts up; when
   * the count reaches BcaBleModule.retryLimit, it repeats the last prompt and reselects the
   * current step. Once dirty is cleared, stopGuide cancels this timer.
   */
  public synchronized void startGuideTimer() {

    guideTask = new TimerTask() {
      @Override public void run() {
        muteOrRestoreVolume();                     // Mute Audio Stream, When Device is Offline mode

        synchronized (InspectionActivity.this) {
          if (!isDirty()) {
            countdown = 1;
            stopGuide();
          }
        }

        // Time spent speaking does not count toward the retry limit.
        if (tts.isSpeaking()) {
          countdown = 1;
          return;
        }

        if (false == isDirty()) {
          return;
        }

        // Example: with a limit of 5 and countdown reset to 1, the prompt repeats on the fifth
        // silent tick, about 5 seconds later.
        if (countdown == BcaBleModule.retryLimit) {
          tts.speak(lastText, TextToSpeech.QUEUE_FLUSH, null);
          countdown = 1;
          presenter.playStepFrames(getTestStep());
        } else {
          countdown++;
        }
      }
    };

    if (guideTimer != null) {
      guideTimer.cancel();
    }
    guideTimer = new Timer();
    guideTimer.schedule(guideTask, 0, 1000);
  }

  /**
   * Starts a repeating one-second beep after countDown seconds, only when sound is enabled. A
   * value of 0 takes the delay from the presenter, and -1 from there means no beep.
   */
  @Override public void startBeep(int countDown) {

    if (false == MeasureContract.enabled) {
      return;
    }

    // Each call makes a new generator on the music stream at volume 75 of 100.
    stopBeep();
    if (toneGenerator != null) {
      toneGenerator.release();
    }
    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 75);
    if (countDown == 0) {
      countDown = presenter.getGuideCount();
      AppLog.debug("countDown =  " + countDown);
      if (countDown == -1) {
        return;
      }
    }
    toneTask = new TimerTask() {
      @Override public void run() {

        if (toneGenerator != null) {
          toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 200);
        }
      }
    };

    toneTimer = new Timer();
    // Example: countDown 3 gives the first beep after 3000 ms, then one every second until
    // stopBeep cancels it.
    toneTimer.schedule(toneTask, countDown * 1000, 1000);
  }

  /**
   * In offline mode the current music volume is saved in the app and set to 0. Back online, a
   * saved non-zero value is restored. A volume already at 0 is not saved, so the earlier saved
   * value is kept.
   */
  public void muteOrRestoreVolume() {

    Boolean inOfflineMode = app.isOffline();
    AudioManager audioManager =
        (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    if (inOfflineMode == true) {
      if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
        app.setPendingCount(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
      }
    } else {
      if (0 != app.getPendingCount()) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, app.getPendingCount(), 0);
        app.setPendingCount(0);
      }
    }
  }

  /**
   * Records the offline state and the prompt text, then speaks only while dirty. When speech ends,
   * the callback, if given, gets SUCCEEDED; without one the guide timer starts instead. A stringId
   * of -1 speaks an empty string.
   */
  @Override public void speak(final int stringId, final String lastText,
      final Boolean isOffline, final WellnessResultCallback<Void> callback) {

    HashMap<String, String> params = new HashMap<String, String>();
    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "unique_id");
    String txt = "";
    if (stringId != -1) {
      txt = getString(stringId);
    }
    app.setOffline(isOffline);
    // firstText holds the first prompt of a run of identical prompts. It is dropped once lastText
    // differs, and the next non-empty text starts a new run.
    if (this.lastText != null && this.firstText != null) {
      if (!this.lastText.equals(this.firstText)) {
        this.firstText = null;
      }
    }
    if (null != lastText && !lastText.equals("")) {

      this.lastText = lastText;
      if (this.firstText == null) {
        this.firstText = lastText;
      }
    }
    if (this.isDirty()) {
      muteOrRestoreVolume();
      tts.speak(txt, TextToSpeech.QUEUE_FLUSH, params);
      tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
        @Override public void onStart(String s) {
        }

        @Override public void onError(String s) {
        }

        @Override public void onDone(String s) {
          if (null != callback) {
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
          } else {
            startGuideTimer();
          }
          // This compares the lastText parameter, not the field, so only a prompt passed as "1"
          // beeps after speaking.
          if ("1".equals(lastText)) {
            if (null != toneGenerator) {
              toneGenerator.startTone(ToneGenerator.TONE_DTMF_0, 400);
            }
          }
        }
      });
    }
  }

  // Speaks the message or stops speech
  @Override public void showMessage(String text, boolean autoPop) {
    stopGuide();
    if (MeasureContract.enabled) { // enabled = true || fasle for enable beep and Voice
      if (autoPop) {
        muteOrRestoreVolume();
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
      } else {
        if (tts != null && tts.isSpeaking()) {
          tts.stop();
        }
      }
    } else {
      if (tts != null) {
        tts.stop();
      }
    }
    // A null text without autoPop, after some prompt has been given, also resets the guide. This
    // happens only when no guide popup is shown and inspection is not active.
    if (lastText != null && text == null && autoPop == false) {
      AppLog.debug("mPresenter.isGuidePopupActivated() = " + presenter.isPopupShown() + ", mPosition  = "
          + mPosition + ", mApp.isInspectionActivityBG() = " + app.isInspectionActive());
      if (!presenter.isPopupShown() && !app.isInspectionActive()) {
        this.resetGuide();
      }
    }
  }

  @Override public void showError() {
    int nextPos = mViewPager.getCurrentItem();
  }

  /**
   * Stops and shuts down the speech engine to release it before the activity finishes.
   */
  private void shutdownAndFinish() {
    if (tts != null) {
      tts.stop();
      tts.shutdown();
    }
    finish();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (tts != null) {
      tts.stop();
      tts.shutdown();
    }
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    if (toneGenerator != null) {
      toneGenerator.release();
      toneGenerator = null;
    }
    stopGuide();
    stopBeep();
  }

  @Override public void refresh() {
    mIsTestComplete = true;
  }

  /**
   * On return to page 1 or later, or with the guide popup shown, this clears the popup flag,
   * resets the guide and inspects the current page again.
   */
  @Override protected void onResume() {
    super.onResume();

    AppLog.debug("mPresenter.isGuidePopupActivated() = " + presenter.isPopupShown());
    AppLog.debug("mViewPager.getCurrentItem() = " + mViewPager.getCurrentItem() + ", mPosition = "
        + mPosition);

    if (presenter.isPopupShown() || mPosition > 0) {
      presenter.resetPopupShown();
      this.resetGuide();
      presenter.inspect(mViewPager.getCurrentItem());
    }
  }

  @Override public void restartBeep() {
    if (MeasureContract.enabled) {
      startBeep(0);
    } else {
      stopBeep();
    }
  }

  @Override public void setCompleted(boolean b) {
    isCompleted = b;
  }

  /**
   * Speech stops here only mid-test. Prompts, beeps and the presenter always stop. Unless marked
   * completed, page 1 or later stops the current inspection, and the result is not used.
   */
  @Override protected void onPause() {
    super.onPause();

    AppLog.debug("[onPause] , mPosition = " + mPosition + ", mIsTestComplete = " + mIsTestComplete);

    if (mPosition > 0 && !mIsTestComplete && tts != null) {
      tts.stop();
    }
    stopGuide();
    stopBeep();
    cancelPresenter();
    AppLog.debug("isCompleted = " + isCompleted);
    if (isCompleted) return;
    if (presenter.isPopupShown() || mPosition > 0) {
      AppLog.debug("mViewPager.getCurrentItem() = " + mViewPager.getCurrentItem());
      int nextPos = mViewPager.getCurrentItem();

      if (nextPos > 0) {
        presenter.stopInspection(mViewPager.getCurrentItem(), (code, result, syncCount) -> {
          runOnUiThread(() -> {
            if (code == WellnessResultCallback.ResultCode.SUCCEEDED) {
            }
          });
        });
        return;
      }
    }
  }

  /**
   * REQUEST_CHECK_SETTINGS answers the resolution dialog from checkLocationSettings, and its
   * outcome goes to the stored callback, so resultCallback must be set. The other codes: 777
   * resets the guide; 6000 with 6001, or a result of -99, reruns page setup; 10001 asks the
   * presenter for the battery level.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == REQUEST_CHECK_SETTINGS) {
      AppLog.debug("resultCode = " + resultCode);
      if (resultCode == RESULT_OK) {
        resultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
      } else {
        resultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 0);
      }
    }
    if (requestCode == 777) {
      resetGuide();
    }
    // The -99 check applies to any request code.
    if (requestCode == 6000
        && resultCode == 6001) {
      restartPage();
    } else if (resultCode == -99) {
      restartPage();
    } else if (requestCode == 10001) {

      Timber.v("* onActivityResult : REQUEST_CODE_HELPPOPUP_RESULT");

      presenter.requestBatteryLevel();
    }
  }

  @Override public int getSelected() {
    return mPosition;
  }

  @Override public void onConnected(Bundle bundle) {

  }

  @Override public void onConnectionSuspended(int i) {

  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {

  }
}
