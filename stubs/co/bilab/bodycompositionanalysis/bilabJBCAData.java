// Stands in for the native analysis engine's result record (co.bilab.bodycompositionanalysis).
// Fluids in litres, masses in kg, PBF in %, BMI in kg/m2; Status 0 = computed.
package co.bilab.bodycompositionanalysis;

public class bilabJBCAData {
    public float Status, ICF, ECF, TBF, FFM, BFM, PBF, MineralOsseous, SLM, Protein, Mineral, SMM, SLM_RA, SLM_LA, SLM_T, SLM_RL, SLM_LL, BMI;

    public float getICF() {
        return ICF;
    }

    public float getECF() {
        return ECF;
    }

    public float getTBF() {
        return TBF;
    }

    public float getFFM() {
        return FFM;
    }

    public float getBFM() {
        return BFM;
    }

    public float getPBF() {
        return PBF;
    }

    public float getMineralOsseous() {
        return MineralOsseous;
    }

    public float getSLM() {
        return SLM;
    }

    public float getProtein() {
        return Protein;
    }

    public float getMineral() {
        return Mineral;
    }

    public float getSMM() {
        return SMM;
    }

    public float getSLM_RA() {
        return SLM_RA;
    }

    public float getSLM_LA() {
        return SLM_LA;
    }

    public float getSLM_T() {
        return SLM_T;
    }

    public float getSLM_RL() {
        return SLM_RL;
    }

    public float getSLM_LL() {
        return SLM_LL;
    }

    public float getBMI() {
        return BMI;
    }
}
