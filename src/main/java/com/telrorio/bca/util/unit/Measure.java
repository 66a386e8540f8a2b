package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;
import com.telrorio.bca.util.unit.base.UnitConverter;

import java.io.Serializable;
import java.util.Locale;

/**
 * Immutable Measure class, a combination of double value and unit
 *
 * @param <U>
 *          Unit type
 */
public class Measure<U extends Unit & Serializable>
  implements
    Serializable
{

  /**
   * The value part of the measure. e.g., 70.5
   */
  final double value;

  /**
   * The unit part of the measure. e.g., (kg, lbs, st)
   */
  final U unit;

  /**
   * Get the value
   *
   * @return The value part of the Measure
   */
  public double getValue() {
    return value;
  }

  /**
   * Returns the unit
   *
   * @return The unit object
   */
  public U getUnit() {
    return unit;
  }

  /**
   * Constructor to create a Measure with the give value and unit
   *
   * @param value
   *          The value of the measure object
   * @param unit
   *          The unit object of the measure
   */
  public Measure(double value, U unit) {
    this.value = value;
    this.unit = unit;
  }

  /**
   * Returns a copy of this Measure with the value converted to the given unit. If no such conversion exists, returns null.
   *
   * @param conv
   *          Unit converter
   * @param newUnit
   *          The unit to convert to
   * @return The converted measure object. Null, if no conversion exists
   */
  public Measure<U> convertTo(UnitConverter<U> conv, U newUnit) {

    // Check if units are same
    if (getUnit().equals(newUnit)) {
      // Same unit means no table lookup is needed, so this case works even though no converter
      // stores a unit-to-itself rate.
      double valueOld = getValue();
      return new Measure<>(valueOld, newUnit);
    }

    // The rate is looked up before the zero test but used only after it. Values within ±1e-7
    // become exactly 0 in the new unit even when no rate exists, so null comes back only for a
    // non-zero value with a missing pair.
    Double rate = conv.getRate(getUnit(), newUnit);
    if ((getValue() < 1e-7) && (getValue() > -1e-7)) {
      return new Measure<U>(0, newUnit);
    } else {
      if (rate == null) {
        return null;
      } else {
        // E.g. 70 kg to lbs: 70 × 2.2046226218 = 154.3236 lbs.
        double newValue = (getValue() * rate);
        return new Measure<>(newValue, newUnit);
      }
    }
  }

  /**
   * Returns a string representation of the measure. The string is the concatenation of the value and unit abbreviation like "35.7kg" or "8.2lbs".
   *
   * @return String representation of the measure
   */
  @Override
  public String toString() {
    return format(Locale.getDefault());
  }

  public String format(Locale locale) {
    // The value is shown with one decimal place, rounding half up, and no space before the
    // abbreviation: 70.46 kg gives "70.5kg".
    String value = String.format(locale, "%.1f", this.value);
    return value + unit.getAbbreviation();
  }

  /**
   * Returns a Measure with the same unit, but with a value equal to the original value rounded to the closest integer. E.g. 12.6 kg rounds to 13.0 kg.
   *
   * @return Rounded measure
   */
  public Measure<U> round() {
    // Math.round rounds halves up and returns a long that is widened back to double: 12.5 becomes
    // 13.0, and -12.5 becomes -12.0.
    return new Measure<>(Math.round(value), unit);
  }

  /**
   * Check to determine whether an object is equivalent to this one. Two measures are equal if and only if their units are equal and their values compare
   * equal.
   *
   * @param o
   *          The object to compare this measure with.
   * @return <code>true</code> if the object is "equal to" this one.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Measure)) return false;

    Measure that = (Measure) o;

    // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches the
    // bit-based hashCode below.
    if (Double.compare(that.value, value) != 0) return false;
    //noinspection SimplifiableIfStatement
    if (!unit.equals(that.unit)) return false;

    return true;
  }

  /**
   * Generate hashCode for the Measure type
   *
   * @return Returns the generated hash code
   */
  @Override
  public int hashCode() {
    long temp = Double.doubleToLongBits(value);
    // Folds the 64 bits of the double into 32 by XORing the high half with the low half.
    int result = (int) (temp ^ (temp >>> 32));
    result = 31 * result + unit.hashCode();
    return result;
  }

}
