package com.telrorio.bca.inspection;

import a.b_2;

/**
 * Always-true $assertionsOff means null providers are accepted.
 */
public final class InspectorFactoryMembersInjector implements b_2<InspectorFactory> {
    private static final boolean $assertionsOff = true;
    private final javax.a.a_2<BluetoothInspectionFlow> introProvider;
    private final javax.a.a_2<BodyInspector> inspectorProvider;

    public InspectorFactoryMembersInjector(
            javax.a.a_2<BluetoothInspectionFlow> introProvider,
            javax.a.a_2<BodyInspector> inspectorProvider) {
        if (!$assertionsOff && introProvider == null) {
            throw new AssertionError();
        }
        this.introProvider = introProvider;
        if (!$assertionsOff && inspectorProvider == null) {
            throw new AssertionError();
        }
        this.inspectorProvider = inspectorProvider;
    }

    public static b_2<InspectorFactory> create(
            javax.a.a_2<BluetoothInspectionFlow> introProvider, javax.a.a_2<BodyInspector> inspectorProvider) {
        return new InspectorFactoryMembersInjector(introProvider, inspectorProvider);
    }

    @Override
    public void a(InspectorFactory instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // introPage gets the intro provider wrapped by a.a.b_2.b. inspectorProvider is stored as
        // is, so createInspector asks it for a value on every call.
        instance.introPage = a.a.b_2.b(introProvider);
        instance.inspectorProvider = inspectorProvider;
    }
}
