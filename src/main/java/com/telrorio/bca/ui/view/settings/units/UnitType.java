package com.telrorio.bca.ui.view.settings.units;

/**
 * Enumerates different units types used to set device measurement settings.
 */
public enum UnitType {
  /**
   * NONE is the value before setUnitType is called; UnitTypeFragment shows no choice for it.
   */
  NONE, WEIGHT, HEIGHT, DISTANCE, ENERGY
}
