/*
 * Holds one profile's name and body composition readings, filled through setters and read through
 * getters. Every numeric reading starts at -1 and the name at "". Readers should treat -1 as "not
 * measured" rather than as a number. The setters accept any value, -1 included, so a reading can
 * also be returned to the unset state.
 */
package com.telrorio.bca.model.datamodel;

public class ProfileMeasurements {
    private String name = "";
    /**
     * -1 marks a float reading as not set, so a real reading of 0 stays distinguishable from a
     * missing one.
     */
    private float weight = -1;
    private float bodyFat = -1;
    private float muscleMass = -1;
    private float bodyWater = -1;
    private float boneMass = -1;
    private float protein = -1;
    private float basalMetabolicRate = -1;
    private float fatMass = -1;
    private float visceralFat = -1;
    /**
     * Integer readings such as body age and score use the same -1 marker.
     */
    private int bodyAge = -1;
    private int level = -1;
    private float bmi = -1;
    private int score = -1;
    private float muscleRate = -1;
    private float waterRate = -1;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getBodyFat() { return bodyFat; }

    public void setBodyFat(float bodyFat) { this.bodyFat = bodyFat; }

    public float getMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(float muscleMass) {
        this.muscleMass = muscleMass;
    }

    public float getBodyWater() {
        return bodyWater;
    }

    public void setBodyWater(float bodyWater) {
        this.bodyWater = bodyWater;
    }

    public float getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(float boneMass) {
        this.boneMass = boneMass;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public float getBasalMetabolicRate() {
        return basalMetabolicRate;
    }

    public void setBasalMetabolicRate(float basalMetabolicRate) {
        this.basalMetabolicRate = basalMetabolicRate;
    }

    public float getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) { this.bmi = bmi; }

    public int getScore() {
        return score;
    }

    public void setScore(int score) { this.score = score; }

    public float getFatMass() { return fatMass; }
    public void setFatMass(float fatMass) { this.fatMass = fatMass; }
}
