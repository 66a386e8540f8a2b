/*
 * Holds one reading of a WellnessData: its from–to time span and its value as text. It has no
 * setters, and Wellness.setGroupData stores each point in the buffer.
 */
package com.lge.wellnesssdk;

import java.util.Date;

/**
 * One value of a WellnessData over its time span.
 */
public class WellnessPoint {

    private Date from;
    private Date to;
    private String value;

    public WellnessPoint(Date from, Date to, String value) {
        this.from = from;
        this.to = to;
        this.value = value;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public String getValue() {
        return value;
    }
}
