/*
 * Holds one body-composition measurement for a user and converts it into a WellnessGroupData for
 * the wellness SDK. The data includes header fields, mass and length measures, per-segment muscle
 * values and optional goals. Values come in through one of two constructors or through the
 * setters, and plain getters read them back. toWellnessGroupData is the one method with logic: it
 * turns each stored value into a one-point WellnessData, then keeps or drops entries by inspection
 * mode and by whether goals are set. The startTime and endTime fields stamp every exported point,
 * while date stamps the group as a whole.
 */
package com.telrorio.bca.model.datamodel;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessGroupData;
import com.lge.wellnesssdk.WellnessPoint;
import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.EnergyUnit;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.joda.time.DateTime;

/**
 * Implements Serializable, so every non-transient field is written by Java serialization,
 * including the Measure, DateTime and SerializableData references.
 */
public class InspectionReport implements Serializable {

    /**
     * Returns -1 until setGoalWeight runs, because of the field's initial value.
     */
    public float getGoalWeight() {
        return goalWeight;
    }

    /**
     * Any value other than exactly -1 counts as set, including 0 or other negatives. A goal point
     * is exported only when all three goals are set, so setting just this one changes nothing in
     * the export.
     */
    public void setGoalWeight(float goalWeight) {
        this.goalWeight = goalWeight;
    }

    public float getGoalBodyFatMass() {
        return goalBodyFatMass;
    }

    /**
     * Follows the same rule as setGoalWeight: this goal matters to the export only once goalWeight
     * and goalMuscleMass are also set to something other than -1.
     */
    public void setGoalBodyFatMass(float goalBodyFatMass) {
        this.goalBodyFatMass = goalBodyFatMass;
    }

    public float getGoalMuscleMass() {
        return goalMuscleMass;
    }

    /**
     * Completes the trio the goal check in toWellnessGroupData tests. The comparison is exact
     * float equality with -1.
     */
    public void setGoalMuscleMass(float goalMuscleMass) {
        this.goalMuscleMass = goalMuscleMass;
    }

    /**
     * The goals start at -1. A report whose goals are never set therefore fails the goal check in
     * toWellnessGroupData and exports no goal points.
     */
    private float goalWeight = -1;
    private float goalBodyFatMass = -1;
    private float goalMuscleMass = -1;

    /**
     * Passed unchanged, and possibly null, to the WellnessGroupData constructor as the group memo.
     */
    private String memo = null;
    /**
     * Milliseconds since the Unix epoch, as new Date(long) expects. The same pair of Date objects
     * built from startTime and endTime is used for every point and every WellnessData in the
     * export. At the default 0, both mark the epoch itself.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Stays null unless setGroupName runs. It goes straight into the WellnessGroupData
     * constructor.
     */
    private String groupName = null;

    /**
     * Overwrites whatever memo either constructor stored.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public static class BodyComposition implements Serializable {
    }

    public static class Lean implements Serializable{
    }


    // header
    private int index;
    /**
     * Header fields. None of them except inspectionMode and date feed toWellnessGroupData. That
     * method uses its own userNumber parameter rather than this field.
     */
    private String userNumber;
    private String reportNumber;
    /**
     * Chooses the export mode. Only MeasureType.SIMPLE gives a simple export, and any other value,
     * null included, gives a complete one.
     */
    private MeasureContract.MeasureType inspectionMode;
    /**
     * Must be non-null before toWellnessGroupData runs, since the method ends by calling
     * date.toDate().
     */
    private DateTime date = null;
    private boolean bookmarked = false; // TODO: implement bookmarked as database cloumn
    /**
     * Set only through setScore. Neither score nor scoreRatio takes part in the wellness export.
     */
    private int score;

    // body
    private Measure<MassUnit> weight = null;

    /**
     * These two Measure fields appear only in getters, setters and toString. The body-fat export
     * reads the float bodyFatMassValue instead, and muscle values come from skeletalMuscleMass and
     * the segmental floats.
     */
    private Measure<MassUnit> muscleMass = null;
    private Measure<MassUnit> bodyFatMass = null;

    //other
    private float biologicalAge = 0;
    /**
     * Both weight and height have getValue called on them during export, so both must be non-null
     * by then. The default constructor leaves both null.
     */
    private Measure<LengthUnit> height = null;
    /**
     * Not exported. It shows up only in its getter, setter and toString.
     */
    private Measure<EnergyUnit> basalMetabolicRate = null;

    private Lean lean = null;
    private BodyComposition bodyComposition = null;
    /**
     * Settable and printed by toString, but not part of the wellness export.
     */
    private int visceralFatLevel = 0;

    /**
     * Public and assigned only by the short constructor. No other code here reads it.
     */
    public SerializableData leanMass = null;

    /**
     * Raw composition values in whatever unit the caller supplies. The export rounds each of these
     * floats to one decimal. totalBodyWaterMass is stored here, but the export recomputes the
     * total from the intracellular and extracellular values instead of reading this field.
     */
    private float extracellularWaterMass;
    private float totalBodyWaterMass;
    private float intracellularWaterMass;
    private float fatFreeMass;

    private float totalMuscleMass;
    private float softLeanMass;
    private float proteinMass;
    private float mineralMass;

    /**
     * The float body-fat value is the source for the BODY_FAT_MASS export entry. The bodyFatMass
     * Measure above is not used for it.
     */
    private float bodyFatMassValue;
    private float skeletalMuscleMass;
    private float bodyMassIndex;
    private float bodyFatPercent;

    /**
     * These five segmental values reach the export only in complete mode. In simple mode they are
     * formatted but dropped before the group is built.
     */
    private float segmentalMuscleRightArm;
    private float segmentalMuscleLeftArm;
    private float segmentalMuscleTrunk;
    private float segmentalMuscleRightLeg;
    private float segmentalMuscleLeftLeg;

    /**
     * Stored by the long constructor and setScoreRatio, and read back by getScoreRatio only.
     */
    private float scoreRatio;



    /**
     * Leaves every reference null, the goals at -1 and the numeric fields at 0. Before export, the
     * setters must supply at least weight, height and date.
     */
    public InspectionReport() {

    }

    /**
     * Fills every float the export reads except the three goals, which stay at -1 so no goal
     * points are exported. score, visceralFatLevel, basalMetabolicRate, startTime, endTime and
     * groupName keep their defaults. The Measure and DateTime arguments are stored by reference,
     * with no null check.
     */
    public InspectionReport(String userNumber, String reportNumber, DateTime date, Measure<MassUnit> weight, Measure<LengthUnit> height, MeasureContract.MeasureType mode, float extracellularWaterMass, float totalBodyWaterMass, float intracellularWaterMass, float fatFreeMass, float totalMuscleMass, float softLeanMass, float proteinMass, float mineralMass, float bodyFatMassValue, float skeletalMuscleMass, float bodyMassIndex, float bodyFatPercent, float segmentalMuscleRightArm, float segmentalMuscleLeftArm, float segmentalMuscleTrunk, float segmentalMuscleRightLeg, float segmentalMuscleLeftLeg, float biologicalAge, String memo, float scoreRatio) {
        this.userNumber = userNumber;
        this.reportNumber = reportNumber;
        this.date = date;
        this.height = height;
        this.weight = weight;
        this.bookmarked = false;
        this.inspectionMode = mode;
        this.extracellularWaterMass = extracellularWaterMass;
        this.totalBodyWaterMass = totalBodyWaterMass;
        this.intracellularWaterMass = intracellularWaterMass;
        this.fatFreeMass = fatFreeMass;

        this.totalMuscleMass = totalMuscleMass;
        this.softLeanMass = softLeanMass;
        this.proteinMass = proteinMass;
        this.mineralMass = mineralMass;

        this.bodyFatMassValue = bodyFatMassValue;
        this.skeletalMuscleMass = skeletalMuscleMass;
        this.bodyMassIndex = bodyMassIndex;
        this.bodyFatPercent = bodyFatPercent;

        this.segmentalMuscleRightArm = segmentalMuscleRightArm;
        this.segmentalMuscleLeftArm = segmentalMuscleLeftArm;
        this.segmentalMuscleTrunk = segmentalMuscleTrunk;
        this.segmentalMuscleRightLeg = segmentalMuscleRightLeg;
        this.segmentalMuscleLeftLeg = segmentalMuscleLeftLeg;

        this.biologicalAge = biologicalAge;

        this.memo = memo;

        this.scoreRatio = scoreRatio;

    }

    /**
     * Sets only the header, weight, height, mode, leanMass and memo. Every composition float stays
     * 0, so each composition point in a later export carries a zero value unless setters fill them
     * first.
     */
    public InspectionReport(String userNumber, String reportNumber, DateTime date, Measure<MassUnit> weight, Measure<LengthUnit> height, MeasureContract.MeasureType mode, SerializableData leanMass, String memo) {
        this.userNumber = userNumber;
        this.reportNumber = reportNumber;
        this.date = date;
        this.height = height;
        this.weight = weight;
        this.bookmarked = false;
        this.inspectionMode = mode;
        this.leanMass = leanMass;
        this.memo = memo;
    }

    /**
     * The composition getters are final, so a subclass cannot change what they return. The setters
     * below are not final.
     */
    public final float getExtracellularWaterMass() {
        return extracellularWaterMass;
    }

    public final float getTotalBodyWaterMass() {
        return totalBodyWaterMass;
    }

    public final float getIntracellularWaterMass() {
        return intracellularWaterMass;
    }

    public final float getFatFreeMass() {
        return fatFreeMass;
    }

    public final float getTotalMuscleMass() {
        return totalMuscleMass;
    }

    public final float getSoftLeanMass() {
        return softLeanMass;
    }

    public final float getProteinMass() {
        return proteinMass;
    }

    public final float getMineralMass() {
        return mineralMass;
    }

    public final float getBodyFatMassValue() {
        return bodyFatMassValue;
    }

    public final float getSkeletalMuscleMass() {
        return skeletalMuscleMass;
    }

    public final float getBodyMassIndex() {
        return bodyMassIndex;
    }

    public final float getBodyFatPercent() {
        return bodyFatPercent;
    }

    public final float getSegmentalMuscleRightArm() {
        return segmentalMuscleRightArm;
    }

    public final float getSegmentalMuscleLeftArm() {
        return segmentalMuscleLeftArm;
    }

    public final float getSegmentalMuscleTrunk() {
        return segmentalMuscleTrunk;
    }

    public final float getSegmentalMuscleRightLeg() {
        return segmentalMuscleRightLeg;
    }

    public final float getSegmentalMuscleLeftLeg() {
        return segmentalMuscleLeftLeg;
    }

    public int getVisceralFatLevel() {
        return visceralFatLevel;
    }

    public void setVisceralFatLevel(int visceralFatLevel) {
        this.visceralFatLevel = visceralFatLevel;
    }

    /**
     * Each composition setter stores its value as given, with no range or sign check. The export
     * formats whatever is stored, negatives included.
     */
    public void setExtracellularWaterMass(float extracellularWaterMass) {
        this.extracellularWaterMass = extracellularWaterMass;
    }

    /**
     * Changing this value has no effect on the exported TOTAL_BODY_WATER_MASS, which is recomputed
     * from the intracellular and extracellular masses.
     */
    public void setTotalBodyWaterMass(float totalBodyWaterMass) {
        this.totalBodyWaterMass = totalBodyWaterMass;
    }

    /**
     * This value feeds the INTERCELLULAR_WATER_MASS export entry and half of the exported total
     * body water.
     */
    public void setIntracellularWaterMass(float intracellularWaterMass) {
        this.intracellularWaterMass = intracellularWaterMass;
    }

    public void setFatFreeMass(float fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public void setTotalMuscleMass(float totalMuscleMass) {
        this.totalMuscleMass = totalMuscleMass;
    }

    public void setSoftLeanMass(float softLeanMass) {
        this.softLeanMass = softLeanMass;
    }

    public void setProteinMass(float proteinMass) {
        this.proteinMass = proteinMass;
    }

    public void setMineralMass(float mineralMass) {
        this.mineralMass = mineralMass;
    }

    public void setBodyFatMassValue(float bodyFatMassValue) {
        this.bodyFatMassValue = bodyFatMassValue;
    }

    public void setSkeletalMuscleMass(float skeletalMuscleMass) {
        this.skeletalMuscleMass = skeletalMuscleMass;
    }

    public void setBodyMassIndex(float bodyMassIndex) {
        this.bodyMassIndex = bodyMassIndex;
    }

    public void setBodyFatPercent(float bodyFatPercent) {
        this.bodyFatPercent = bodyFatPercent;
    }

    /**
     * The right-arm value, like the other four segmental setters, is exported only when
     * inspectionMode is not SIMPLE.
     */
    public void setSegmentalMuscleRightArm(float segmentalMuscleRightArm) {
        this.segmentalMuscleRightArm = segmentalMuscleRightArm;
    }

    public void setSegmentalMuscleLeftArm(float segmentalMuscleLeftArm) {
        this.segmentalMuscleLeftArm = segmentalMuscleLeftArm;
    }

    public void setSegmentalMuscleTrunk(float segmentalMuscleTrunk) {
        this.segmentalMuscleTrunk = segmentalMuscleTrunk;
    }

    public void setSegmentalMuscleRightLeg(float segmentalMuscleRightLeg) {
        this.segmentalMuscleRightLeg = segmentalMuscleRightLeg;
    }

    public void setSegmentalMuscleLeftLeg(float segmentalMuscleLeftLeg) {
        this.segmentalMuscleLeftLeg = segmentalMuscleLeftLeg;
    }

    public void setScoreRatio(float scoreRatio) {
        this.scoreRatio = scoreRatio;
    }

    /**
     * Exported as BODY_AGE, rounded to one decimal like the other float metrics.
     */
    public void setBiologicalAge(float biologicalAge) {
        this.biologicalAge = biologicalAge;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Needed before export, since toWellnessGroupData reads height.getValue() without a null
     * check.
     */
    public void setHeight(Measure<LengthUnit> height) {
        this.height = height;
    }

    public Measure<EnergyUnit> getBasalMetabolicRate() {
        return basalMetabolicRate;
    }

    /**
     * Stored only for getters and toString. It has no effect on the wellness export.
     */
    public void setBasalMetabolicRate(Measure<EnergyUnit> basalMetabolicRate) {
        this.basalMetabolicRate = basalMetabolicRate;
    }

    public final String getUserNumber() {
        return userNumber;
    }

    /**
     * Has no effect on toWellnessGroupData, which takes the user number as a parameter.
     */
    public final void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    /**
     * A null date here makes toWellnessGroupData fail at its last step, after every WellnessData
     * has already been built.
     */
    public void setDate(DateTime date) {
        this.date = date;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public final String getReportNumber() {
        return reportNumber;
    }

    public final void setReportNumber(String reportNumber) {
        this.reportNumber = reportNumber;
    }

    public final DateTime getDate() {
        return date;
    }

    public final MeasureContract.MeasureType getInspectionMode() {
        return inspectionMode;
    }

    /**
     * Switching between SIMPLE and any other type changes how many entries the next export
     * contains, by five segmental entries.
     */
    public final void setInspectionMode(MeasureContract.MeasureType inspectionMode) {
        this.inspectionMode = inspectionMode;
    }

    public final Measure<MassUnit> getWeight() {
        return weight;
    }

    /**
     * Must be non-null before export, because toWellnessGroupData calls getValue on it.
     */
    public final void setWeight(Measure<MassUnit> weight) {
        this.weight = weight;
    }

    public final Measure<MassUnit> getMuscleMass() {
        return muscleMass;
    }

    public final void setMuscleMass(Measure<MassUnit> muscleMass) {
        this.muscleMass = muscleMass;
    }

    public final Measure<MassUnit> getBodyFatMass() {
        return bodyFatMass;
    }

    /**
     * Does not affect the exported body-fat entry, which comes from bodyFatMassValue.
     */
    public final void setBodyFatMass(Measure<MassUnit> bodyFatMass) {
        this.bodyFatMass = bodyFatMass;
    }

    public int getScore() {
        return score;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public float getBiologicalAge() {
        return biologicalAge;
    }

    public String getMemo() {
        return memo;
    }

    public final Measure<LengthUnit> getHeight() {
        return height;
    }

    /**
     * The two constructors reset bookmarked to false explicitly, and only this setter changes it
     * afterwards.
     */
    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /**
     * Builds one WellnessData per metric, each with a single WellnessPoint spanning startTime to
     * endTime, and wraps the chosen ones in a WellnessGroupData. The userNumber parameter, not the
     * field of the same name, is stamped on every entry and on the group. Every entry is built
     * first; the mode and goal checks only decide which ones enter the list.
     */
    public WellnessGroupData toWellnessGroupData(String userNumber) {
        WellnessGroupData.Mode mode;
        // Reference comparison on the enum: a null inspectionMode fails it and falls through to
        // COMPLETE.
        if (this.inspectionMode == MeasureContract.MeasureType.SIMPLE) {
            mode = WellnessGroupData.Mode.SIMPLE;
        } else {
            mode = WellnessGroupData.Mode.COMPLETE;
        }

        // Both Date objects are shared by all points and entries below. With startTime and endTime
        // left at 0, every point starts and ends at the epoch.
        Date startTime = new Date(this.startTime);
        Date endTime = new Date(this.endTime);

        // IntercellularWaterMass
        Wellness.DataType intercellularWaterMassType = Wellness.DataType.INTERCELLULAR_WATER_MASS;
        ArrayList<WellnessPoint> intercellularWaterMassPoints = new ArrayList<>();

        // intracellularWaterMass is the source for the INTERCELLULAR_WATER_MASS entry.
        float intercellularWaterMassFloat = intracellularWaterMass;

        // %.1f rounds half-up to one decimal using the default locale, so 18.46 becomes 18.5. The
        // text then passes through LocaleUtils.normalizeDecimalSeparator. The same
        // format-then-normalize pair repeats for every float metric below.
        String intercallularWaterPointString
                = String.format("%.1f", intercellularWaterMassFloat);
        intercallularWaterPointString = LocaleUtils.normalizeDecimalSeparator(intercallularWaterPointString);
        WellnessPoint intercallularWaterMassPoint = new WellnessPoint(startTime, endTime,
                intercallularWaterPointString);

        intercellularWaterMassPoints.add(intercallularWaterMassPoint);
        // Each WellnessData gets the same user number, type, time span and a one-element point
        // list. This pattern is shared by every block in the method.
        WellnessData intercellularWaterMassData
                = new WellnessData(userNumber, intercellularWaterMassType, startTime, endTime, intercellularWaterMassPoints);

        // ExtracellularWaterMass
        Wellness.DataType extracellularWaterMassType = Wellness.DataType.EXTRACELLULAR_WATER_MASS;
        ArrayList<WellnessPoint> extracellularWaterMassPoints = new ArrayList<>();

        float extracellularWaterMassFloat = extracellularWaterMass;

        String extracellularWaterPointString
                = String.format("%.1f", extracellularWaterMassFloat);
        extracellularWaterPointString = LocaleUtils.normalizeDecimalSeparator(extracellularWaterPointString);
        WellnessPoint extracellularWaterMassPoint = new WellnessPoint(startTime, endTime,
                extracellularWaterPointString);

        extracellularWaterMassPoints.add(extracellularWaterMassPoint);
        WellnessData extracellularWaterMassData
                = new WellnessData(userNumber, extracellularWaterMassType, startTime, endTime, extracellularWaterMassPoints);

        // FatMass
        Wellness.DataType fatMassType = Wellness.DataType.BODY_FAT_MASS;
        ArrayList<WellnessPoint> fatMassPoints = new ArrayList<>();

        float fatMassFloat = bodyFatMassValue;

        String fatMassPointString = String.format("%.1f", fatMassFloat);
        fatMassPointString = LocaleUtils.normalizeDecimalSeparator(fatMassPointString);
        WellnessPoint fatMassPoint = new WellnessPoint(startTime, endTime, fatMassPointString);

        fatMassPoints.add(fatMassPoint);
        WellnessData fatMassData
                = new WellnessData(userNumber, fatMassType, startTime, endTime, fatMassPoints);

        // FatPercent
        Wellness.DataType fatPercentType = Wellness.DataType.BODY_FAT_PERCENT;
        ArrayList<WellnessPoint> fatPercentPoints = new ArrayList<>();

        // Read from the stored percentage as-is, with no derivation from the fat mass and weight.
        float fatPercentFloat = this.bodyFatPercent;

        String fatPercentPointString = String.format("%.1f", fatPercentFloat);
        fatPercentPointString = LocaleUtils.normalizeDecimalSeparator(fatPercentPointString);
        WellnessPoint fatPercentPoint = new WellnessPoint(startTime, endTime, fatPercentPointString);

        fatPercentPoints.add(fatPercentPoint);
        WellnessData bodyFatPercentData =
                new WellnessData(userNumber, fatPercentType, startTime, endTime, fatPercentPoints);

        // SkeletalMuscleMass
        Wellness.DataType skeletalMuscleMassType = Wellness.DataType.SKELETAL_MUSCLE_MASS;
        ArrayList<WellnessPoint> skeletalMuscleMassPoints = new ArrayList<>();

        float skeletalMuscleMassFloat = this.skeletalMuscleMass;

        String skeletalMuscleMassPointString = String.format("%.1f", skeletalMuscleMassFloat);
        skeletalMuscleMassPointString = LocaleUtils.normalizeDecimalSeparator(skeletalMuscleMassPointString);
        WellnessPoint skeletalMuscleMassPoint = new WellnessPoint(startTime, endTime, skeletalMuscleMassPointString);

        skeletalMuscleMassPoints.add(skeletalMuscleMassPoint);
        WellnessData skeletalMuscleMass =
                new WellnessData(userNumber, skeletalMuscleMassType, startTime, endTime, skeletalMuscleMassPoints);

        // SegMuscleMassRightArm
        Wellness.DataType segMuscleMassRightArmType = Wellness.DataType.SEG_MUSCLE_MASS_RIGHT_ARM;
        ArrayList<WellnessPoint> segMuscleMassRightArmPoints = new ArrayList<>();

        // Built in every mode, but added to the list only when the mode is COMPLETE.
        float segMuscleMassRightArmFloat = this.segmentalMuscleRightArm;

        String segMuscleMassRightArmPointString = String.format("%.1f", segMuscleMassRightArmFloat);
        segMuscleMassRightArmPointString = LocaleUtils.normalizeDecimalSeparator(segMuscleMassRightArmPointString);
        WellnessPoint segMuscleMassRightArmPoint = new WellnessPoint(startTime, endTime, segMuscleMassRightArmPointString);

        segMuscleMassRightArmPoints.add(segMuscleMassRightArmPoint);
        WellnessData segMuscleMassRightArm
                = new WellnessData(userNumber, segMuscleMassRightArmType, startTime, endTime, segMuscleMassRightArmPoints);

        // SegMuscleMassLeftArm
        Wellness.DataType segMuscleMassLeftArmType = Wellness.DataType.SEG_MUSCLE_MASS_LEFT_ARM;
        ArrayList<WellnessPoint> segMuscleMassLeftArmPoints = new ArrayList<>();

        float segMuscleMassLeftArmFloat = this.segmentalMuscleLeftArm;

        String segMuscleMassLeftArmPointString = String.format("%.1f", segMuscleMassLeftArmFloat);
        segMuscleMassLeftArmPointString = LocaleUtils.normalizeDecimalSeparator(segMuscleMassLeftArmPointString);
        WellnessPoint segMuscleMassLeftArmPoint = new WellnessPoint(startTime, endTime, segMuscleMassLeftArmPointString);

        segMuscleMassLeftArmPoints.add(segMuscleMassLeftArmPoint);
        WellnessData segMuscleMassLeftArm =
                new WellnessData(userNumber, segMuscleMassLeftArmType, startTime, endTime, segMuscleMassLeftArmPoints);

        // SegMuscleMassRightLeg
        Wellness.DataType segMuscleMassRightLegType = Wellness.DataType.SEG_MUSCLE_MASS_RIGHT_LEG;
        ArrayList<WellnessPoint> segMuscleMassRightLegPoints = new ArrayList<>();

        float segMuscleMassRightLegFloat = this.segmentalMuscleRightLeg;

        String segMuscleMassRightLegPointString = String.format("%.1f", segMuscleMassRightLegFloat);
        segMuscleMassRightLegPointString = LocaleUtils.normalizeDecimalSeparator(segMuscleMassRightLegPointString);
        WellnessPoint segMuscleMassRightLegPoint = new WellnessPoint(startTime, endTime, segMuscleMassRightLegPointString);

        segMuscleMassRightLegPoints.add(segMuscleMassRightLegPoint);
        WellnessData segMuscleMassRightLeg =
                new WellnessData(userNumber, segMuscleMassRightLegType, startTime, endTime, segMuscleMassRightLegPoints);

        // SegMuscleMassLeftLeg
        Wellness.DataType segMuscleMassLeftLegType = Wellness.DataType.SEG_MUSCLE_MASS_LEFT_LEG;
        ArrayList<WellnessPoint> segMuscleMassLeftLegPoints = new ArrayList<>();

        float segMuscleMassLeftLegFloat = this.segmentalMuscleLeftLeg;

        String segMuscleMassLeftLegPointString = String.format("%.1f", segMuscleMassLeftLegFloat);
        segMuscleMassLeftLegPointString = LocaleUtils.normalizeDecimalSeparator(segMuscleMassLeftLegPointString);
        WellnessPoint segMuscleMassLeftLegPoint = new WellnessPoint(startTime, endTime, segMuscleMassLeftLegPointString);

        segMuscleMassLeftLegPoints.add(segMuscleMassLeftLegPoint);
        WellnessData segMuscleMassLeftLeg =
                new WellnessData(userNumber, segMuscleMassLeftLegType, startTime, endTime, segMuscleMassLeftLegPoints);


        // Weight
        Wellness.DataType weightType = Wellness.DataType.WEIGHT;
        ArrayList<WellnessPoint> weightPoints = new ArrayList<>();

        // Weight and height skip the %.1f step. Their text is String.valueOf of getValue's result,
        // so the value keeps whatever digits that conversion prints rather than being rounded to
        // one decimal. weight must be non-null here.
        String weightPointString = String.valueOf(this.weight.getValue());
        weightPointString = LocaleUtils.normalizeDecimalSeparator(weightPointString);
        WellnessPoint weightPoint
                = new WellnessPoint(startTime, endTime, weightPointString);

        weightPoints.add(weightPoint);
        WellnessData weightData = new WellnessData(userNumber, weightType, startTime, endTime, weightPoints);

        // Height
        Wellness.DataType heightType = Wellness.DataType.HEIGHT;
        ArrayList<WellnessPoint> heightPoints = new ArrayList<>();

        // Same conversion as weight, and height must likewise be non-null at this point.
        String heightPointString = String.valueOf(this.height.getValue());
        heightPointString = LocaleUtils.normalizeDecimalSeparator(heightPointString);

        WellnessPoint heightPoint = new WellnessPoint(startTime, endTime, heightPointString);
        heightPoints.add(heightPoint);

        WellnessData heightData = new WellnessData(userNumber, heightType, startTime, endTime, heightPoints);

        // BodyAge
        Wellness.DataType bodyAgeType = Wellness.DataType.BODY_AGE;
        ArrayList<WellnessPoint> bodyAgePoints = new ArrayList<>();

        // biologicalAge is a float, so it is formatted with one decimal like the mass values; an
        // age of 35 becomes 35.0 before normalization.
        float ageFloat = this.biologicalAge;

        String bodyAgePointString = String.format("%.1f", ageFloat);
        bodyAgePointString = LocaleUtils.normalizeDecimalSeparator(bodyAgePointString);
        WellnessPoint bodyAgePoint = new WellnessPoint(startTime, endTime, bodyAgePointString);
        bodyAgePoints.add(bodyAgePoint);

        WellnessData bodyAgeData = new WellnessData(userNumber, bodyAgeType, startTime, endTime, bodyAgePoints);

        // FatFreeMass
        Wellness.DataType fatFreeMassType = Wellness.DataType.FAT_FREE_MASS;
        ArrayList<WellnessPoint> fatFreeMassPoints = new ArrayList<>();

        float fatFreeMassFloat = this.fatFreeMass;

        String fatFreeMassPointString = String.format("%.1f", fatFreeMassFloat);
        fatFreeMassPointString = LocaleUtils.normalizeDecimalSeparator(fatFreeMassPointString);
        WellnessPoint fatFreeMassPoint = new WellnessPoint(startTime, endTime, fatFreeMassPointString);
        fatFreeMassPoints.add(fatFreeMassPoint);

        WellnessData fatFreeMassData
                = new WellnessData(userNumber, fatFreeMassType, startTime, endTime, fatFreeMassPoints);

        // ProteinMass
        Wellness.DataType proteinMassType = Wellness.DataType.PROTEIN_MASS;
        ArrayList<WellnessPoint> proteinMassPoints = new ArrayList<>();

        float proteinMassFloat = this.proteinMass;

        String proteinMassPointString = String.format("%.1f", proteinMassFloat);
        proteinMassPointString = LocaleUtils.normalizeDecimalSeparator(proteinMassPointString);
        WellnessPoint proteinMassPoint = new WellnessPoint(startTime, endTime, proteinMassPointString);
        proteinMassPoints.add(proteinMassPoint);
        WellnessData proteinMassData
                = new WellnessData(userNumber, proteinMassType, startTime, endTime, proteinMassPoints);

        // BodyMassIndex
        Wellness.DataType bodyMassIndexType = Wellness.DataType.BODY_MASS_INDEX;
        ArrayList<WellnessPoint> bodyMassIndexPoints = new ArrayList<>();

        float bodyMassIndexFloat = this.bodyMassIndex;

        String bodyMassIndexPointString = String.format("%.1f", bodyMassIndexFloat);
        bodyMassIndexPointString = LocaleUtils.normalizeDecimalSeparator(bodyMassIndexPointString);
        WellnessPoint bodyMassIndexPoint = new WellnessPoint(startTime, endTime, bodyMassIndexPointString);

        bodyMassIndexPoints.add(bodyMassIndexPoint);
        WellnessData bodyMassIndexData
                = new WellnessData(userNumber, bodyMassIndexType, startTime, endTime, bodyMassIndexPoints);

        // GoalWeight
        Wellness.DataType goalWeightType = Wellness.DataType.GOAL_WEIGHT;
        ArrayList<WellnessPoint> goalWeightPoints = new ArrayList<>();

        // Goal entries are formatted even when the goal is still -1. The goal check further down
        // keeps such entries out of the list.
        float goalWeightFloat = this.goalWeight;

        String goalWeightPointString = String.format("%.1f", goalWeightFloat);
        goalWeightPointString = LocaleUtils.normalizeDecimalSeparator(goalWeightPointString);
        WellnessPoint goalWeightPoint = new WellnessPoint(startTime, endTime, goalWeightPointString);

        goalWeightPoints.add(goalWeightPoint);
        WellnessData goalWeightData
                = new WellnessData(userNumber, goalWeightType, startTime, endTime, goalWeightPoints);

        // GoalBodyFatMass
        Wellness.DataType goalBodyFatMassType = Wellness.DataType.GOAL_BODY_FAT_MASS;
        ArrayList<WellnessPoint> goalBodyFatMassPoints = new ArrayList<>();

        float goalBodyFatMassFloat = this.goalBodyFatMass;

        String goalBodyFatMassPointString = String.format("%.1f", goalBodyFatMassFloat);
        goalBodyFatMassPointString = LocaleUtils.normalizeDecimalSeparator(goalBodyFatMassPointString);
        WellnessPoint goalBodyFatMassPoint = new WellnessPoint(startTime, endTime, goalBodyFatMassPointString);

        goalBodyFatMassPoints.add(goalBodyFatMassPoint);
        WellnessData goalBodyFatMassData
                = new WellnessData(userNumber, goalBodyFatMassType, startTime, endTime, goalBodyFatMassPoints);


        // GoalMuscleMassType
        Wellness.DataType goalMuscleMassType = Wellness.DataType.GOAL_BODY_MUSCLE_MASS;
        ArrayList<WellnessPoint> goalMuscleMassPoints = new ArrayList<>();

        float goalMuscleMassFloat = this.goalMuscleMass;

        String goalMuscleMassPointString = String.format("%.1f", goalMuscleMassFloat);
        goalMuscleMassPointString = LocaleUtils.normalizeDecimalSeparator(goalMuscleMassPointString);
        WellnessPoint goalMuscleMassPoint = new WellnessPoint(startTime, endTime, goalMuscleMassPointString);

        goalMuscleMassPoints.add(goalMuscleMassPoint);
        WellnessData goalMuscleMassData
                = new WellnessData(userNumber, goalMuscleMassType, startTime, endTime, goalMuscleMassPoints);

        // TotalBodyWaterMass
        Wellness.DataType totalBodyWaterMassType = Wellness.DataType.TOTAL_BODY_WATER_MASS;
        ArrayList<WellnessPoint> totalBodyWaterMassPoints = new ArrayList<>();

        // The exported total is the sum of the two water masses, not the stored
        // totalBodyWaterMass. For example, 20.4 plus 12.3 is formatted as 32.7, whatever
        // totalBodyWaterMass holds.
        float totalBodyWaterMassFloat
                = this.intracellularWaterMass + this.extracellularWaterMass;

        String totalBodyWaterMassPointString
                = String.format("%.1f", totalBodyWaterMassFloat);
        totalBodyWaterMassPointString = LocaleUtils.normalizeDecimalSeparator(totalBodyWaterMassPointString);
        WellnessPoint totalBodyWaterMassPoint = new WellnessPoint(startTime, endTime, totalBodyWaterMassPointString);

        totalBodyWaterMassPoints.add(totalBodyWaterMassPoint);
        WellnessData totalBodyWaterMassData
                = new WellnessData(userNumber, totalBodyWaterMassType, startTime, endTime, totalBodyWaterMassPoints);


        // SegMuscleTrunkMass
        Wellness.DataType segMuscleTrunkType = Wellness.DataType.SEG_MUSCLE_MASS_TRUNK;
        ArrayList<WellnessPoint> segMuscleTrunkPoints = new ArrayList<>();

        float segMuscleTrunkFloat = this.segmentalMuscleTrunk;

        String segMuscleTrunkPointString = String.format("%.1f", segMuscleTrunkFloat);
        segMuscleTrunkPointString = LocaleUtils.normalizeDecimalSeparator(segMuscleTrunkPointString);
        WellnessPoint segMuscleTrunkPoint
                = new WellnessPoint(startTime, endTime, segMuscleTrunkPointString);

        segMuscleTrunkPoints.add(segMuscleTrunkPoint);
        WellnessData segMuscleTrunkData
                = new WellnessData(userNumber, segMuscleTrunkType, startTime, endTime, segMuscleTrunkPoints);

        // MineralMass
        Wellness.DataType mineralMassType = Wellness.DataType.MINERAL_MASS;
        ArrayList<WellnessPoint> mineralMassPoints = new ArrayList<>();

        float mineralMassFloat = this.mineralMass;

        String mineralMassPointString = String.format("%.1f", mineralMassFloat);
        mineralMassPointString = LocaleUtils.normalizeDecimalSeparator(mineralMassPointString);
        WellnessPoint mineralMassPoint = new WellnessPoint(startTime, endTime, mineralMassPointString);

        mineralMassPoints.add(mineralMassPoint);
        WellnessData mineralMassData
                = new WellnessData(userNumber, mineralMassType, startTime, endTime, mineralMassPoints);

        // SoftLeanMass
        Wellness.DataType softLeanMassType = Wellness.DataType.SOFT_LEAN_MASS;
        ArrayList<WellnessPoint> softLeanMassPoints = new ArrayList<>();

        float softLeanMassFloat = this.softLeanMass;

        String softLeanMassPointString = String.format("%.1f", softLeanMassFloat);
        softLeanMassPointString = LocaleUtils.normalizeDecimalSeparator(softLeanMassPointString);
        WellnessPoint softLeanMassPoint = new WellnessPoint(startTime, endTime, softLeanMassPointString);

        softLeanMassPoints.add(softLeanMassPoint);
        WellnessData softLeanMassData
                = new WellnessData(userNumber, softLeanMassType, startTime, endTime, softLeanMassPoints);
        // add WellnessData list
        ArrayList<WellnessData> wellnessDataList = new ArrayList<>();
        wellnessDataList.add(intercellularWaterMassData);
        wellnessDataList.add(extracellularWaterMassData);
        wellnessDataList.add(fatMassData);
        wellnessDataList.add(bodyFatPercentData);
        wellnessDataList.add(skeletalMuscleMass);
        // COMPLETE adds the five segmental entries, four limbs and then trunk, between skeletal
        // muscle and weight.
        if (mode == WellnessGroupData.Mode.COMPLETE) {
            wellnessDataList.add(segMuscleMassRightArm);
            wellnessDataList.add(segMuscleMassLeftArm);
            wellnessDataList.add(segMuscleMassRightLeg);
            wellnessDataList.add(segMuscleMassLeftLeg);
            wellnessDataList.add(segMuscleTrunkData);
        }
        wellnessDataList.add(weightData);
        wellnessDataList.add(heightData);
        wellnessDataList.add(bodyAgeData);
        wellnessDataList.add(fatFreeMassData);
        wellnessDataList.add(proteinMassData);
        wellnessDataList.add(bodyMassIndexData);
        // goal values of -1 mean no goal is set
        if (this.goalWeight != -1 && this.goalBodyFatMass != -1 && this.goalMuscleMass != -1) {
            wellnessDataList.add(goalWeightData);
            wellnessDataList.add(goalBodyFatMassData);
            wellnessDataList.add(goalMuscleMassData);
        }
        // Water total, mineral and soft lean are always added last, after the optional goal
        // entries.
        wellnessDataList.add(totalBodyWaterMassData);
        wellnessDataList.add(mineralMassData);
        wellnessDataList.add(softLeanMassData);


        for (WellnessData d : wellnessDataList) {
        }

        // The count passed is the list size. That is 14 entries in simple mode without goals, 17
        // with goals, 19 in complete mode without goals and 22 with them. date.toDate() needs a
        // non-null date, and groupName and memo may be null.
        WellnessGroupData wellnessReportData = new WellnessGroupData(userNumber, groupName, wellnessDataList.size(), mode, date.toDate(), memo, wellnessDataList);


        return wellnessReportData;
    }

    /**
     * Prints the header and Measure fields plus biologicalAge and visceralFatLevel. Height, the
     * other float composition values, goals, times, memo and group name are left out.
     */
    @Override
    public String toString() {
        return "Report{" +
                "userNumber=\'" + userNumber + '\'' +
                ", reportNumber=\'" + reportNumber + '\'' +
                ", inspectionMode=" + inspectionMode +
                ", date=" + date +
                ", isBookmarked=" + bookmarked +
                ", score=" + score +
                ", weight=" + weight +
                ", muscleMass=" + muscleMass +
                ", bodyFatMass=" + bodyFatMass +
                ", biologicalAge=" + biologicalAge +
                ", basalMetabolicRate=" + basalMetabolicRate +
                ", lean=" + lean +
                ", bodyComposition=" + bodyComposition +
                ", visceralFatLevel=" + visceralFatLevel +
                '}';
    }

    public String getGroupName() {
        return groupName; }

    /**
     * The stored name is sent as the group name on the next toWellnessGroupData call.
     */
    public void setGroupName(String name) {
        this.groupName = name;
    }


    public float getScoreRatio() {
       return this.scoreRatio;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * The value is read only when toWellnessGroupData builds its start Date. setEndTime plays the
     * same role for the end Date.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
