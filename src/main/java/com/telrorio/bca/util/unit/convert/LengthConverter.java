/*
 * Stores a rate for every ordered pair among centimeter, inch and foot, so any length converts in
 * one step; e.g. 5 ft gives 152.4 cm and 63 in gives 160.02 cm.
 */
package com.telrorio.bca.util.unit.convert;

import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.base.UnitConverter;

public class LengthConverter extends UnitConverter<LengthUnit> {

  @Override
  public void loadRates() {
    putRate(LengthUnit.centimeter(), LengthUnit.inch(), 0.3937008);
    putRate(LengthUnit.inch(), LengthUnit.centimeter(), 2.54);

    putRate(LengthUnit.inch(), LengthUnit.foot(), 1 / 12.0);
    putRate(LengthUnit.foot(), LengthUnit.inch(), 12.0);

    putRate(LengthUnit.centimeter(), LengthUnit.foot(), 0.0328084);
    putRate(LengthUnit.foot(), LengthUnit.centimeter(), 30.48);
  }

}
