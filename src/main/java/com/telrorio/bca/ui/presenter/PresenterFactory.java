package com.telrorio.bca.ui.presenter;

/**
 * Creates RankDataLoader instances with their members injected.
 */
public final class PresenterFactory implements a.a.c_2 {

    private final a.b_2<RankDataLoader> provider;

    public PresenterFactory(a.b_2<RankDataLoader> provider) {
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public Object b() {
        return newPresenter();
    }

    /**
     * Builds a new RankDataLoader on every call and passes it with the provider to a.a.d_2.a. b()
     * returns the same result.
     */
    public RankDataLoader newPresenter() {

        return a.a.d_2.a(provider, new RankDataLoader());

    }

    public static a.a.c_2<RankDataLoader> create(a.b_2<RankDataLoader> provider) {
        return new PresenterFactory(provider);
    }

}
