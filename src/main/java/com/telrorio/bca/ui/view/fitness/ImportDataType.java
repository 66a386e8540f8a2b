/*
 * Names the three kinds of data that can be imported, each tied to a fixed preference key string
 * that getKey returns.
 */
package com.telrorio.bca.ui.view.fitness;

/**
 * Preference keys of the import data types.
 */
public enum ImportDataType
{
    WEIGHT("pref_key_import_data_type_weight_index"),
    HEIGHT("pref_key_import_data_type_height_index"),
    ACTIVITY("pref_key_import_data_type_activity_index");

    private String key = null;

    /* package */ ImportDataType(String key)
    {
        this.key = key;
    }

    public String getKey()
    {
        return key;
    }
}
