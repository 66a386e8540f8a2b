/*
 * Energy units built by kilocalory() and kilojoule(); each call makes a new instance that equals
 * earlier ones through Unit's name-and-abbreviation check.
 */
package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;

public class EnergyUnit extends Unit {

  private EnergyUnit(String description, String abbreviation) {
    super(description, abbreviation);
  }

  public static EnergyUnit kilocalory() {
    return new EnergyUnit("kilocalory", "kcal");
  }

  public static EnergyUnit kilojoule() {
    return new EnergyUnit("kilojoule", "kJ");
  }

}
