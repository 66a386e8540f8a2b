package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Creates RankDataLoader instances with their members injected.
 */
public final class PresenterFactory implements Factory<RankDataLoader> {

    private final MembersInjector<RankDataLoader> provider;

    public PresenterFactory(MembersInjector<RankDataLoader> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public RankDataLoader get() {
        return newPresenter();
    }

    /**
     * Builds a new RankDataLoader on every call and passes it with the provider to
     * MembersInjectors.injectMembers. get() returns the same result.
     */
    public RankDataLoader newPresenter() {

        return MembersInjectors.injectMembers(provider, new RankDataLoader());

    }

    public static Factory<RankDataLoader> create(MembersInjector<RankDataLoader> provider) {
        return new PresenterFactory(provider);
    }

}
