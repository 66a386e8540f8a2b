package com.telrorio.bca.util;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds an ImageLoader on the context of its provider; each get() gives a new loader.
 */
public final class SharedHelperFactory implements Factory<ImageLoader> {
    private final Provider<Context> contextProvider;

    public SharedHelperFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ImageLoader get() {
        return new ImageLoader(contextProvider.get());
    }

    public static Factory<ImageLoader> create(Provider<Context> contextProvider) {
        return new SharedHelperFactory(contextProvider);
    }
}
