package com.telrorio.bca.util.unit;

import com.telrorio.bca.util.unit.base.Unit;
import com.telrorio.bca.util.unit.base.UnitConverter;

import java.util.Locale;

/**
 * A Measure split into a major and a minor unit, e.g. feet and inches
 *
 * @param <U>
 *          unit type
 */
public class CompoundMeasure<U extends Unit> {

  final Measure<U> major;
  final Measure<U> minor;

  /**
   * Create a compound measure containing two smaller unit measures
   *
   * @param major
   *          Measure in the larger unit
   * @param minor
   *          Measure in the smaller unit, may be null
   * @param conv
   *          Unit converter
   */
  public CompoundMeasure(Measure<U> major, Measure<U> minor, UnitConverter<U> conv) {
    // Without a minor part, the major measure is kept exactly as given, neither split nor floored.
    if (minor == null) {
      this.major = major;
      this.minor = null;
      return;
    }
    U majorUnit = major.getUnit();
    U minorUnit = minor.getUnit();
    // The rate runs from major to minor; for example, foot to inch is 12. If the pair has no rate,
    // the minor part is dropped and major is kept unchanged.
    Double rate = conv.getRate(majorUnit, minorUnit);
    if (rate == null) {
      this.major = major;
      this.minor = null;
      return;
    } else {
      // Normalises the total. For example, 5 ft + 15 in with rate 12 gives 75 in, so major =
      // floor(75 / 12) = 6 ft and minor = 75 % 12 = 3 in.
      double allInMinor = major.getValue() * rate + minor.getValue();
      this.major = new Measure<>(Math.floor(allInMinor / rate), majorUnit);
      this.minor = new Measure<>(allInMinor % rate, minorUnit);
    }
  }

  /**
   *
   * @param conv
   *          Unit converter
   * @param unit
   *          unit to convert into
   * @return return converted measure.
   */
  public Measure<U> add(UnitConverter<U> conv, U unit) {
    // Sums both parts in the target unit: 5 ft 3 in to cm is 152.4 + 7.62 = 160.02 cm. Returns
    // null if either part has no rate to the target unit.
    Measure<U> majorConverted = major.convertTo(conv, unit);
    if (minor == null) return majorConverted;
    Measure<U> minorConverted = minor.convertTo(conv, unit);
    if ((majorConverted == null) || (minorConverted == null)) return null;
    return new Measure<U>(majorConverted.getValue() + minorConverted.getValue(), unit);
  }

  /**
   * Returns a string representation of the measure, the whole major value and the minor value with their abbreviations like "5ft 3.0in".
   *
   * @return String representation of the measure
   */
  @Override
  public String toString() {
    return format(Locale.getDefault());
  }

  public String format(Locale locale) {
    // After a split, major is already whole because of the floor in the constructor, so the int
    // cast drops nothing. The minor part keeps one decimal place: "6ft 3.0in".
    if (minor == null) {
      return String.format(locale, "%.1f%s", major.getValue(), major.getUnit().getAbbreviation());
    }
    return String.format(
      locale,
      "%d%s %.1f%s",
      (int) major.getValue(),
      major.getUnit().getAbbreviation(),
      minor.getValue(),
      minor.getUnit().getAbbreviation()
    );
  }

}
