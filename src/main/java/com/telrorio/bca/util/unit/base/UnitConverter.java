package com.telrorio.bca.util.unit.base;

import java.util.HashMap;

/**
 * Abstract class for unit conversions
 *
 * @param <T>
 *          unit subclass
 */

public abstract class UnitConverter<T extends Unit> {

  // List of all the conversion factors
  HashMap<UnitPair<T>, Double> rates = new HashMap<>();

  /**
   * loadRates runs from this constructor, before any subclass field initialisers. Overrides must
   * therefore use only static members and putRate, never subclass fields.
   */
  public UnitConverter() {
    loadRates();
  }

  /**
   * Add a rate to the rate table.
   *
   * @param unit1
   *          Unit to convert from
   * @param unit2
   *          Unit to convert to
   * @param factor
   *          Conversion factor to be applied
   * @return The previous conversion factor for this pair, or null
   */
  protected Double putRate(T unit1, T unit2, Double factor) {
    // Pairs are directional, so each direction needs its own entry. Inverses and chains such as cm
    // to inch to foot are never derived. Putting the same pair again replaces the earlier factor.
    return rates.put(new UnitPair<>(unit1, unit2), factor);
  }

  /**
   * Get the conversion rate
   *
   * @param unit1
   *          Unit to convert from
   * @param unit2
   *          Unit to convert to
   * @return The conversion factor. Null, if no such conversion factor exists
   */
  public Double getRate(T unit1, T unit2) {
    // A fresh pair is built for every lookup, so matching relies on units comparing by value
    // through Unit.equals.
    return rates.get(new UnitPair<>(unit1, unit2));
  }

  /**
   * Populate the conversion factor list. This method needs to be overridden in all the UnitConverter subclasses.
   */
  public abstract void loadRates();

}
