/*
 * Builds the injector for FirmwareUpdateActivity from a FirmwareUpdateModule and a parent
 * ApplicationComponent, which the Builder must both receive before build. The BcaBleModule comes
 * from the parent's getConnectivityModule. The ActivityNavigator, the activity and the
 * FirmwarePagerAdapter come from module factories. Together they fill a FirmwareUpdatePresenter,
 * which the module then exposes as the PagerContract.Presenter that inject places into the
 * activity. No provider is wrapped in DoubleCheck, so this component keeps no instances between
 * gets.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.FirmwareUpdateActivityFactory;
import com.telrorio.bca.di.module.FirmwareUpdateModule;
import com.telrorio.bca.di.module.FirmwareUpdateViewFactory;
import com.telrorio.bca.di.module.PreferenceStoreFactory;
import com.telrorio.bca.di.module.UserPresenterFactory;
import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.presenter.firmware.FirmwarePresenterMembersInjector;
import com.telrorio.bca.ui.presenter.firmware.FirmwarePresenterProvider;
import com.telrorio.bca.ui.presenter.firmware.FirmwareUpdatePresenter;
import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivityMembersInjector;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FirmwareUpdateComponent implements FirmwareUpdateActivityComponent {

    private Provider<BcaBleModule> connectionProvider;
    /**
     * Supplies an ActivityNavigator through PreferenceStoreFactory, using the module.
     */
    private Provider<ActivityNavigator> preferenceStoreProvider;
    /**
     * The activity reference given to the presenter comes from the module rather than the parent
     * component.
     */
    private Provider<FirmwareUpdateActivity> activityProvider;
    private Provider<FirmwarePagerAdapter> pagerAdapterProvider;
    private MembersInjector<FirmwareUpdatePresenter>
            presenterMembersInjector;
    private Provider<FirmwareUpdatePresenter> presenterProvider;
    private Provider<PagerContract.Presenter> pagerPresenterProvider;
    private MembersInjector<FirmwareUpdateActivity> injector;

    /**
     * Private so construction goes through Builder.build after both inputs are checked; the assert
     * is checked only when JVM assertions are enabled.
     */
    private FirmwareUpdateComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every field below depends only on fields assigned above it, so this order must be kept when
     * adding providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.connectionProvider =
                new FirmwareUpdateComponent.FirmwareConnectionProvider(builder.component);

        this.preferenceStoreProvider =
                PreferenceStoreFactory.create(builder.module);

        this.activityProvider =
                FirmwareUpdateActivityFactory.create(builder.module);

        this.pagerAdapterProvider =
                FirmwareUpdateViewFactory.create(builder.module);

        // Four providers, passed in the order the injector's create method takes them.
        this.presenterMembersInjector =
                FirmwarePresenterMembersInjector.create(
                        connectionProvider,
                        preferenceStoreProvider,
                        activityProvider,
                        pagerAdapterProvider);

        // Turns the members injector into a provider of fully injected presenters.
        this.presenterProvider =
                FirmwarePresenterProvider.create(presenterMembersInjector);

        // UserPresenterFactory takes the module and the firmware presenter provider and yields the
        // PagerContract.Presenter type the activity injector needs.
        this.pagerPresenterProvider =
                UserPresenterFactory.create(builder.module, presenterProvider);

        this.injector =
                FirmwareUpdateActivityMembersInjector.create(pagerPresenterProvider);
    }

    @Override
    public void inject(FirmwareUpdateActivity activity) {
        // Fills the activity's injected members with a presenter obtained from the uncached chain
        // above.
        injector.injectMembers(activity);
    }

    public static final class Builder {
        private FirmwareUpdateModule module;
        private ApplicationComponent component;

        private Builder() {}

        /**
         * Throws IllegalStateException naming FirmwareUpdateModule if it is unset, else
         * ApplicationComponent if that is unset; otherwise constructs the component.
         */
        public FirmwareUpdateActivityComponent build() {
            if (module == null) {
                throw new IllegalStateException(
                        FirmwareUpdateModule.class.getCanonicalName() + " must be set");
            }
            if (component == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new FirmwareUpdateComponent(this);
        }

        /**
         * Rejects null immediately, so a null module fails here with NullPointerException rather
         * than later in build.
         */
        public Builder setModule(FirmwareUpdateModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setComponent(ApplicationComponent component) {
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }

    /**
     * Calls the parent's getConnectivityModule on each get; a null result raises
     * NullPointerException with the message below instead of reaching the presenter.
     */
    private static class FirmwareConnectionProvider
            implements Provider<BcaBleModule> {
        private final ApplicationComponent component;

        FirmwareConnectionProvider(ApplicationComponent component) {
            this.component = component;
        }

        @Override
        public BcaBleModule get() {
            return Preconditions.checkNotNull(
                    component.getConnectivityModule(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
