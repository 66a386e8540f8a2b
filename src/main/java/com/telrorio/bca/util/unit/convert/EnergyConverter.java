/*
 * Stores both directions between kilocalory and kilojoule: 1 kcal gives 4.184 kJ, and the reverse
 * factor is its reciprocal.
 */
package com.telrorio.bca.util.unit.convert;

import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.base.UnitConverter;

public class EnergyConverter extends UnitConverter<EnergyUnit> {

  @Override
  public void loadRates() {
    putRate(EnergyUnit.kilocalory(), EnergyUnit.kilojoule(), 4.184);
    putRate(EnergyUnit.kilojoule(), EnergyUnit.kilocalory(), 0.23900573614);
  }

}
