/*
 * Each get call builds a new fragment with its no-argument constructor and passes it to
 * MembersInjectors.injectMembers with the stored injector. Callers therefore receive a separate
 * instance every time, with its dependency fields already set.
 */
package com.telrorio.bca.ui.view.fitness;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates {@link ImportDataSourceFragment} instances with their members injected.
 */
public final class ImportDataSourceFragmentProvider implements Factory<ImportDataSourceFragment> {
    /**
     * True from the static block, so the constructor's null check never throws and a null injector
     * is kept as given.
     */
    private static final boolean $assertionsDisabled;
    private final MembersInjector<ImportDataSourceFragment> membersInjector;

    static {
        $assertionsDisabled = true;
    }

    public ImportDataSourceFragmentProvider(MembersInjector<ImportDataSourceFragment> membersInjector) {
        if (!$assertionsDisabled && membersInjector == null) {
            throw new AssertionError();
        }
        this.membersInjector = membersInjector;
    }

    @Override
    public ImportDataSourceFragment get() {
        return MembersInjectors.injectMembers(membersInjector, new ImportDataSourceFragment());
    }

    public static Factory<ImportDataSourceFragment> create(MembersInjector<ImportDataSourceFragment> membersInjector) {
        return new ImportDataSourceFragmentProvider(membersInjector);
    }
}
