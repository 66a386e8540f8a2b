// Stands in for the native analysis engine (co.bilab.bodycompositionanalysis, a native library that
// is not served). It works from the impedance at 8..256 kHz with published bioimpedance equations:
// - whole-body (hand to foot) impedance: postures 1-4 as measured; hand to hand (posture 0) is two
//   arms, each about 46 % of a hand-to-foot path, trunk 10 % (Organ et al. 1994);
// - TBW: Sun et al. 2003, from height^2/R, weight and sex (R at 64 kHz);
// - ECW/ICW: Cole model, R(8 kHz) ~ Re and R(256 kHz) ~ R-infinity, with the extra- and
//   intracellular resistivities of De Lorenzo et al. 1997;
// - FFM: Kyle et al. 2001 (height^2/R, weight, reactance, sex); mineral 6.8 % of FFM (Brozek
//   1963), bone mineral = mineral / 1.235 (Heymsfield); protein = FFM - water - mineral;
//   soft lean mass = FFM - bone mineral;
// - SMM: Janssen et al. 2000 (height^2/R, sex, age);
// - segments: the five postures solved for arms, trunk and legs; soft lean mass shared out by each
//   segment's L^2/R, segment lengths as fractions of height (Drillis and Contini).
package co.bilab.bodycompositionanalysis;

public class bilabBCAAndroidInterface {
    private static final int LOW = 0, MID = 3, HIGH = 5;             // 8, 64 and 256 kHz
    private static final double ARM = 0.46, TRUNK = 0.10;            // shares of hand to foot
    private static final double[] LENGTH = {0.44, 0.44, 0.29, 0.53, 0.53}; // RA, LA, T, RL, LL
    private static final double MAX_PHASE = Math.tan(Math.toRadians(25));

    public String GetVersionInfo() {
        return "stand-in 1.0";
    }

    public String GetReleaseDate() {
        return "2026-12-16";
    }

    /** 0 when the reading is physically sound and gives a fat-free mass of 30-97 % of the weight. */
    public short IsValidData(bilabJBILData data, bilabJUserInfo user) {
        double[][] z = mean(new bilabJBILData[] {data}, 1);
        if (z == null || data.Posture < 0 || data.Posture > 4) {
            return 1;
        }
        for (int f = 0; f < bilabJBILData.FREQ_COUNT; f++) {
            // Tissue is resistive-capacitive, and its resistance falls as the frequency rises.
            if (z[0][f] <= 0 || z[1][f] < 0 || z[1][f] > z[0][f] * MAX_PHASE
                    || (f > 0 && z[0][f] > z[0][f - 1] * 1.01)) {
                return 1;
            }
        }
        double k = data.Posture == 0 ? 1 / (2 * ARM) : 1;
        double ffm = fatFreeMass(user, z[0][MID] * k, z[1][MID] * k);
        return (short) (ffm > 0.3 * user.Weight && ffm < 0.97 * user.Weight ? 0 : 1);
    }

    public short IsValidData(bilabJBILData data, bilabJUserInfo user, bilabJBCAPrimitiveData primitive) {
        short result = IsValidData(data, user);
        primitive.checked++;
        primitive.valid += result == 0 ? 1 : 0;
        return result;
    }

    /** Hand-to-hand readings (posture 0): whole body and segments scaled from the two arms. */
    public int ComputeBCASimple(bilabJUserInfo user, bilabJBILData[] data, int count, bilabJBCAData out,
                                bilabJBCAPrimitiveData primitive) {
        double[][] z = count > 0 ? mean(data, count) : null;
        if (z == null) {
            return 1;
        }
        double k = 1 / (2 * ARM);
        for (int f = 0; f < bilabJBILData.FREQ_COUNT; f++) {
            z[0][f] *= k;
            z[1][f] *= k;
        }
        double wb = z[0][MID], arm = ARM * wb, leg = (1 - ARM - TRUNK) * wb;
        return compose(user, z, new double[] {arm, arm, TRUNK * wb, leg, leg}, out);
    }

    /** Five postures, index-aligned: RA_LA, RA_T_RL, RA_T_LL, LA_T_LL, LA_T_RL. */
    public int ComputeBCAAdvance(bilabJUserInfo user, bilabJBILData[] raLa, bilabJBILData[] raRl,
                                 bilabJBILData[] raLl, bilabJBILData[] laLl, bilabJBILData[] laRl,
                                 int count, bilabJBCAData out) {
        bilabJBILData[][] postures = {raLa, raRl, raLl, laLl, laRl};
        double[][][] p = new double[5][][];
        for (int i = 0; i < 5 && count > 0; i++) {
            p[i] = mean(postures[i], count);
        }
        if (count <= 0 || p[0] == null || p[1] == null || p[2] == null || p[3] == null || p[4] == null) {
            return 1;
        }
        // Whole body: the mean of the four hand-to-foot paths.
        double[][] z = new double[2][bilabJBILData.FREQ_COUNT];
        for (int c = 0; c < 2; c++) {
            for (int f = 0; f < bilabJBILData.FREQ_COUNT; f++) {
                z[c][f] = (p[1][c][f] + p[2][c][f] + p[3][c][f] + p[4][c][f]) / 4;
            }
        }
        double rl = p[1][0][MID], rll = p[2][0][MID], lll = p[3][0][MID], lrl = p[4][0][MID];
        double diff = (rl - lrl + rll - lll) / 2;                      // right arm - left arm
        double ra = (p[0][0][MID] + diff) / 2, la = (p[0][0][MID] - diff) / 2, t = TRUNK * z[0][MID];
        double[] seg = {ra, la, t, (rl - ra + lrl - la) / 2 - t, (rll - ra + lll - la) / 2 - t};
        return compose(user, z, seg, out);
    }

    private static int compose(bilabJUserInfo user, double[][] z, double[] seg, bilabJBCAData out) {
        boolean male = user.Sex == 1;
        double h = user.Height, w = user.Weight, index = h * h / z[0][MID];
        double tbw = male ? 1.203 + 0.449 * index + 0.176 * w : 3.747 + 0.450 * index + 0.113 * w;
        // Share of the high-frequency conductance carried outside the cells, weighted by resistivity.
        double fe = z[0][HIGH] / z[0][LOW];
        double rhoE = male ? 40.5 : 39.0, rhoI = male ? 273.9 : 264.9;
        double ecw = tbw * fe * rhoE / (fe * rhoE + (1 - fe) * rhoI);
        double ffm = fatFreeMass(user, z[0][MID], z[1][MID]);
        double mineral = 0.068 * ffm, bone = mineral / 1.235;
        double[] volume = new double[5];
        double total = 0;
        for (int i = 0; i < 5; i++) {
            if (seg[i] <= 0) {
                return 1;
            }
            volume[i] = Math.pow(LENGTH[i] * h, 2) / seg[i];
            total += volume[i];
        }
        double slm = ffm - bone;
        out.TBF = (float) tbw;
        out.ECF = (float) ecw;
        out.ICF = (float) (tbw - ecw);
        out.FFM = (float) ffm;
        out.BFM = (float) (w - ffm);
        out.PBF = (float) (100 * (w - ffm) / w);
        out.Mineral = (float) mineral;
        out.MineralOsseous = (float) bone;
        out.Protein = (float) (ffm - tbw - mineral);
        out.SLM = (float) slm;
        out.SMM = (float) (0.401 * index + (male ? 3.825 : 0) - 0.071 * user.Age + 5.102);
        out.BMI = (float) (w / Math.pow(h / 100, 2));
        out.SLM_RA = (float) (slm * volume[0] / total);
        out.SLM_LA = (float) (slm * volume[1] / total);
        out.SLM_T = (float) (slm * volume[2] / total);
        out.SLM_RL = (float) (slm * volume[3] / total);
        out.SLM_LL = (float) (slm * volume[4] / total);
        out.Status = 0;
        return 0;
    }

    /** Kyle et al. 2001: FFM = -4.104 + 0.518 H^2/R + 0.231 W + 0.130 Xc + 4.229 (men). */
    private static double fatFreeMass(bilabJUserInfo user, double r, double xc) {
        return -4.104 + 0.518 * user.Height * user.Height / r + 0.231 * user.Weight + 0.130 * xc
                + (user.Sex == 1 ? 4.229 : 0);
    }

    /** Mean resistance [0] and reactance [1] per frequency over count readings; null if one is unreadable. */
    private static double[][] mean(bilabJBILData[] data, int count) {
        double[][] z = new double[2][bilabJBILData.FREQ_COUNT];
        for (int i = 0; i < count; i++) {
            for (int f = 0; f < bilabJBILData.FREQ_COUNT; f++) {
                double[] one = data[i].impedance(f);
                if (one == null) {
                    return null;
                }
                z[0][f] += one[0] / count;
                z[1][f] += one[1] / count;
            }
        }
        return z;
    }
}
