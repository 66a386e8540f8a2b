/*
 * Builds HistoryMainAdapter instances for Dagger. get creates a new adapter with a Context from
 * the provider, then applies member injection through MembersInjectors, so every call returns a
 * fresh adapter.
 */
package com.telrorio.bca.list.history;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

import android.content.Context;

final public class HistoryMainAdapterFactory implements Factory<HistoryMainAdapter> {
    private final MembersInjector<HistoryMainAdapter> membersInjector;
    private final Provider<Context> contextProvider;
    private static final boolean assertionsDisabled = true;

    public HistoryMainAdapterFactory(MembersInjector<HistoryMainAdapter> membersInjector, Provider<Context> contextProvider) {
        // assertionsDisabled is fixed at true, so these null checks never throw.
        if (!assertionsDisabled && membersInjector == null) { throw new AssertionError();}
        this.membersInjector=membersInjector;
        if (!assertionsDisabled && contextProvider == null) { throw new AssertionError();}

        this.contextProvider=contextProvider;
    }

    public HistoryMainAdapter create() {
        return MembersInjectors.injectMembers(membersInjector,new HistoryMainAdapter(contextProvider.get()));
    }
    /**
     * Static entry point returning a factory over the given injector and provider.
     */
    public static Factory<HistoryMainAdapter> create(MembersInjector<HistoryMainAdapter> membersInjector, Provider<Context> contextProvider) {
        return new HistoryMainAdapterFactory(membersInjector,contextProvider);
    }
    @Override
    public HistoryMainAdapter get() {
        return create();
    }

}
