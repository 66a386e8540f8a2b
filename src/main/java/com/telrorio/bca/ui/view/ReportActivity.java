/*
 * Shows the report of one measurement: the user's details, summary cards compared with a previous
 * report, gauges, segment balance, body type, goal and a snapshot photo. onCreate reads the user,
 * the report and an optional previous report from the launching intent. It fills a BcaAnalysis for
 * each report and hands all four to the injected presenter. The ReportView setters below are the
 * view's side of that contract. Some set widget text or visibility, and others attach click
 * listeners the presenter supplies. Injection has to finish in onCreate before any presenter call,
 * because every later method that reads presenter depends on it.
 */
package com.telrorio.bca.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.di.component.ReportComponent;
import com.telrorio.bca.di.module.ReportModule;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.presenter.ReportBodyAgePresenter;
import com.telrorio.bca.ui.view.chart.NumberView;
import com.telrorio.bca.ui.view.history.HistorySnapDetailFragment;
import com.telrorio.bca.ui.view.inspection.DrawRelativeLayout;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.BodyCompositionCalculator;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.analysis.BcaAnalysis;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.convert.MassConverter;
import com.telrorio.bca.util.unit.Measure;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * The report of one measurement (ActivityNavigator.openReport): body age, summary cards against
 * the previous report, gauges, segments (precise mode), body type, goal and snapshot photo.
 */
public class ReportActivity extends AppCompatActivity implements MeasureReportContract.ReportView {

    /**
     * Injected by the ReportComponent built in onCreate; it is null until that inject call runs.
     */
    @Inject
    ReportBodyAgePresenter presenter;
    /**
     * Injected in onCreate together with the presenter.
     */
    @Inject
    PasscodeLockMonitor passcodeLockMonitor;

    TextView tvResult;
    ImageView mIvUserImage;
    ImageView mIvBooMarkImage;
    TextView mTvName;
    TextView mTvGender;
    TextView mTvAge;
    TextView mTvHeight;
    TextView mTvBodyAge;
    TextView mBtnSetGoal;
    Button mBtnBodySnap;
    TextView mTvRecentWeight;
    TextView mTvBeforeWeight;
    TextView mTvRecentMuscle;
    TextView mTvBeforeMuscle;
    TextView mTvRecentBodyFat;
    TextView mTvBeforeBodyFat;
    TextView mTvRecentBmi;
    TextView mTvBeforeBmi;
    /**
     * mLayoutResultGraph holds the gauges shown on tab 1, and mLayoutResultBalance the segment
     * balance shown on tab 2; selectTab switches between them.
     */
    FrameLayout mLayoutResult;
    RelativeLayout mLayoutResultGraph;
    DrawRelativeLayout mLayoutResultBalance;
    LinearLayout mLayoutTakePhoto;
    ImageView mSnapImage;
    LinearLayout mLayoutSeparate;
    /**
     * mShare_image_1 and mShare_image_3 are the panels handed to the presenter for sharing, with
     * mLayoutSeparate between them in precise mode.
     */
    LinearLayout mShare_image_1;
    LinearLayout mShare_image_3;
    LinearLayout mShareAppIconTitle;
    TextView mTvSummary;
    ImageView mIvBodySnapEdit;
    LinearLayout mLayoutResultSummary;
    NumberView mTvReportResultWeight;
    TextView mTvReportResultWeightUnit;
    NumberView mTvReportResultMuscle;
    TextView mTvReportResultMuscleUnit;
    NumberView mTvReportResultFat;
    TextView mTvReportResultFatUnit;
    TextView mTvReportResultWeightUpDown;
    TextView mTvReportResultMuscleUpDown;
    TextView mTvReportResultFatUpDown;
    TextView mTvReportResultWeightRange;
    TextView mTvReportResultMuscleRange;
    TextView mTvReportResultFatRange;
    /**
     * Each graph layout doubles as a gauge: child 0 is the current needle and child 1 the previous
     * report's mark; the same layouts also take the help-topic click listeners.
     */
    LinearLayout mLayoutGraphWeight;
    LinearLayout mLayoutGraphMuscle;
    LinearLayout mLayoutGraphBodyFat;
    LinearLayout mLayoutGraphBmi;
    TextView mTvLastResultDate;
    TextView mTvTodayDate;
    ImageView mIvHelpImage;
    TextView mTvReportMetabolic;
    TextView mTvReportMetabolicUnit;
    RelativeLayout mLayoutBodyAge;
    ImageView mIvGoalUpLine;
    LinearLayout mLayoutGoal;
    TextView mTvReportGoalWeight;
    TextView mTvReportGoalWeightUnit;
    TextView mTvReportGoalFat;
    TextView mTvReportGoalFatUnit;
    TextView mTvReportGoalMuscle;
    TextView mTvGoalWeight;
    RelativeLayout mLayoutMuscleControlValue;
    TextView mTvMuscleControlValue;
    RelativeLayout mLayoutFatControlValue;
    TextView mTvFatControalValue;
    TextView mTvMuscleGainLose;
    TextView mTvFatGainLose;
    TextView mTvReportGoalMuscleUnit;
    LinearLayout mLayoutSnapTitle;
    RelativeLayout mLayoutSnap;
    TextView mTvSegmentalUpLeft;
    TextView mTvSegmentalUpRight;
    TextView mTvSegmentalDownLeft;
    TextView mTvSegmentalDownRight;
    TextView mTvSegmentalCenter;
    TextView mTvSegmentalUpLeftBal;
    TextView mTvSegmentalUpRightBal;
    TextView mTvSegmentalDownLeftBal;
    TextView mTvSegmentalDownRightBal;
    ImageView mIvUpLeft;
    ImageView mIvUpRight;
    ImageView mIvCenter;
    ImageView mIvDownLeft;
    ImageView mIvDownRight;
    ImageView mIvBackground;
    ImageView mIvUpLeftBal;
    ImageView mIvUpRightBal;
    ImageView mIvDownLeftBal;
    ImageView mIvDownRightBal;
    ImageView mIvBackgroundBal;
    ImageView mIvUpLeftBalBg;
    ImageView mIvUpRightBalBg;
    ImageView mIvDownLeftBalBg;
    ImageView mIvDownRightBalBg;
    LinearLayout mLayoutWeightForDetailedChart;
    LinearLayout mLayoutMuscleForDetailedChart;
    LinearLayout mLayoutBodyFatForDetailedChart;
    TextView mTvBodyCompositionUnit;
    TextView mTvBodyComposition_1;
    TextView mTvBodyComposition_2;
    TextView mTvBodyComposition_3;
    TextView mTvBodyComposition_4;
    TextView mTvBodyComposition_5;
    TextView mTvBodyComposition_6;
    TextView mTvBodyComposition_7;
    /**
     * Sixteen body type cells, addressed by setBodyType through indexes 0 to 15.
     */
    ImageView mIvBodyComposition_1;
    ImageView mIvBodyComposition_2;
    ImageView mIvBodyComposition_3;
    ImageView mIvBodyComposition_4;
    ImageView mIvBodyComposition_5;
    ImageView mIvBodyComposition_6;
    ImageView mIvBodyComposition_7;
    ImageView mIvBodyComposition_8;
    ImageView mIvBodyComposition_9;
    ImageView mIvBodyComposition_10;
    ImageView mIvBodyComposition_11;
    ImageView mIvBodyComposition_12;
    ImageView mIvBodyComposition_13;
    ImageView mIvBodyComposition_14;
    ImageView mIvBodyComposition_15;
    ImageView mIvBodyComposition_16;
    TextView mTvBodyCompositionDesc;
    TextView mTvReport_Graph_W_Unit;
    TextView mTvReport_Graph_M_Unit;

    /**
     * Kept for runGotoSetMyGoal, which reads the user number and master flag from it.
     */
    private UserInformation userInfo;
    /**
     * The current report; setPhotoPath writes the snapshot path into its memo, and
     * onActivityResult reads it back from there.
     */
    private InspectionReport report;
    /**
     * The two tabs are looked up with findViewById in onCreate, not kept with the other widget
     * fields.
     */
    private TextView firstTab;
    private TextView secondTab;

    /**
     * Order matters: layout, view binding, then injection, and only after that the intent extras,
     * the analysis and the presenter calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        BcaApplication app = (BcaApplication) getApplication();
        // The module wraps this activity as the view, and the application component supplies the
        // shared dependencies; inject then fills presenter and passcodeLockMonitor.
        ReportComponent.builder().setModule(new ReportModule(this)).setDependencies(app.getComponent(app)).build().inject(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.minibca_report);
        }
        firstTab = (TextView) findViewById(R.id.tv_report_tab_first);
        secondTab = (TextView) findViewById(R.id.tv_report_tab_second);

        Intent intent = getIntent();
        // The user arrives as a Parcelable and both reports as Serializable extras, under the
        // contract's keys.
        userInfo = intent.getParcelableExtra(MeasureReportContract.EXTRA_USER_INFO);
        report = (InspectionReport) intent.getSerializableExtra(MeasureReportContract.EXTRA_REPORT);
        InspectionReport lastReport = (InspectionReport) intent.getSerializableExtra(MeasureReportContract.EXTRA_LAST_REPORT);
        // With no previous report the report is compared with itself, so each change reads zero:
        // 70.0 against 70.0 gives "+0.0".
        if (lastReport == null) {
            lastReport = report;
        }

        // One calculator fills a fresh BcaAnalysis for each report, with the same user info for
        // both.
        BodyCompositionCalculator calculator = new BodyCompositionCalculator(new AppSettings(this), this);
        BcaAnalysis bca = calculator.fillBodyComposition(new BcaAnalysis(), report, userInfo);
        BcaAnalysis compareBca = calculator.fillBodyComposition(new BcaAnalysis(), lastReport, userInfo);
        // The ranges come from the current report's analysis only.
        mTvReportResultWeightRange.setText(bca.getWeightRange());
        mTvReportResultMuscleRange.setText(bca.getSkeletalMuscleMassRange());
        mTvReportResultFatRange.setText(bca.getBodyFatPercentRange());

        presenter.bindUserInfo(userInfo);
        // The presenter receives both raw reports and both analyses, and the user info bound just
        // before.
        presenter.showReport(report, lastReport, bca, compareBca);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared share/edit menu is reused, and one item is then dropped.
        getMenuInflater().inflate(R.menu.history_menu_share_edit, menu);
        // The report shares and deletes; editing is the snapshot screen's.
        menu.removeItem(R.id.actionbar_btn_snap_edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Short-circuits: super sees only the items the presenter reports as not handled.
        return presenter.handleOptionsItem(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    /**
     * A picked photo (camera or album) becomes the report's snapshot; other results go to the
     * presenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image-pick request is handled here; every other request code goes to the
        // presenter.
        if (requestCode == ImageLoader.OPEN_IMAGE_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                // When the result carries no URI, the presenter's capture URI is used instead.
                Uri uri = data != null && data.getData() != null ? data.getData() : presenter.captureUri();
                presenter.setSnapPhoto(uri, mSnapImage, true);
                // The memo holds the snapshot path written through setPhotoPath; passing true
                // keeps the delete icon visible.
                setPhoto(report.getMemo(), true);
            }
            // Returns for every result code of this request, so a cancelled pick never reaches the
            // presenter.
            return;
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the settings jump screen at its goal page for this user.
     */
    void runGotoSetMyGoal() {
        Intent intent = new Intent(this, SettingsJumpActivity.class);
        intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "MyGoal");
        // An absent user number is sent as an empty string.
        intent.putExtra(SettingsJumpActivity.EXTRA_USER_NUM, userInfo.getUserNumber().or(""));
        intent.putExtra(SettingsJumpActivity.EXTRA_USER_MASTER, userInfo.isMaster());
        startActivity(intent);
    }

    /**
     * Opens the snapshot detail screen on a one-item list holding only this report, positioned at
     * index 0.
     */
    void goSnapDetail() {
        ArrayList<InspectionReport> reports = new ArrayList<>();
        reports.add(report);
        Bundle bundle = new Bundle();
        bundle.putSerializable("REPORT", reports);
        bundle.putInt("POSITION", 0);
        startActivity(new Intent(this, HistorySnapDetailFragment.class).putExtras(bundle));
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setGender(UserInformation.Gender gender) {
        // Any value other than FEMALE, null included, shows the male label.
        mTvGender.setText(gender == UserInformation.Gender.FEMALE ? R.string.minibca_female : R.string.minibca_male);
    }

    @Override
    public void setImage(byte[] data, String signature) {
        ImageLoader.loadFromBytes(this, data, mIvUserImage, signature);
    }

    @Override
    public void setBodyAge(String bodyAge) {
        mTvBodyAge.setText(bodyAge);
    }

    @Override
    public void setRealAge(float realAge) {
        // The cast truncates: a real age of 34.9 shows as "34".
        mTvAge.setText(String.valueOf((int) realAge));
    }

    @Override
    public void setSummary(String summary) {
        mTvSummary.setText(summary);
    }

    @Override
    public void setHeight(String height) {
        mTvHeight.setText(height);
    }

    /**
     * Tab 1 shows the gauges, tab 2 the segmental balance.
     */
    @Override
    public void selectTab(int tab, int first, int last) {
        // Any tab other than 1 or 2 hides both panels and leaves both tabs deselected.
        mLayoutResultGraph.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        mLayoutResultBalance.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        firstTab.setSelected(tab == 1);
        secondTab.setSelected(tab == 2);
    }

    @Override
    public void setOnPhotoClickListener(View.OnClickListener listener) {
        mBtnBodySnap.setOnClickListener(listener);
    }

    @Override
    public void setOnDeleteClickListener(View.OnClickListener listener) {
        mIvBodySnapEdit.setOnClickListener(listener);
    }

    @Override
    public void setOnFirstTabClickListener(View.OnClickListener listener) {
        firstTab.setOnClickListener(listener);
    }

    @Override
    public void setOnSecondTabClickListener(View.OnClickListener listener) {
        secondTab.setOnClickListener(listener);
    }

    /**
     * The refresh listener goes on the whole result summary layout.
     */
    @Override
    public void setOnRefreshClickListener(View.OnClickListener listener) {
        mLayoutResultSummary.setOnClickListener(listener);
    }

    @Override
    public void setOnWeightCardClickListener(View.OnClickListener listener) {
        mLayoutWeightForDetailedChart.setOnClickListener(listener);
    }

    @Override
    public void setOnMuscleMassCardClickListener(View.OnClickListener listener) {
        mLayoutMuscleForDetailedChart.setOnClickListener(listener);
    }

    @Override
    public void setOnBodyFatCardClickListener(View.OnClickListener listener) {
        mLayoutBodyFatForDetailedChart.setOnClickListener(listener);
    }

    /**
     * The settings listener is attached to the body age section.
     */
    @Override
    public void setOnSettingsClickListener(View.OnClickListener listener) {
        mLayoutBodyAge.setOnClickListener(listener);
    }

    /**
     * The help topics attach to the gauge layouts themselves, and the fifth goes to the help
     * image.
     */
    @Override
    public void setOnHelpTopicOneClickListener(View.OnClickListener listener) {
        mLayoutGraphWeight.setOnClickListener(listener);
    }

    @Override
    public void setOnHelpTopicTwoClickListener(View.OnClickListener listener) {
        mLayoutGraphMuscle.setOnClickListener(listener);
    }

    @Override
    public void setOnHelpTopicThreeClickListener(View.OnClickListener listener) {
        mLayoutGraphBodyFat.setOnClickListener(listener);
    }

    @Override
    public void setOnHelpTopicFourClickListener(View.OnClickListener listener) {
        mLayoutGraphBmi.setOnClickListener(listener);
    }

    @Override
    public void setOnHelpTopicFiveClickListener(View.OnClickListener listener) {
        mIvHelpImage.setOnClickListener(listener);
    }

    /**
     * Each gauge (weight, muscle, body fat, body fat percent) turns its needle, the graph
     * layout's first child, to the angle and shows the percent of standard.
     */
    @Override
    public void setCapsules(float weight, float muscle, float fat, float fatPercent, float weightAngle, float muscleAngle, float fatAngle, float fatPercentAngle) {
        setGauge(mLayoutGraphWeight, 0, weight, weightAngle);
        setGauge(mLayoutGraphMuscle, 0, muscle, muscleAngle);
        setGauge(mLayoutGraphBodyFat, 0, fat, fatAngle);
        // The body fat percent gauge is the layout held in mLayoutGraphBmi.
        setGauge(mLayoutGraphBmi, 0, fatPercent, fatPercentAngle);
    }

    /**
     * The previous report's marks, the graph layouts' second child.
     */
    @Override
    public void setCompareCapsules(float weight, float muscle, float fat, float fatPercent, float weightAngle, float muscleAngle, float fatAngle, float fatPercentAngle) {
        setGauge(mLayoutGraphWeight, 1, weight, weightAngle);
        setGauge(mLayoutGraphMuscle, 1, muscle, muscleAngle);
        setGauge(mLayoutGraphBodyFat, 1, fat, fatAngle);
        setGauge(mLayoutGraphBmi, 1, fatPercent, fatPercentAngle);
    }

    /**
     * The gauge layout needs at least child + 1 children; the angle is a view rotation in degrees.
     */
    private void setGauge(LinearLayout gauge, int child, float percent, float angle) {
        View needle = gauge.getChildAt(child);
        needle.setRotation(angle);
        // The percent is rounded to a whole number for accessibility, so 97.6 becomes "98%".
        needle.setContentDescription(String.format("%.0f%%", percent));
    }

    /**
     * Segment muscle as a percent of standard, with the bar mark moved by the offset.
     */
    @Override
    public void setSegments(float rightArm, float leftArm, float trunk, float rightLeg, float leftLeg, float rightArmOffset, float leftArmOffset, float trunkOffset, float rightLegOffset, float leftLegOffset) {
        // Right-side values go to the left-hand views and left-side values to the right-hand ones.
        setSegment(mTvSegmentalUpLeft, mIvUpLeft, rightArm, rightArmOffset);
        setSegment(mTvSegmentalUpRight, mIvUpRight, leftArm, leftArmOffset);
        setSegment(mTvSegmentalCenter, mIvCenter, trunk, trunkOffset);
        setSegment(mTvSegmentalDownLeft, mIvDownLeft, rightLeg, rightLegOffset);
        setSegment(mTvSegmentalDownRight, mIvDownRight, leftLeg, leftLegOffset);
    }

    private void setSegment(TextView text, ImageView mark, float percent, float offset) {
        // One decimal, so 102.46 shows as "102.5%"; the offset moves the mark in pixels.
        text.setText(String.format("%.1f%%", percent));
        mark.setTranslationX(offset);
    }

    /**
     * The summary cards: this report's weight, muscle and body fat with their change from the
     * previous report.
     */
    @Override
    public void setComparison(Measure<MassUnit> weight, Measure<MassUnit> muscle, Measure<MassUnit> fat, Measure<MassUnit> lastWeight, Measure<MassUnit> lastMuscle, Measure<MassUnit> lastFat) {
        setCard(mTvReportResultWeight, mTvReportResultWeightUnit, mTvReportResultWeightUpDown, mTvRecentWeight, mTvBeforeWeight, weight, lastWeight);
        setCard(mTvReportResultMuscle, mTvReportResultMuscleUnit, mTvReportResultMuscleUpDown, mTvRecentMuscle, mTvBeforeMuscle, muscle, lastMuscle);
        setCard(mTvReportResultFat, mTvReportResultFatUnit, mTvReportResultFatUpDown, mTvRecentBodyFat, mTvBeforeBodyFat, fat, lastFat);
        // BMI is a plain value from the report, to one decimal, with no change line.
        mTvRecentBmi.setText(String.format("%.1f", report.getBodyMassIndex()));
    }

    /**
     * Converts both measures to the settings weight unit before display, so the difference is
     * taken in that unit.
     */
    private void setCard(NumberView value, TextView unit, TextView upDown, TextView recent, TextView before, Measure<MassUnit> now, Measure<MassUnit> last) {
        // Shown in the weight unit of the settings.
        now = now.convertTo(new MassConverter(), new AppSettings(this).getWeightUnit());
        last = last.convertTo(new MassConverter(), new AppSettings(this).getWeightUnit());
        value.setNumberText(String.format("%.1f", now.getValue()));
        unit.setText(now.getUnit().getAbbreviation());
        // The sign is always shown: 71.2 now against 72.0 before gives "-0.8", and a gain of 0.5
        // gives "+0.5".
        upDown.setText(String.format("%+.1f", now.getValue() - last.getValue()));
        recent.setText(now.toString());
        before.setText(last.toString());
    }

    /**
     * Marks the body type cell (bodyTypeIndex 0..15) and shows its description.
     */
    @Override
    public void setBodyType(HashMap<String, String> bodyType) {
        ImageView[] cells = {mIvBodyComposition_1, mIvBodyComposition_2, mIvBodyComposition_3, mIvBodyComposition_4,
                mIvBodyComposition_5, mIvBodyComposition_6, mIvBodyComposition_7, mIvBodyComposition_8,
                mIvBodyComposition_9, mIvBodyComposition_10, mIvBodyComposition_11, mIvBodyComposition_12,
                mIvBodyComposition_13, mIvBodyComposition_14, mIvBodyComposition_15, mIvBodyComposition_16};
        // Parsing throws NumberFormatException if the key is missing or not a number; an index
        // outside 0 to 15 selects no cell.
        int index = Integer.parseInt(bodyType.get("bodyTypeIndex"));
        for (int i = 0; i < cells.length; i++) {
            cells[i].setSelected(i == index);
        }
        mTvBodyCompositionDesc.setText(bodyType.get("desc"));
        // The same index is also reported back to the presenter.
        presenter.setTabIndex(index);
    }

    /**
     * The goal section of a registered user: goal weight and the fat and fat-free mass change to
     * reach it (the goal is kept in kg), in the weight unit of the settings, and the basal
     * metabolic rate.
     */
    @Override
    public void setReport(InspectionReport report, float realAge) {
        // The basal metabolic rate is rounded to a whole number, in its own unit.
        mTvReportMetabolic.setText(String.format("%.0f", report.getBasalMetabolicRate().getValue()));
        mTvReportMetabolicUnit.setText(report.getBasalMetabolicRate().getUnit().getAbbreviation());
        // A goal weight of zero or less hides the goal section and returns, so the goal texts are
        // not rewritten.
        if (report.getGoalWeight() <= 0) {
            mLayoutGoal.setVisibility(View.GONE);
            return;
        }
        mLayoutGoal.setVisibility(View.VISIBLE);
        MassUnit unit = new AppSettings(this).getWeightUnit();
        mTvReportGoalWeight.setText(String.format("%.1f", inUnit(report.getGoalWeight(), unit)));
        // For example, a goal fat mass of 15.0 kg against a current 18.5 kg gives -3.5, shown as
        // "-3.5" when the settings unit is kilograms.
        float fat = report.getGoalBodyFatMass() - report.getBodyFatMassValue();
        // The muscle change is measured against the report's fat-free mass.
        float muscle = report.getGoalMuscleMass() - report.getFatFreeMass();
        mTvReportGoalFat.setText(String.format("%+.1f", inUnit(fat, unit)));
        mTvReportGoalMuscle.setText(String.format("%+.1f", inUnit(muscle, unit)));
        mTvReportGoalWeightUnit.setText(unit.getAbbreviation());
        mTvReportGoalFatUnit.setText(unit.getAbbreviation());
        mTvReportGoalMuscleUnit.setText(unit.getAbbreviation());
    }

    /**
     * Treats the float as kilograms and converts it to the requested unit through a Measure.
     */
    private static double inUnit(float kilograms, MassUnit unit) {
        return new Measure<>(kilograms, MassUnit.kilogram()).convertTo(new MassConverter(), unit).getValue();
    }

    @Override
    public void setMeasureType(MeasureContract.MeasureType type) {
        // Precise mode shows the segment layout and the second tab; every other type hides both.
        mLayoutSeparate.setVisibility(type == MeasureContract.MeasureType.PRECISE ? View.VISIBLE : View.GONE);
        secondTab.setVisibility(type == MeasureContract.MeasureType.PRECISE ? View.VISIBLE : View.GONE);
    }

    /**
     * A stored photo shows in the snapshot frame; without one the take-photo button shows.
     */
    @Override
    public void setPhoto(String path, boolean deletable) {
        // A non-null path shows the snapshot frame and hides the take-photo button; a null path
        // does the reverse.
        mLayoutSnap.setVisibility(path != null ? View.VISIBLE : View.GONE);
        mLayoutTakePhoto.setVisibility(path != null ? View.GONE : View.VISIBLE);
        // The delete icon follows the flag alone, whatever the path.
        mIvBodySnapEdit.setVisibility(deletable ? View.VISIBLE : View.GONE);
        if (path != null) {
            // A stored path is loaded as a file URI, with false where the fresh pick in
            // onActivityResult passes true.
            presenter.setSnapPhoto(Uri.fromFile(new File(path)), mSnapImage, false);
        }
    }

    @Override
    public void setPhotoPath(String path) {
        // Only the in-memory report changes here; onActivityResult later reads this memo as the
        // photo path.
        report.setMemo(path);
    }

    @Override
    public void updateSummary() {
        // Restarts the number animations on the three summary cards.
        mTvReportResultWeight.startAnimation();
        mTvReportResultMuscle.startAnimation();
        mTvReportResultFat.startAnimation();
    }

    @Override
    public void updateDetails() {
        // Hands the eight segment images to the balance layout, in the order its setViews expects.
        mLayoutResultBalance.setViews(mIvUpLeft, mIvUpRight, mIvDownLeft, mIvDownRight,
                mIvUpLeftBal, mIvUpRightBal, mIvDownLeftBal, mIvDownRightBal);
    }

    @Override
    public void refresh() {
        // A refresh only replays the summary animations.
        updateSummary();
    }

    @Override
    public void share(MeasureContract.MeasureType type) {
        // Precise mode adds the segment layout between the two share panels; mShare_image_3 is
        // also passed separately as the second argument.
        View[] views = type == MeasureContract.MeasureType.PRECISE
                ? new View[]{mShare_image_1, mLayoutSeparate, mShare_image_3}
                : new View[]{mShare_image_1, mShare_image_3};
        presenter.shareViews(views, mShare_image_3);
    }

    @Override
    public BcaApplication getApp() {
        // The application object, for the presenter's use.
        return (BcaApplication) getApplication();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
