package com.telrorio.bca.ui.view.notification;

/**
 * Reminder frequencies. The codes are the positions of the rows in NotificationFrequencyFragment's
 * list, which is what AppSettings stores as the notification frequency.
 */
public enum ReminderFrequency {
    NONE(0),
    EVERY_DAY(1),
    EVERY_WEEK(2),
    EVERY_2_WEEK(3),
    EVERY_MONTH(4);

    private final int code;

    ReminderFrequency(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code reads as NONE, so no reminder is scheduled for it.
     */
    public static ReminderFrequency fromCode(int code) {
        for (ReminderFrequency frequency : values()) {
            if (frequency.code == code) {
                return frequency;
            }
        }
        return NONE;
    }
}
