/*
 * Abstract base for each page of the registration form. It inflates one shared form layout, binds
 * its views, and shows the title and description supplied by the subclass. It then refreshes the
 * photo area and the Next button state. Pages are made through createFragment, which injects the
 * shared UserInformation.Builder and the Dialog callback that refreshForm depends on. Subclasses
 * decide validity through isFormValid and reach the views through the protected getters, which
 * return non-null views only between onViewCreated and onDestroyView.
 */
package com.telrorio.bca.ui.view.registration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.ImageLoader;

import timber.log.Timber;

public abstract class RegFormBaseFragment extends Fragment implements ProfileSettingsContract.Navigator {

  @BindView(R.id.layout_imageview_regform) protected FrameLayout mLayoutImageviewRegform;
  @BindView(R.id.layout_parent) RelativeLayout mLayoutParent;
  @BindView(R.id.tv_regform_title) TextView mTvTitle;
  @BindView(R.id.tv_regform_description) TextView mTvDesc;
  @BindView(R.id.imageview_regform_userimage) ImageView mIvUserImage;
  @BindView(R.id.et_regform_username) protected EditText mEtUsername;
  @BindView(R.id.layout_regform_username) RelativeLayout mLayoutEditUserName;
  @BindView(R.id.ib_regform_username_clear) ImageButton mIbUserNameClear;

  @BindView(R.id.et_regform_height_value) protected EditText mEtHeightValue;
  @BindView(R.id.et_regform_height_ft_value) protected EditText mEtHeightFtValue;
  @BindView(R.id.et_regform_height_in_value) EditText mEtHeightInValue;
  @BindView(R.id.spinner_regform_height_unit) Spinner mSpinnerHeightUnit;
  @BindView(R.id.et_regform_weight_value) protected EditText mEtWeightValue;
  @BindView(R.id.spinner_regform_weight_unit) Spinner mSpinnerWeightUnit;
  @BindView(R.id.btn_regform_birthdate) EditText mBtnBirthDate;
  @BindView(R.id.group_regform_gender) RadioGroup mRgGender;
  @BindView(R.id.btn_regform_gender_male) RadioButton mRgGenderMale;
  @BindView(R.id.btn_regform_gender_female) RadioButton mRgGenderFemale;
  @BindView(R.id.tv_add_photo_desc) TextView mTvAddPhotoDesc;

  @BindView(R.id.layout_regform_height_ft_in) LinearLayout mLayoutFtIn;

  private final String TAG = RegFormBaseFragment.class.getSimpleName();
  private Unbinder unbinder;

  /**
   * Shared builder holding the profile being edited; set only by createFragment and rebuilt on
   * each refresh to read the image fields.
   */
  private UserInformation.Builder profileHolder = null;
  /**
   * Receives Next-button enablement from refreshForm; null unless the fragment was made by
   * createFragment.
   */
  private ProfileSettingsContract.Dialog callback = null;

  protected ImageView getUserImageView() {
    return mIvUserImage;
  }

  protected EditText getUsernameEditText() {
    return mEtUsername;
  }
  protected RelativeLayout getUsernameLayout() {
    return mLayoutEditUserName;
  }
  protected ImageButton getUsernameClearButton() {
    return mIbUserNameClear;
  }

  protected EditText getHeightValueEditText() {
    return mEtHeightValue;
  }

  protected EditText getHeightFtEditText() {
    return mEtHeightFtValue;
  }

  protected EditText getHeightInEditText() {
    return mEtHeightInValue;
  }

  protected Spinner getHeightUnitSpinner() {
    return mSpinnerHeightUnit;
  }

  protected EditText getWeightValueEditText() {
    return mEtWeightValue;
  }

  protected Spinner getWeightUnitSpinner() {
    return mSpinnerWeightUnit;
  }

  protected EditText getBirthDateEditText() {
    return mBtnBirthDate;
  }

  protected RadioGroup getGenderRadioGroup() {
    return mRgGender;
  }

  protected RadioButton getGenderMaleButton() {
    return mRgGenderMale;
  }

  protected RadioButton getGenderFemaleButton() {
    return mRgGenderFemale;
  }

  protected LinearLayout getFtInLayout() {
    return mLayoutFtIn;
  }

  protected TextView getAddPhotoDescView() {
    return mTvAddPhotoDesc;
  }

  protected ProfileSettingsContract.Dialog getCallback() {
    return callback;
  }

  /**
   * Creates a page by reflection and hands it the shared builder and callback. The class needs an
   * accessible no-argument constructor. If instantiation fails, the stack trace is printed and
   * null is returned, so callers must be ready for a null page.
   */
  static RegFormBaseFragment createFragment(Class<? extends RegFormBaseFragment> clazz,
      UserInformation.Builder profileHolder, ProfileSettingsContract.Dialog callback) {

    RegFormBaseFragment fragment = null;
    try {
      fragment = clazz.newInstance();
      fragment.profileHolder = profileHolder;
      fragment.callback = callback;
    } catch (java.lang.InstantiationException | IllegalAccessException e) {
      e.printStackTrace();
    }

    return fragment;
  }


  protected UserInformation.Builder getProfileHolder() {
    return profileHolder;
  }

  /**
   * Decides whether the page's input allows moving on; used here to enable Next and by the hosting
   * activity when it prepares its menu.
   */
  abstract public boolean isFormValid();

  abstract protected String getTitleText();
  abstract protected String getDescriptionText();


  /**
   * Binding must come first, since every later step touches bound views; refreshForm then runs
   * with the title and description already shown.
   */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    Timber.v("[onViewCreated]");

    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);

    // Tapping the background dismisses the soft keyboard.
    mLayoutParent.setOnClickListener(v -> {
      hideKeyboard();
    });

    mTvTitle.setText(getTitleText());
    mTvDesc.setText(getDescriptionText());

    refreshForm();
  }

  @Override public void onResume() {
    Timber.v("[onResume]");
    super.onResume();
  }

  /**
   * Pushes this page's validity to the callback, then shows or hides the add-photo hint and
   * reloads the user image from the builder. An image counts as present only when its bytes are
   * non-null and non-empty, so a zero-length array keeps the hint visible. Needs the holder and
   * callback from createFragment and bound views.
   */
  public void refreshForm() {

    getCallback().setNextEnabled(isFormValid());

    // An absent image becomes null through orNull; both the hint check and the loader receive that
    // null.
    byte[] imgByte = profileHolder.build().getImageBase64().orNull();

    // Hide the "add photo" hint once an image is present.
    if (imgByte != null && imgByte.length != 0) {
      mTvAddPhotoDesc.setVisibility(View.GONE);
    } else {
      mTvAddPhotoDesc.setVisibility(View.VISIBLE);
    }
    // Passes the image's update time as a string, or an empty string when the builder has none.
    ImageLoader.loadImage(getActivity(), imgByte, mIvUserImage, profileHolder.build().getImageUpdatedAt()
        .isPresent() ? profileHolder.build().getImageUpdatedAt().get().toString() : "");
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    Timber.v("[onCreateView]");
    return inflater.inflate(R.layout.fragment_registration_form, container, false);
  }

  /**
   * Releases the view references bound in onViewCreated; the unbinder is only assigned once a view
   * has been created.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /**
   * Returns quietly when the fragment is detached or no view in the activity has focus; otherwise
   * hides the keyboard for the focused view's window.
   */
  public void hideKeyboard() {
    Activity activity = getActivity();

    if(activity == null)
      return;

    View view = activity.getCurrentFocus();
    if (view == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  /**
   * Requests the keyboard without forcing it; relies on the fragment being attached, since it goes
   * through getActivity.
   */
  public void showKeyboard(EditText editText) {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

}
