/*
 * Turns a wellness SDK measurement group into an InspectionReport, then fills a BcaAnalysis with
 * reference bands, a fat score, display range strings and a body-type classification.
 * parseWellnessData reads the raw points. fillBodyComposition then calls the estimator methods,
 * each of which builds a five-level BodyFatEstimate, and attaches the measured values beside them.
 * Several estimators read the diagnosis-standards index and weight unit from the AppSettings given
 * at construction, and fillDescription reads localized text through the Context.
 * fillEstimateRanges reads the weight estimate, so fillBodyComposition has to store that estimate
 * before calling it.
 */
package com.telrorio.bca.util;

import android.content.Context;

import com.google.common.base.Optional;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessGroupData;
import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.MeasureContract.MeasureType;
import com.telrorio.bca.util.analysis.BcaAnalysis;
import com.telrorio.bca.util.calc.BodyFatEstimate;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;

/**
 * Holds no per-measurement state; the two fields are set once in the constructor, so one instance
 * can serve many reports.
 */
public class BodyCompositionCalculator {
    /**
     * Read by estimateBodyWater, defaultBodyWeights and classifyBodyType for the
     * diagnosis-standards index, and by fillEstimateRanges for the weight unit; a null here fails
     * on the first such call.
     */
    private AppSettings profile = null;
    /**
     * Only fillDescription uses it, to load string resources, so classifyBodyType needs a non-null
     * context.
     */
    private Context context = null;

    // 연령, 성별, 타입 따른 체지방률
    static float[][] fatRatioTable = {   //  1,     2,    3,    4,    5
        {0.144f, 0.162f, 0.150f, 0.234f, 0.288f},  // 20대 남성
        {0.144f, 0.162f, 0.150f, 0.234f, 0.288f},  // 30대 남성
        {0.144f, 0.162f, 0.150f, 0.234f, 0.288f},  // 40대 남성
        {0.144f, 0.162f, 0.150f, 0.234f, 0.288f},  // 50대 남성
        {0.144f, 0.162f, 0.150f, 0.234f, 0.288f}   // 60대 남성
    };
    /**
     * Read only by getReferenceRatios when male is false, with the same indexing as fatRatioTable:
     * row is the clamped age decade minus two, column is bodyType 0–4. Every row holds the same
     * five values, so with these values age never changes the result.
     */
    static float[][] fatRatioAltTable = {   //  1,     2,    3,    4,    5
            {0.210f, 0.240f, 0.230f, 0.300f, 0.330f},  // 20대 여성
            {0.210f, 0.240f, 0.230f, 0.300f, 0.330f},  // 30대 여성
            {0.210f, 0.240f, 0.230f, 0.300f, 0.330f},  // 40대 여성
            {0.210f, 0.240f, 0.230f, 0.300f, 0.330f},  // 50대 여성
            {0.210f, 0.240f, 0.230f, 0.300f, 0.330f}   // 60대 여성
    };
    // 성별 근육률
    static float[] muscleRatioTable = {0.93f, 0.89f, 0.85f, 0.81f, 0.76f}; // 체형 타입 따른 근육률
    /**
     * Paired with muscleRatioAltTable's male counterpart in getReferenceRatios, indexed directly
     * by bodyType, so bodyType must be 0–4.
     */
    static float[] muscleRatioAltTable= {0.85f, 0.81f, 0.77f, 0.73f, 0.69f}; // 체형 타입 따른 근육률

    /**
     * Neither argument is checked; a null only surfaces when a method that reads it runs.
     */
    public BodyCompositionCalculator(AppSettings settings, Context context) {
        this.context = context;
        this.profile = settings;
    }

    /**
     * Computes a standard body weight from height as a straight line chosen by sex and diagnosis
     * standard; fillEstimateRanges treats the standard as kilograms. Example at index 0 for a male
     * of 170: 0.757776 × 170 − 65.1964 ≈ 63.63, giving bands of about 25.45, 54.08, 73.17 and
     * 139.98.
     */
    public BodyFatEstimate estimateBodyWater(float height, boolean male){
        BodyFatEstimate bodyFatEstimate = new BodyFatEstimate();
        // Index 0 is the setting that defaultBodyWeights and classifyBodyType treat as the
        // Korean-society standard; any other value takes the second pair of lines.
        if(profile.getDiagnosisStandardsIndex() == 0){
            if(male){
                bodyFatEstimate.setStandard((0.7577760f * height) - 65.1964f);
            }else{
                bodyFatEstimate.setStandard((0.683267f * height)- 54.2137f);
            }
        }else {
            if(male){
                bodyFatEstimate.setStandard((0.7908522f * height) - 65.338844f);
            }else{
                bodyFatEstimate.setStandard((0.57694924f * height) - 33.04243f);
            }
        }
        // The bands are read back from the standard, so setStandard has to run first or every band
        // would be derived from the estimate's initial value.
        bodyFatEstimate.setLow(bodyFatEstimate.getStandard() * 0.4f);
        bodyFatEstimate.setLowMid(bodyFatEstimate.getStandard() * 0.85f);
        bodyFatEstimate.setHighMid(bodyFatEstimate.getStandard() * 1.15f);
        bodyFatEstimate.setHigh(bodyFatEstimate.getStandard() * 2.2f);
        return bodyFatEstimate;
    }

    /**
     * Linear standard from one input, with bands at 0.6, 0.9, 1.1 and 1.8 times it. The call chain
     * from fillBodyComposition supplies the measured height as this weight argument, so a 170 male
     * there gets 0.384174 × 170 − 35.1847 ≈ 30.12, with bands of about 18.07, 27.11, 33.14 and
     * 54.22. Small inputs make the standard, and every band, negative.
     */
    public BodyFatEstimate estimateLeanMass(boolean gender, float weight){
        // Gender means ; male = true, female = false
        BodyFatEstimate retval = new BodyFatEstimate();
        if(gender){
            // male
            retval.setStandard(0.384174f * weight - 35.1847f);
        }else{
            retval.setStandard(0.319195f * weight - 27.8764f);
        }
        retval.setLow(retval.getStandard() * 0.6f);
        retval.setLowMid(retval.getStandard() * 0.9f);
        retval.setHighMid(retval.getStandard() * 1.1f);
        retval.setHigh(retval.getStandard() * 1.8f);
        return retval;
    }

    /**
     * Returns the estimate of estimateLeanMass(gender, weight); each setter writes back the value
     * just read, so every band equals that method's result, and height does not enter it.
     */
    public BodyFatEstimate estimateLeanMassScaled(float height, float weight, boolean gender){
        BodyFatEstimate retval = estimateLeanMass(gender, weight);
        retval.setLow(retval.getLow());
        retval.setLowMid(retval.getLowMid());
        retval.setStandard(retval.getStandard());
        retval.setHighMid(retval.getHighMid());
        retval.setHigh(retval.getHigh());
        return retval;
    }

    /**
     * Turns the fractional fat coefficients into masses by multiplying every band by weight.
     * Example: male, 70 → 2.52, 10.08, 12.6, 20.16 and 55.44. fillBodyComposition stores this as
     * the body-fat-mass estimate.
     */
    public BodyFatEstimate scaleLeanEstimate(int age, float weight, boolean gender){
        BodyFatEstimate scaledEstimate = estimateFatCoefficients(age, gender);
        scaledEstimate.setLow(scaledEstimate.getLow() * weight);
        scaledEstimate.setLowMid(scaledEstimate.getLowMid() * weight);
        scaledEstimate.setStandard(scaledEstimate.getStandard() * weight);
        scaledEstimate.setHighMid(scaledEstimate.getHighMid() * weight);
        scaledEstimate.setHigh(scaledEstimate.getHigh() * weight);
        return scaledEstimate;
    }

    /**
     * Fixed fractions per sex; age does not enter the result. Male bands are 0.036, 0.144, 0.18,
     * 0.288 and 0.792, and female bands are 0.052, 0.208, 0.26, 0.416 and 1.144.
     * fillBodyComposition compares them against body-fat percent divided by 100, so both are
     * fractions.
     */
    public BodyFatEstimate estimateFatCoefficients(int age, boolean gender){
        float base = gender ? 0.18f : 0.26f;
        BodyFatEstimate estimate = new BodyFatEstimate();
        estimate.setLow(0.20f * base);
        estimate.setLowMid(0.80f * base);
        estimate.setStandard(base);
        estimate.setHighMid(1.60f * base);
        estimate.setHigh(base * 4.40f);
        return estimate;
    }

    /**
     * Fixed BMI bands that depend only on the diagnosis standard. fillBodyComposition stores them
     * as the BMI estimate with the measured BMI beside them.
     */
    public BodyFatEstimate defaultBodyWeights(){
        BodyFatEstimate bodyWeights = new BodyFatEstimate();
        boolean koreaSociety = (profile.getDiagnosisStandardsIndex() == 0);    // 진단기준 (한국, WHO)
        if(koreaSociety){
            bodyWeights.setLow(11.8f);
            bodyWeights.setLowMid(18.5f);
            bodyWeights.setStandard(20.8f);
            bodyWeights.setHighMid(23.0f);
            bodyWeights.setHigh(38.8f);
        }else{
            bodyWeights.setLow(8.8f);
            bodyWeights.setLowMid(18.5f);
            bodyWeights.setStandard(21.8f);
            bodyWeights.setHighMid(25.0f);
            bodyWeights.setHigh(47.8f);
        }
        return bodyWeights;
    }
    /**
     * Fixed standard per sex with bands of 0.6–1.4 times it; male gives 22.8, 34.2, 38, 41.8 and
     * 53.2. fillBodyComposition uses these bands for the trunk, whose measured value is trunk
     * muscle as a percent of body weight.
     */
    public BodyFatEstimate estimateSkeletalMass(boolean gender){
        BodyFatEstimate skeletalMassEstimate = new BodyFatEstimate();
        float massEstimate = gender ? 38.0f : 33.2f;
        skeletalMassEstimate.setStandard(massEstimate);
        skeletalMassEstimate.setLow(massEstimate * 0.6f);
        skeletalMassEstimate.setLowMid(massEstimate * 0.9f);
        skeletalMassEstimate.setHighMid(massEstimate * 1.1f);
        skeletalMassEstimate.setHigh(massEstimate * 1.4f);
        return skeletalMassEstimate;
    }

    /**
     * 남,여 단백질량
     */
    public BodyFatEstimate estimateProteinMass(boolean gender){
        BodyFatEstimate estimate = new BodyFatEstimate();
        // fillBodyComposition uses these bands for both legs, against leg muscle as a percent of
        // weight; male gives 7.95, 11.925, 13.25, 14.575 and 18.55.
        float proteinMass = gender ? 13.25f : 11.59f;
        estimate.setStandard(proteinMass);
        estimate.setLow(proteinMass * 0.6f);
        estimate.setLowMid(proteinMass * 0.9f);
        estimate.setHighMid(proteinMass * 1.1f);
        estimate.setHigh(proteinMass * 1.4f);
        return estimate;
    }

    /**
     * 남,여 무기질량
     */
    public BodyFatEstimate estimateMineralMass(boolean gender){
        BodyFatEstimate estimate = new BodyFatEstimate();
        // Wider spread than the other fixed estimates (0.4 and 1.8 at the ends).
        // fillBodyComposition uses these bands for both arms, against arm muscle as a percent of
        // weight.
        float mineralMass = gender ? 4.77f : 3.65f;
        estimate.setStandard(mineralMass);
        estimate.setLow(mineralMass * 0.4f);
        estimate.setLowMid(mineralMass * 0.8f);
        estimate.setHighMid(mineralMass * 1.2f);
        estimate.setHigh(mineralMass * 1.8f);
        return estimate;
    }


//gw : 성별에 의한 표준체중
//eg : 성별에 의한 제지방량
//interscore : 산출된 값
//ret_score : 결과값
    public float computeFatScore(float height, float weight, float fatFreeMass, boolean gender){
        // gw always uses the index-0 standard-weight lines of estimateBodyWater, whatever
        // diagnosis standard is set.
        float gw = gender ? (0.7577760f * height) - 65.1964f : (0.683267f * height) - 54.2137f;
        float eg = gw * (gender ? 0.85f : 0.77f);
        // A negative interscore means the fat-free mass exceeds the expected share of the standard
        // weight.
        float interscore = eg - fatFreeMass;
        // Both ternary branches reduce to the same inner value, gw − interscore − weight, so the
        // score is 80 − |gw − interscore − weight| − interscore. Example, male with height 170,
        // weight 70 and fat-free mass 55: gw ≈ 63.63, eg ≈ 54.08, interscore ≈ −0.92, giving 80 −
        // 5.46 + 0.92 ≈ 75.46. With a fat-free mass of 50, interscore ≈ 4.08 and the score is ≈
        // 65.46.
        float ret_score = (80.f - Math.abs((interscore < 0.0f ? (gw - interscore) : gw) - weight -
                (interscore < 0.0f ? 0.0f : interscore)) - interscore);
        return ret_score;
    }

    // 표준체중 기준 범위 문자열 설정
    public BcaAnalysis fillEstimateRanges(BcaAnalysis data, int age, boolean gender){
        // weight is the standard weight from estimateBodyWater, not the measured one, so every
        // range here depends only on height and gender. Example: a standard of 63.63 for a male
        // gives the weight range "(35~43)", since %d values are truncated. The ranges are masses in
        // the weight unit of the settings, as the report shows its masses.
        float weight = (float) new Measure<>(data.getWeightEstimate().getStandard(), MassUnit.kilogram())
                .convertTo(new MassConverter(), profile.getWeightUnit()).getValue();
        // Female example: a standard of about 55.11 (height 160 at index 0) gives the weight range
        // "(28~34)". String.format uses the default locale, so the %.1f ranges can show a comma
        // decimal separator.
        if(gender){
            data.setWeightRange(String.format("(%d~%d)", (int)(weight * 0.5619f), (int) (weight * 0.6868f)));
            data.setSkeletalMuscleMassRange(String.format("(%.1f~%.1f)", weight * 0.1507f, weight * 0.1841f));
            data.setBodyFatMassRange(String.format("(%.1f~%.1f)", weight * 0.0520f, weight * 0.0636f));
            // Integer division maps ages under 30, including negative ages, to the first bracket
            // and ages of 60 and over to default. Example: male standard 63.63 in his twenties
            // gives "(5~12)", since 63.63 × 0.08 ≈ 5.09 and 63.63 × 0.20 ≈ 12.73 are truncated.
            switch (age / 10){
                case 0:
                case 1:
                case 2:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.08f), (int)(weight * 0.20f)));
                    break;
                case 3:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.09f), (int)(weight * 0.20f)));
                    break;
                case 4:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.11f), (int)(weight * 0.22f)));
                    break;
                case 5:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.12f), (int)(weight * 0.22f)));
                    break;
                default:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.13f), (int) (weight * 0.25f)));
                    break;
            }
        }else {
            data.setWeightRange(String.format("(%d~%d)", (int) (weight * 0.5096f), (int) (weight * 0.6228f)));
            data.setSkeletalMuscleMassRange(String.format("(%.1f~%.1f)", weight * 0.1365f, weight * 0.1668f));
            data.setBodyFatMassRange(String.format("(%.1f~%.1f)", weight * 0.0471f, weight * 0.0576f));
            switch (age / 10){
                case 0:
                case 1:
                case 2:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.21f), (int) (weight * 0.31f)));
                    break;
                case 3:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.22f), (int) (weight * 0.32f)));
                    break;
                case 4:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.23f), (int) (weight * 0.33f)));
                    break;
                case 5:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.24f), (int) (weight * 0.34f)));
                    break;
                default:
                    data.setBodyFatPercentRange(String.format("(%d~%d)", (int) (weight * 0.25f), (int) (weight * 0.35f)));
                    break;
            }
        }
        return data;
    }

    /**
     * Builds a two-axis grid cell: row is a BMI category and col is a body-fat category, and both
     * are passed to fillDescription. The result map holds the keys desc, bodyTypeIndex, col and
     * row. bodyFatMeasure is compared as a percent such as 18, not as a fraction.
     */
    public HashMap<String, String> classifyBodyType(float bodyMassIndexValue, int age, float bodyFatMeasure, boolean gender){
        HashMap<String, String> ret = new HashMap<String, String>();
        boolean koreaSociety = (profile.getDiagnosisStandardsIndex() == 0);    // 진단기준 (한국, WHO)
        // Both start at 0, but every path below assigns them, so the row ends in 1–4 and the
        // column in 1–4.
        int bodyMassIndex = 0, bodytype = 0;
        // 비만도 체크
        if(bodyMassIndexValue < 18.5f){
            // Rows run the opposite way to BMI: 4 is underweight and 1 is the highest band. A NaN
            // BMI fails every comparison and lands in row 1.
            bodyMassIndex = 4;
        }else if(bodyMassIndexValue < (koreaSociety ? 22.9f : 24.9f)){
            bodyMassIndex = 3;
        }else if(bodyMassIndexValue < (koreaSociety ? 25.9f : 29.9f)){
            bodyMassIndex = 2;
        }else{
            bodyMassIndex = 1;
        }

        // 체지방률 판별
        switch (age / 10){
            // Same decade brackets as fillEstimateRanges. Example: a male aged 34 with a BMI of 24
            // under the Korean standard and 18% fat gives row 2 (24 ≥ 22.9 and < 25.9) and col 2
            // (18 ≥ 9 and < 20).
            case 0:
            case 1:
            case 2:
                if(bodyFatMeasure < (gender ? 8.0f : 21.0f) ){
                    bodytype = 1;
                }else if(bodyFatMeasure < (gender ? 20.0f : 33.0f)){
                    bodytype = 2;
                }else if(bodyFatMeasure < (gender ? 25.0f : 39.0f)){
                    bodytype = 3;
                }else{
                    bodytype = 4;
                }
                break;
            case 3:
                if(bodyFatMeasure < (gender ? 9.0f : 22.0f) ){
                    bodytype = 1;
                }else if(bodyFatMeasure < (gender ? 20.0f : 33.0f)){
                    bodytype = 2;
                }else if(bodyFatMeasure < (gender ? 25.0f : 39.0f)){
                    bodytype = 3;
                }else{
                    bodytype = 4;
                }
                break;
            case 4:
                if(bodyFatMeasure < (gender ? 11.0f : 23.0f) ){
                    bodytype = 1;
                }else if(bodyFatMeasure < (gender ? 22.0f : 34.0f)){
                    bodytype = 2;
                }else if(bodyFatMeasure < (gender ? 28.0f : 40.0f)){
                    bodytype = 3;
                }else{
                    bodytype = 4;
                }
                break;
            case 5:
                if(bodyFatMeasure < (gender ? 12.0f : 24.0f) ){
                    bodytype = 1;
                }else if(bodyFatMeasure < (gender ? 22.0f : 34.0f)){
                    bodytype = 2;
                }else if(bodyFatMeasure < (gender ? 28.0f : 40.0f)){
                    bodytype = 3;
                }else{
                    bodytype = 4;
                }
                break;
            default:
                if(bodyFatMeasure < (gender ? 13.0f : 24.0f) ){
                    bodytype = 1;
                }else if(bodyFatMeasure < (gender ? 25.0f : 36.0f)){
                    bodytype = 2;
                }else if(bodyFatMeasure < (gender ? 30.0f : 42.0f)){
                    bodytype = 3;
                }else{
                    bodytype = 4;
                }
                break;
        }
        // 해설 판별
        fillDescription(bodytype, bodyMassIndex, bodyMassIndexValue, koreaSociety, ret);
        // Written after fillDescription, which fills desc and bodyTypeIndex into the same map, so
        // all four keys are present on return.
        ret.put("col", String.valueOf(bodytype));
        ret.put("row", String.valueOf(bodyMassIndex));

        return ret;
    }

    /**
     * The parameter named profile hides the settings field inside this method; the helper methods
     * it calls still read the AppSettings field. The call order matters: the weight estimate must
     * be stored before fillEstimateRanges reads its standard.
     */
    public BcaAnalysis fillBodyComposition(BcaAnalysis bodyCompositionReport,
                                                     InspectionReport inspectionData,
                                                     UserInformation profile){
        // 보조값 계산
        LocalDate measureDate = LocalDate.parse(inspectionData.getDate().toString().substring(0, 10), DateTimeFormat.forPattern("yyyy-MM-dd"));
        // The measure date is built from the first ten characters of the date's string form,
        // parsed as yyyy-MM-dd. A missing birth date falls back to that date, giving age 0 and the
        // youngest bracket everywhere.
        Years age = Years.yearsBetween(profile.getBirthDate().or(measureDate), measureDate);
        Optional<UserInformation.Gender> gender = profile.getGender();
        // An absent gender is treated as male.
        boolean male = true;
        if(gender.isPresent())
            male = gender.get().equals(UserInformation.Gender.MALE);
        float height = (float) inspectionData.getHeight().getValue();
        float weight = (float)inspectionData.getWeight().getValue();
        // This standard-weight estimate is what fillEstimateRanges later converts and scales; the
        // measured weight goes beside it, not into it.
        bodyCompositionReport.setWeightEstimate(estimateBodyWater(height, male));
        bodyCompositionReport.getWeightEstimate().setMeasured((float)(inspectionData.getWeight().getValue()));
        // Despite the variable name, the value is the score from computeFatScore, stored with
        // setFatScore.
        float fatmass = computeFatScore(height, weight, inspectionData.getFatFreeMass(), male);
        bodyCompositionReport.setFatScore(fatmass);
        bodyCompositionReport.setBodyMassIndexEstimate(defaultBodyWeights());
        bodyCompositionReport.getBodyMassIndexEstimate().setMeasured(inspectionData.getBodyMassIndex());
        // Both the fat-mass and fat-percent estimates use the age in whole years, though
        // estimateFatCoefficients ignores it.
        bodyCompositionReport.setBodyFatMassEstimate(scaleLeanEstimate(age.getYears() , weight, male));
        bodyCompositionReport.getBodyFatMassEstimate().setMeasured(inspectionData.getBodyFatMassValue());
        bodyCompositionReport.setBodyFatPercentEstimate(estimateFatCoefficients(age.getYears(), male));
        // Divided by 100 so the measurement matches the fractional bands; classifyBodyType below
        // gets the undivided percent.
        bodyCompositionReport.getBodyFatPercentEstimate().setMeasured(inspectionData.getBodyFatPercent() / 100f);
        // Arguments reach estimateLeanMassScaled as (height = weight, weight = height), so
        // estimateLeanMass ends up working from the measured height.
        bodyCompositionReport.setSkeletalMuscleMassEstimate(estimateLeanMassScaled(weight, height, male));
        bodyCompositionReport.getSkeletalMuscleMassEstimate().setMeasured(inspectionData.getSkeletalMuscleMass()); // kg
        // A linear function of fat-free mass; for example 55 gives 55 × 21.6 + 370 = 1558.
        bodyCompositionReport.setBasalMetabolicRate((float) (inspectionData.getFatFreeMass() * 21.6 + 370.0));
        // Mutates and returns the same report, so ignoring the return value loses nothing.
        fillEstimateRanges(bodyCompositionReport, age.getYears(), male);
        // Passes the raw percent, which matches the percent thresholds in classifyBodyType.
        HashMap<String, String> descMap = classifyBodyType(inspectionData.getBodyMassIndex(), age.getYears(), inspectionData.getBodyFatPercent(), male);
        bodyCompositionReport.setBodyType(descMap);
        // Segment estimates are filled only in precise mode; otherwise these fields of the report
        // are left as they were.
        if(MeasureType.PRECISE == inspectionData.getInspectionMode()){
            bodyCompositionReport.setTrunkMuscleEstimate(estimateSkeletalMass(male));
            // Each segment is expressed as a percent of body weight, for example 25 kg of trunk in
            // a 70 kg body gives about 35.7. A zero weight makes these float divisions infinite or
            // NaN.
            bodyCompositionReport.getTrunkMuscleEstimate().setMeasured((inspectionData.getSegmentalMuscleTrunk() / ((float) inspectionData.getWeight().getValue())) * 100f);
            bodyCompositionReport.setLeftArmMuscleEstimate(estimateMineralMass(male));
            bodyCompositionReport.getLeftArmMuscleEstimate().setMeasured((inspectionData.getSegmentalMuscleLeftArm() / ((float) inspectionData.getWeight().getValue())) * 100f);
            bodyCompositionReport.setRightArmMuscleEstimate(estimateMineralMass(male));
            bodyCompositionReport.getRightArmMuscleEstimate().setMeasured((inspectionData.getSegmentalMuscleRightArm() / ((float) inspectionData.getWeight().getValue())) * 100f);
            bodyCompositionReport.setLeftLegMuscleEstimate(estimateProteinMass(male));
            bodyCompositionReport.getLeftLegMuscleEstimate().setMeasured((inspectionData.getSegmentalMuscleLeftLeg() / ((float) inspectionData.getWeight().getValue())) * 100f);
            bodyCompositionReport.setRightLegMuscleEstimate(estimateProteinMass(male));
            bodyCompositionReport.getRightLegMuscleEstimate().setMeasured((inspectionData.getSegmentalMuscleRightLeg() / ((float) inspectionData.getWeight().getValue())) * 100f);
        }
        return bodyCompositionReport;
    }

    /**
     * Looks up a fat ratio and a muscle ratio under the keys fat and muscle. bodyType is used
     * directly as the column index, so it must be 0–4 or the array access throws.
     */
    public HashMap<String, Float> getReferenceRatios(int age, boolean male, int bodyType){
        HashMap<String, Float> ret = new HashMap<String, Float>();
        // The decade is clamped to 2–6 so that i − 2 always selects one of the five rows. Example:
        // age 15 uses row 0, age 75 uses row 4, and age 45, male with bodyType 3 gives fat 0.234
        // and muscle 0.81.
        int i = age / 10;
        if(i < 2) i = 2;
        if(i > 6) i = 6;
        if(male){
            float fatratio = fatRatioTable[i-2][bodyType];
            float muscleRatio = muscleRatioTable[bodyType];
            ret.put("fat", fatratio);
            ret.put("muscle", muscleRatio);
        }else{
            float fatratio = fatRatioAltTable[i-2][bodyType];
            float muscleRatio = muscleRatioAltTable[bodyType];
            ret.put("fat", fatratio);
            ret.put("muscle", muscleRatio);
        }
        return ret;
    }
    /**
     * Collects one value per known data type from the group, then builds the report in one
     * constructor call. Types that never appear keep 0, or −1 for the three goals. A repeated type
     * keeps the value from its last entry.
     */
    public InspectionReport parseWellnessData(WellnessGroupData wellnessData){
        List<WellnessData> wellnessDataList = wellnessData.getDataList();
        String snapshot = wellnessData.getSnapshot();
        // Weight and height default to zero in kilograms and centimetres, so a group without them
        // yields zero measures rather than null.
        Measure<MassUnit> weight = new Measure<MassUnit>(0.0d, MassUnit.kilogram());
        Measure<LengthUnit> height = new Measure<LengthUnit>(0.0d, LengthUnit.centimeter());
        MeasureType measureType = MeasureType.SIMPLE;
        // Only the mode text COMPLETE selects precise measurement; anything else stays simple.
        if(wellnessData.getMode().toString().equals("COMPLETE"))
            measureType = MeasureType.PRECISE;


        float bodyFatMass = 0, intercellularWaterMass = 0, extracellularWaterMass = 0,
                bodyFatPercent = 0, skeletalMuscleMass = 0, leftArm = 0,
                rightArm = 0, trunk = 0, leftLeg = 0, rightLeg = 0, goalWeight = -1,
                goalBodyFatMass = -1, goalMuscleMass = -1,
                age = 0, fatfreemass = 0, bmi = 0;
        float totalBodyWaterMass = 0, softleanmass = 0, proteinmass = 0, mineralmass = 0;
        // Each entry's first point is read; an entry with no points throws
        // IndexOutOfBoundsException, and text that is not a number throws NumberFormatException
        // from valueOf.
        for (int i = 0; i < wellnessDataList.size();i++){
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.BODY_FAT_MASS))
                bodyFatMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.INTERCELLULAR_WATER_MASS))
                intercellularWaterMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.EXTRACELLULAR_WATER_MASS))
                extracellularWaterMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.BODY_FAT_PERCENT))
                bodyFatPercent = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SKELETAL_MUSCLE_MASS))
                skeletalMuscleMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SEG_MUSCLE_MASS_RIGHT_ARM))
                rightArm = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SEG_MUSCLE_MASS_LEFT_ARM))
                leftArm = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SEG_MUSCLE_MASS_RIGHT_LEG))
                rightLeg = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SEG_MUSCLE_MASS_LEFT_LEG))
                leftLeg = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SEG_MUSCLE_MASS_TRUNK))
                trunk = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            // Only weight and height strip a unit suffix, kg and cm respectively, before parsing;
            // every other value must already be a bare number.
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.WEIGHT))
                weight = new Measure<MassUnit>(Double.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue().replace("kg", "")), MassUnit.kilogram());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.HEIGHT))
                height = new Measure<LengthUnit>(Double.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue().replace("cm", "")), LengthUnit.centimeter());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.BODY_AGE))
                age = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.FAT_FREE_MASS))
                fatfreemass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.BODY_MASS_INDEX))
                bmi = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.GOAL_WEIGHT))
                goalWeight = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.GOAL_BODY_FAT_MASS))
                goalBodyFatMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.GOAL_BODY_MUSCLE_MASS))
                goalMuscleMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.SOFT_LEAN_MASS))
                softleanmass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.PROTEIN_MASS))
                proteinmass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.MINERAL_MASS))
                mineralmass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
            if(wellnessDataList.get(i).getDataType().equals(Wellness.DataType.TOTAL_BODY_WATER_MASS))
                totalBodyWaterMass = Float.valueOf(wellnessDataList.get(i).getPoints().get(0).getValue());
        }
        // The argument order must match the InspectionReport constructor exactly, since most
        // arguments are floats and a swap would still compile.
        InspectionReport inspectionData = new InspectionReport(wellnessData.getBcaUserNo(), wellnessData.getGroupDataId(),
                new DateTime(wellnessData.getGroupingTime()), weight, height, measureType,
                extracellularWaterMass, 0.0f, intercellularWaterMass, fatfreemass, 0.0f, softleanmass, proteinmass, mineralmass,
                bodyFatMass, skeletalMuscleMass, bmi, bodyFatPercent,
                rightArm, leftArm, trunk, rightLeg, leftLeg, age, snapshot, totalBodyWaterMass);
        inspectionData.setBookmarked(wellnessData.getBookmark());
        // 목표값이 없으면 -1
        inspectionData.setGoalWeight(goalWeight);
        inspectionData.setGoalBodyFatMass(goalBodyFatMass);
        inspectionData.setGoalMuscleMass(goalMuscleMass);
        return inspectionData;
    }

    /**
     * Picks a localized description for the grid cell and an index of (bodyType − 1) × 4 +
     * (bodyMassIndex − 1); for example type 2 with row 4 gives 7. The letter in each resource name
     * follows the row (a for 4 through d for 1) and the digit follows the type. Any type or row
     * outside 1–4 leaves desc empty and index 0.
     */
    public void fillDescription(int bodyType, int bodyMassIndex, float BMI, boolean koreaSociety, HashMap<String, String> map){
        String desc = "";
        int index = 0;
        String baseline = "";
        // The baseline text fills the second placeholder of every description format, after the
        // type string.
        if(true == koreaSociety)
            baseline = context.getString(R.string.minibca_korea_society);
        else
            baseline = context.getString(R.string.minibca_who);
        switch (bodyType){
            case 1:
                switch (bodyMassIndex){
                    case 4:
                        // Only this cell splits further: a BMI of exactly 17 or below takes the
                        // under-17 text.
                        if(BMI > 17)
                            desc = String.format(context.getString(R.string.minibca_contents_a1_17_or_more),
                                    context.getString(R.string.minibca_contents_type_a1_17_or_more),
                                    baseline);
                        else
                            desc = String.format(context.getString(R.string.minibca_contents_a1_under_17),
                                    context.getString(R.string.minibca_contents_type_a1_under_17),
                                    baseline);
                        index = 3;
                        break;
                    case 3:
                        desc = String.format(context.getString(R.string.minibca_contents_b1),
                                context.getString(R.string.minibca_contents_type_b1),
                                baseline);
                        index = 2;
                        break;
                    case 2:
                        desc = String.format(context.getString(R.string.minibca_contents_c1),
                                context.getString(R.string.minibca_contents_type_c1),
                                baseline);
                        index = 1;
                        break;
                    case 1:
                        desc = String.format(context.getString(R.string.minibca_contents_d1),
                                context.getString(R.string.minibca_contents_type_d1),
                                baseline);
                        index = 0;
                        break;
                }
                break;
            case 2:
                switch (bodyMassIndex){
                    case 4:
                        desc = String.format(context.getString(R.string.minibca_contents_a2),
                                context.getString(R.string.minibca_contents_type_a2),
                                baseline);
                        index = 7;
                        break;
                    case 3:
                        desc = String.format(context.getString(R.string.minibca_contents_b2),
                                context.getString(R.string.minibca_contents_type_b2),
                                baseline);
                        index = 6;
                        break;
                    case 2:
                        desc = String.format(context.getString(R.string.minibca_contents_c2),
                                context.getString(R.string.minibca_contents_type_c2),
                                baseline);
                        index = 5;
                        break;
                    case 1:
                        desc = String.format(context.getString(R.string.minibca_contents_d2),
                                context.getString(R.string.minibca_contents_type_d2),
                                baseline);
                        index = 4;
                        break;
                }
                break;
            case 3:
                switch (bodyMassIndex){
                    case 4:
                        desc = String.format(context.getString(R.string.minibca_contents_a3),
                                context.getString(R.string.minibca_contents_type_a3),
                                baseline);
                        index = 11;
                        break;
                    case 3:
                        desc = String.format(context.getString(R.string.minibca_contents_b3),
                                context.getString(R.string.minibca_contents_type_b3),
                                baseline);
                        index = 10;
                        break;
                    case 2:
                        desc = String.format(context.getString(R.string.minibca_contents_c3),
                                context.getString(R.string.minibca_contents_type_c3),
                                baseline);
                        index = 9;
                        break;
                    case 1:
                        desc = String.format(context.getString(R.string.minibca_contents_d3),
                                context.getString(R.string.minibca_contents_type_d3),
                                baseline);
                        index = 8;
                        break;
                }
                break;
            case 4:
                switch (bodyMassIndex){
                    case 4:
                        desc = String.format(context.getString(R.string.minibca_contents_a4),
                                context.getString(R.string.minibca_contents_type_a4),
                                baseline);
                        index = 15;
                        break;
                    case 3:
                        desc = String.format(context.getString(R.string.minibca_contents_b4),
                                context.getString(R.string.minibca_contents_type_b4),
                                baseline);
                        index = 14;
                        break;
                    case 2:
                        desc = String.format(context.getString(R.string.minibca_contents_c4),
                                context.getString(R.string.minibca_contents_type_c4),
                                baseline);
                        index = 13;
                        break;
                    case 1:
                        desc = String.format(context.getString(R.string.minibca_contents_d4),
                                context.getString(R.string.minibca_contents_type_d4),
                                baseline);
                        index = 12;
                        break;
                }
                break;
        }
        // Writes into the caller's map rather than returning a value, so classifyBodyType's map
        // receives both keys.
        map.put("desc", desc);
        map.put("bodyTypeIndex", String.valueOf(index));
    }
}
