package com.telrorio.bca.ui.view.diagnosis;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates a new DiagnosisStandardsFragment on every get() and injects it before returning it.
 */
public final class DiagnosisStandardsFragmentProvider implements Factory<DiagnosisStandardsFragment> {
    private final MembersInjector<DiagnosisStandardsFragment> injector;

    public DiagnosisStandardsFragmentProvider(MembersInjector<DiagnosisStandardsFragment> injector) {
        this.injector = injector;
    }

    @Override
    public DiagnosisStandardsFragment get() {
        return MembersInjectors.injectMembers(injector, new DiagnosisStandardsFragment());
    }

    public static Factory<DiagnosisStandardsFragment> create(
            MembersInjector<DiagnosisStandardsFragment> injector) {
        return new DiagnosisStandardsFragmentProvider(injector);
    }
}
