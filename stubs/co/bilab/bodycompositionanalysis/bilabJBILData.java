// Stands in for the native analysis engine's reading record (co.bilab.bodycompositionanalysis):
// one measurement of one posture at the six frequencies 8, 16, 32, 64, 128 and 256 kHz.
package co.bilab.bodycompositionanalysis;

public class bilabJBILData {
    public static final int FREQ_COUNT = 6;

    /** 1 = hand to hand (simple), 5 = one of the five postures (advanced). */
    public byte OpMode;
    /** 0 RA_LA, 1 RA_T_RL, 2 RA_T_LL, 3 LA_T_LL, 4 LA_T_RL. */
    public byte Posture;
    /** Reference resistor code: the resistor is (RS_Option & 0xFF) * 10 ohms. */
    public short RS_Option;

    final short[] objI = new short[FREQ_COUNT];
    final short[] objQ = new short[FREQ_COUNT];
    final short[] resI = new short[FREQ_COUNT];
    final short[] resQ = new short[FREQ_COUNT];

    public void setJBILFreqData(byte index, short objectI, short objectQ, short resistorI, short resistorQ) {
        objI[index] = objectI;
        objQ[index] = objectQ;
        resI[index] = resistorI;
        resQ[index] = resistorQ;
    }

    /**
     * Complex impedance at one frequency as {resistance, reactance} in ohms: the object's I/Q
     * signal over the reference resistor's, times that resistor. Reactance is positive for the
     * capacitive (lagging) body. Null when the reference signal or resistor is missing.
     */
    double[] impedance(int index) {
        double ri = resI[index], rq = resQ[index];
        double den = ri * ri + rq * rq;
        double rRef = (RS_Option & 0xFF) * 10.0;
        if (den == 0 || rRef == 0) {
            return null;
        }
        double re = (objI[index] * ri + objQ[index] * rq) / den;
        double im = (objQ[index] * ri - objI[index] * rq) / den;
        return new double[] {rRef * re, -rRef * im};
    }

    @Override
    public String toString() {
        return "bilabJBILData{OpMode=" + OpMode + ", Posture=" + Posture + ", RS=" + RS_Option + "}";
    }
}
