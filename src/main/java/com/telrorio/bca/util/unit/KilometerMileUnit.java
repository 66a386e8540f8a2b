/*
 * Distance units for kilometer and mile; fresh instances from the factories still match converter
 * keys because Unit equality compares class, name and abbreviation.
 */
package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;

public class KilometerMileUnit extends Unit {

  public KilometerMileUnit(String description, String abbreviation) {
    super(description, abbreviation);
  }

  public static KilometerMileUnit kilometer() {
    return new KilometerMileUnit("kilometer", "km");
  }

  public static KilometerMileUnit mile() {
    return new KilometerMileUnit("mile", "mi");
  }

}
