/*
 * Hands out one ImportDataRequestActivity under two types, Activity and Context, so either
 * dependency resolves to the same activity object.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.ImportDataRequestActivity;

public class ImportDataRequestModule {
    ImportDataRequestActivity activity;

    public ImportDataRequestModule(ImportDataRequestActivity activity) {
        this.activity = activity;
    }

    Activity provideActivity() {
        return activity;
    }

    Context provideContext() {
        return activity;
    }
}
