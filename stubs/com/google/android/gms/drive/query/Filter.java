// Stand-in for Google Play services (a host program on the phone, whose client library is not
// served here): only the members the app calls, so that its Google code runs without the host.
package com.google.android.gms.drive.query;

import java.io.File;

/** A condition on the items of the drive. */
public interface Filter {
    boolean matches(File file);
}
