/*
 * Length units for centimeter, inch and foot; only these three can exist, because the class is
 * final and its constructor is private.
 */
package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;

public final class LengthUnit extends Unit {

  private LengthUnit(String description, String abbreviation) {
    super(description, abbreviation);
  }

  public static LengthUnit centimeter() {
    return new LengthUnit("centimeter", "cm");
  }

  public static LengthUnit inch() {
    return new LengthUnit("inch", "in");
  }

  public static LengthUnit foot() {
    return new LengthUnit("foot", "ft");
  }
}
