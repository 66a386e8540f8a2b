/*
 * Receives a row's new switch state with the row's layout position.
 */
package com.telrorio.bca.list.reorder;

interface VisibilityListener {
    public void onToggle(boolean checked, int layoutPositon);
}
