package com.telrorio.bca.inspection;

import a.a.c_2;
import a.a.d_2;
import a.b_2;

/**
 * Each provide() call builds a new InspectorFactory and passes it, with the provider, to d_2.a.
 * $assertionsOff is always true.
 */
public final class InspectorFactoryProvider implements c_2 {
    private static final boolean $assertionsOff = true;
    private final b_2<InspectorFactory> provider;

    @Override
    public Object b() {
        return provide();
    }

    public InspectorFactoryProvider(b_2<InspectorFactory> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public InspectorFactory provide() {
        return d_2.a(provider, new InspectorFactory());
    }

    public static c_2<InspectorFactory> create(b_2<InspectorFactory> provider) {
        return new InspectorFactoryProvider(provider);
    }
}
