/*
 * Supplies a BasePreferenceFragment through SettingsJumpActivityModule.provideReportView(), which
 * creates a new BodyAgeFragment on every call, so each get() returns a fresh fragment rather than
 * a shared one.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BasePreferenceFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideReportViewFactory implements Factory<BasePreferenceFragment> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public BasePreferenceFragment get() {
        return provideReportView();
    }

    public ProvideReportViewFactory(SettingsJumpActivityModule module) {
        // The flag is always true, so a null module slips past this check and fails only when
        // provideReportView() dereferences it.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public BasePreferenceFragment provideReportView() {
        return Preconditions.checkNotNull(this.module.provideReportView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BasePreferenceFragment> create(SettingsJumpActivityModule module) {
        return new ProvideReportViewFactory(module);
    }
}
