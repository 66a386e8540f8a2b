/*
 * Stores a rate for every ordered pair among kilogram, pound and stone; e.g. 70 kg gives about
 * 154.32 lbs and 10 st gives 140 lbs, with kilogram-to-stone equal to kilogram-to-pound divided by
 * 14.
 */
package com.telrorio.bca.util.unit.convert;

import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.base.UnitConverter;

public class MassConverter extends UnitConverter<MassUnit> {

  @Override
  public void loadRates() {
    putRate(MassUnit.kilogram(), MassUnit.pound(), 2.2046226218);
    putRate(MassUnit.pound(), MassUnit.kilogram(), 0.45359237);

    putRate(MassUnit.pound(), MassUnit.stone(), 1 / 14.0);
    putRate(MassUnit.stone(), MassUnit.pound(), 14.0);

    putRate(MassUnit.kilogram(), MassUnit.stone(), 0.1574730444);
    putRate(MassUnit.stone(), MassUnit.kilogram(), 6.35029318);
  }

}
