/*
 * Builds the injector for HistoryFragment from a HistoryModule and a parent MainActivityComponent,
 * both required by the Builder. initialize creates providers for the view, WellnessManager2,
 * Context, HistoryStorage, ActivityNavigator, AppSettings, HistoryMainAdapter and MainActivity,
 * and hands them to a HistoryPresenter members injector. The module exposes the resulting
 * presenter as a MainContract.Presenter, and that provider is cached with DoubleCheck. The
 * UserAdapter provider and the fragment injector both draw from the cached provider. inject then
 * fills the fragment with the presenter, the pager adapter and the MainActivity.
 */
package com.telrorio.bca.di.component;

import android.content.Context;

import com.telrorio.bca.di.module.HistoryModule;
import com.telrorio.bca.di.module.HistoryModuleProvideAdapterFactory;
import com.telrorio.bca.di.module.HistoryModuleProvideDialogFactory;
import com.telrorio.bca.di.module.HistoryModuleProvidePresenterFactory;
import com.telrorio.bca.di.module.HistoryModuleProvideViewFactory;
import com.telrorio.bca.di.module.HistoryModuleProvideViewPagerAdapterFactory;
import com.telrorio.bca.list.history.HistoryMainAdapter;
import com.telrorio.bca.list.history.HistoryMainAdapterFactory;
import com.telrorio.bca.list.history.HistoryStorage;
import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.presenter.HistoryPresenter;
import com.telrorio.bca.ui.presenter.HistoryPresenterMembersInjector;
import com.telrorio.bca.ui.presenter.HistoryPresenterFactory;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.history.HistoryFragment;
import com.telrorio.bca.ui.view.history.HistoryFragment_MembersInjector;
import com.telrorio.bca.ui.view.history.UserAdapter;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.AppSettings_Factory;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryComponent implements HistoryFragmentComponent {

    private Provider<MainContract.MainView> viewProvider;
    private Provider<WellnessManager2> dataManagerProvider;
    private Provider<Context> contextProvider;
    /**
     * Holds HistoryStorage from the module, although named after an adapter; it is passed to the
     * presenter in the adapter position.
     */
    private Provider<HistoryStorage> adapterProvider;
    private Provider<ActivityNavigator> dialogProvider;
    private Provider<AppSettings> settingsProvider;
    private Provider<HistoryMainAdapter> mainAdapterProvider;
    private Provider<MainActivity> activityProvider;
    private MembersInjector<HistoryPresenter> presenterMembersInjector;
    private Provider<HistoryPresenter> presenterProvider;
    private Provider<MainContract.Presenter> contractPresenter;
    private Provider<UserAdapter> viewPagerAdapterProvider;
    private MembersInjector<HistoryFragment> injector;

    /**
     * Private so only Builder.build creates instances, after checking both inputs; the assert is
     * checked only when JVM assertions are enabled.
     */
    private HistoryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.viewProvider = HistoryModuleProvideViewFactory.create(builder.module);

        this.dataManagerProvider =
                new HistoryComponent.HistoryDataManagerProvider(builder.component);

        this.contextProvider =
                new HistoryComponent.HistoryContextProvider(builder.component);

        this.adapterProvider = HistoryModuleProvideAdapterFactory.create(builder.module);

        this.dialogProvider = HistoryModuleProvideDialogFactory.create(builder.module);

        this.settingsProvider =
                AppSettings_Factory.create(contextProvider);

        // MembersInjectors.noOp() injects no fields after construction, so the HistoryMainAdapter
        // receives only what its factory passes, here the Context provider.
        this.mainAdapterProvider =
                HistoryMainAdapterFactory.create(MembersInjectors.noOp(), contextProvider);

        // The same parent-backed MainActivity provider feeds both the presenter and the fragment.
        this.activityProvider =
                new HistoryComponent.HistoryActivityProvider(builder.component);

        // Eight providers, in the order the injector's create method declares; values are drawn
        // from them whenever a presenter is injected.
        this.presenterMembersInjector =
                HistoryPresenterMembersInjector.create(
                        viewProvider,
                        dataManagerProvider,
                        contextProvider,
                        adapterProvider,
                        dialogProvider,
                        settingsProvider,
                        mainAdapterProvider,
                        activityProvider);

        this.presenterProvider =
                HistoryPresenterFactory.create(presenterMembersInjector);

        // DoubleCheck makes the first get build a presenter through the module. Later gets,
        // whether from the pager adapter provider or the fragment injector, return that same
        // object for the life of this component.
        this.contractPresenter = DoubleCheck.provider(HistoryModuleProvidePresenterFactory.create(builder.module, presenterProvider));

        // The module builds the UserAdapter from the cached presenter provider, so the adapter and
        // the fragment draw from one source.
        this.viewPagerAdapterProvider =
                HistoryModuleProvideViewPagerAdapterFactory.create(
                        builder.module, contractPresenter);

        // Three providers, in the injector's order: contract presenter, pager adapter, activity.
        this.injector =
                HistoryFragment_MembersInjector.create(
                        contractPresenter, viewPagerAdapterProvider, activityProvider);
    }

    @Override
    public void inject(HistoryFragment fragment) {
        // Injecting a second fragment through the same component reuses the cached presenter but
        // asks the module for a new pager adapter, since only the presenter is cached.
        injector.injectMembers(fragment);
    }

    public static final class Builder {
        private HistoryModule module;
        private MainActivityComponent component;

        private Builder() {}

        /**
         * Checks the module first and then the parent, throwing IllegalStateException with the
         * missing type's canonical name and " must be set".
         */
        public HistoryFragmentComponent build() {
            if (module == null) {
                throw new IllegalStateException(
                        HistoryModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(
                        MainActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new HistoryComponent(this);
        }

        /**
         * Rejects null immediately with NullPointerException, so build only ever sees a non-null
         * module or none at all.
         */
        public Builder setModule(HistoryModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setComponent(MainActivityComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Calls the parent's getContext on every get; a null result becomes a NullPointerException
     * with the message below.
     */
    private static class HistoryContextProvider implements Provider<Context> {
        private final MainActivityComponent component;

        HistoryContextProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(
                    component.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the parent's getNetworkManager result, with the same null check.
     */
    private static class HistoryDataManagerProvider
            implements Provider<WellnessManager2> {
        private final MainActivityComponent component;

        HistoryDataManagerProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public WellnessManager2 get() {
            return Preconditions.checkNotNull(
                    component.getNetworkManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Serves the parent's getMainActivity result, with the same null check.
     */
    private static class HistoryActivityProvider implements Provider<MainActivity> {
        private final MainActivityComponent component;

        HistoryActivityProvider(MainActivityComponent component) {
            this.component = component;
        }

        @Override
        public MainActivity get() {
            return Preconditions.checkNotNull(
                    component.getMainActivity(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
