package com.telrorio.bca.util.preference;

import android.support.v7.preference.PreferenceViewHolder;

/**
 * Event(bindViewHolder)를 받기 위한 Listener 정의
 */
public interface ViewHolderListener {
    /**
     * Called with the holder on each bind of the owning preference, or on registration if binding
     * already happened.
     */
    void onViewHolderBound(PreferenceViewHolder viewHolder);
}
