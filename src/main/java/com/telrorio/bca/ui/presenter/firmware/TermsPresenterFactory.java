/*
 * Creates a TermsPresenter for each get call. The package-private constructor makes an empty
 * presenter, and the stored members injector fills its injected fields before the presenter is
 * handed out. The host, navigator and view are not set here; attachHost supplies them afterwards.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TermsPresenterFactory implements  Factory<TermsPresenter>
{
    private final MembersInjector<TermsPresenter> provider;

    @Override
    public TermsPresenter get() {
        return createPresenter();
    }

    public TermsPresenterFactory(MembersInjector<TermsPresenter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public TermsPresenter createPresenter() {
        return MembersInjectors.injectMembers(provider, new TermsPresenter());
    }

    /** Creates a factory for {@link TermsPresenter}. */
    public static Factory<TermsPresenter> create(MembersInjector<TermsPresenter> provider) {
        return new TermsPresenterFactory(provider);
    }
}
