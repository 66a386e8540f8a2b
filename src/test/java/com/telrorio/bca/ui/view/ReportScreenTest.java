/*
 * Tests the report screen that a tap on the history list opens, for an owner on MainActivity's
 * history tab. Every activity the test builds is kept in a list and torn down after each test,
 * because their receivers live on the process-wide LocalBroadcastManager. openTopReport reloads
 * the list by broadcast and starts ReportActivity from the intent the row tap produced. share
 * follows the share menu through the permission activity to the chooser and decodes the pictures
 * it was handed. The tests cover the share pictures of simple and precise reports, a camera photo
 * kept as the report's memo and then deleted, and the gauges, balance outline and body-type cells
 * of a precise report.
 */
package com.telrorio.bca.ui.view;

import static com.telrorio.bca.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.d.helper.ReportStore;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The report screen of a stored measurement, opened from the history list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ReportScreenTest {
    /**
     * Both stored reports and opened activities use the Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects every controller built, main included, so closeApp can destroy each of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private MainActivity main;

    @Before
    public void ownerOnTheHistoryTab() {
        // The owner must exist before MainActivity starts, since the history tab lists that
        // owner's reports.
        registerOwner(context);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        main = controller.get();
        main.selectTab(MainActivity.HISTORY_TAB);
        idle();
    }

    @After
    public void closeApp() {
        // Receivers live on the process-wide LocalBroadcastManager until their views go.
        for (ActivityController<?> controller : opened) {
            // Pausing, stopping and destroying in order runs each activity's teardown, which
            // unregisters its receivers before the next test builds new ones.
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Reloads the history list and taps the report on its top row. */
    private ReportActivity openTopReport() {
        // Reports added after the list was built only show once this broadcast makes the list
        // reload. Idling then lets the adapter bind its rows.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("HistoryListChange"));
        idle();
        RecyclerView list = main.findViewById(R.id.rvlist_history);
        // A row is only found once it is bound, which is why the idle above must come first.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The report activity starts from the exact intent the row tap asked for, so it gets the
        // extras the tap put in.
        ActivityController<ReportActivity> report = Robolectric.buildActivity(ReportActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        opened.add(report);
        idle();
        return report.get();
    }

    /** Shares the report and returns the pictures that the chooser was handed. */
    private List<Bitmap> share(ReportActivity report) throws Exception {
        shadowOf(report).clickMenuItem(R.id.actionbar_btn_snap_share);
        // The share first starts the permission library's activity. Setting it up lets the
        // permission request complete, and the permissions granted in the test make it succeed.
        Robolectric.buildActivity(DexterActivity.class, shadowOf(report).getNextStartedActivity()).setup();
        idle();
        // The last started activity is the chooser. The send intent it shows is carried in its
        // EXTRA_INTENT.
        Intent send = shadowOf(report).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Bitmap> pictures = new ArrayList<>();
        // Each stream URI is read back through the content resolver and decoded, so the pictures
        // are checked as a receiving app would read them.
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                pictures.add(BitmapFactory.decodeStream(in));
            }
        }
        return pictures;
    }

    @Test
    public void shareHandsAChooserThePicturesOfASimpleAndAPreciseReport() throws Exception {
        // Storage permissions are granted up front, so the permission step inside share succeeds
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReportStore.addReport(context, report("1001", "R1", new DateTime(2024, 3, 1, 8, 0), 60.0));
        // The summary, and the app's mark drawn under it.
        List<Bitmap> simple = share(openTopReport());
        // A simple report gives two pictures, and each must decode to a non-empty bitmap.
        assertEquals(2, simple.size());
        for (Bitmap picture : simple) {
            assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        }

        // R2 is dated a week after R1. The test expects it on the top row, so the second share
        // uses this precise report.
        InspectionReport precise = report("1001", "R2", new DateTime(2024, 3, 8, 8, 0), 59.2);
        precise.setInspectionMode(MeasureContract.MeasureType.PRECISE);
        ReportStore.addReport(context, precise);
        // The segments between the two.
        List<Bitmap> pictures = share(openTopReport());
        // A precise report gives three pictures, with the segments picture in the middle.
        assertEquals(3, pictures.size());
        assertTrue(pictures.get(1).getHeight() > 0);
    }

    @Test
    public void takenPhotoIsKeptWithTheReportAndShownWhenReopened() throws Exception {
        ReportStore.addReport(context, report("1001", "R1", new DateTime(2024, 3, 1, 8, 0), 60.0));
        ReportActivity report = openTopReport();
        // Item 0 of the dialog this button opens is expected to start the camera.
        report.findViewById(R.id.btn_report_body_snap).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Without the write grant the camera app could not write to the app's content URI.
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        // The camera writes its picture where the app asked, through the app's provider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A content URI, not a file path, is what lets the camera write through the app's
        // provider.
        assertEquals("content", output.getScheme());
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            // A 300x200 JPEG stands in for the camera's picture. Its width of 300 is checked again
            // after the result is handled.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The original request intent is passed back so the shadow can match the result to the
        // request code it was started with.
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();

        // The memo holds a file path, and decoding that file to a width of 300 shows the photo was
        // copied or kept intact.
        String memo = ReportStore.getReports(context, owner()).get(0).getMemo();
        assertEquals(300, BitmapFactory.decodeFile(memo).getWidth());
        ReportActivity reopened = openTopReport();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.layout_report_result_snap).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.layout_report_take_photo).getVisibility());
        ImageView snap = reopened.findViewById(R.id.image_report_snap);
        // The photo loads into the image view asynchronously, so the test waits until a drawable
        // is set.
        assertNotNull(waitFor(snap::getDrawable));

        // The photo's edit control, scrolled to and tapped where it shows, deletes it.
        View edit = reopened.findViewById(R.id.iv_report_body_snap_edit);
        // The edit control may lie below the visible area. Scrolling it on screen first lets tap
        // hit it where it is drawn.
        edit.requestRectangleOnScreen(new android.graphics.Rect(0, 0, edit.getWidth(), edit.getHeight()), true);
        idle();
        tap(edit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        // Dialog item 2 is the delete action. Deleting empties the memo and shows the take-photo
        // area again.
        idle();
        assertEquals("", ReportStore.getReports(context, owner()).get(0).getMemo());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.layout_report_take_photo).getVisibility());
    }

    /** The colour that a view's background shows in its current state. */
    private static int shownColor(View view) {
        // getCurrent picks the drawable for the view's current state, such as selected or not, and
        // its colour list's default colour is the one filled in.
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void preciseReportDrawsGaugesBalanceAndBodyType() {
        // Both reports are precise, so the gauges can show this report's needle and the previous
        // report's needle (68.0 kg before, 59.2 kg now).
        InspectionReport earlier = report("1001", "R1", new DateTime(2024, 3, 1, 8, 0), 68.0);
        earlier.setInspectionMode(MeasureContract.MeasureType.PRECISE);
        ReportStore.addReport(context, earlier);
        InspectionReport precise = report("1001", "R2", new DateTime(2024, 3, 8, 8, 0), 59.2);
        precise.setInspectionMode(MeasureContract.MeasureType.PRECISE);
        ReportStore.addReport(context, precise);
        ReportActivity report = openTopReport();
        View first = report.findViewById(R.id.tv_report_tab_first);
        View second = report.findViewById(R.id.tv_report_tab_second);
        // Only one tab is highlighted at a time, so the two tabs must show different colours, both
        // before and after the second tab is tapped.
        assertNotEquals(shownColor(first), shownColor(second));

        // Four gauges apart, each with this report's and the previous report's needle.
        List<Rect> gauges = new ArrayList<>();
        // Each gauge's hit rect must be non-empty and must not overlap any gauge checked before
        // it. Its first two children are the two needles and must each have a size.
        for (int id : new int[]{R.id.layout_report_result_graph_weight, R.id.layout_report_result_graph_muscle,
                R.id.layout_report_result_graph_body_fat, R.id.layout_report_result_graph_bmi}) {
            ViewGroup gauge = report.findViewById(id);
            Rect at = new Rect();
            gauge.getHitRect(at);
            assertFalse(at.isEmpty());
            for (Rect other : gauges) {
                assertFalse(Rect.intersects(at, other));
            }
            gauges.add(at);
            for (int needle = 0; needle < 2; needle++) {
                assertTrue(gauge.getChildAt(needle).getWidth() > 0 && gauge.getChildAt(needle).getHeight() > 0);
            }
        }
        ViewGroup weight = report.findViewById(R.id.layout_report_result_graph_weight);
        // The delta of 1 makes the check fail when the two weight needles' rotations are within
        // one degree of each other.
        assertNotEquals(weight.getChildAt(0).getRotation(), weight.getChildAt(1).getRotation(), 1f);

        // The balance view, scrolled to, draws its outline through its corner marks, on the rows 50 and 202 dp of its height.
        second.performClick();
        // The second tab shows the balance view. Idling applies the tab switch before the view is
        // scrolled to and measured.
        idle();
        assertNotEquals(shownColor(first), shownColor(second));
        ViewGroup balance = report.findViewById(R.id.layout_report_result_balance_view);
        balance.requestRectangleOnScreen(new Rect(0, 0, balance.getWidth(), balance.getHeight()), true);
        idle();
        List<RectF> drawn = new ArrayList<>();
        ((View) balance.getParent()).draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            // A 1x1 bitmap is enough because only the bounds of each path are recorded, not its
            // pixels.
            @Override
            public void drawPath(Path path, Paint paint) {
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                drawn.add(bounds);
            }
        });
        // The balance view draws exactly three paths, and the first is the outline through the
        // corner marks.
        assertEquals(3, drawn.size());
        float density = report.getResources().getDisplayMetrics().density;
        RectF outline = drawn.get(0);
        View[] marks = {report.findViewById(R.id.image_report_graph_up_left), report.findViewById(R.id.image_report_graph_down_left),
                report.findViewById(R.id.image_report_graph_up_right), report.findViewById(R.id.image_report_graph_down_right)};
        // The outline's left and right come from the marks' outer edges in window coordinates. Its
        // top and bottom come from the middle row of the highest and lowest marks.
        float left = Float.MAX_VALUE, right = 0, top = Float.MAX_VALUE, bottom = 0;
        for (View mark : marks) {
            int[] at = new int[2];
            mark.getLocationInWindow(at);
            float row = (mark.getTop() + mark.getBottom()) / 2f;
            left = Math.min(left, at[0]);
            right = Math.max(right, at[0] + mark.getWidth());
            top = Math.min(top, row);
            bottom = Math.max(bottom, row);
        }
        assertEquals(left, outline.left, 1);
        assertEquals(right, outline.right, 1);
        // Vertical edges are compared within 2 dp and horizontal ones within 1 px.
        assertEquals(top, outline.top, 2 * density);
        assertEquals(bottom, outline.bottom, 2 * density);

        // The body type's cell stands out from the others.
        ViewGroup cells = (ViewGroup) report.findViewById(R.id.iv_report_body_composition_1).getParent();
        List<Integer> selected = new ArrayList<>();
        List<Integer> others = new ArrayList<>();
        // Cells are sorted by whether they are selected, and each cell's colour is recorded.
        for (int cell = 0; cell < cells.getChildCount(); cell++) {
            View shown = cells.getChildAt(cell);
            (shown.isSelected() ? selected : others).add(shownColor(shown));
        }
        assertEquals(1, selected.size());
        // Exactly one cell is selected, and its colour must differ from every other cell's colour.
        assertFalse(others.contains(selected.get(0)));
    }
}
