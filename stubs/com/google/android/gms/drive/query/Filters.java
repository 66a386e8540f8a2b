// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.metadata.SearchableMetadataField;

/** Builds query filters. */
public final class Filters {
    private Filters() {
    }

    public static <T> Filter eq(SearchableMetadataField<T> field, T value) {
        return file -> value.equals(field.valueOf(file));
    }

    public static Filter and(Filter filter, Filter... others) {
        return file -> {
            boolean all = filter.matches(file);
            for (Filter other : others) {
                all = all && other.matches(file);
            }
            return all;
        };
    }
}
