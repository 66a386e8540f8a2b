/*
 * Plain holder for one user's goal: target weight, bfm, mm and goal type, all kept as text, plus a
 * creation time. Apps build it through the public constructor and setters; package code reads and
 * sets createAt, which WellnessGoalDao fills from the stored row.
 */
package com.lge.wellnesssdk;

import java.util.Date;

public class WellnessGoal {
    private String bcaUserNo = null;
    private String weight = null;
    private String bfm = null;
    private String mm = null;
    private String goalType = null;
    /**
     * Stays null for goals built through the public constructors; only the six-argument
     * constructor or setCreateAt fill it.
     */
    private Date createAt = null;

    /**
     * Leaves every goal value null, with only the user number set.
     */
    WellnessGoal(String bcaUserNo){
        this.bcaUserNo = bcaUserNo;
    }

    public WellnessGoal(String bcaUserNo, String weight, String bfm, String mm, String goalType) {
        this.bcaUserNo = bcaUserNo;
        this.weight = weight;
        this.bfm = bfm;
        this.mm = mm;
        this.goalType = goalType;
    }

    /**
     * Used by WellnessGoalDao when turning a stored row back into a goal.
     */
    WellnessGoal(String bcaUserNo, String weight, String bfm, String mm, String goalType, Date createAt) {
        this.bcaUserNo = bcaUserNo;
        this.weight = weight;
        this.bfm = bfm;
        this.mm = mm;
        this.goalType = goalType;
        this.createAt = createAt;
    }

    public String getBcaUserNo() {
        return bcaUserNo;
    }

    public void setBcaUserNo(String bcaUserNo) {
        this.bcaUserNo = bcaUserNo;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBfm() {
        return bfm;
    }

    public void setBfm(String bfm) {
        this.bfm = bfm;
    }

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public String getGoalType() { return goalType; }

    public void setGoalType(String goalType) { this.goalType = goalType; }

    Date getCreateAt() {
        return createAt;
    }

    void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }
}
