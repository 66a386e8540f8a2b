/*
 * Holds one Estimate for each measure, together with scalar scores, range strings and the
 * body-type map. Each estimate setter wraps the given BodyFatEstimate in a new Estimate whose
 * measured value starts at 0, so the measured value has to be set through the getter after the
 * setter runs. Calling a setter again replaces that Estimate and loses its measured value. Every
 * getter returns null, or 0 for the floats, until its setter has run.
 */
package com.telrorio.bca.util.analysis;

import com.telrorio.bca.util.calc.BodyFatEstimate;

import java.util.HashMap;

/**
 * A report's values against their reference ranges, filled by
 * util.BodyCompositionCalculator.fillBodyComposition and shown by the report screen.
 */
public class BcaAnalysis {
    /**
     * Null until setWeightEstimate runs; the same holds for each Estimate field below.
     */
    private Estimate weightEstimate;
    private Estimate bodyMassIndexEstimate;
    private Estimate bodyFatMassEstimate;
    private Estimate bodyFatPercentEstimate;
    private Estimate skeletalMuscleMassEstimate;
    private Estimate trunkMuscleEstimate;
    private Estimate leftArmMuscleEstimate;
    private Estimate rightArmMuscleEstimate;
    private Estimate leftLegMuscleEstimate;
    private Estimate rightLegMuscleEstimate;
    private float fatScore;
    private float basalMetabolicRate;
    /**
     * The range strings are stored apart from the Estimate objects; nothing here derives one from
     * the other.
     */
    private String weightRange;
    private String skeletalMuscleMassRange;
    private String bodyFatMassRange;
    private String bodyFatPercentRange;
    private HashMap<String, String> bodyType;

    public Estimate getWeightEstimate() { return weightEstimate; }
    /**
     * The new Estimate copies the five bounds as floats when it is built, so later changes to
     * range do not reach it.
     */
    public void setWeightEstimate(BodyFatEstimate range) { weightEstimate = new Estimate(range); }
    public Estimate getBodyMassIndexEstimate() { return bodyMassIndexEstimate; }
    public void setBodyMassIndexEstimate(BodyFatEstimate range) { bodyMassIndexEstimate = new Estimate(range); }
    public Estimate getBodyFatMassEstimate() { return bodyFatMassEstimate; }
    public void setBodyFatMassEstimate(BodyFatEstimate range) { bodyFatMassEstimate = new Estimate(range); }
    public Estimate getBodyFatPercentEstimate() { return bodyFatPercentEstimate; }
    public void setBodyFatPercentEstimate(BodyFatEstimate range) { bodyFatPercentEstimate = new Estimate(range); }
    public Estimate getSkeletalMuscleMassEstimate() { return skeletalMuscleMassEstimate; }
    public void setSkeletalMuscleMassEstimate(BodyFatEstimate range) { skeletalMuscleMassEstimate = new Estimate(range); }
    public Estimate getTrunkMuscleEstimate() { return trunkMuscleEstimate; }
    public void setTrunkMuscleEstimate(BodyFatEstimate range) { trunkMuscleEstimate = new Estimate(range); }
    public Estimate getLeftArmMuscleEstimate() { return leftArmMuscleEstimate; }
    public void setLeftArmMuscleEstimate(BodyFatEstimate range) { leftArmMuscleEstimate = new Estimate(range); }
    public Estimate getRightArmMuscleEstimate() { return rightArmMuscleEstimate; }
    public void setRightArmMuscleEstimate(BodyFatEstimate range) { rightArmMuscleEstimate = new Estimate(range); }
    public Estimate getLeftLegMuscleEstimate() { return leftLegMuscleEstimate; }
    public void setLeftLegMuscleEstimate(BodyFatEstimate range) { leftLegMuscleEstimate = new Estimate(range); }
    public Estimate getRightLegMuscleEstimate() { return rightLegMuscleEstimate; }
    public void setRightLegMuscleEstimate(BodyFatEstimate range) { rightLegMuscleEstimate = new Estimate(range); }

    /**
     * The two floats are stored as given, with no check on their range.
     */
    public float getFatScore() { return fatScore; }
    public void setFatScore(float fatScore) { this.fatScore = fatScore; }
    public float getBasalMetabolicRate() { return basalMetabolicRate; }
    public void setBasalMetabolicRate(float basalMetabolicRate) { this.basalMetabolicRate = basalMetabolicRate; }

    public String getWeightRange() { return weightRange; }
    public void setWeightRange(String weightRange) { this.weightRange = weightRange; }
    public String getSkeletalMuscleMassRange() { return skeletalMuscleMassRange; }
    public void setSkeletalMuscleMassRange(String range) { this.skeletalMuscleMassRange = range; }
    public String getBodyFatMassRange() { return bodyFatMassRange; }
    public void setBodyFatMassRange(String bodyFatMassRange) { this.bodyFatMassRange = bodyFatMassRange; }
    public String getBodyFatPercentRange() { return bodyFatPercentRange; }
    public void setBodyFatPercentRange(String bodyFatPercentRange) { this.bodyFatPercentRange = bodyFatPercentRange; }

    /**
     * The map from classifyBodyType: "desc", "bodyTypeIndex", "col" and "row".
     */
    public HashMap<String, String> getBodyType() { return bodyType; }
    /**
     * Keeps the caller's map itself, so later changes to that map show through getBodyType.
     */
    public void setBodyType(HashMap<String, String> bodyType) { this.bodyType = bodyType; }
}
