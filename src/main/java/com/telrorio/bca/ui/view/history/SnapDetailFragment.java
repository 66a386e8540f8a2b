/*
 * Shows one inspection report: its memo loaded as the background photo, body fat as a percentage,
 * and skeletal muscle mass converted to the weight unit from AppSettings. A checkbox toggles the
 * two detail rows and reports the change to an optional page listener. The share item captures the
 * share layout with a watermark into the media store and opens a share chooser. The edit item runs
 * an inspection dialog; its success leads to a delete confirmation that broadcasts SnapDelete.
 * With a listener, page events go to it; without one, the fragment titles the action bar itself
 * and closes its activity on home or delete.
 */
package com.telrorio.bca.ui.view.history;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.common.base.Optional;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.list.history.HistoryPagerAdapter;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public final class SnapDetailFragment extends HistoryBaseFragment {

    private BcaApplication app;

    InspectionReport report;

    // View
    private View rootView;
    private ImageView background;    // Background photo
    private TextView bodyFatValue;        // Body Fat
    private TextView muscleValue;    // Muscle Mass

    private RelativeLayout shareLayout;
    private LinearLayout watermarkLayout;

    private CheckBox noMoreCheckBox;
    private LinearLayout bodyFatLayout;
    private LinearLayout muscleLayout;

    private MassConverter converter = new MassConverter();
    /**
     * Optional; null means the fragment runs alone and handles its title and closing itself.
     */
    private HistoryPagerAdapter.PageListener listener = null;
    /**
     * Initial state of the details checkbox and of the body fat and muscle rows.
     */
    private boolean detailsVisible = true;
    private ActionBar actionBar = null;
    private ImageLoader imageHelper = null;
    private ActivityNavigator dialogHelper = null;

    /**
     * Index of this report in the hosting list; sent with page-listener calls and with both
     * broadcasts.
     */
    int position = 0;

    /**
     * Values are stored in fields, not in arguments; onCreate replaces report and position only
     * when arguments are present.
     */
    public static SnapDetailFragment newInstance(InspectionReport reports,
                                                 int position,
                                                 boolean detailsVisible,
                                                 HistoryPagerAdapter.PageListener listener) {
        SnapDetailFragment f = new SnapDetailFragment();

        f.report = reports;
        f.position = position;
        f.listener = listener;
        f.detailsVisible = detailsVisible;

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Timber.d(this.toString());

        setHasOptionsMenu(true);

        // Arguments take precedence over the newInstance values for report and position.
        if (getArguments() != null) {
            report = (InspectionReport) getArguments().getSerializable("REPORT");
            position = getArguments().getInt("POSITION");
        }

        // The application object supplies the feature check that gates deleting.
        app = (BcaApplication) getActivity().getApplication();

        // Create helpers
        imageHelper = new ImageLoader(getActivity());
        dialogHelper = new ActivityNavigator(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops menu items added by the host or by other fragments, so only this
        // fragment's share and edit items show; the menu's delete item, which it doesn't handle, goes.
        menu.clear();
        inflater.inflate(R.menu.history_menu_share_edit, menu);
        menu.removeItem(R.id.actionbar_btn_snap_delete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionbar_btn_snap_share) {
            Timber.v("[onOptionsItemSelected]share : " + report.getReportNumber());
            // Share returns true right away, since the permission request and capture finish
            // asynchronously.
            return shareSnapshot(shareLayout, noMoreCheckBox /* CheckBox snapshot details view */, watermarkLayout);
        } else if (item.getItemId() == R.id.actionbar_btn_snap_edit) {
            Timber.v("[onOptionsItemSelected] delete");
            // The edit item starts the delete flow.
            return deleteWithPermission();
        } else if (item.getItemId() == android.R.id.home) {
            closeDetail();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept because onViewCreated looks up every child through it.
        rootView = inflater.inflate(R.layout.fragment_history_snap_detail, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base class binds ButterKnife in this call.
        super.onViewCreated(view, savedInstanceState);

        background = (ImageView) rootView.findViewById(R.id.history_snap_detail_background);
        bodyFatValue = (TextView) rootView.findViewById(R.id.history_snap_detail_body_fat_value);
        muscleValue = (TextView) rootView.findViewById(R.id.history_snap_detail_muscle_value);

        noMoreCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_snapshot_detail_no_more);
        bodyFatLayout = (LinearLayout) rootView.findViewById(R.id.layout_history_snap_detail_body_fat);
        muscleLayout = (LinearLayout) rootView.findViewById(R.id.layout_history_snap_detail_muscle);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.layout_history_snap_detail_share);
        watermarkLayout = (LinearLayout) rootView.findViewById(R.id.layout_history_snap_detail_water_mark);

        // set details content
        noMoreCheckBox.setChecked(detailsVisible);
        // Row visibility follows detailsVisible at creation and then follows the checkbox.
        bodyFatLayout.setVisibility(detailsVisible ? View.VISIBLE : View.GONE);
        muscleLayout.setVisibility(detailsVisible ? View.VISIBLE : View.GONE);
        // Each toggle also passes this page's position and the new state to the listener.
        noMoreCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            bodyFatLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            muscleLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (listener != null) {
                listener.onPageChecked(position, isChecked);
            }
        });

        // Standalone mode: the fragment sets the action-bar title from the report date and clears
        // any Y rotation on the root view.
        if (listener == null) {
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            updateTitle();
            rootView.setRotationY(0);
        }

        // Set details information content
        loadImage(report.getMemo(), false);
        setBodyFat(report.getBodyFatPercent());
        // The value passes through its String form before becoming a Double; for a float such as
        // 31.2f this gives 31.2 rather than the widened 31.200000762939453.
        Measure<MassUnit> weight = new Measure<>(Double.valueOf(String.valueOf(report.getSkeletalMuscleMass())), MassUnit.kilogram());
        MassUnit unit = createCalculator(getActivity());
        // Optional.of(weight).get() returns weight itself.
        Measure<MassUnit> result = Optional.of(weight).get();
        // Converts kilograms to the user's unit and shows the Measure's string form.
        setMuscle(result.convertTo(converter, unit).toString());
    }

    @Override
    public void onDestroyView() {
        Timber.e("[onDestroyView]");
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The URI held by the image helper is preferred. Only when it is null does the result
        // intent's data apply, and with neither, nothing loads.
        Uri uri = imageHelper.getUri();
        if (requestCode == ImageLoader.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (uri == null) {
                if (data != null) {
                    uri = data.getData();
                } else {
                    return;
                }
            }

            if (uri != null) {
                loadImage(uri.toString(), true);
            }
        }
    }

    /**
     * load image from url
     *
     * @param url memo
     */
    public void loadImage(String url, boolean updateImage) {

        // Glide loads asynchronously into the background view, caching on disk, center-cropped and
        // without an animation.
        Glide.with(this)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .dontAnimate()
                .into(background);

        // Only a newly picked image is broadcast as SnapUpdate with its URL and this page's
        // position; the initial load passes false.
        if (updateImage) {
            Intent localIntent = new Intent("SnapUpdate").putExtra("UpdateUri", url).putExtra("Position", position);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);
        }
    }

    public void setBodyFat(float value) {
        // Formats with one decimal in the default locale, e.g. 23.46 becomes 23.5%.
        bodyFatValue.setText(String.format("%.1f", value) + "%");
    }

    public void setMuscle(String value) {
        muscleValue.setText(value);
    }

    /**
     * @return the weight unit from the app settings
     */
    private MassUnit createCalculator(Context context) {
        // Reads the unit setting anew on each call.
        return (new AppSettings(context)).getWeightUnit();
    }

    /**
     * Asks for storage permissions, then captures the share layout with the watermark and shares it as an image.
     */
    private boolean shareSnapshot(RelativeLayout rl, CheckBox noMoreCheckBox, View water) {

        // Requests both storage permissions. The share runs only if all are granted, a rationale
        // request simply continues, and a denial does nothing. The method returns true at once.
        Dexter.checkPermissions(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport permissionsReport) {
                if (permissionsReport.areAllPermissionsGranted()) {
                    // The watermark is made visible first, and the capture waits for the next
                    // global layout so the watermark is drawn into the bitmap.
                    water.setVisibility(View.VISIBLE);
                    water.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            Bitmap bitmap = captureBitmap(rl, noMoreCheckBox);
                            // Saves the bitmap to the media store under the title Share; the
                            // returned string is parsed as the URI to share.
                            String bitmapPath = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, "Share", null);

                            // hide watermark after capture bitmap
                            water.setVisibility(View.GONE);

                            Uri bitmapUri = Uri.parse(bitmapPath);

                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                            intent.addFlags(0x40000000);
                            getActivity().startActivity(Intent.createChooser(intent, getActivity().getString(R.string.lit_title_share_with)));

                            // Removing the listener makes the share happen once; otherwise every
                            // later layout pass would capture and share again.
                            water.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                permissionToken.continuePermissionRequest();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return true;
    }

    /**
     * Capturing RelativeLayout
     *
     * @param view             Shared Layout
     * @param noMoreCheckBox   hidden while capturing
     * @return screen bitmap
     */
    public Bitmap captureBitmap(View view, CheckBox noMoreCheckBox) {

        // The checkbox is hidden while drawing so it is absent from the image, then shown again.
        noMoreCheckBox.setVisibility(View.GONE);

        View rootView = view.getRootView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // The bitmap takes the view's measured size, so the view must already be measured;
        // view.draw paints it into the canvas.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        view.setDrawingCacheEnabled(false);

        noMoreCheckBox.setVisibility(View.VISIBLE);

        return bitmap;
    }


    /**
     * Asks for confirmation, then deletes the current snapshot.
     *
     * @return boolean
     */
    public boolean confirmDelete() {
        // Deleting needs the feature check to pass; otherwise only the network error dialog shows.
        // Returns true in both cases.
        if (app.isFeatureEnabled()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

            // Set title
            alertDialogBuilder.setTitle(getActivity().getResources().getString(R.string.minibca_delete_files));
            // Set icon
            alertDialogBuilder.setIcon(null);
            alertDialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.minibca_delete), (dialog, id) -> {
                // Announces the deletion of this position to local receivers, then lets the
                // listener remove the page or, when running alone, closes the detail.
                Intent localIntent = new Intent("SnapDelete").putExtra("Delete", position);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(localIntent);

                if (listener != null) {
                    listener.onPageSelected(position);
                } else {
                    closeDetail();
                }

            });
            alertDialogBuilder.setNegativeButton(getActivity().getResources().getString(R.string.minibca_cancel),
                    (dialog, id) -> {
                        dialog.cancel();
                    });

            alertDialogBuilder.show();
        } else {
            showNetworkError();
        }
        return true;
    }

    /**
     * To delete current snapshot once the dialog reports success
     *
     * @return boolean
     */
    public boolean deleteWithPermission() {
        // First step of deletion: the inspection dialog must report SUCCEEDED before the
        // confirmation dialog appears; any other result ends the flow.
        if (app.isFeatureEnabled()) {
            imageHelper.openInspection(dialogHelper, (resultCode, data, requestCode) -> {
                if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                    confirmDelete();
                }
            }, true).show();
        } else {
            showNetworkError();
        }
        return true;
    }

    @Override
    public void onRemoving() {
        super.onRemoving();
        // Closes only when the fragment is actually being removed.
        if (this.isRemoving()) {
            closeDetail();
        }
    }

    /**
     * To close current detail page
     */
    private void closeDetail() {
        // Pops the back stack through the entry named frag_history_snap_detail_view, inclusive,
        // then finishes the host activity.
        getActivity().getSupportFragmentManager().popBackStackImmediate("frag_history_snap_detail_view", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getActivity().finish();
    }

    private void updateTitle() {
        // Builds the same date title as the pager activity, using the date-format string resource.
        Date date = new Date(report.getDate().getMillis());
        SimpleDateFormat s = new SimpleDateFormat(getString(R.string.minibca_dashboard_summary_date));
        String title = s.format(date);

        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    private void showNetworkError() {
        // Non-cancelable notice; OK only dismisses it.
        new AlertDialog.Builder(getActivity())
                .setMessage(getActivity().getString(R.string.minibca_network_unavailable_and_retry))
                .setPositiveButton(getActivity().getString(R.string.minibca_ok), (DialogInterface.OnClickListener) (dialog, id) -> {
                }).setCancelable(false).show();
    }
}
