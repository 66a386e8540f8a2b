/*
 * Preference row with an on/off switch whose state is loaded from SharedPreferences on each bind
 * and whose user toggles go to a caller-supplied listener. onBindViewHolder finds the switch in
 * the bound holder and attaches the internal checkedChangeListener. It then notifies any
 * ViewHolderListener and applies the stored value through setChecked. setChecked raises
 * suppressCallback before changing the switch, so the internal listener swallows that one
 * programmatic change and forwards only user toggles. release() drops the views and the listener
 * and turns every later bind into a no-op.
 */
package com.telrorio.bca.util.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.telrorio.bca.R;

import timber.log.Timber;

public class SwitchPreferenceEx extends Preference {
    private static final String TAG = "SwitchPreferenceEx";

    // Layout 중 스위치 버튼
    private Switch switchView = null;
    private PreferenceViewHolder viewHolder = null;
    private ViewHolderListener listener = null;
    private boolean bound = false;
    /**
     * Once set by release() it is not cleared anywhere here, so every later bind returns right
     * after super.
     */
    private boolean released = false;
    /**
     * True only between a programmatic setChecked that changes the state and the change event it
     * causes, which resets it.
     */
    private boolean suppressCallback = false;

    // 스위치 on/off 상태 변화시 콜백
    private CompoundButton.OnCheckedChangeListener userCheckedListener = null;

    public SwitchPreferenceEx(Context context) {
        super(context);
    }

    public SwitchPreferenceEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchPreferenceEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SwitchPreferenceEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        userCheckedListener = listener;

        if ( null != checkedChangeListener &&  null != switchView ) {
            switchView.setOnCheckedChangeListener(checkedChangeListener);
        }
    }

    public void setListener(ViewHolderListener listener) {
        this.listener = listener;

        // A listener set after the view was bound gets the stored holder immediately. bound stays
        // true here, so every later setListener call does the same until release().
        if ( true == bound && null != this.listener ) {
            this.listener.onViewHolderBound(viewHolder);
        }
    }

    CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> {
        if (!suppressCallback) {
            // 설정된 콜백 실행
            userCheckedListener.onCheckedChanged(buttonView, isChecked);
        }

        // 스위치 on/off 콜백 실행하도록 플래그 초기화
        suppressCallback = false;
    };

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);

        // detached된 상태로 들어오면 처리하지 않는다
        if (true == released)
            return;

        viewHolder = preferenceViewHolder;
        switchView = (Switch) viewHolder.findViewById(R.id.switch_on_off);

        bound = true;

        // The internal listener is attached before the stored value is applied below, so the
        // change made by setChecked reaches it and resets suppressCallback.
        if ( null != checkedChangeListener &&  null != switchView) {
            switchView.setOnCheckedChangeListener(checkedChangeListener);
        }

        // 콜백 실행
        if ( null != listener) {
            listener.onViewHolderBound(viewHolder);
        }

        // 설정값 설정
        SharedPreferences pref = getSharedPreferences();
        if ( null != pref ) {
            boolean isRemindersChecked = false;

            // Each of the three handled keys reads its own boolean with a default of false. Any
            // other key falls through with false, so its switch is turned off.
            if ( true == getContext().getString(R.string.pref_key_notification_push_on_off).equals(getKey()) ) {
                isRemindersChecked = pref.getBoolean(getKey(), false );
            }  else  if ( true == getContext().getString(R.string.pref_key_passcode_lock_on_off).equals(getKey()) ) {
                isRemindersChecked = pref.getBoolean(getKey(), false );
            } else if ( true == getContext().getString(R.string.pref_key_passcode_touch_id_on_off).equals(getKey()) ) {
                isRemindersChecked = pref.getBoolean(getKey(), false );
            }
            else {
                Timber.v("[onBindView] Unhandled");
            }

            setChecked(isRemindersChecked);
        }
    }

    /**
     * Null before the first bind and after release().
     */
    public Switch getSwitch() {
        return switchView;
    }

    /**
     * 0~100 범위로 해당 아이템의 알파 값(투명)을 변경한다.
     * @param alpha 해당 아이템의 알파 값
     */
    public void setItemAlpha(float alpha) {
        if ( null != viewHolder ) {

            if (true == getContext().getString(R.string.pref_key_passcode_touch_id_on_off).equals(getKey())) {
                // e.g. alpha 50 gives a view alpha of 0.5; only the touch-id switch row reacts.
                viewHolder.itemView.findViewById(R.id.preference_listitem_item_switch_layout).setAlpha(alpha / 100.f);
            }
        }
    }

    public void release() {
        switchView = null;
        viewHolder = null;
        listener = null;
        released = true;
        bound = false;
    }

    public void setChecked(boolean isChecked) {
        if  ( null == switchView) {
            return;
        }

        // 코드에서 스위치 상태를 바꾸는 경우에는 콜백이 실행되지 않도록 한다
        if ( null != checkedChangeListener && switchView.isChecked() != isChecked) {
            suppressCallback = true;
        }

        switchView.setChecked(isChecked);
    }
}
