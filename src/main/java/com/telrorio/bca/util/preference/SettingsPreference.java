/*
 * Preference row that keeps its last bound view holder so code outside the adapter can reach the
 * row's views. onBindViewHolder stores the holder and passes it to a registered
 * ViewHolderListener. If no listener is registered yet, the bound flag remembers the bind so that
 * setListener can deliver the stored holder at once. setItemAlpha later uses the same holder to
 * fade one child layout, chosen by the preference key.
 */
package com.telrorio.bca.util.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import com.telrorio.bca.R;

public class SettingsPreference extends Preference {
    private ViewHolderListener listener = null;
    private PreferenceViewHolder viewHolder = null;
    private boolean bound = false;

    public SettingsPreference(Context context) {
        super(context);
    }

    public SettingsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SettingsPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        viewHolder = holder;
        bound = true;

        if ( null != listener ) {
            listener.onViewHolderBound(viewHolder);
            // Clearing the flag after delivery means a listener set afterwards is not called with
            // this holder until the next bind.
            bound = false;
        }
    }

    public void setListener(ViewHolderListener listener) {
        this.listener = listener;

        if ( true == bound ) {
            this.listener.onViewHolderBound(viewHolder);
        }
    }

    /**
     * 0~100 범위로 해당 아이템의 알파 값(투명)을 변경한다.
     * @param alpha 해당 아이템의 알파 값
     */
    public void setItemAlpha(float alpha) {
        if ( null != viewHolder ) {
            if (true == getContext().getString(R.string.pref_key_import_data_activity_type).equals(getKey())) {
                // Alpha is scaled from 0..100 to a view alpha of 0..1, e.g. 40 gives 0.4. Other
                // keys change nothing, and so does a call before the first bind.
                viewHolder.findViewById(R.id.preference_listitem_twoline_layout).setAlpha(alpha/100.f);

            } else if ( getContext().getString(R.string.pref_key_my_goal).equals(getKey())) {
                // 목표 설정(절상)0~100 범위로 해당 아이템의 알파 값(투명)을 변경한다.
                viewHolder.findViewById(R.id.preference_listitem_item_arrow_layout).setAlpha(alpha/100.f);
            }
        }
    }
}
