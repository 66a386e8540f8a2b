/*
 * Supplies empty beforeTextChanged and afterTextChanged bodies, so a subclass of this TextWatcher
 * only has to implement onTextChanged.
 */
package com.telrorio.bca.util;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
