/*
 * Callback interface with a single no-argument, no-result method, onAction.
 */
package com.telrorio.bca.ui.base;

public interface ActionListener {
    void onAction();
}
