package com.telrorio.bca.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked or captured image Uri into the file path that reports keep as their memo: a
 * file Uri gives its path, a content Uri the media store's DATA column (or the Uri itself when
 * the provider has none).
 */
public class UriPathResolver {
    private final Context context;

    public UriPathResolver(Context context) {
        this.context = context;
    }

    public String resolvePath(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        }
        return uri.toString();
    }
}
