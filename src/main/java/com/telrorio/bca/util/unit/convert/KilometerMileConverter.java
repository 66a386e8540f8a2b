/*
 * Stores both directions between kilometer and mile: 10 km gives 6.21371 mi and 10 mi gives
 * 16.09344 km; same-unit pairs are not stored.
 */
package com.telrorio.bca.util.unit.convert;

import com.telrorio.bca.util.unit.KilometerMileUnit;
import com.telrorio.bca.util.unit.base.UnitConverter;

public class KilometerMileConverter extends UnitConverter<KilometerMileUnit> {

  @Override
  public void loadRates() {
    putRate(KilometerMileUnit.kilometer(), KilometerMileUnit.mile(), 0.621371);
    putRate(KilometerMileUnit.mile(), KilometerMileUnit.kilometer(), 1.609344);
  }

}
