/*
 * Supplies a page's name for resultStore calls, plus its title resource and image for the view.
 */
package com.telrorio.bca.inspection;

import android.net.Uri;

public interface InspectionSource {
    String getName();
    int getTitleResId();
    Uri getImageUri();
}
