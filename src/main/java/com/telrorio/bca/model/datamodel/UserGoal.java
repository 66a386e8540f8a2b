/*
 * Holds a user's goal weight, body-fat mass and muscle mass as nullable Measure values, plus an
 * integer goal type. It offers plain getters, setters and a toString that prints all five fields.
 */
package com.telrorio.bca.model.datamodel;

import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

public class UserGoal {

    private String userNumber = null;
    private Measure<MassUnit> weight = null;
    private Measure<MassUnit> bodyFatMass = null;
    private Measure<MassUnit> muscleMass = null;

    /**
     * Starts at 2 and keeps that value with the one-argument constructor. The five-argument
     * constructor and setGoalType overwrite it.
     */
    private int goalType = 2;

    /**
     * Leaves all three goal measures null, so readers must handle null until a setter or the full
     * constructor supplies them.
     */
    public UserGoal(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * Stores each Measure by reference, with no null check.
     */
    public UserGoal(String userNumber, Measure<MassUnit> weight, Measure<MassUnit> bodyFatMass, Measure<MassUnit> muscleMass, int goalType) {
        this.userNumber = userNumber;
        this.weight = weight;
        this.bodyFatMass = bodyFatMass;
        this.muscleMass = muscleMass;
        this.goalType = goalType;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setWeight(Measure<MassUnit> weight) {
        this.weight = weight;
    }

    public Measure<MassUnit> getWeight() {
        return this.weight;
    }

    public void setBodyFatMass(Measure<MassUnit> bodyFatMass) {
        this.bodyFatMass = bodyFatMass;
    }

    public Measure<MassUnit> getBodyFatMass() {
        return this.bodyFatMass;
    }

    public void setMuscleMass(Measure<MassUnit> muscleMass) {
        this.muscleMass = muscleMass;
    }

    public Measure<MassUnit> getMuscleMass() {
        return this.muscleMass;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public int getGoalType() { return goalType; }

    public void setGoalType(int goalType) { this.goalType = goalType; }


    @Override
    public String toString() {
        return "UserGoal{" +
                "userNumber=\'" + userNumber + '\'' +
                ", weight=" + weight +
                ", bodyFatMass=" + bodyFatMass +
                ", muscleMass=" + muscleMass +
                ", goalType=" + goalType +
                '}';
    }
}
