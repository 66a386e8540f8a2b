package com.telrorio.bca.list.history;

import a.a.c_2;

import android.content.Context;

/**
 * assertionsDisabled is the constant true, so the null checks in the constructor never throw.
 */
final public class HistoryMainAdapterFactory implements c_2 {
    private final a.b_2<HistoryMainAdapter> membersInjector;
    private final javax.a.a_2<Context> contextProvider;
    private static final boolean assertionsDisabled = true;

    public HistoryMainAdapterFactory(a.b_2<HistoryMainAdapter> membersInjector, javax.a.a_2<Context> contextProvider) {
        if (!assertionsDisabled && membersInjector == null) { throw new AssertionError();}
        this.membersInjector=membersInjector;
        if (!assertionsDisabled && contextProvider == null) { throw new AssertionError();}

        this.contextProvider=contextProvider;
    }

    /**
     * Each call builds a new adapter with a context from the provider and passes it through
     * membersInjector. Nothing is cached.
     */
    public HistoryMainAdapter create() {
        return a.a.d_2.a(membersInjector,new HistoryMainAdapter(contextProvider.b()));
    }
    public static c_2<HistoryMainAdapter> a(a.b_2<HistoryMainAdapter> membersInjector, javax.a.a_2<Context> contextProvider) {
        return new HistoryMainAdapterFactory(membersInjector,contextProvider);
    }
    @Override
    public Object b() {
        return create();
    }

}
