/*
 * Presents one stored inspection report: bindUserInfo stores the account and fills in name, gender
 * and image, and it must run before showReport, which reads the birth date and master flag.
 * showReport keeps the report, derives the real age and height text, wires every click listener
 * and pushes gauge percents and angles from the two BcaAnalysis results. Later handlers work on
 * that stored report: photo updates and deletion go through ReportStore and, on success, send a
 * HistoryListChange local broadcast. shareViews turns views into gallery images once storage
 * permissions are granted, then opens a share chooser.
 */
package com.telrorio.bca.ui.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Optional;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.model.settings.DashboardCardViewType;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.Report.ReportHelpActivity;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.UriPathResolver;
import com.telrorio.bca.util.analysis.BcaAnalysis;
import com.telrorio.bca.util.analysis.Estimate;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.ReportStore;
import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

import timber.log.Timber;

/**
 * Built with a no-argument constructor and then field-injected; view, settings, navigator,
 * wellnessManager and activity stay null until that injection runs.
 */
public class ReportBodyAgePresenter {


    // Account Information
    private UserInformation userInfo;

    // Report Information
    private InspectionReport report;

    // View
    @Inject
    MeasureReportContract.ReportView view;
    @Inject
    AppSettings settings;
    @Inject
    ActivityNavigator navigator;
    @Inject
    WellnessManager2 wellnessManager;
    @Inject
    Activity activity;

    /**
     * Created by showReport; onPhotoClicked, onSaveClicked and captureUri dereference it, so
     * showReport must have run first.
     */
    private ImageLoader snapshotCache = null;

    private MeasureContract.MeasureType reportMode;

    /**
     * reportType and fromHistory are static, so every instance shares one value; the
     * instance-style setters and getters below read and write these shared fields.
     */
    public static int reportType = -1;
    public static boolean fromHistory = false;

    /**
     * Whole years from birth date to report date, set by showReport and reused by setReport and
     * the settings jump.
     */
    private float age = 0;

    /**
     * Written only by setTabIndex and sent as EXTRA_BODY_TYPE_INDEX when settings open; stays 0 if
     * never set.
     */
    private int tabIndex = 0;

    private final static String TAG = "cc";

    public void setReportType(int reportType){
        this.reportType = reportType;
    }

    public int getReportType(){
        return this.reportType;
    }

    public void setFromHistory(boolean fromHistory){
        this.fromHistory = fromHistory;
    }

    public boolean isFromHistory(){
        return this.fromHistory;
    }

    public void bindUserInfo(final UserInformation userInfo){
        // Stored for showReport, which needs the birth date and master flag, and for the
        // ReportStore calls that need the report's owner.
        this.userInfo = userInfo;

        // A missing name shows as empty text; a missing gender leaves the view's gender unchanged.
        this.view.setName(userInfo.getName().or(""));
        Optional<UserInformation.Gender> g = userInfo.getGender();
        if (g.isPresent()) {
            this.view.setGender(g.get());
        }
        // The image update time is passed as a string, or as empty text when it is missing.
        this.view.setImage(userInfo.getImageBase64().orNull(), userInfo.getImageUpdatedAt().isPresent() ? userInfo.getImageUpdatedAt().get().toString() : "");
    }

    //-----------------------------------------------------------------------------------
    public void showReport(final InspectionReport report, final InspectionReport compare,
                           final BcaAnalysis bca, final BcaAnalysis compareBCA) {

        this.report = report;
        // Kept for the share action, which runs later from handleOptionsItem.
        reportMode = report.getInspectionMode();

        // The cast truncates, so a biological age of 34.8 shows as 34.
        this.view.setBodyAge(String.format(view.getActivity().getString(R.string.minibca_body_age_and_val), (int)report.getBiologicalAge()));

        // Relies on the date's toString starting with a yyyy-MM-dd day; only those ten characters
        // are parsed, which drops any time part.
        LocalDate d2 = LocalDate.parse(report.getDate().toString().substring(0,10), DateTimeFormat.forPattern("yyyy-MM-dd"));
        // yearsBetween counts whole years, so a birth date 30 years and 11 months before the
        // report gives 30. Without a birth date, today is used as the start.
        age = Years.yearsBetween(userInfo.getBirthDate().or(new LocalDate()),d2).getYears();

        this.view.setRealAge(age);

        // Set Date / Height / ReportType
        final Date date = report.getDate().toDate();
        // The date pattern comes from a string resource, so its layout can differ by locale.
        final String dateS = new SimpleDateFormat(view.getActivity().getString(R.string.minibca_report_summary_date)).format(date);

        // Any mode other than PRECISE gets the simple label.
        final String mode = report.getInspectionMode() == MeasureContract.MeasureType.PRECISE ? view.getActivity().getString(R.string.minibca_advanced) : view.getActivity().getString(R.string.minibca_simple);
        this.view.setSummary(dateS + ", " + mode);

        Optional<Measure<LengthUnit>> h = Optional.of(new Measure<>(report.getHeight().getValue(), LengthUnit.centimeter()));
        if (h.isPresent()) {
            // With the centimetre setting the stored value is shown as is; otherwise it is
            // converted to feet and formatted as a feet-and-inches compound that starts from 0
            // inches.
            this.view.setHeight(settings.getHeightUnit().equals(LengthUnit.centimeter()) ? h.get().format(null)
                    : new CompoundMeasure<>(h.get().convertTo(new LengthConverter(), LengthUnit.foot()), new Measure<>(0d, LengthUnit.inch()), new LengthConverter()).format(null));
        }

        this.view.setOnPhotoClickListener(photo -> onPhotoClicked(photo));
        // The delete button is routed to onSaveClicked, which clears the report's photo.
        this.view.setOnDeleteClickListener(delete -> onSaveClicked(delete));


        // Opens on tab 1 with the same arguments the first tab button uses.
        this.view.selectTab(1, MeasureReportContract.MODE_NONE, MeasureReportContract.MODE_FOUR);
        this.view.setOnFirstTabClickListener((view) -> onFirstTabClicked(view));
        this.view.setOnSecondTabClickListener((view) -> onSecondTabClicked(view));

        this.view.setOnRefreshClickListener((view) -> onRefreshClicked(view));
        this.view.setOnWeightCardClickListener((view) -> onWeightCardClicked(view));
        this.view.setOnMuscleMassCardClickListener((view) -> onMuscleMassCardClicked(view));
        this.view.setOnBodyFatCardClickListener((view) -> onBodyFatCardClicked(view));
        this.view.setOnSettingsClickListener((view) -> onSettingsClicked(view));

        this.view.setOnHelpTopicOneClickListener((view) -> onHelpTopicOneClicked(view));
        this.view.setOnHelpTopicTwoClickListener((view) -> onHelpTopicTwoClicked(view));
        this.view.setOnHelpTopicThreeClickListener((view) -> onHelpTopicThreeClicked(view));
        this.view.setOnHelpTopicFourClickListener((view) -> onHelpTopicFourClicked(view));
        this.view.setOnHelpTopicFiveClickListener((view) -> onHelpTopicFiveClicked(view));

        // Set Capsules Percentage + Angles
        view.getActivity().runOnUiThread(() -> {
            // The gauges are posted to the UI thread; each metric gets a percent and an angle from
            // computeGaugeAngle.
            this.view.setCapsules(bca.getWeightEstimate().getPercent(), bca.getSkeletalMuscleMassEstimate().getPercent(), bca.getBodyFatMassEstimate().getPercent(), bca.getBodyFatPercentEstimate().getPercent(), computeGaugeAngle(bca.getWeightEstimate()), computeGaugeAngle(bca.getSkeletalMuscleMassEstimate()), computeGaugeAngle(bca.getBodyFatMassEstimate()), computeGaugeAngle(bca.getBodyFatPercentEstimate()));
            // compareBCA, like compare further down, is used without a null check, so callers must
            // supply comparison data.
            this.view.setCompareCapsules(compareBCA.getWeightEstimate().getPercent(), compareBCA.getSkeletalMuscleMassEstimate().getPercent(), compareBCA.getBodyFatMassEstimate().getPercent(), compareBCA.getBodyFatPercentEstimate().getPercent(), computeGaugeAngle(compareBCA.getWeightEstimate()), computeGaugeAngle(compareBCA.getSkeletalMuscleMassEstimate()), computeGaugeAngle(compareBCA.getBodyFatMassEstimate()), computeGaugeAngle(compareBCA.getBodyFatPercentEstimate()));
        });

        // Segmental Section
        if (report.getInspectionMode() == MeasureContract.MeasureType.PRECISE) {
            // Segmental gauges are filled only for PRECISE reports; other modes leave them unset.
            view.getActivity().runOnUiThread(() -> {
                this.view.setSegments(
                        bca.getRightArmMuscleEstimate().getPercent(), bca.getLeftArmMuscleEstimate().getPercent(), bca.getTrunkMuscleEstimate().getPercent(), bca.getRightLegMuscleEstimate().getPercent(), bca.getLeftLegMuscleEstimate().getPercent(),
                        computeGaugeOffset(bca.getRightArmMuscleEstimate()), computeGaugeOffset(bca.getLeftArmMuscleEstimate()), computeGaugeOffset(bca.getTrunkMuscleEstimate()), computeGaugeOffset(bca.getRightLegMuscleEstimate()), computeGaugeOffset(bca.getLeftLegMuscleEstimate())
                );
            });
        }

        snapshotCache = new ImageLoader(view.getActivity());
        this.view.setMeasureType(reportMode);
        // The memo holds a photo file path; the photo and its deletable flag are passed only when
        // that file exists, otherwise null and false.
        this.view.setPhoto(report.getMemo() != null && new File(report.getMemo()).exists() ? report.getMemo() : null, report.getMemo() != null && new File(report.getMemo()).exists()? true : false);
        this.view.setComparison(report.getWeight(), report.getMuscleMass(), report.getBodyFatMass(), compare.getWeight(), compare.getMuscleMass(), compare.getBodyFatMass());
        this.view.setBodyType(bca.getBodyType());


        this.view.updateSummary();
        this.view.updateDetails();


        // Only the master user's report is handed to the view together with the age.
        if(userInfo.isMaster()){
            this.view.setReport(report, age);
        }

    }

    private void onPhotoClicked(View view) {

        // The photo dialog opens only with a network connection, and it is given no listener here.
        if (this.view.getApp().isNetworkAvailable()){
            snapshotCache.createPhotoDialog(navigator, null, false).show();
        } else {
            showNetworkUnavailable();
        }

    }

    private void onSaveClicked(View view){

        // The listener clears the memo in memory before saving, so the memo stays cleared even if
        // saving fails or throws.
        snapshotCache.createPhotoDialog(navigator, (dialog, which, extra) -> {
            boolean status = false;
            try {
                report.setMemo(null);
                status = ReportStore.updateReport(activity, userInfo, report);
            } catch (UserInfoException e) {
                e.printStackTrace();
            }
            // Only a successful update clears the photo in the view and tells the history list
            // through the HistoryListChange broadcast.
            if (status) {
                this.view.setPhoto(null, false);

                final Intent intent = new Intent("HistoryListChange");
                LocalBroadcastManager.getInstance(this.view.getActivity()).sendBroadcast(intent);
            }

        }, true).show();
    }

    public Uri captureUri() {

        // Returns whatever URI the loader holds for the taken photo; snapshotCache must already
        // exist.
        return snapshotCache.getPhotoUri();
    }

    /**
     * Does not select a tab; it only sets the index sent with the settings jump.
     */
    public void setTabIndex(final int tabIndex) {
        this.tabIndex = tabIndex;

    }

    private void onFirstTabClicked(View view) {
        this.view.selectTab(1, MeasureReportContract.MODE_NONE, MeasureReportContract.MODE_FOUR);

    }

    private void onSecondTabClicked(View view) {

        this.view.selectTab(2, MeasureReportContract.MODE_NONE, MeasureReportContract.MODE_FOUR);
    }


    // Dashboard Section
    private void onRefreshClicked(View view) {

        this.view.refresh();
    }

    private void onWeightCardClicked(View view) {

        // Each dashboard card opens the detailed chart, titled with the string resource id of the
        // card's name.
        openDashboardDetail(DashboardCardViewType.WEIGHT.getNameResId());
    }

    private void onMuscleMassCardClicked(View view) {

        openDashboardDetail(DashboardCardViewType.MUSCLE_MASS.getNameResId());
    }

    private void onBodyFatCardClicked(View view) {

        openDashboardDetail(DashboardCardViewType.BODY_FAT_PERCENTAGE.getNameResId());
    }

    // Report Help Section
    private void onSettingsClicked(View view) {

        // The ages and tab index go into a nested Bundle under EXTRA_AGE rather than as direct
        // extras, and both ages are truncated to int.
        final Intent intent1 = new Intent(activity, SettingsJumpActivity.class);
        intent1.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "ReportBodyAgeFragment");
        Bundle bundle1 = new Bundle();
        bundle1.putInt(MeasureReportContract.EXTRA_BODY_AGE, (int) report.getBiologicalAge());
        bundle1.putInt(MeasureReportContract.EXTRA_REAL_AGE, (int) age);
        bundle1.putInt(MeasureReportContract.EXTRA_BODY_TYPE_INDEX, tabIndex);
        intent1.putExtra(MeasureReportContract.EXTRA_AGE, bundle1);
        activity.startActivity(intent1);
    }

    private void onHelpTopicOneClicked(View view) {

        final Intent intent = new Intent(activity, ReportHelpActivity.class);
        // Help topics one to four open positions 0 to 3.
        intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 0);
        activity.startActivity(intent);
    }

    private void onHelpTopicTwoClicked(View view) {

        final Intent intent = new Intent(activity, ReportHelpActivity.class);
        intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 1);
        activity.startActivity(intent);
    }

    private void onHelpTopicThreeClicked(View view) {

        final Intent intent = new Intent(activity, ReportHelpActivity.class);
        intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 2);
        activity.startActivity(intent);
    }

    private void onHelpTopicFourClicked(View view) {

        final Intent intent = new Intent(activity, ReportHelpActivity.class);
        intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 3);
        activity.startActivity(intent);
    }

    private void onHelpTopicFiveClicked(View view) {

        final Intent intent = new Intent(activity, ReportHelpActivity.class);
        // Topic five opens position 0, the same page as topic one.
        intent.putExtra(ReportHelpActivity.EXTRA_POSITION, 0);
        activity.startActivity(intent);
    }

    public boolean handleOptionsItem(final int itemId) {

        // Returns true when this method handles the item (home, share or delete) and false so the
        // caller can pass on any other item.
        if (itemId == android.R.id.home) {
            view.onBackPressed();
            return true;
        } else if (itemId == R.id.actionbar_btn_snap_share) {
            view.share(reportMode);
            return true;
        } else if (itemId == R.id.actionbar_btn_snap_delete) {
            // Deletion waits for the positive button; the negative button only dismisses the
            // dialog.
            Timber.w("[onOptionsItemSelected] actionbar_btn_report_delete");

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getActivity());
            alertDialogBuilder.setTitle(view.getActivity().getResources().getString(R.string.minibca_delete_report_q));
            alertDialogBuilder.setIcon(null);

            alertDialogBuilder.setPositiveButton(view.getActivity().getResources().getString(R.string.minibca_delete),(dialog, id) -> {

                boolean status = false;
                try {
                    // A UserInfoException leaves status false, so the screen stays open and no
                    // broadcast is sent.
                    status = ReportStore.removeUserReport(view.getActivity(), userInfo, report.getReportNumber());
                } catch (UserInfoException e) {
                    e.printStackTrace();
                }
                if (status){

                        final Intent intent = new Intent("HistoryListChange");
                        LocalBroadcastManager.getInstance(view.getActivity()).sendBroadcast(intent);

                        // The screen closes only after a successful removal.
                        view.finish();

                }
            });

            alertDialogBuilder.setNegativeButton(view.getActivity().getResources().getString(R.string.minibca_cancel),(dialog, id) -> {
                dialog.cancel();
            });

            alertDialogBuilder.show();

            return true;
        }

        return false;
    }

    public void setSnapPhoto(Uri uri, ImageView image, boolean isDeletable) {
        try {

            // A null uri throws here, and the outer catch swallows it, leaving the image
            // unchanged.
            Timber.e("[setSnapPhoto] uri : " + uri.toString());
            // Glide loads asynchronously into the ImageView, cropping to its centre and caching on
            // disk.
            Glide.with(view.getActivity()).load(uri.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into(image);

            if (isDeletable) {
                // Only a deletable photo is resolved to a file path and handed to the view.
                String imagePath = (new UriPathResolver(activity)).resolvePath(uri);

                view.setPhotoPath(imagePath);

                boolean status = false;
                try {
                    // Writes the report as it currently stands; this method does not change it.
                    status = ReportStore.updateReport(activity, userInfo, report);
                } catch (UserInfoException e) {
                    e.printStackTrace();
                }
                Timber.w("[setSnapPhoto][onResult] status1 : " + status);
                if (status) {
                    final Intent intent = new Intent("HistoryListChange");
                    LocalBroadcastManager.getInstance(view.getActivity()).sendBroadcast(intent);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareViews(final View[] views, final View layoutReportShare) {

        // Nothing is captured unless both storage permissions are granted; a denial ends here.
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    final ArrayList<Uri> uris = new ArrayList<Uri>();

                    // Views other than layout_report_share_3 are captured right away; that view is
                    // captured on a later layout pass.
                    for (int i = 0; i < views.length; i++) {
                        if (views[i].getId() == R.id.layout_report_share_3) {
                            layoutReportShare.setVisibility(View.VISIBLE);
                            // Copied to a final local because the listener runs after the loop has
                            // moved on.
                            final int index = i;
                            // The share layout is only measured after it becomes visible, so capture it on the next layout pass
                            layoutReportShare.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    views[index].setDrawingCacheEnabled(true);
                                    views[index].buildDrawingCache();
                                    Bitmap bitmap = Bitmap.createBitmap(views[index].getMeasuredWidth(), views[index].getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    views[index].draw(canvas);
                                    views[index].setDrawingCacheEnabled(false);

                                    if (views[index].getId() == R.id.layout_report_share_3) {
                                        layoutReportShare.setVisibility(View.GONE);
                                    }

                                    // insertImage stores the bitmap in the shared gallery and
                                    // returns its content URI string, titled Share_ followed by
                                    // the view's index.
                                    String imagePath = MediaStore.Images.Media.insertImage(view.getActivity().getContentResolver(), bitmap, "Share_" + index, null);
                                    Uri uri = Uri.parse(imagePath);
                                    uris.add(uri);
                                    // shareImages is called only here, so the chooser opens only
                                    // when layout_report_share_3 is among the views. By then the
                                    // loop has already added every other image, so one chooser
                                    // gets them all, with this image last.
                                    shareImages(uris);

                                    // Removing the listener keeps the capture and share from
                                    // repeating on later layout passes.
                                    layoutReportShare.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                        } else {
                            Bitmap bitmap = captureView(views[i]);
                            String imagePath = MediaStore.Images.Media.insertImage(view.getActivity().getContentResolver(), bitmap, "Share_" + i, null);
                            Uri uri = Uri.parse(imagePath);
                            uris.add(uri);
                        }
                    }

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> report, PermissionToken token) {
                // Continues straight to the system prompt without showing any rationale.
                token.continuePermissionRequest();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Bitmap captureView(View v) {
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The bitmap takes the view's measured size; a view that has not been measured has zero
        // size, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }

    private void shareImages(final ArrayList<Uri> uris) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        // The URI list goes under EXTRA_STREAM, where ACTION_SEND_MULTIPLE expects it.
        intent.putExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        view.getActivity().startActivity(Intent.createChooser(intent, activity.getString(R.string.lit_title_share_with)));
    }

    // Maps an estimate's level (0, 1, 2) and its ratio within that level to a gauge angle
    private float computeGaugeAngle(final Estimate est) {
        // A null estimate gives 0, the low end of the level 2 band.
        if (est == null) return 0f;

        float angle = 0;
        // For ratios from 0 to 1, level 0 spans 89.5 to 188.5, level 1 spans 45 to 89.5 and level
        // 2 spans 0 to 45, so the bands join end to end. Level 1 with ratio 0.5 gives 45 + 22.25 =
        // 67.25, and any other level gives 0.
        if (est.getLevel() == 0) {
            angle += (89.5f + 99 * est.getRatio());
        } else if (est.getLevel() == 1) {
            angle += (45 + 44.5f * est.getRatio());
        } else if (est.getLevel() == 2) {
            angle += 45 * est.getRatio();
        }

        return angle;
    }

    private float computeGaugeOffset(final Estimate est) {
        // A null estimate gives 0.
        if (est == null) return 0f;

        // Works out to 60.5 - 30 * level + 30 * ratio: level 1 with ratio 0.5 gives 90.5 - (30 +
        // 30 - 15) = 45.5, and level 0 with ratio 1 gives 90.5.
        return 90.5f - (est.getLevel() * 30 + 30 - est.getRatio() * 30);
    }

    /**
     * The text is stored as the report memo. The report number is not touched here.
     */
    public void setMemo(String memo) {
        // Changes only the in-memory report, which showReport must have set; the change is saved
        // only by a later ReportStore.updateReport call.
        report.setMemo(memo);
    }

    private void openDashboardDetail(final int value) {

        final Intent intent = new Intent(activity, SettingsJumpActivity.class);
        intent.putExtra(SettingsJumpActivity.EXTRA_REQUEST_MOVE, "DashboardDetailedChart");
        intent.putExtra(SettingsJumpActivity.EXTRA_TITLE_RESOURCE_ID, value);
        // getUserNumber().get() throws when the user has no number.
        intent.putExtra(SettingsJumpActivity.EXTRA_USER_NUM, userInfo.getUserNumber().get());
        intent.putExtra(SettingsJumpActivity.EXTRA_USER_MASTER, userInfo.isMaster());
        activity.startActivity(intent);
    }

    private void showNetworkUnavailable() {
        // Not cancelable, so only the OK button closes it, and that button does nothing else.
        new AlertDialog.Builder(view.getActivity())
                .setMessage(view.getActivity().getString(R.string.minibca_network_unavailable_and_retry))
                .setPositiveButton(view.getActivity().getString(R.string.minibca_ok), (dialog, which) -> { })
                .setCancelable(false)
                .show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast throws unless the view's activity is a FragmentActivity.
        wellnessManager.onActivityResult(requestCode, resultCode, data, (FragmentActivity) view.getActivity(), null);
    }
}
