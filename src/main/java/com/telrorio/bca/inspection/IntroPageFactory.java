package com.telrorio.bca.inspection;

import a.a.c_2;
import a.a.d_2;
import a.b_2;

/**
 * Each provide() call builds a new BluetoothInspectionFlow and passes it, with the provider, to
 * d_2.a.
 */
public final class IntroPageFactory implements c_2 {
    /**
     * Always true, so the null check never throws.
     */
    private static final boolean $assertionsOff = true;
    private final b_2<BluetoothInspectionFlow> provider;

    @Override
    public Object b() {
        return provide();
    }

    public IntroPageFactory(b_2<BluetoothInspectionFlow> provider) {
        if (!$assertionsOff && provider == null) {
            throw new AssertionError();
        }
        this.provider = provider;
    }

    public BluetoothInspectionFlow provide() {
        return d_2.a(provider, new BluetoothInspectionFlow());
    }

    public static c_2<BluetoothInspectionFlow> create(b_2<BluetoothInspectionFlow> provider) {
        return new IntroPageFactory(provider);
    }
}
