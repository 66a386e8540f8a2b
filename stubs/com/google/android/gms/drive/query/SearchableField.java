// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

import java.io.File;

/** Fields a query can filter on. The local folder has no trash, so nothing is trashed. */
public final class SearchableField {
    public static final SearchableMetadataField<String> TITLE = new SearchableMetadataField<String>() {
        @Override
        public String valueOf(File file) {
            return file.getName();
        }
    };
    public static final SearchableMetadataField<Boolean> TRASHED = new SearchableMetadataField<Boolean>() {
        @Override
        public Boolean valueOf(File file) {
            return Boolean.FALSE;
        }
    };

    private SearchableField() {
    }
}
