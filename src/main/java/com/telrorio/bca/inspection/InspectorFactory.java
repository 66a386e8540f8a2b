/*
 * Builds the parts of the inspection pager: configured BodyInspector instances from an injected
 * provider, the intro flow from a lazy holder, and an InspectionSource chosen from a set of body
 * parts.
 */
package com.telrorio.bca.inspection;

import com.telrorio.bca.test.steps.AdvancedTestStep2;
import com.telrorio.bca.test.steps.AdvancedTestStep3;
import com.telrorio.bca.test.steps.AdvancedTestStep4;
import com.telrorio.bca.test.steps.AdvancedTestStep5;
import com.telrorio.bca.test.steps.SimpleTestStep1;
import com.telrorio.bca.ui.contract.MeasureContract;

import java.util.EnumSet;

public class InspectorFactory {
    javax.inject.Provider<BodyInspector> inspectorProvider;
    dagger.Lazy<BluetoothInspectionFlow> introPage;
    InspectorFactory() {}

    public enum BodyPart { LEFT_HAND, RIGHT_HAND, LEFT_KNEE, RIGHT_KNEE }

    /**
     * The dagger.Lazy holder returns the same instance on each call.
     */
    public BluetoothInspectionFlow getIntroPage() {
        return introPage.get();
    }

    /**
     * Asks the provider for an instance and calls configure on it before returning, so its packets
     * and source are ready.
     */
    public BodyInspector createInspector(MeasureContract.MeasureType mode, InspectionSource source) {
        BodyInspector inspector = inspectorProvider.get();
        inspector.configure(mode, source);
        return inspector;
    }

    /**
     * LEFT_HAND is checked first and RIGHT_HAND wins within it, so {LEFT_HAND, RIGHT_HAND,
     * LEFT_KNEE} gives SimpleTestStep1; an empty set, a single part or two knees return null.
     */
    public InspectionSource createSource(EnumSet<BodyPart> leads) {
        if (leads.contains(BodyPart.LEFT_HAND)) {
            if (leads.contains(BodyPart.RIGHT_HAND)) return new SimpleTestStep1();
            else if (leads.contains(BodyPart.LEFT_KNEE)) return new AdvancedTestStep4();
            else if (leads.contains(BodyPart.RIGHT_KNEE)) return new AdvancedTestStep5();
        } else if (leads.contains(BodyPart.RIGHT_HAND)) {
            if (leads.contains(BodyPart.LEFT_KNEE)) return new AdvancedTestStep3();
            else if (leads.contains(BodyPart.RIGHT_KNEE)) return new AdvancedTestStep2();
        }
        return null;
    }
}
