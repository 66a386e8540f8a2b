/*
 * Supplies helpers for EnterPasscodeActivity: a navigator bound to the stored activity and a new
 * KeyValueStore on every call.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.passcode.EnterPasscodeActivity;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.lifecycle.KeyValueStore;

public class ActivityModule2 {
    EnterPasscodeActivity activity = null;

    public ActivityModule2(EnterPasscodeActivity activity){
        this.activity = activity;
    }

    /**
     * Each call wraps the same stored activity in a new ActivityNavigator.
     */
    ActivityNavigator provideActivityNavigator(){
        return new ActivityNavigator(activity);
    }

    KeyValueStore provideKeyValueStore(){
        return new KeyValueStore();
    }

}
