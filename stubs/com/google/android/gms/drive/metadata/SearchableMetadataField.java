// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive.metadata;

import java.io.File;

/** A metadata field a query can filter on; reads its value off a file of the local folder. */
public abstract class SearchableMetadataField<T> {
    public abstract T valueOf(File file);
}
