package com.telrorio.bca.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.io.File;

/**
 * Profile and snapshot photos: the camera-or-album dialog, the square crop, and loading stored
 * image bytes into an ImageView with Glide (the key, e.g. the image's update time, tells a changed
 * image from a cached one).
 */
public class ImageLoader {
    /** Camera or album pick; the result comes back to the navigator's activity or fragment. */
    public static final int REQUEST_PICK = 4101;
    public static final int OPEN_IMAGE_REQUEST = REQUEST_PICK;
    public static final int REQUEST_CODE = REQUEST_PICK;
    public static final int REQUEST_CROP = 4102;
    public static final int CROP_IMAGE_REQUEST = REQUEST_CROP;

    private static final int CROP_SIZE = 200;

    /** Where the last crop was asked to write; the crop result reads it back. */
    private static Uri cropUri = null;

    private final Context context;
    private Uri cameraUri = null;
    private File cameraFile = null;

    public ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Offers camera and album, plus delete when deletable; delete reports SUCCEEDED to onDelete.
     */
    public Dialog createDialog(final ActivityNavigator navigator, final WellnessResultCallback<Void> onDelete, boolean deletable) {
        String[] items = deletable
                ? new String[]{context.getString(R.string.minibca_photo_camera), context.getString(R.string.minibca_photo_album), context.getString(R.string.minibca_photo_delete)}
                : new String[]{context.getString(R.string.minibca_photo_camera), context.getString(R.string.minibca_photo_album)};
        return new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        openCamera(navigator);
                    } else if (which == 1) {
                        openAlbum(navigator);
                    } else if (onDelete != null) {
                        onDelete.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                    }
                })
                .create();
    }

    public Dialog showImageDialog(ActivityNavigator navigator, WellnessResultCallback<Void> onDelete, boolean deletable) {
        return createDialog(navigator, onDelete, deletable);
    }

    public Dialog createPhotoDialog(ActivityNavigator navigator, WellnessResultCallback<Void> onDelete, boolean deletable) {
        return createDialog(navigator, onDelete, deletable);
    }

    public Dialog openInspection(ActivityNavigator navigator, WellnessResultCallback<Void> onDelete, boolean deletable) {
        return createDialog(navigator, onDelete, deletable);
    }

    private void openCamera(ActivityNavigator navigator) {
        // The camera writes through the app's FileProvider; a file Uri may not leave the app.
        cameraFile = newImageFile("camera_");
        cameraUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        navigator.startActivityForResult(intent, REQUEST_PICK);
    }

    private void openAlbum(ActivityNavigator navigator) {
        cameraUri = null;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        navigator.startActivityForResult(intent, REQUEST_PICK);
    }

    private File newImageFile(String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /** The camera's output of the last pick, or null when the album was used. */
    public Uri getCameraUri() {
        return cameraUri;
    }

    public Uri getPendingUri() {
        return cameraUri;
    }

    /** The camera's file of the last pick, for the app itself (it resolves to the file's path). */
    public Uri getPhotoUri() {
        return cameraUri == null ? null : Uri.fromFile(cameraFile);
    }

    public Uri getUri() {
        return getPhotoUri();
    }

    /** Asks for a square crop of the picked image into a file of the app; REQUEST_CROP returns. */
    public void cropImage(Uri source, ActivityNavigator navigator) {
        cropUri = Uri.fromFile(newImageFile("crop_"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        AppLog.d("[cropImage] " + source + " -> " + cropUri);
        navigator.startActivityForResult(intent, REQUEST_CROP);
    }

    public void handleResult(Uri source, ActivityNavigator navigator) {
        cropImage(source, navigator);
    }

    /** The cropped image: the result's data when the crop app gives one, else the asked file. */
    public static Uri getResultUri(Intent data) {
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return cropUri;
    }

    public static Uri getCropResultUri(Intent data) {
        return getResultUri(data);
    }

    /** Forgets the pending camera file of this loader. */
    public void clear() {
        if (cameraUri != null) {
            cameraFile.delete();
            cameraUri = null;
        }
    }

    /** Shows the image bytes, or the default picture when there are none. */
    public static void loadImage(Context context, byte[] image, ImageView view, String key) {
        if (image == null || image.length == 0) {
            Glide.clear(view);
            view.setImageResource(R.drawable.img_profile_default);
            return;
        }
        // Without a key the bytes get a fresh id, so no other image can be served from the cache.
        RequestManager glide = Glide.with(context);
        (key == null || key.isEmpty() ? glide.load(image) : glide.load(image, key))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_profile_default).dontAnimate().into(view);
    }

    public static void load(Context context, byte[] image, ImageView view, String key) {
        loadImage(context, image, view, key);
    }

    public static void loadFromBytes(Context context, byte[] image, ImageView view, String key) {
        loadImage(context, image, view, key);
    }

    public static void loadBitmap(Context context, byte[] image, ImageView view, String key) {
        loadImage(context, image, view, key);
    }

    public static void loadFromUri(Context context, Uri uri, ImageView view, String key) {
        if (uri == null) {
            loadImage(context, null, view, key);
            return;
        }
        Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_profile_default).dontAnimate().into(view);
    }
}
