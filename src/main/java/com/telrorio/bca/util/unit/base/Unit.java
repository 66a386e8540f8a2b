package com.telrorio.bca.util.unit.base;

import java.io.Serializable;

/**
 * Abstract class for measurement units
 */
public abstract class Unit implements Serializable {

  // abbreviation of the measurement unit
  protected final String abbreviation;

  // unit description
  protected final String name;


  /**
   * Create a unit object with name and abbreviation
   *
   * @param name
   *          Name of the unit
   * @param abbrviation
   *          Abbreviation of the unit
   */
  public Unit(String name, String abbrviation) {
    this.name = name;
    this.abbreviation = abbrviation;
  }

  /**
   * Returns the name of the unit
   *
   * @return The name of the unit e.g. “kilogram”
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the abbreviation of the unit
   *
   * @return The unit abbreviation e.g. kg
   */
  public String getAbbreviation() {
    return abbreviation;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The runtime class must be the same: a MassUnit and a LengthUnit with identical strings are
    // still different units.
    if ((o == null) || (getClass() != o.getClass())) return false;

    Unit unit = (Unit) o;

    // Null names and null abbreviations are allowed, and two nulls match each other.
    if (!((name != null) ? name.equals(unit.name) : unit.name == null)) return false;
    return (abbreviation != null) ? abbreviation.equals(unit.abbreviation) : unit.abbreviation == null;

  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal units hash alike. The converters'
    // HashMap lookups depend on this.
    int result = (name != null) ? name.hashCode() : 0;
    result = 31 * result + ((abbreviation != null) ? abbreviation.hashCode() : 0);
    return result;
  }
}
