/*
 * Robolectric test of the owner's photo on the first registration page. A tap on the photo leads
 * through the chooser dialog to an album pick, then to a crop request on the picked image. The
 * crop's output file is written by the test itself. The image must then end up in the presenter's
 * user builder, and the add-photo hint must be hidden.
 */
package com.telrorio.bca.ui.view.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.telrorio.bca.R;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/** The owner's photo on the name page: album pick, square crop, stored in the profile. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationPhotoTest {

    @Test
    public void pickedPhotoIsCroppedAndKeptInTheProfile() throws Exception {
        // Registration is opened with the master flag set.
        UserRegistrationActivity registration = Robolectric.buildActivity(UserRegistrationActivity.class,
                new Intent().putExtra(ProfileSettingsContract.EXTRA_IS_MASTER, true)).setup().get();
        View page = registration.getSupportFragmentManager().getFragments().get(0).getView();

        // The first tap focuses the photo, and the focus opens the camera-or-album dialog.
        page.findViewById(R.id.imageview_regform_userimage).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item position 1 of the dialog must start an ACTION_PICK, the album choice.
        dialog.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning a picked image must start a crop request on that same uri.
        shadowOf(registration).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(registration).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());

        // The crop app writes the square image where it was asked to.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so a 200x200 PNG is written to the requested output path to play
        // its part.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(registration).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Idling runs whatever work the crop result posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(registration.presenter.getUserBuilder().build().getImageBase64().isPresent());
        assertEquals(View.GONE, page.findViewById(R.id.tv_add_photo_desc).getVisibility());
    }
}
