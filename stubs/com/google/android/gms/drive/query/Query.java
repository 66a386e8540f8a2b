// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive.query;

/** A search of the drive. */
public final class Query {
    private final Filter filter;

    Query(Filter filter) {
        this.filter = filter;
    }

    public Filter getFilter() {
        return filter;
    }

    public static final class Builder {
        private Filter filter = file -> true;

        public Builder addFilter(Filter filter) {
            this.filter = Filters.and(this.filter, filter);
            return this;
        }

        public Query build() {
            return new Query(filter);
        }
    }
}
