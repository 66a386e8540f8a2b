package com.telrorio.bca.ui.view.diagnosis;

/**
 * The body-composition standards a report is judged by; the value is what AppSettings stores as
 * the diagnosis standards index.
 */
public enum DiagnosisStandard {
    KOREAN(0),
    US(1);

    private final int value;

    DiagnosisStandard(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
