/*
 * Tests the body composition calculator by feeding it synthetic impedance readings for one fixed
 * profile: 70 kg, 175 cm, male, age 35. readings() builds three identical six-frequency
 * measurement records. simple() puts them under the first posture name and runs computeFromMap.
 * The advance test gives all five names their own resistance and runs computeAdvance.
 * assertPlausible checks that each result is internally consistent with the profile. The tests
 * also check that lower resistance yields more lean tissue and water, and that impossible readings
 * are refused with return code 1.
 */
package com.telrorio.bca.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import co.bilab.bodycompositionanalysis.bilabJBCAData;

import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;
import com.telrorio.bca.util.analysis.BodyCompositionCalculator;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BodyCompositionEngineTest {
    private static final String[] NAMES = {"lhrh", "rhrk", "rhlk", "lhlk", "lhrk"};

    /**
     * One calculator instance serves every test, so its weight of 70 and height of 175 are what
     * assertPlausible checks the mass sum and BMI against.
     */
    private final BodyCompositionCalculator calculator =
            new BodyCompositionCalculator(70, 175, BodyCompositionCalculator.Gender.MALE, 35, 0, NAMES);

    /** Three readings whose resistance falls from 1.1 to 0.9 x ohms over 8..256 kHz, reactance 60. */
    private static ArrayList<BCAMeasurementData> readings(double ohms) {
        ArrayList<BCAMeasurementData> list = new ArrayList<>();
        for (int n = 0; n < 3; n++) {
            BCAMeasurementData data = new BCAMeasurementData();
            for (int f = 0; f < 6; f++) {
                BCAMeasurementData.FrequencyData d = data.getFrequencyDataArray()[f];
                d.setRS((byte) 100);                       // 1000-ohm reference resistor
                d.setResistanceInPhase((short) 10000);
                // For ohms 650 and f 0 this stores 7150. Against the 10000 reference reading and
                // the 1000-ohm resistor, that gives 1000 * 7150 / 10000 = 715 ohms, which is 650 *
                // 1.1. Likewise, -600 gives a reactance of -1000 * -600 / 10000 = 60.
                d.setObjectInPhase((short) Math.round(ohms * (1.1 - 0.04 * f) * 10));
                d.setObjectQuadrature((short) -600);
            }
            list.add(data);
        }
        return list;
    }

    private bilabJBCAData simple(double ohms) {
        Map<String, ArrayList<BCAMeasurementData>> map = new HashMap<>();
        map.put(NAMES[0], readings(ohms));
        bilabJBCAData out = new bilabJBCAData();
        // A return of 0 means the readings were accepted; implausibleReadingsAreRejected expects 1
        // for rejected ones.
        assertEquals(0, calculator.computeFromMap(map, (short) 0, out));
        return out;
    }

    private static void assertPlausible(bilabJBCAData d) {
        assertTrue(d.PBF > 5 && d.PBF < 40);
        // Fat-free mass and body fat mass must add up to the 70 kg body weight given to the
        // calculator.
        assertEquals(70, d.FFM + d.BFM, 0.01);
        assertTrue(d.TBF > 0.6 * d.FFM && d.TBF < 0.8 * d.FFM && d.ICF > d.ECF);
        assertTrue(d.Protein > 0 && d.MineralOsseous < d.Mineral && d.SMM < d.SLM);
        // The five segmental lean masses must partition the total soft lean mass.
        assertEquals(d.SLM, d.SLM_RA + d.SLM_LA + d.SLM_T + d.SLM_RL + d.SLM_LL, 0.01);
        // 70 / 1.75² = 22.857, which lies within 0.05 of 22.9.
        assertEquals(22.9, d.BMI, 0.05);
    }

    @Test
    public void simpleReadingsGiveTheirOwnComposition() {
        bilabJBCAData high = simple(650);
        bilabJBCAData low = simple(520);
        assertPlausible(high);
        assertPlausible(low);
        // The 520-ohm body conducts better than the 650-ohm one, so it must come out with more
        // lean mass, water and muscle.
        assertTrue(low.FFM > high.FFM && low.TBF > high.TBF && low.SMM > high.SMM);
        // The two body fat percentages must differ by more than one point, not merely by rounding.
        assertNotEquals(high.PBF, low.PBF, 1);
    }

    @Test
    public void advanceSplitsSegmentsByPosture() {
        Map<String, ArrayList<BCAMeasurementData>> map = new HashMap<>();
        // Each value goes to the posture name at the same index in NAMES.
        double[] ohms = {560, 590, 610, 630, 610};   // right arm and right leg conduct better
        for (int i = 0; i < 5; i++) {
            map.put(NAMES[i], readings(ohms[i]));
        }
        bilabJBCAData out = new bilabJBCAData();
        assertEquals(0, calculator.computeAdvance(map, (short) 0, out));
        assertPlausible(out);
        // The lower resistances at indices 0 and 1 must show up as larger segment values on the
        // matching sides, and the trunk must exceed the legs.
        assertTrue(out.SLM_RA > out.SLM_LA && out.SLM_RL > out.SLM_LL && out.SLM_T > out.SLM_RL);
    }

    @Test
    public void implausibleReadingsAreRejected() {
        assertTrue(calculator.isValid(readings(600).get(0)));
        assertFalse(calculator.isValid(readings(150).get(0)));     // more lean mass than weight
        Map<String, ArrayList<BCAMeasurementData>> map = new HashMap<>();
        map.put(NAMES[0], readings(150));
        // The same readings that isValid refuses make computeFromMap return 1 instead of 0.
        assertEquals(1, calculator.computeFromMap(map, (short) 0, new bilabJBCAData()));
    }
}
