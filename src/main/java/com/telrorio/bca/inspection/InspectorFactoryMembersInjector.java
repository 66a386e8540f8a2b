/*
 * Fills an InspectorFactory's two fields from the providers it was built with. The factory's intro
 * page and inspectors then come from these providers through getIntroPage and createInspector.
 */
package com.telrorio.bca.inspection;

import dagger.MembersInjector;

public final class InspectorFactoryMembersInjector implements MembersInjector<InspectorFactory> {
    private static final boolean $assertionsOff = true;
    private final javax.inject.Provider<BluetoothInspectionFlow> introProvider;
    private final javax.inject.Provider<BodyInspector> inspectorProvider;

    public InspectorFactoryMembersInjector(
            javax.inject.Provider<BluetoothInspectionFlow> introProvider,
            javax.inject.Provider<BodyInspector> inspectorProvider) {
        // $assertionsOff is true, so these null checks never throw, and a null provider is stored
        // as is.
        if (!$assertionsOff && introProvider == null) {
            throw new AssertionError();
        }
        this.introProvider = introProvider;
        if (!$assertionsOff && inspectorProvider == null) {
            throw new AssertionError();
        }
        this.inspectorProvider = inspectorProvider;
    }

    /**
     * Same as calling the constructor.
     */
    public static MembersInjector<InspectorFactory> create(
            javax.inject.Provider<BluetoothInspectionFlow> introProvider, javax.inject.Provider<BodyInspector> inspectorProvider) {
        return new InspectorFactoryMembersInjector(introProvider, inspectorProvider);
    }

    @Override
    public void injectMembers(InspectorFactory instance) {
        // A null target throws before any field is set.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // introPage gets the intro provider wrapped by DoubleCheck.lazy. inspectorProvider is stored as
        // is, so createInspector asks it for a value on every call.
        instance.introPage = dagger.internal.DoubleCheck.lazy(introProvider);
        instance.inspectorProvider = inspectorProvider;
    }
}
