/*
 * Checks Measure.convertTo for mass, energy and length, each with its converter, and
 * CompoundMeasure's carry, formatting and sum. No Robolectric runner is used, since only the unit
 * classes are involved.
 */
package com.telrorio.bca.data;

import static org.junit.Assert.*;

import com.telrorio.bca.util.unit.CompoundMeasure;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.EnergyConverter;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import org.junit.Test;

/** Conversions through util/unit. */
public class UnitConversionTest {

    @Test
    public void convertsBetweenUnits() {
        // 70 kg comes to about 154.32 lb; the tolerance of 0.01 allows for the rounding of the
        // pound factor.
        assertEquals(154.32, new Measure<>(70.0, MassUnit.kilogram()).convertTo(new MassConverter(), MassUnit.pound()).getValue(), 0.01);
        // At 14 lb to the stone, 154 lb is exactly 11 stone.
        assertEquals(11.0, new Measure<>(154.0, MassUnit.pound()).convertTo(new MassConverter(), MassUnit.stone()).getValue(), 1e-9);
        // 100 kcal times 4.184 gives 418.4 kJ.
        assertEquals(418.4, new Measure<>(100.0, EnergyUnit.kilocalory()).convertTo(new EnergyConverter(), EnergyUnit.kilojoule()).getValue(), 1e-9);
        // 5 ft 15 in is carried over to 6 ft 3 in, then summed in centimetres.
        CompoundMeasure<LengthUnit> height = new CompoundMeasure<>(new Measure<>(5.0, LengthUnit.foot()),
                new Measure<>(15.0, LengthUnit.inch()), new LengthConverter());
        assertEquals("6ft 3.0in", height.format(java.util.Locale.US));
        // 6 ft 3 in is 75 in, and 75 times 2.54 gives 190.5 cm.
        assertEquals(190.5, height.add(new LengthConverter(), LengthUnit.centimeter()).getValue(), 1e-9);
    }

    @Test
    public void unknownUnitPairGivesNullButZeroConvertsAnyway() {
        MassUnit gram = new MassUnit("gram", "g");
        // A unit the converter has no pair for gives null instead of a value.
        assertNull(new Measure<>(5.0, MassUnit.kilogram()).convertTo(new MassConverter(), gram));
        // A value of zero is returned in the target unit even for that unknown pair, so the null
        // case applies only to non-zero values.
        assertEquals(new Measure<>(0, gram), new Measure<>(0.0, MassUnit.kilogram()).convertTo(new MassConverter(), gram));
    }
}
