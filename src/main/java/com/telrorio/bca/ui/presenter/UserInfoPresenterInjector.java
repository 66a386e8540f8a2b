/*
 * Fills five fields of a UserInfoPresenter: context, wellness manager, app settings, image loader
 * and passcode lock monitor. The view is not among them; it comes through the constructor.
 * Providers are captured at construction and queried once per injectMembers call, and injection
 * must precede setUser, since setUser reads the context and the settings.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.util.ImageLoader;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Dagger members injector for UserInfoPresenter.
 */
public final class UserInfoPresenterInjector implements MembersInjector<UserInfoPresenter> {
    private final Provider<Context> contextProvider;
    private final Provider<WellnessManager2> wellnessManagerProvider;
    private final Provider<AppSettings> sessionProvider;
    private final Provider<ImageLoader> imagePickerProvider;
    private final Provider<PasscodeLockMonitor> passcodeLockMonitorProvider;

    /**
     * Assert statements run only with assertions enabled; with them off, a null provider is stored
     * as is.
     */
    public UserInfoPresenterInjector(Provider<Context> contextProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<AppSettings> sessionProvider, Provider<ImageLoader> imagePickerProvider, Provider<PasscodeLockMonitor> passcodeLockMonitorProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert wellnessManagerProvider != null;
        this.wellnessManagerProvider = wellnessManagerProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert imagePickerProvider != null;
        this.imagePickerProvider = imagePickerProvider;
        assert passcodeLockMonitorProvider != null;
        this.passcodeLockMonitorProvider = passcodeLockMonitorProvider;
    }

    public static MembersInjector<UserInfoPresenter> create(Provider<Context> contextProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<AppSettings> sessionProvider, Provider<ImageLoader> imagePickerProvider, Provider<PasscodeLockMonitor> passcodeLockMonitorProvider) {
        return new UserInfoPresenterInjector(contextProvider, wellnessManagerProvider, sessionProvider, imagePickerProvider, passcodeLockMonitorProvider);
    }

    @Override
    public void injectMembers(UserInfoPresenter instance) {
        // Rejects a null target before querying any provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = contextProvider.get();
            instance.wellnessManager = wellnessManagerProvider.get();
            instance.session = sessionProvider.get();
            // The image loader lands in imagePicker, which the presenter uses for the photo
            // dialog, image results and clearing.
            instance.imagePicker = imagePickerProvider.get();
            // The passcode lock monitor is used only by onActivityResult, to skip the passcode
            // prompt after an image request.
            instance.passcodeLockMonitor = passcodeLockMonitorProvider.get();
        }
    }
}
