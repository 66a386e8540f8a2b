package com.telrorio.bca.inspection;

import a.a.c_2;
import a.a.d_2;
import a.b_2;

/**
 * Each provide() call builds a new InspectorPager and passes it, with the provider, to d_2.a.
 */
public final class InspectorPagerFactory implements c_2 {
    private static final boolean $assertionsOff = true;
    private final b_2<InspectorPager> provider;

    @Override
    public Object b() {
        return provide();
    }

    public InspectorPagerFactory(b_2<InspectorPager> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public InspectorPager provide() {
        return d_2.a(provider, new InspectorPager());
    }

    public static c_2<InspectorPager> create(b_2<InspectorPager> provider) {
        return new InspectorPagerFactory(provider);
    }
}
