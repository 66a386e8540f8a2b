/*
 * Mass units for kilogram, pound and stone; the constructor is public, so other mass units can be
 * made, but MassConverter holds rates only for these three.
 */
package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;

public final class MassUnit extends Unit {

  public MassUnit(String description, String abbreviation) {
    super(description, abbreviation);
  }

  public static MassUnit kilogram() {
    return new MassUnit("kilogram", "kg");
  }

  public static MassUnit pound() {
    return new MassUnit("pound", "lbs");
  }

  public static MassUnit stone() {
    return new MassUnit("stone", "st");
  }
}
