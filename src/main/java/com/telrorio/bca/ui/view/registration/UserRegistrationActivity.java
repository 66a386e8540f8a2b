/*
 * Hosts the step-by-step profile setup as a ViewPager of registration form pages. The pages share
 * one UserInformation builder from the injected presenter, and an action-bar Next/Done item moves
 * through them. onPrepareOptionsMenu keeps that item's title and enabled state, and the up button,
 * in line with the current page; pages also update it through the Dialog callback. Next checks the
 * birthday, height and weight pages against fixed ranges before advancing. Done on the last page
 * saves the profile through UserInformationHelper, updates preferences and finishes with
 * RESULT_OK. Whether the user is the owner, read from the launch intent, changes the first-launch
 * flags, the post-save steps and back handling.
 */
package com.telrorio.bca.ui.view.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.UserRegistrationComponent;
import com.telrorio.bca.di.module.RegistrationModule;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BackPressHandler;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserInformationHelper;

import javax.inject.Inject;

import timber.log.Timber;

public class UserRegistrationActivity extends AppCompatActivity
    implements ProfileSettingsContract.ProfileSettingsView {

  private static String TAG = "UserRegistrationActivity";

  @BindView(R.id.vp_reg_form) ViewPager mViewPager;
  @BindString(R.string.minibca_done) String mStrDone;
  @BindString(R.string.minibca_next) String mStrNext;

  /**
   * Assigned in onCreate only on a fresh start; the menu code and the pager callbacks both
   * dereference it.
   */
  RegFormPagerAdapter pagerAdapter;
  /**
   * Stays null until onCreateOptionsMenu runs, so menu updates before then are skipped.
   */
  Menu optionsMenu = null;
  /**
   * Blocks a second save once one has started; reset to false when saving throws.
   */
  private boolean submitted = false;
  private BackPressHandler backHandler = new BackPressHandler(this);
  /**
   * Height in centimetres accepted on the height page and kept for the BMI check on the last page;
   * it stays 0 until that page has been passed with Next.
   */
  private float heightCm;

  @Inject ProfileSettingsContract.Presenter presenter;
  @Inject AppSettings preferences;

  @Override protected void onSaveInstanceState(Bundle outState) {
    // Intentionally does not save any state.
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Only a fresh start sets the layout, injects dependencies and builds the pager; an instance
    // recreated by the system skips all of it.
    if (savedInstanceState != null) {

      // This is happended by system auto re-create,
      Timber.d("[onCreate:System Auto reCreate] skip, savedInstanceState: " + savedInstanceState);

    } else {

      setContentView(R.layout.activity_user_registration);
      ButterKnife.bind(this);

      BcaApplication application = (BcaApplication) getApplication();
      // Injection must finish before presenter and preferences are used below.
      UserRegistrationComponent.builder()
          .setRegistrationModule(new RegistrationModule(this))
          .setAppComponent(application.getComponent(application))
          .build()
          .inject(this);

      Intent intent = getIntent();
      if (intent != null) {
        boolean isOwner = intent.getBooleanExtra(ProfileSettingsContract.EXTRA_IS_MASTER, false);

        // For the owner, starting setup clears the first-launch and owner-setup-complete flags and
        // applies locale default units. saveAndFinish sets both flags back to true after a
        // successful save.
        if(true == isOwner) {
          preferences.setFirstLaunchApp(false);
          Timber.d("AppFirstLaunch : " + preferences.isFirstLaunchApp());
          preferences.setOwnerSetupProfileComplete(false);
          completeSetup();
        }

        presenter.setMaster(isOwner);
      }

      // init. action bar.
      final ActionBar ab = getSupportActionBar();
      if (ab != null) {
        ab.setTitle(getText(R.string.minibca_setup_profile));
      }

      // register pager
      pagerAdapter = new RegFormPagerAdapter(getSupportFragmentManager(), presenter.getUserBuilder(),
          new ProfileSettingsContract.Dialog() {
            // Lets a page switch the Next item on or off directly; does nothing until the options
            // menu exists.
            @Override public void setNextEnabled(boolean enabled) {
              if (optionsMenu != null) {
                MenuItem item = optionsMenu.findItem(R.id.actionbar_btn_regform_next);
                item.setEnabled(enabled);
              }
            }

            // Lets a page ask the adapter to redraw all pages.
            @Override public void refreshPages() {
              pagerAdapter.notifyDataSetChanged();
            }
          });
      mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

        @Override public void onPageSelected(int position) {

          AppLog.info("[onPageSelected] - " + position);

          updateOptionsMenu();

          // A page gets onPageShown when it is selected and onPageLeft when Next is pressed on it.
          pagerAdapter.getFragmentAt(position).onPageShown();
          // Weight pages are told to pick their default unit each time they are selected.
          if(pagerAdapter.getItem(position) instanceof RegistrationWeightFragment) {
            ((RegistrationWeightFragment) pagerAdapter.instantiateItem(null, position)).selectDefaultUnit();
          }
        }
      });

      mViewPager.setAdapter(pagerAdapter);
      // With the limit equal to the page count, no page is destroyed by paging away from it.
      mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
      mViewPager.setCurrentItem(0);
    }
  }

  /**
   * Re-runs menu preparation by hand so the title and enabled state follow page changes; a no-op
   * before the menu exists.
   */
  protected void updateOptionsMenu() {
    if (optionsMenu != null) {
      onPrepareOptionsMenu(optionsMenu);
    }
  }

  /**
   * Derives the Next item from the current page. The up button is hidden only on page 0. The title
   * is Done on the last page and Next elsewhere; with three pages, for example, index 2 shows
   * Done. The item is enabled only when that page's isFormValid returns true.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    Timber.v("[onPrepareOptionsMenu]");

    if (menu != null) {
      int itemIndex = mViewPager.getCurrentItem();
      RegFormBaseFragment fragment = (RegFormBaseFragment) pagerAdapter.getItem(itemIndex);
      MenuItem item = menu.findItem(R.id.actionbar_btn_regform_next);
      boolean isFirst = (itemIndex == 0);

      final ActionBar ab = getSupportActionBar();
      if (ab != null) {
        ab.setDisplayHomeAsUpEnabled(!isFirst);
        ab.setDisplayShowHomeEnabled(!isFirst);
        ab.setHomeButtonEnabled(!isFirst);
      }

      if (itemIndex == pagerAdapter.getCount() - 1) {
        item.setTitle(mStrDone);
      } else {
        item.setTitle(mStrNext);
      }
      item.setEnabled(fragment.isFormValid());
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {

    Timber.v("[onCreateOptionsMenu]");

    super.onCreateOptionsMenu(menu);
    // Kept so the page callback and updateOptionsMenu can change the Next item later.
    optionsMenu = menu;

    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.regform_menu_default, optionsMenu);

    return true;
  }

  /**
   * Home steps back one page and is ignored on page 0. Next first tells the current page it is
   * being left, then chooses by position. The last page must be the weight page and passes only
   * with a weight from 30 to 160 and a BMI from 15 to 40. Page 2 needs an age from 18 to 90, and
   * page 3 a height from 120 to 210 cm. A failed check shows the same message and stays put; other
   * pages simply advance.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {

    // Handle single item selection
    if (item.getItemId() == android.R.id.home) {

      Timber.v("[onOptionsItemSelected] - prev()");
      int pos = mViewPager.getCurrentItem() - 1;
      if (pos >= 0) {
        mViewPager.setCurrentItem(pos);
      }
    }

    if (item.getItemId() == R.id.actionbar_btn_regform_next) {

      Timber.v("[onOptionsItemSelected] - next(done)");
      int pos = mViewPager.getCurrentItem();
      int nextPos = pos + 1;
      pagerAdapter.getFragmentAt(pos).onPageLeft();

      // If the last page is not a weight page, Done does nothing.
      if (nextPos == pagerAdapter.getCount()) {
        if (pagerAdapter.getItem(pos) instanceof RegistrationWeightFragment) {
          RegistrationWeightFragment fragment = (RegistrationWeightFragment) pagerAdapter.instantiateItem(null, pos);
          // Weight bounds are checked before BMI. With heightCm 170 and weight 65, the BMI is 65 /
          // 1.7² ≈ 22.5, so Done proceeds. If heightCm is still 0, the float division gives an
          // infinite BMI and the check fails.
          if (fragment.getWeight() > 160.0f || fragment.getWeight() < 30.0f) {
            new AlertDialog.Builder(UserRegistrationActivity.this).setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                }).show();
          }else if (calculateBmi(heightCm, fragment.getWeight()) < 15.0f || calculateBmi(heightCm, fragment.getWeight()) > 40.0f) {
            new AlertDialog.Builder(UserRegistrationActivity.this).setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                    .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                    }).show();
          } else {
            // trigger done.
            saveAndFinish();
          }
        }
      } else if (pos == 2) {
        // These branches assume the birthday page sits at index 2 and the height page at index 3;
        // any other page type at those positions leaves the pager where it is.
        if (pagerAdapter.getItem(pos) instanceof BirthdayFragment) {

          BirthdayFragment fragment = (BirthdayFragment) pagerAdapter.instantiateItem(null, pos);
          if (fragment != null) {
            if (fragment.getUserAge() > 90 || fragment.getUserAge() < 18) {
              new AlertDialog.Builder(UserRegistrationActivity.this).setMessage(
                  getString(R.string.minibca_profile_vaild_check_msg))
                  .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                  })
                  .show();
            } else {
              mViewPager.setCurrentItem(nextPos);
            }
          }
        }
      } else if (pos == 3){
        if (pagerAdapter.getItem(pos) instanceof HeightFragment) {
          HeightFragment fragment = (HeightFragment) pagerAdapter.instantiateItem(null, pos);
          if((fragment.getHeightCm() > 210 || fragment.getHeightCm() < 120)) {
            new AlertDialog.Builder(UserRegistrationActivity.this).setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                    .setPositiveButton(R.string.minibca_cancel, (dialog, which) -> {
                    }).show();
          } else {
            // Remembers the accepted height for the BMI check on the weight page.
            heightCm = fragment.getHeightCm();
            mViewPager.setCurrentItem(nextPos);
          }
        }
      }else {
        mViewPager.setCurrentItem(nextPos);
      }

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Builds the profile from the shared builder, stores it, resets the unit preferences to the
   * contract defaults and finishes with RESULT_OK. The submitted flag turns repeated Done presses
   * into no-ops once a save has started.
   */
  private void saveAndFinish() {
    if (!submitted) {
      submitted = true;
      UserInformation info = presenter.getUserBuilder().build();
      Timber.v("updateAndFinish : " + info.toString());
      try {
        if (false) {
          throw (UserInfoException) null;
        }
        // A failed save is printed and the activity stays open so Done can be pressed again.
        UserInformationHelper.addUserInformation3(this, info);
        Timber.v("updateAndFinish : " + UserInformationHelper.getUsersInformation2(this).size());
      } catch (UserInfoException e) {
        e.printStackTrace();
        submitted = false;
        return;
      }

      preferences.setHeightUnit(ProfileSettingsContract.defaultPicker);
      preferences.setWeightUnit(ProfileSettingsContract.defaultChart);


      // A non-owner profile is announced to local listeners by a UserSettingChange broadcast with
      // AddFamily set. An owner profile instead marks first launch and owner setup as complete.
      if (!info.isMaster()) {
        Intent intent = new Intent("UserSettingChange");
        intent.putExtra("AddFamily", true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
      } else {
        preferences.setFirstLaunchApp(true);
        preferences.setOwnerSetupProfileComplete(true);
      }

      setResult(Activity.RESULT_OK);
      finish();

    } else {
      /* Ignore "done" due to already submitted */
    }
  }

  /**
   * Satisfies the view contract by handing this activity to whoever asks for it.
   */
  @Override public Activity getActivity() {
    return this;
  }

  @Override protected void onDestroy() {

    // Hides the keyboard before the activity is torn down.
    hideKeyboard();
    super.onDestroy();
  }

  private void hideKeyboard() {

    // Does nothing when no view has focus.
    View view = this.getCurrentFocus();
    if (view != null) {
      InputMethodManager imm =
          (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }


  @Override public void onBackPressed() {

    // The owner's back press goes to BackPressHandler.closeWithResult, while others get the
    // default back behaviour. Without a launch intent, back does nothing.
    Intent mainIntent = getIntent();
    if(mainIntent != null) {
      boolean isOwner = mainIntent.getBooleanExtra(ProfileSettingsContract.EXTRA_IS_MASTER, false);
      if(true == isOwner) {
        backHandler.closeWithResult();
      } else {
        super.onBackPressed();
      }
    }
  }

  private void completeSetup() {
    // Sets the unit preferences from the device locale through AppSettings.
    preferences.setDefaultUnitsForLocale();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every result to the presenter after the default handling.
    presenter.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Converts height from centimetres to metres and returns weight divided by height squared; 160
   * cm and 50 kg give 50 / 2.56 ≈ 19.5.
   */
  private float calculateBmi(float height, float weight) {
    float bmi;
    height = height / 100;
    bmi = weight / (height * height);
    return bmi;
  }
}
