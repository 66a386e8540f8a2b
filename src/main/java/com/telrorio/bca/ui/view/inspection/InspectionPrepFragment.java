/*
 * Screen that prepares a body composition test: it shows the selected member or a guest entry
 * form, takes height and weight through text fields or rulers, checks the values and then opens
 * the inspection. The injected presenter fills the screen through the InputView callbacks
 * (setHeightMeasure, setWeightMeasure, setItems, setGuestMode and the guest setters). The fragment
 * calls back into the presenter for users, imports and reloads. onCreate injects dependencies and
 * registers a local broadcast receiver that triggers reloads; onViewCreated wires the rulers,
 * watchers and list and then starts the presenter. Per-field text watchers validate input and keep
 * the static validFlags pair current, and those flags enable the start buttons. A start click goes
 * through a one-time help popup, an age precaution dialog, then range and BMI checks before
 * navigation.
 */
package com.telrorio.bca.ui.view.inspection;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.InspectionPrepComponent;
import com.telrorio.bca.di.module.InspectionPrepModule;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.fitness.GuideType;
import com.telrorio.bca.ui.view.ruler.RulerView;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.TextWatcherAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.regex.Pattern;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import timber.log.Timber;

/**
 * InpsectionPrepFragment
 */
final public class InspectionPrepFragment extends BaseFragment implements InputContract.InputView {
    private static final String TAG = "InspectionPrepFragment";
    /**
     * Scale interval passed to every RulerView.initialize call in this class.
     */
    private static final int RULER_SCALE_INTERVAL = 1;
    /**
     * Validity of the typed height (index 0) and weight (index 1). 1 means valid, 0 means invalid,
     * and refreshStartButtonsByInput enables the buttons only when both are 1. The array is
     * static, so every instance of this fragment shares it and it keeps its values across fragment
     * recreation.
     */
    public static int[] validFlags = new int[]{0, 0};

    /**
     * Set by setHeightMeasure from the height unit setting. It decides how the height ruler's
     * value is turned back into field text.
     */
    private boolean isFeetInches = false;
    /**
     * Starts false. onViewCreated sets it from the weight unit setting and setWeightMeasure resets
     * it from the unit of the value it receives. InputTextWatcher uses it to choose the pound or
     * kilogram pattern and maximum.
     */
    private boolean isWeightLbs = false;
    private String savedText = "";
    /**
     * Feet and inches text saved at the last focus change of either field, or by setHeightMeasure.
     * syncHeightFields falls back to these when one of the two fields is empty.
     */
    private String savedFeetText = "";
    private String savedInchesText = "";

    /**
     * Null until onViewCreated, so clearFocus2 can run earlier without hiding the keyboard.
     */
    private InputMethodManager inputMethodManager = null;
    private InputTextWatcher heightWatcher, heightFtWatcher, heightInWatcher;
    private InputTextWatcher weightWatcher;
    @Inject
    AppSettings appSettings;

    /**
     * Fallback feet text (index 0) and inches text (index 1) that setItems reads when the matching
     * item is empty.
     */
    String[] lastValues = new String[]{"", ""};

    /**
     * setItems compares these against InputContract.modeNone and modeZero to choose between the
     * height and weight branches and between cm and ft/in. Both start at 0.
     */
    private int measureType = 0;
    private int heightUnitMode = 0;

    private String pendingHeightText = "";
    private String pendingWeightText = "";
    /**
     * Height text from the last setHeightMeasure, either plain like "170.5" or feet and inches
     * joined by "_" like "5_7.0", or the raw guest feet text from setGuestHeightFt.
     * EditorActionListener restores it into the cm field only when it has no "_".
     */
    String heightFtIn = null;
    /**
     * Weight text from the last setWeightMeasure, written back by EditorActionListener when the
     * weight field reads "0.0" on Done.
     */
    String lastWeight = null;
    /**
     * Cast from the host activity in onCreate. It is read for the current tab in uiReceiver and
     * used as the context for the invalid-profile dialog.
     */
    private MainActivity mainActivity;

    @Inject
    ActivityNavigator navigator;
    @Inject
    InputContract.Presenter presenter;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.ll_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.inclayout_userinfo_ib_button)
    ImageView mBtnChangeUser;
    @BindView(R.id.inclayout_userinfo_iv_userimage)
    ImageView mIvUserImage;
    @BindView(R.id.inclayout_userinfo_tv_name)
    TextView mTvName;
    @BindView(R.id.inclayout_userinfo_tv_gender)
    TextView mTvGender;
    @BindView(R.id.inclayout_userinfo_tv_age_value)
    TextView mTvAge;
    @BindView(R.id.inclayout_userinfo_tv_height_value)
    TextView mTvHeight;

    @BindView(R.id.insprep_height_ruler)
    RulerView mRulerHeight;
    @BindView(R.id.insprep_weight_ruler)
    RulerView mRulerWeight;
    @BindView(R.id.tv_insprep_weight_unit)
    TextView mTvRullerWeightUnit;

    @BindView(R.id.layout_insprep_height)
    LinearLayout mLayoutHeightCm;
    @BindView(R.id.layout_insprep_height_ft_in)
    LinearLayout mLayoutHeightFtIn;
    @BindView(R.id.layout_insprep_weight)
    LinearLayout mLayoutWeight;

    @BindView(R.id.inclayout_userinfo)
    RelativeLayout mLayoutUserDetail;
    @BindView(R.id.layout_insprep_user_list)
    FrameLayout mLayoutUserChange;
    @BindView(R.id.layout_insprep_notouch)
    LinearLayout mLayoutNoTouch;
    @BindView(R.id.insprep_list_user_profile)
    RecyclerView mUserListView;

    @BindView(R.id.layout_insprep_user_test)
    LinearLayout mLayoutUserTest;
    @BindView(R.id.layout_insprep_guest_test)
    LinearLayout mLayoutGuestTest;
    @BindView(R.id.txt_insprep_guest_gender)
    TextView mGuestGender;
    @BindView(R.id.txt_insprep_guest_birthday)
    TextView mGuestBirthday;
    @BindView(R.id.et_insprep_guest_height_cm_value)
    EditText mGuestHeightCm;
    @BindView(R.id.et_insprep_guest_height_ft_value)
    EditText mGuestHeightFt;
    @BindView(R.id.et_insprep_guest_height_in_value)
    EditText mGuestHeightIn;
    @BindView(R.id.txt_insprep_guest_weight)
    EditText mGuestWeight;
    @BindView(R.id.tv_editform_weight_unit)
    TextView mTVGuestWeightUnit;
    @BindView(R.id.layout_insprep_guest_height_cm)
    LinearLayout mLayoutGuestCm;
    @BindView(R.id.layout_insprep_guest_height_ft_in)
    RelativeLayout mLayoutGuestFtIn;


    @BindView(R.id.btn_insprep_mode_simple)
    Button mBtSimpleStart;
    @BindView(R.id.btn_insprep_mode_complete)
    Button mBtPreciseStart;

    @BindView(R.id.layout_inclayout_userinfo)
    LinearLayout mLayoutUserInfo;
    @BindView(R.id.txt_inclayout_userinfo_guest_name)
    TextView mTvGuestName;
    @BindView(R.id.inclayout_userinfo_tv_height_desc)
    TextView mHight;
    @BindView(R.id.inclayout_userinfo_divider)
    View mDivider;

    @BindView(R.id.inspection_resource_date_height)
    TextView mTvImportDataHeight;
    @BindView(R.id.inspection_resource_date_weight)
    TextView mTvImportDataWeight;
    @BindView(R.id.et_insprep_height_value)
    EditText mEtInsprepHeightValue;
    @BindView(R.id.et_insprep_height_value_ft)
    EditText mEtInsprepHeightValueFt;
    @BindView(R.id.et_insprep_height_value_in)
    EditText mEtInsprepHeightValueIn;
    @BindView(R.id.et_insprep_weight_value)
    EditText mEtInsprepWeightValue;

    @BindView(R.id.ll_test_guest_name)
    LinearLayout mLayoutGuestName;
    @BindView(R.id.txt_insprep_guest_name)
    EditText mEtInsprepGuestName;

    /**
     * Disconnected in onActivityResult whenever it reports a connection.
     */
    @Inject
    BcaBleModule scaleConnection;
    /**
     * Set in onCreate and returned by getApp.
     */
    BcaApplication app;

    @Override
    public BcaApplication getApp() {
        return app;
    }

    @Override
    public Activity getActivity4() {
        return super.getActivity();
    }

    /**
     * Receives the three local broadcast actions registered in onCreate. A user or unit setting
     * change reloads everything through presenter.onStart. ImportDataChange is ignored when its
     * IsActivity extra is true. Otherwise, loading is turned on only when the main activity is on
     * the body test tab and AddFamily is true. Then Mode 0 reloads everything, 1 imports the
     * weight, 2 imports the height, and any other mode stops after setLoading.
     */
    private BroadcastReceiver uiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("UserSettingChange") || intent.getAction().equalsIgnoreCase("UnitSettingChange")) {
                Timber.d("[mInspectionPrepUIReceiver] : " + intent.getAction());
                presenter.onStart();
            } else {
                if (intent.getAction().equalsIgnoreCase("ImportDataChange")) {
                    Timber.d("[mInspectionPrepUIReceiver] : " + intent.getAction());

                    if (!intent.getBooleanExtra("IsActivity", false)) {
                        Timber.d("[mInspectionPrepUIReceiver] : " + intent.getIntExtra("Mode", 0));

                        presenter.setLoading(mainActivity.getCurrentTab() == MainActivity.BODY_TEST_TAB && intent.getBooleanExtra("AddFamily", false));
                        if (intent.getIntExtra("Mode", 0) == 0) {
                            presenter.onStart();
                        } else if (intent.getIntExtra("Mode", 0) == 1) {
                            presenter.importWeight();
                        } else if (intent.getIntExtra("Mode", 0) == 2) {
                            presenter.importHeight();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void setText(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setHeightMeasure(Measure<LengthUnit> valueInCentimeter) {

        String heightString;

        if (!appSettings.getHeightUnit().equals(LengthUnit.centimeter())) {   // foot_inch
            isFeetInches = true;
            // The compound text is taken apart below by splitting on one space and stripping "ft"
            // and "in", so it must keep that shape.
            heightString = new CompoundMeasure<>(
                    valueInCentimeter,
                    new Measure<>(0d, LengthUnit.inch()),
                    new LengthConverter()
            ).format(null);

        } else {
            isFeetInches = false;
            heightString = String.format("%.1f", (float) valueInCentimeter.getValue());
        }

        if (!isFeetInches) {    //cm
            mLayoutHeightCm.setVisibility(View.VISIBLE);
            mLayoutHeightFtIn.setVisibility(View.GONE);

            // In cm mode heightFtIn holds the plain text with no "_", which is the case in which
            // EditorActionListener restores it.
            heightFtIn = heightString;
            validFlags[0] = 1;
            mEtInsprepHeightValue.setText(LocaleUtils.normalizeDecimalSeparator(heightString));

            mRulerHeight.initialize(Float.valueOf(LocaleUtils.normalizeDecimalSeparator(heightString)) * 10, 0, 210.0f, RULER_SCALE_INTERVAL, isFeetInches);
        } else {// ft/in
            mLayoutHeightCm.setVisibility(View.GONE);
            mLayoutHeightFtIn.setVisibility(View.VISIBLE);

            String[] feetInches = heightString.split(" ");
            String feet = feetInches[0].replace("ft", "");
            String inches = feetInches[1].replace("in", "");
            // Rounding can show a full 12 inches; this carries it into feet, so "5ft 12.0in"
            // becomes feet "6" and inches "0".
            if (inches.equals("12.0")) {
                inches = "0";
                feet = String.valueOf(Integer.valueOf(feet) + 1);
            }

            // Locale 고려
            feet = LocaleUtils.normalizeDecimalSeparator(feet);
            inches = LocaleUtils.normalizeDecimalSeparator(inches);
            // The "_" separator marks ft/in text, and EditorActionListener uses it to skip
            // restoring this value into the cm field.
            heightFtIn = feet + "_" + inches;
            // Writing the feet field syncs it with the inches field, still empty on a switch from
            // cm, which syncHeightFields then reads from the saved text.
            savedFeetText = feet;
            savedInchesText = inches;
            mEtInsprepHeightValueFt.setText(feet);
            mEtInsprepHeightValueIn.setText(inches);
            validFlags[0] = 1;
            // Only whole inches reach the ruler, because the fractional part is dropped by
            // Math.floor.
            float inch = Float.valueOf(feet) * 12 + (float) Math.floor(Double.valueOf(inches));
            mRulerHeight.initialize(inch, 0, 12, RULER_SCALE_INTERVAL, isFeetInches);
        }
    }

    @Override
    public void setGender(UserInformation.Gender gender) {
        String male = getResources().getString(R.string.minibca_male);
        String gender_string = male;
        if (gender == UserInformation.Gender.FEMALE) {
            gender_string = getResources().getString(R.string.minibca_female);
        }
        mTvGender.setText(gender_string);
    }

    @Override
    public void setAge(int age) {
        // Formats the age with the default locale's digits.
        mTvAge.setText(String.format("%d", age));
    }

    @Override
    public void showImage(Uri uri, String key) {
        ImageLoader.loadFromUri(getActivity(), uri, mIvUserImage, key);
    }

    @Override
    public void showImage(byte[] image, String key) {
        ImageLoader.loadFromBytes(getActivity(), image, mIvUserImage, key);
    }

    @Override
    public String getTitle() {
        if (getActivity() != null) {
            return getResources().getString(R.string.minibca_body_test);
        }
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivity = (MainActivity) getActivity();
        if (savedInstanceState == null) {
            InspectionPrepComponent.builder()
                    .inspectionPrepModule(new InspectionPrepModule(this))
                    .mainActivityComponent(((MainActivity) getActivity()).getActivityComponent())
                    .build()
                    .inject(this);
        }
        setHasOptionsMenu(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UserSettingChange");
        filter.addAction("ImportDataChange");
        filter.addAction("UnitSettingChange");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uiReceiver, filter);

        this.app = (BcaApplication) getActivity().getApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_insprep_revision, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.insprep_menu_default, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionbar_btn_measureprep_help){
            presenter.openUnitSettings();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lets the scroll view take focus before its children, so an EditText does not take focus,
        // and open the keyboard, on its own.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);

        // Pound mode follows the weight unit setting until setWeightMeasure sets it from the value's own
        // unit.
        if (!appSettings.getWeightUnit().getAbbreviation().equals(MassUnit.kilogram().getAbbreviation())) {
            isWeightLbs = true;
        }

        // In ft/in mode the ruler value times 10 is the total in inches, split by 12 into the two
        // fields; for example 6.7 gives 67, shown as 5 and 7. In cm mode the value goes straight
        // into the cm field. Writing the fields runs their text watchers.
        mRulerHeight.setOnValueChangeListener(value -> {
            String height = String.valueOf(value);
            if (isFeetInches) {
                float inch = value * 10;
                int yard = (int) inch / 12;
                int foot = (int) inch % 12;
                mEtInsprepHeightValueFt.setText(String.valueOf(yard));
                mEtInsprepHeightValueIn.setText(String.valueOf(foot));
            } else {
                mEtInsprepHeightValue.setText(height);
            }
            clearFocus2();
        });

        // Copies the ruler's weight into the field, where the weight watcher validates it, then
        // hides the keyboard.
        mRulerWeight.setOnValueChangeListener(value -> {
            mEtInsprepWeightValue.setText(String.valueOf(value));
            clearFocus2();
        });

        presenter.onStart();
        mUserListView.setHasFixedSize(true);

        mUserListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUserListView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // The adapter comes from the presenter, which owns the user list data.
        mUserListView.setAdapter(presenter.getListAdapter());

        // INVISIBLE keeps the space of the height label and divider in the layout while hiding
        // them.
        mHight.setVisibility(View.INVISIBLE);
        mDivider.setVisibility(View.INVISIBLE);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // One watcher per field; each switches on its field's id to pick its rules.
        heightWatcher = new InputTextWatcher(mEtInsprepHeightValue);
        heightFtWatcher = new InputTextWatcher(mEtInsprepHeightValueFt);
        heightInWatcher = new InputTextWatcher(mEtInsprepHeightValueIn);
        weightWatcher = new InputTextWatcher(mEtInsprepWeightValue);

        mEtInsprepHeightValue.addTextChangedListener(heightWatcher);
        mEtInsprepHeightValue.setOnFocusChangeListener(new FocusChangeListener());
        mEtInsprepHeightValue.setOnEditorActionListener(new EditorActionListener());
        mEtInsprepHeightValueFt.addTextChangedListener(heightFtWatcher);
        mEtInsprepHeightValueFt.setOnFocusChangeListener(new FocusChangeListener());
        mEtInsprepHeightValueFt.setOnEditorActionListener(new EditorActionListener());
        mEtInsprepHeightValueIn.addTextChangedListener(heightInWatcher);
        mEtInsprepHeightValueIn.setOnFocusChangeListener(new FocusChangeListener());
        mEtInsprepHeightValueIn.setOnEditorActionListener(new EditorActionListener());
        mEtInsprepWeightValue.addTextChangedListener(weightWatcher);
        mEtInsprepWeightValue.setOnFocusChangeListener(new FocusChangeListener());
        mEtInsprepWeightValue.setOnEditorActionListener(new EditorActionListener());

        // The guest name row starts hidden and nothing in this class shows it again.
        mLayoutGuestName.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        // Hides the keyboard and drops field focus before the fragment pauses.
        clearFocus2();

        super.onPause();
    }

    /**
     * Builds a guest profile from the guest fields and opens the inspection if it passes the range
     * checks. Feet and inches are combined and converted to cm, and the weight is converted from
     * the settings unit to kg. Double.valueOf throws on an empty field, so the fields must hold
     * numbers before this runs. A guest with no birth date gets age 0 and fails the age check.
     */
    private void startGuestTest(UserInformation iu, MeasureContract.MeasureType measureType) {

        Measure<LengthUnit> valueInCentimeter;
        if (!appSettings.getHeightUnit().equals(LengthUnit.centimeter())) {
            Measure<LengthUnit> feet = new Measure<>(Double.valueOf(mGuestHeightFt.getText().toString()), LengthUnit.foot());
            Measure<LengthUnit> inches = new Measure<>(Double.valueOf(mGuestHeightIn.getText().toString()), LengthUnit.inch());

            valueInCentimeter = new CompoundMeasure<>(feet, inches, new LengthConverter())
                    .add(new LengthConverter(), LengthUnit.centimeter());

        } else {
            valueInCentimeter = new Measure<>(Double.valueOf(mGuestHeightCm.getText().toString()), LengthUnit.centimeter());
        }

        // Optional.of throws on null; otherwise get returns the same measure, which is then
        // converted to kilograms.
        final Measure<MassUnit> valueInKg = com.google.common.base.Optional.of(new Measure<>(
                Double.valueOf(mGuestWeight.getText().toString()),
                appSettings.getWeightUnit()
        )).get()
                .convertTo(new MassConverter(), MassUnit.kilogram());

        UserInformation.Builder userBuilder = new UserInformation.Builder(iu);
        userBuilder.setHeight(valueInCentimeter);
        userBuilder.setWeight(valueInKg);
        LocalDate nowDate = new LocalDate();
        int guestAge = Years.yearsBetween(iu.getBirthDate().or(nowDate), nowDate).getYears();
        AppLog.log("::::guestAge : " + guestAge);
        // Validate height, weight, BMI and age of the guest profile
        if (valueInCentimeter.getValue() > 210 || valueInCentimeter.getValue() < 120
                || valueInKg.getValue() > 160 || valueInKg.getValue() < 30
                || calculateBmi((float) valueInCentimeter.getValue(), (float) valueInKg.getValue()) < 15
                || calculateBmi((float) valueInCentimeter.getValue(), (float) valueInKg.getValue()) > 40
                || (guestAge > 90 || guestAge < 18)) {
            showInvalidProfileDialog();
        } else {
            // The profile is named "Guest" and stored in the presenter before navigation. build is
            // called twice, so the presenter and the navigator each get their own built object.
            userBuilder.setName("Guest");
            presenter.setUser(userBuilder.build());
            navigator.openInspection(userBuilder.build(), measureType);
        }
    }

    /**
     * Does the same as startGuestTest but reads the member fields. It allows up to 210 kg and does
     * not rename or store the user.
     */
    private void startUserTest(UserInformation iu, MeasureContract.MeasureType measureType) {

        Measure<LengthUnit> valueInCentimeter;
        if (!appSettings.getHeightUnit().equals(LengthUnit.centimeter())) {
            Measure<LengthUnit> feet = new Measure<>(Double.valueOf(mEtInsprepHeightValueFt.getText().toString()), LengthUnit.foot());
            Measure<LengthUnit> inches = new Measure<>(Double.valueOf(mEtInsprepHeightValueIn.getText().toString()), LengthUnit.inch());

            valueInCentimeter = new CompoundMeasure<>(feet, inches, new LengthConverter())
                    .add(new LengthConverter(), LengthUnit.centimeter());

        } else {
            valueInCentimeter = new Measure<>(Double.valueOf(mEtInsprepHeightValue.getText().toString()), LengthUnit.centimeter());
        }

        final Measure<MassUnit> valueInKg = com.google.common.base.Optional.of(new Measure<>(
                Double.valueOf(mEtInsprepWeightValue.getText().toString()),
                appSettings.getWeightUnit()
        )).get()
                .convertTo(new MassConverter(), MassUnit.kilogram());

        UserInformation.Builder userBuilder = new UserInformation.Builder(iu);
        userBuilder.setHeight(valueInCentimeter);
        userBuilder.setWeight(valueInKg);
        LocalDate nowDate = new LocalDate();
        int userAge = Years.yearsBetween(iu.getBirthDate().or(nowDate), nowDate).getYears();

        // Validate height, weight, BMI and age of the member profile
        if (valueInCentimeter.getValue() > 210 || valueInCentimeter.getValue() < 120
                || valueInKg.getValue() > 210 || valueInKg.getValue() < 30
                || calculateBmi((float) valueInCentimeter.getValue(), (float) valueInKg.getValue()) < 15
                || calculateBmi((float) valueInCentimeter.getValue(), (float) valueInKg.getValue()) > 40
                || (userAge > 90 || userAge < 18)) {
            showInvalidProfileDialog();
        } else
            navigator.openInspection(userBuilder.build(), measureType);
    }

    /**
     * Shows the age precaution dialog before starting a test, unless its "do not show again"
     * choice was saved earlier. Only the OK button saves the checkbox and starts the test. The
     * dialog has no other button, so closing it any other way starts nothing.
     */
    private void startTestWithAgeCheck(UserInformation iu, boolean isGuestTest, MeasureContract.MeasureType measureType) {
        // A new AppSettings on the activity is used here, not the injected one.
        AppSettings setting = new AppSettings(getActivity());
        if (setting.isMinMaxAgePrecautionsSkipped()) {
            if (true == isGuestTest) {
                startGuestTest(iu, measureType);
            } else {
                startUserTest(iu, measureType);
            }
            return;
        }

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_min_max_age_precautions, null);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb_dialog_precautions_do_not_show_again);

        new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.minibca_ok, (dialogInterface, i) -> {
                    boolean doNotShowAgain = cb.isChecked();
                    setting.setMinMaxAgePrecautionsSkipped(doNotShowAgain);
                    if (true == isGuestTest) {
                        startGuestTest(iu, measureType);
                    } else {
                        startUserTest(iu, measureType);
                    }
                })
                .show();
    }

    /**
     * Starts a simple test for the guest or member profile. Ages 18 to 79 go straight to the
     * profile checks, and other ages first pass through the precaution dialog. The checks still
     * apply afterwards: age 85 passes (limit 90), while age 16 ends in the invalid-profile dialog.
     */
    public void startSimpleTest() {
        clearFocus2();

        // The visible layout decides between guest and member. setGuestMode keeps exactly one of
        // the two shown.
        boolean isGuestTest = mLayoutGuestTest.getVisibility() == View.VISIBLE;
        UserInformation iu = presenter.getUser();
        if (isGuestTest) {
            // Build UserInformation object
            iu = presenter.getGuestUser();
        }
        LocalDate nowDate = new LocalDate();
        // A missing birth date counts as born today, giving age 0 and routing through the
        // precaution dialog.
        int age = Years.yearsBetween(iu.getBirthDate().or(nowDate), nowDate).getYears();
        MeasureContract.MeasureType measureType = MeasureContract.MeasureType.SIMPLE;
        if (18 <= age && age < 80) {
            if (!isGuestTest) {
                startUserTest(iu, measureType);
            } else {
                startGuestTest(iu, measureType);
            }
        } else {
            startTestWithAgeCheck(iu, isGuestTest, measureType);
        }
    }

    /**
     * Works the same as startSimpleTest with the PRECISE measure type.
     */
    public void startPreciseTest() {
        clearFocus2();

        // The visible guest layout decides guest or member, as in startSimpleTest.
        boolean isGuestTest = mLayoutGuestTest.getVisibility() == View.VISIBLE;
        UserInformation iu = presenter.getUser();
        if (isGuestTest) {
            // Build UserInformation object
            iu = presenter.getGuestUser();
        }
        LocalDate nowDate = new LocalDate();
        int age = Years.yearsBetween(iu.getBirthDate().or(nowDate), nowDate).getYears();
        MeasureContract.MeasureType measureType = MeasureContract.MeasureType.PRECISE;
        if (18 <= age && age < 80) {
            if (!isGuestTest) {
                startUserTest(iu, measureType);
            } else {
                startGuestTest(iu, measureType);
            }
        } else {
            startTestWithAgeCheck(iu, isGuestTest, measureType);
        }
    }

    @OnClick(R.id.btn_insprep_mode_simple)
    void simpleStartButtonClick() {
        AppLog.d("call simple guide.....");
        if (!appSettings.isSimpleHelpPopupUnfolded()) {
            navigator.openHelp(GuideType.SIMPLE_GUIDE_POP_UP);
            appSettings.setSimpleHelpPopupUnfolded(true);
        } else {
            startSimpleTest();
        }
    }

    @OnClick(R.id.btn_insprep_mode_complete)
    void preciseStartButtonClick() {
        if (!appSettings.isAdvancedHelpPopupUnfolded()) {
            navigator.openHelp(GuideType.ADVANCED_GUIDE_POP_UP);
            appSettings.setAdvancedHelpPopupUnfolded(true);
        } else {
            startPreciseTest();
        }
    }

    @OnClick(R.id.ll_test_guide_unfold)
    void showTestPopupGuide() {
        navigator.openHelp(GuideType.MEASURE_CAUTION_POP_UP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A connected scale is disconnected before the result reaches the presenter.
        super.onActivityResult(requestCode, resultCode, data);

        if (scaleConnection.isConnected()) {
            Timber.v("[onActivityResult] disconnect()");
            scaleConnection.disconnect();
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setChangeUserListener(View.OnClickListener listener) {
        mBtnChangeUser.setOnClickListener(listener);
    }

    @Override
    public void setUserDetailListener(View.OnClickListener listener) {
        mLayoutUserDetail.setOnClickListener(listener);
    }

    @Override
    public void toggleUserList() {
        if (mLayoutUserChange.isShown()) {
            mLayoutUserChange.setVisibility(View.GONE);
            mBtnChangeUser.setImageResource(R.drawable.expander_open_mtrl);
        } else {
            mLayoutUserChange.setVisibility(View.VISIBLE);
            mBtnChangeUser.setImageResource(R.drawable.expander_close_mtrl);
        }
    }

    @Override
    public void setCancelListener(View.OnClickListener listener) {
        mLayoutNoTouch.setOnClickListener(listener);
    }

    @Override
    public boolean isUserListShown() {
        return mLayoutUserChange.isShown();
    }

    @Override
    public void setWeightMeasure(Measure<MassUnit> value) {

        isWeightLbs = false;
        String inputString = String.format("%.1f", value.getValue());
        String weightUnit = this.getActivity().getString(R.string.minibca_unit_kg);
        float rulerRangeTop = 210.0f;
        if (!value.getUnit().equals(MassUnit.kilogram())) {
            weightUnit = this.getActivity().getString(R.string.minibca_unit_lbs);
            rulerRangeTop = 462.9f;
            isWeightLbs = true;
        }

        inputString = LocaleUtils.normalizeDecimalSeparator(inputString);
        lastWeight = inputString;
        mEtInsprepWeightValue.setText(inputString);
        validFlags[1] = 1;
        mRulerWeight.initialize(Float.valueOf(inputString) * 10, 0, rulerRangeTop, RULER_SCALE_INTERVAL, false);

        mTvRullerWeightUnit.setText(weightUnit);
    }

    @Override
    public void onDestroyView() {
        // The superclass runs first; then focus is cleared and the receiver registered in onCreate
        // is removed.
        super.onDestroyView();

        clearFocus2();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uiReceiver);
    }

    @Override
    public void setGuestMode(boolean guest) {
        mLayoutUserTest.setVisibility(!guest ? View.VISIBLE : View.GONE);
        mLayoutGuestTest.setVisibility(guest ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showUserInfo(boolean visible, String guestName) {
        // The guest name text is set even when the block is hidden.
        mLayoutUserInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTvGuestName.setText(guestName);
    }

    @Override
    public void setGuestGenderListener(View.OnClickListener listener) {
        mGuestGender.setOnClickListener(listener);
    }

    @Override
    public void setGuestBirthdayListener(View.OnClickListener listener) {
        mGuestBirthday.setOnClickListener(listener);
    }

    @Override
    public void setGuestBirthday(String birthday) {
        mGuestBirthday.setText(birthday);
    }

    @Override
    public void setGuestGender(String gender) {
        mGuestGender.setText(gender);
    }

    public void hideUserList() {
        // Unlike toggleUserList, this only collapses the list and never opens it.
        if (mLayoutUserChange.isShown()) {
            mLayoutUserChange.setVisibility(View.GONE);
            mBtnChangeUser.setImageResource(R.drawable.expander_open_mtrl);
        }
    }

    @Override
    public void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }

        View view = getActivity().getCurrentFocus();
        if (view == null) {
            return;
        }


        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    @Override
    public void setHeightImportSummary(String summary) {
        // An empty summary hides the label but keeps its space. A null summary throws
        // NullPointerException.
        mTvImportDataHeight.setVisibility(summary.equals("") ? View.INVISIBLE : View.VISIBLE);
        mTvImportDataHeight.setText(summary);
    }

    @Override
    public void setWeightImportSummary(String summary) {
        mTvImportDataWeight.setVisibility(summary.equals("") ? View.INVISIBLE : View.VISIBLE);
        mTvImportDataWeight.setText(summary);
    }

    /**
     * Writes values read by the presenter into the fields and rulers. In the height cm branch,
     * items[0] is cm and the ruler gets tenths. In ft/in, items[0] is feet and items[1] inches; an
     * empty item takes the value from lastValues, both empty gives -1 and writes nothing, and the
     * ruler gets whole inches. For example {"5", "7.5"} gives 5 * 12 + 7 = 67. In the weight
     * branch, items[0] is the weight and the ruler gets tenths.
     */
    @Override
    public void setItems(String[] items) {
        if (measureType == InputContract.modeNone) {
            if (heightUnitMode == InputContract.modeZero) {
                if (!items[0].equals("")) {
                    float height = Float.valueOf(items[0]);
                    mEtInsprepHeightValue.setText(String.valueOf(height));
                    mRulerHeight.setHeightSelectValue(height * 10);
                }
            } else {
                float ft, in;
                if (!items[0].equals("") && !items[1].equals("")) {
                    ft = Float.valueOf(items[0]);
                    in = Float.valueOf(items[1]);
                } else if (!items[0].equals("") && items[1].equals("")) {
                    ft = Float.valueOf(items[0]);
                    in = Float.valueOf(lastValues[1]);
                } else if (items[0].equals("") && !items[1].equals("")) {
                    ft = Float.valueOf(lastValues[0]);
                    in = Float.valueOf(items[1]);
                } else {
                    ft = -1;
                    in = -1;
                }
                float value = ft * 12 + (int) in;

                if (value >= 0) {
                    mEtInsprepHeightValueFt.setText(String.valueOf((int) ft));
                    mEtInsprepHeightValueIn.setText(String.valueOf(in));
                    mRulerHeight.setHeightSelectValue(value);
                }
            }
        } else {
            if (!items[0].equals("")) {
                float weight = Float.valueOf(items[0]);
                mEtInsprepWeightValue.setText(String.valueOf(weight));
                mRulerWeight.setWeightSelectValue(weight * 10);
            }
        }
    }

    @Override
    public void applyGuestUnits() {
        if (!appSettings.getHeightUnit().equals(LengthUnit.centimeter())) {
            mLayoutGuestCm.setVisibility(View.GONE);
            mLayoutGuestFtIn.setVisibility(View.VISIBLE);
        } else {
            mLayoutGuestCm.setVisibility(View.VISIBLE);
            mLayoutGuestFtIn.setVisibility(View.GONE);
        }
        mTVGuestWeightUnit.setText(appSettings.getWeightUnit().getAbbreviation());
    }

    @Override
    public void addGuestHeightCmWatcher(TextWatcher watcher) {
        mGuestHeightCm.addTextChangedListener(watcher);
    }

    @Override
    public void addGuestHeightFtWatcher(TextWatcher watcher) {
        mGuestHeightFt.addTextChangedListener(watcher);
    }

    @Override
    public void addGuestHeightInWatcher(TextWatcher watcher) {
        mGuestHeightIn.addTextChangedListener(watcher);
    }

    @Override
    public void addGuestWeightWatcher(TextWatcher watcher) {
        mGuestWeight.addTextChangedListener(watcher);
    }

    @Override
    public void addGuestNameWatcher(TextWatcher watcher) {
        mEtInsprepGuestName.addTextChangedListener(watcher);
    }

    @Override
    public void setGuestHeightCm(String text) {
        mGuestHeightCm.setText(text);
        mGuestHeightCm.setSelection(text.length());
    }

    @Override
    public void setGuestHeightFt(String text) {
        // The raw feet text also becomes heightFtIn, which EditorActionListener reads on Done.
        heightFtIn = text;
        mGuestHeightFt.setText(text);
        mGuestHeightFt.setSelection(text.length());
    }

    @Override
    public void setGuestHeightIn(String text) {
        mGuestHeightIn.setText(text);
        mGuestHeightIn.setSelection(text.length());
    }

    @Override
    public void setGuestWeight(String text) {
        mGuestWeight.setText(text);
        mGuestWeight.setSelection(text.length());
    }

    /**
     * Validates one field after each edit and updates the field, the ruler, the validFlags entry
     * and the start buttons. A setText inside afterTextChanged re-enters this same watcher. The
     * early return on unchanged text ends that re-entry once the text stops changing.
     */
    private class InputTextWatcher extends TextWatcherAdapter {
        private EditText editText;
        private String previousText = "";

        public InputTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i1, int i2, int i3) {
            // Saved so an invalid edit can be rolled back to the text before it.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int i1, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            float value = 0;
            if (previousText.equalsIgnoreCase(text))
                return;

            switch (editText.getId()) {
                case R.id.et_insprep_weight_value:
                    // Kilograms allow up to three integer digits and one decimal, with a maximum
                    // of 210. Pounds allow four integer digits and a maximum of 462.9.
                    float maxValue = 210.0f;
                    Pattern p = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");
                    if (isWeightLbs) {
                        maxValue = 462.9f;
                        p = Pattern.compile("^[0-9]{1,4}(\\.[0-9]{0,1})?$");
                    }

                    // An emptied field shows "0" and is invalid. The cursor goes to the old text's
                    // length, 0, so it sits before the zero.
                    if (text.isEmpty()) {
                        mEtInsprepWeightValue.setText("0");
                        mEtInsprepWeightValue.setSelection(text.trim().length());
                        validFlags[1] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }

                    mEtInsprepWeightValue.setSelection(text.trim().length());
                    if (text.length() > 1) {

                        // A leading zero is removed along with every other "0"; for example "07"
                        // becomes "7".
                        if (text.substring(0, 1).equals("0")) {
                            mEtInsprepWeightValue.setText(text.replace("0", ""));
                            validFlags[1] = 0;
                            refreshStartButtonsByInput();
                            break;
                        } else if (text.trim().length() == 2) {
                            if (previousText.equalsIgnoreCase("0")) {
                                mEtInsprepWeightValue.setText(text.substring(0, text.length() - 1));
                                mEtInsprepWeightValue.setSelection(mEtInsprepWeightValue.getText().toString().trim().length());
                            }
                        }
                    }
                    if (text.equals(".") || text.equals("00")) {
                        mEtInsprepWeightValue.setText("0");
                        validFlags[1] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }

                    if (text.contains("..")) {
                        mEtInsprepWeightValue.setText(text.replace("..", "."));
                        validFlags[1] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }
                    // A rejected entry rolls back to the previous text as a float. For example,
                    // typing 215 after 21 in kilograms shows "21.0" and stays valid. After a lone
                    // "." there is nothing to roll back to, so the weight is just marked invalid.
                    if (!p.matcher(text).matches() || Float.valueOf(text) > maxValue) {
                        if (previousText.equalsIgnoreCase(".")) {
                            validFlags[1] = 0;
                        } else {
                            value = Float.valueOf(previousText);
                            mEtInsprepWeightValue.setText(String.valueOf(value));
                            mEtInsprepWeightValue.setSelection(mEtInsprepWeightValue.getText().toString().trim().length());
                            validFlags[1] = 1;
                        }
                    } else {
                        //This is for case when user enters '.' but it's considered when it's '.000'
                        if (text.substring(text.length() - 1).equalsIgnoreCase(".")) {
                            validFlags[1] = 0;
                            refreshStartButtonsByInput();
                            break;
                        }
                        value = Float.valueOf(text);
                    }

                    // Values below 1 count as invalid, so a rolled-back "0" leaves the buttons
                    // disabled.
                    if ((value > maxValue) || value < 1) {
                        validFlags[1] = 0;
                    } else {
                        validFlags[1] = 1;
                    }

                    refreshStartButtonsByInput();
                    // Rulers take tenths, so 65.5 becomes 655; pounds use their own setter.
                    value = value * 10;
                    if (isWeightLbs)
                        mRulerWeight.setWeightlbsSelectValue(value);
                    else
                        mRulerWeight.setWeightSelectValue(value);
                    break;
                case R.id.et_insprep_height_value:
                    // Uses the same rules as the weight case, with a fixed maximum of 210 cm and
                    // no pound variant.
                    p = Pattern.compile("^[0-9]{1,3}(\\.[0-9]{0,1})?$");

                    if (text.isEmpty()) {
                        mEtInsprepHeightValue.setText("0");
                        mEtInsprepHeightValue.setSelection(text.trim().length());
                        validFlags[0] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }

                    mEtInsprepHeightValue.setSelection(text.trim().length());
                    if (text.length() > 1) {
                        if (text.substring(0, 1).equals("0")) {
                            mEtInsprepHeightValue.setText(text.replace("0", ""));
                            validFlags[0] = 0;
                            refreshStartButtonsByInput();
                            break;
                        } else if (text.trim().length() == 2) {
                            if (previousText.equalsIgnoreCase("0")) {
                                mEtInsprepHeightValue.setText(text.substring(0, text.length() - 1));
                                mEtInsprepHeightValue.setSelection(mEtInsprepHeightValue.getText().toString().trim().length());
                            }
                        }
                    }

                    if (text.equals(".") || text.equals("00")) {
                        mEtInsprepHeightValue.setText("0");
                        validFlags[0] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }

                    if (text.contains("..")) {
                        mEtInsprepHeightValue.setText(text.replace("..", "."));
                        validFlags[0] = 0;
                        refreshStartButtonsByInput();
                        break;
                    }
                    if (!p.matcher(text).matches() || Float.valueOf(text) > 210) {
                        if (previousText.equalsIgnoreCase(".")) {
                            validFlags[0] = 0;
                        } else {
                            value = Float.valueOf(previousText);
                            mEtInsprepHeightValue.setText(String.valueOf(value));
                            mEtInsprepHeightValue.setSelection(mEtInsprepHeightValue.getText().toString().trim().length());
                            validFlags[0] = 1;
                        }
                    } else {
                        //This is for case when user enters '.' but it's considered when it's '.000'
                        if (text.substring(text.length() - 1).equalsIgnoreCase(".")) {
                            validFlags[0] = 0;
                            refreshStartButtonsByInput();
                            break;
                        }
                        value = Float.valueOf(text);
                    }

                    if ((value > 210) || value < 1) {
                        validFlags[0] = 0;
                    } else {
                        validFlags[0] = 1;
                    }

                    refreshStartButtonsByInput();
                    mRulerHeight.setHeightSelectValue(value * 10);
                    break;
                case R.id.et_insprep_height_value_ft:
                    // Feet accept one digit or "10", or empty.
                    p = Pattern.compile("^([0-9]|10)?$");

                    // At 10 ft, inches are fixed at "0.0" and disabled. Clearing a "10" leaves
                    // them that way until another feet value is entered.
                    if (text.equals("10") || (text.equals("") && previousText.equals("10"))) {
                        mEtInsprepHeightValueIn.setEnabled(false);
                        mEtInsprepHeightValueIn.setText("0.0");
                    } else {
                        mEtInsprepHeightValueIn.setEnabled(true);
                    }

                    if (text.equals("")) {
                        break;
                    }
                    // An invalid entry such as "11" after "1" is replaced by rewriting the
                    // previous text through syncHeightFields, and the cursor moves to the end.
                    if (!p.matcher(text).matches()) {
                        syncHeightFields(true, previousText);
                        mEtInsprepHeightValueFt.setSelection(mEtInsprepHeightValueFt.getText().length());
                    } else {
                        syncHeightFields(true, text);
                    }
                    break;
                case R.id.et_insprep_height_value_in:
                    // Inches accept 0 to 11 with at most one decimal, so "11.5" passes and "12"
                    // rolls back to the previous text.
                    p = Pattern.compile("^([0-9]|10|11)(\\.[0-9]{0,1})?$");
                    //imperial
                    if (!text.equals("")) {
                        if (!p.matcher(text).matches()) {
                            syncHeightFields(false, previousText);
                        } else {
                            syncHeightFields(false, text);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Handles focus on all four height and weight fields. Any focus change of a feet or inches
     * field saves both texts for syncHeightFields. Gaining focus rewrites the same text, which the
     * watcher's equality check ignores, moves the cursor to the end and forces the keyboard open.
     * Losing focus hides it. The text color differs between focused and unfocused.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean b) {
            EditText editText = (EditText) view;
            if (editText.getId() == R.id.et_insprep_height_value_ft || editText.getId() == R.id.et_insprep_height_value_in) {
                InspectionPrepFragment.this.savedFeetText = InspectionPrepFragment.this.mEtInsprepHeightValueFt.getText().toString();
                InspectionPrepFragment.this.savedInchesText = InspectionPrepFragment.this.mEtInsprepHeightValueIn.getText().toString();
            }
            if (b) {
                editText.setText(editText.getText().toString());
                editText.setSelection(editText.getText().length());
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            } else {
                clearFocus2();
            }
            editText.setSelection(editText.getText().length());
            editText.setTextColor(Color.parseColor(b ? "#666666" : "#757bfc"));
        }
    }

    /**
     * Handles the Done key for all four fields: it restores "0.0" values from heightFtIn and
     * lastWeight, then hides the keyboard.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // On Done, a "0.0" height or weight is replaced by the last value shown. heightFtIn
            // must already be set by setHeightMeasure or setGuestHeightFt, or contains throws
            // NullPointerException. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!heightFtIn.contains("_") && mEtInsprepHeightValue.getText().toString().equals("0.0")) {
                    mEtInsprepHeightValue.setText(heightFtIn);
                }

                if (mEtInsprepWeightValue.getText().toString().equals("0.0")) {
                    mEtInsprepWeightValue.setText(lastWeight);
                }

                clearFocus2();
                return true;
            }
            return false;
        }
    }

    /**
     * Enables both start buttons only when validFlags sums to 2, meaning height and weight are
     * both valid. For example, height 1 and weight 0 sums to 1, so both buttons are shown at half
     * opacity and ignore clicks.
     */
    public void refreshStartButtonsByInput() {
        if ((validFlags[0] + validFlags[1]) == 2) {
            mBtSimpleStart.setAlpha(1.0f);
            mBtSimpleStart.setClickable(true);
            mBtPreciseStart.setAlpha(1.0f);
            mBtPreciseStart.setClickable(true);
        } else {
            mBtSimpleStart.setAlpha(0.5f);
            mBtSimpleStart.setClickable(false);
            mBtPreciseStart.setAlpha(0.5f);
            mBtPreciseStart.setClickable(false);
        }
    }

    @Override
    public void refreshStartButtons() {
        boolean _isGuestTest = (mLayoutGuestTest.getVisibility() == View.VISIBLE);

        if (!_isGuestTest) {
            mBtSimpleStart.setAlpha(1.0f);
            mBtSimpleStart.setClickable(true);
            mBtPreciseStart.setAlpha(1.0f);
            mBtPreciseStart.setClickable(true);
        } else {
            if ((InputContract.emptyDigits[0] + InputContract.emptyDigits[1] + InputContract.emptyDigits[2] + InputContract.emptyDigits[3]) == 4) {
                mBtSimpleStart.setAlpha(1.0f);
                mBtSimpleStart.setClickable(true);
                mBtPreciseStart.setAlpha(1.0f);
                mBtPreciseStart.setClickable(true);
            } else {
                mBtSimpleStart.setAlpha(0.5f);
                mBtSimpleStart.setClickable(false);
                mBtPreciseStart.setAlpha(0.5f);
                mBtPreciseStart.setClickable(false);
            }
        }
    }

    private void clearFocus2() {
        // Hides the keyboard for whichever view has focus, then moves focus to the root layout.
        // This takes focus off the fields, which fires their focus listeners. The null checks let
        // it run before onViewCreated or after the views are released.
        if (inputMethodManager != null) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        if (mLayoutRoot != null) {
            mLayoutRoot.requestFocus();
        }
    }

    /**
     * Combines the feet and inches text, taking the new text from the field being edited, into a
     * total of inches for the ruler. Both fields are rewritten in canonical form, and the edited
     * field's resulting text is returned. For example, feet "5" with inches empty and
     * savedInchesText "7.5" gives 5 * 12 + 7 = 67, and the fields show "5" and "7.5". With both
     * fields empty the total is -1 and nothing is written. Rewriting a field with its existing
     * text does nothing, because the watcher stops on unchanged text.
     */
    private String syncHeightFields(boolean from_ft, String pattern) {
        String ft_txt = "";
        String in_txt = "";
        float ft = -1;
        float in = -1;
        if (from_ft) {
            ft_txt = pattern;
            in_txt = mEtInsprepHeightValueIn.getText().toString();
        } else {
            ft_txt = mEtInsprepHeightValueFt.getText().toString();
            in_txt = pattern;
        }

        // When one side is empty, the text saved at the last focus change stands in for it. Empty
        // saved text counts as 0.
        if (!ft_txt.equals("") && !in_txt.equals("")) {
            ft = Float.valueOf(ft_txt);
            in = Float.valueOf(in_txt);
        } else if (!ft_txt.equals("") && in_txt.equals("")) {
            ft = Float.valueOf(ft_txt);
            in = savedInchesText.equals("") ? 0 : Float.valueOf(savedInchesText);
        } else if (ft_txt.equals("") && !in_txt.equals("")) {
            ft = savedFeetText.equals("") ? 0 : Float.valueOf(savedFeetText);
            in = Float.valueOf(in_txt);
        } else {
            ft = -1;
            in = -1;
        }
        // Only whole inches count toward the ruler, so 7.5 adds 7.
        float value = ft * 12 + (int) in;

        if (value >= 0) {
            InspectionPrepFragment.this.mEtInsprepHeightValueFt.setText(String.valueOf((int) ft));
            InspectionPrepFragment.this.mEtInsprepHeightValueIn.setText(String.valueOf(in));

            mRulerHeight.setftinSelectValue(value);
        }

        if (from_ft)
            return InspectionPrepFragment.this.mEtInsprepHeightValueFt.getText().toString();
        else
            return InspectionPrepFragment.this.mEtInsprepHeightValueIn.getText().toString();
    }


    /**
     * calculate BMI function
     *
     * @param weight        Weight value in kg
     * @param height        Height value in cm
     */
    private float calculateBmi(float height, float weight) {
        float bmi = 0;
        height = height / 100;
        bmi = weight / (height * height);
        AppLog.d(":::::::::::::::::::BMI : " + bmi);
        return bmi;
    }

    /**
     * Tells the user the profile is out of range. Its only button, labelled cancel, just closes
     * the dialog, so the user stays on this screen to fix the values.
     */
    private void showInvalidProfileDialog() {
        new AlertDialog.Builder(mainActivity)
                .setMessage(getString(R.string.minibca_profile_vaild_check_msg))
                .setPositiveButton(R.string.minibca_cancel, (dialogInterface, i) -> {
                })
                .show();
    }
}
