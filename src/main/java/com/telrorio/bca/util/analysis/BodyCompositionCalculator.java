/*
 * Turns BCAMeasurementData readings into bilabJBILData records and passes them to
 * bilabBCAAndroidInterface for validity checks and body composition computation. The constructor
 * creates the user record and the interface object and then stores the posture names; setUserInfo
 * can later overwrite the user fields in place. convertData copies six frequency samples per
 * reading. computeFromMap and computeSimple handle one posture in normal op mode. computeAdvance
 * expects five posture lists, converts each through convertForPosture in algorithm op mode, and
 * keeps only the measurement indices that are valid in all five before calling the library.
 */
package com.telrorio.bca.util.analysis;

import co.bilab.bodycompositionanalysis.bilabBCAAndroidInterface;
import co.bilab.bodycompositionanalysis.bilabJBCAData;
import co.bilab.bodycompositionanalysis.bilabJBCAPrimitiveData;
import co.bilab.bodycompositionanalysis.bilabJBILData;
import co.bilab.bodycompositionanalysis.bilabJUserInfo;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.config.BcaConfig;
import com.telrorio.bca.connectivity.module.data.BCAMeasurementData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class BodyCompositionCalculator {
    private static String TAG = "a";

    /**
     * Op mode stamped on records checked by isValid and computeSimple.
     */
    private static byte normalOpMode = (byte) 1;
    /**
     * Op mode stamped by convertForPosture for the five-posture path.
     */
    private static byte algorithmOpMode = (byte)5;

    public static short maxCount;
    public static short status = 0;

    private bilabBCAAndroidInterface androidInterface = null;
    private bilabJUserInfo userInfo = null;
    /**
     * Assigned a fresh object only in computeFromMap. computeSimple passes it to every IsValidData
     * call and to ComputeBCASimple.
     */
    private bilabJBCAPrimitiveData primitiveData;
    /**
     * Indexed by Posture code 0 to 4. computeAdvance uses these strings as the map keys, and
     * findPosture matches names against them.
     */
    private String[] postureNames = new String[5];
    private bilabJBCAPrimitiveData firstPrimitiveData = null;
    private bilabJBCAPrimitiveData secondPrimitiveData = null;

    /**
     * The postureNames argument must hold at least five entries, or setPostureNames throws
     * ArrayIndexOutOfBoundsException.
     */
    public BodyCompositionCalculator(int weight, int height, BodyCompositionCalculator.Gender sex, int age, int option, String[] postureNames) {
        this.initialize(weight, height, sex, age, option);
        this.setPostureNames(postureNames);
    }

    /**
     * userInfo is allocated before setUserInfo runs, because setUserInfo only writes fields on the
     * existing object.
     */
    private void initialize(int weight, int height, BodyCompositionCalculator.Gender sex, int age, int option) {
        this.userInfo = new bilabJUserInfo();
        this.setUserInfo(weight, height, sex, age, option);
        this.androidInterface = new bilabBCAAndroidInterface();
        this.firstPrimitiveData = new bilabJBCAPrimitiveData();
        this.secondPrimitiveData = new bilabJBCAPrimitiveData();
        AppLog.info("[initialize] verInfo: " + this.androidInterface.GetVersionInfo() + ", ReleaseDate: " + this.androidInterface.GetReleaseDate());
    }

    /**
     * Copies indices 0 to 4, since ALGORITHM's code is 5, and ignores any extra entries. Entries
     * must be non-null, because findPosture calls trim on each one.
     */
    public void setPostureNames(String[] postureNames) {
        for(int i = 0; i < Posture.ALGORITHM.getCode(); i++) {
            this.postureNames[i] = postureNames[i];
        }
    }

    /**
     * Checks the stored names in code order 0 to 4 and returns the first match. Only the stored
     * name is trimmed, not the argument: with a stored "B " at index 1, findPosture("B") returns
     * RA_T_RL, but findPosture(" B") falls through. Any name that does not match returns
     * ALGORITHM, not null.
     */
    public BodyCompositionCalculator.Posture findPosture(String name) {
        if(this.postureNames == null) {
            return null;
        }
        if(postureNames[Posture.RA_LA.getCode()].trim().toString().equals(name)) {
            return Posture.RA_LA;
        }
        if(postureNames[Posture.RA_T_RL.getCode()].trim().toString().equals(name)) {
            return Posture.RA_T_RL;
        }
        if(postureNames[Posture.RA_T_LL.getCode()].trim().toString().equals(name)) {
            return Posture.RA_T_LL;
        }
        if(postureNames[Posture.LA_T_LL.getCode()].trim().toString().equals(name)) {
            return Posture.LA_T_LL;
        }
        if(postureNames[Posture.LA_T_RL.getCode()].trim().toString().equals(name)) {
            return Posture.LA_T_RL;
        }

        return Posture.ALGORITHM;
    }

    /**
     * Age and option are narrowed to byte, so an age of 300 would be stored as 44. Sex receives
     * the Gender code, 1 or 2. Height and weight are assigned as given.
     */
    public void setUserInfo(int weight, int height, BodyCompositionCalculator.Gender sex, int age, int option) {
        this.userInfo.Height = height;
        this.userInfo.Weight = weight;
        this.userInfo.Age = (byte) age;
        this.userInfo.Sex = sex.getCode();
        this.userInfo.Option = (byte) option;
    }

    /**
     * Validates one reading as posture RA_LA in normal op mode. It passes a newly constructed
     * bilabJUserInfo built from the current fields, and it is true only when the library returns
     * 0.
     */
    public boolean isValid(BCAMeasurementData data) {
        AppLog.info("***** isValid : versionInfo = " + this.androidInterface.GetVersionInfo() + ", releaseDate = " + this.androidInterface.GetReleaseDate());
        AppLog.info("&&&&& isValid called...");

        // BCAMeasurementData를 bilabJBILData로 설정한다.
        bilabJBILData jbilData = convertData(data);
        jbilData.OpMode = normalOpMode;
        jbilData.Posture = BodyCompositionCalculator.Posture.RA_LA.getCode();
        // RS_Option is taken from the RS value of frequency sample 0 and narrowed to short.
        jbilData.RS_Option = (short) data.getFrequencyDataArray()[0].getRS();
        bilabJUserInfo userInfo = new bilabJUserInfo(this.userInfo.Height, this.userInfo.Weight, this.userInfo.Age, this.userInfo.Sex, this.userInfo.Option);

        short result = this.androidInterface.IsValidData(jbilData, userInfo);
        AppLog.debug(">>>>>>>>> 현재 isValidData result = " + result);
        if (result == 0) {
            AppLog.info("&&&&& mBilabBCAAndroidInterface.IsValidData : SUCCESS..............");
            return true;
        }
        AppLog.info("&&&&& mBilabBCAAndroidInterface.IsValidData : FAILED.............");
        return false;
    }

    /**
     * Copies in-phase and quadrature values for object and resistance from frequency samples 0 to
     * 5. The reading must therefore hold at least six samples. OpMode, Posture and RS_Option are
     * left for the caller to set.
     */
    private bilabJBILData convertData(BCAMeasurementData data) {
        bilabJBILData jbilData = new bilabJBILData();
        byte frequencyInk = 0;
        // The update pre-increments frequencyInk and assigns it to frequencyIndex, so the index
        // steps 0, 1, 2 and so on up to 5, and the loop stops when it reaches 6.
        for(byte frequencyIndex = 0; frequencyIndex < 6; frequencyIndex =++frequencyInk) {
            jbilData.setJBILFreqData(frequencyIndex, data.getFrequencyDataArray()[frequencyIndex].getObjectInPhase(), data.getFrequencyDataArray()[frequencyIndex].getObjectQuadrature(), data.getFrequencyDataArray()[frequencyIndex].getResistanceInPhase(), data.getFrequencyDataArray()[frequencyIndex].getResistanceQuadrature());
        }

        return jbilData;
    }

    /**
     * Uses only the first entry the map iterator yields and ignores the rest. Which entry comes
     * first depends on the map implementation. An empty map returns FAIL's code, 1.
     */
    public int computeFromMap(Map<String, ArrayList<BCAMeasurementData>> bcaDataMap, short historyCount, bilabJBCAData jbcaData) {
        this.primitiveData = new bilabJBCAPrimitiveData();
        AppLog.debug(">>>>>>>>>>>>>map.size = " + bcaDataMap.size());
        Iterator<Map.Entry<String, ArrayList<BCAMeasurementData>>> iter = bcaDataMap.entrySet().iterator();
        if(iter.hasNext()) {
            Map.Entry<String, ArrayList<BCAMeasurementData>> entry = iter.next();
            AppLog.debug("Key = " + entry.getKey() + ", entry.getKey() = " + entry.getKey());
            ArrayList<BCAMeasurementData> list = entry.getValue();
            AppLog.debug(">>>list = " + list);
            BCAMeasurementData bcaDataArray[] = list.toArray(new BCAMeasurementData[list.size()]);
            AppLog.debug(">>>bcaDataArray.length = " + bcaDataArray.length);
            return computeSimple(bcaDataArray, historyCount, jbcaData);
        }
        return ResultCode.FAIL.getCode();
    }

    /**
     * Converts and checks the first BcaConfig.measurementCount readings, so the array must be at
     * least that long. It returns 1 when none are valid. Otherwise it packs the valid records in
     * order: with 3 measurements whose results are 0, non-zero and 0, validCount is 2 and the
     * packed array holds readings 0 and 2.
     */
    public int computeSimple(BCAMeasurementData bcaDataArray[], short historyCount, bilabJBCAData jbcaData) {
        bilabJBILData jbilDataArray[] = new bilabJBILData[BcaConfig.measurementCount];
        int validCount = 0;

        AppLog.debug(">>>inputData.length = " + jbilDataArray.length);

        for(int i = 0; i < jbilDataArray.length; ++i) {
            AppLog.info(">>>>index = " + i + ",  data " + bcaDataArray[i]);
            // BCAMeasurementData를 bilabJBILData로 설정한다.
            jbilDataArray[i] = convertData(bcaDataArray[i]);
            jbilDataArray[i].OpMode = normalOpMode;
            jbilDataArray[i].Posture = BodyCompositionCalculator.Posture.RA_LA.getCode();
            jbilDataArray[i].RS_Option = (short)bcaDataArray[i].getFrequencyDataArray()[0].getRS();

            if(androidInterface.IsValidData(jbilDataArray[i], userInfo, this.primitiveData) == 0) {
                ++validCount;
            }
        }

        if(validCount == 0) {
            return ResultCode.FAIL.getCode();
        }

        AppLog.debug(">>>>>>>>>>>normalSize = " + validCount);
        bilabJBILData tempJBILData[] = new bilabJBILData[validCount];

        // Valid entries are packed to the front of the array
        int validIndex = 0;
        for(int i = 0; i < jbilDataArray.length; ++i) {
            // The second pass calls IsValidData again instead of remembering the first results.
            // The validIndex bound keeps writes inside tempJBILData if a later call reports more
            // valid records.
            if(androidInterface.IsValidData(jbilDataArray[i], userInfo, primitiveData) == 0 && validIndex < validCount) {
                tempJBILData[validIndex++] = jbilDataArray[i];
            }
        }

        int dataLen = tempJBILData.length;

        for(int i = 0; i < dataLen; ++i) {
            AppLog.debug(">>>>>>>>>>>>>>>>data = " + tempJBILData[i]);
        }

        // The packed array and its length are passed together, along with the same primitiveData
        // used for the checks.
        return this.androidInterface.ComputeBCASimple(this.userInfo, tempJBILData, validCount, jbcaData, primitiveData);
    }

    public int computeAdvance(Map<String, ArrayList<BCAMeasurementData>> bcaDataMap, short historyCount, bilabJBCAData jbcaData) {
        // Returns -1 for a null map or for any number of postures other than five. The checks below read dataList
        // indices 0 to 4, so exactly five entries are expected.
        if(bcaDataMap == null || bcaDataMap.size() != 5) {
            return -1;
        } else {
            ArrayList<bilabJBILData[]> dataList = new ArrayList();
            int i = 0;
            AppLog.debug(">>>>>>map.size = " + bcaDataMap.size());
            Iterator iterator = bcaDataMap.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry<String, ArrayList<BCAMeasurementData>> entry = (Map.Entry)iterator.next();
                AppLog.debug("Key = " + entry.getKey() + ", entry.getKey() = " + entry.getKey());
                // The entry only drives the loop count. The list is fetched by stored posture
                // name, so the map keys must equal postureNames exactly, untrimmed. Otherwise get
                // returns null and toArray throws NullPointerException.
                ArrayList<BCAMeasurementData> list = bcaDataMap.get(postureNames[i]);
                BCAMeasurementData[] bcaDataArray = list.toArray(new BCAMeasurementData[list.size()]);
                AppLog.debug(">>>bcaDataArray.length = " + bcaDataArray.length + ", measurePos = " + i);
                // The i-th list is the one stored under the i-th posture name, so it is posture i.
                dataList.add(convertForPosture(bcaDataArray, historyCount, jbcaData, i));
                ++i;
            }

            int validCount = 0;

            // An index counts only when its record is valid in all five postures. The && chain
            // stops at the first posture that fails.
            for(int index = 0; index < BcaConfig.measurementCount; ++index) {
                if(this.androidInterface.IsValidData(dataList.get(0)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(1)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(2)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(3)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(4)[index], this.userInfo) == 0) {
                    ++validCount;
                }
            }

            if(validCount == 0) {
                return ResultCode.FAIL.getCode();
            } else {
                bilabJBILData[] posture0Data = new bilabJBILData[validCount];
                bilabJBILData[] posture1Data = new bilabJBILData[validCount];
                bilabJBILData[] posture2Data = new bilabJBILData[validCount];
                bilabJBILData[] posture3Data = new bilabJBILData[validCount];
                bilabJBILData[] posture4Data = new bilabJBILData[validCount];
                int validIndex = 0;

                // Repeats the same test so that slot k of every posture array comes from the same
                // measurement index. With 3 measurements where index 1 fails in any posture, each
                // array holds indices 0 and 2.
                for(int index = 0; index < BcaConfig.measurementCount; ++index) {
                    if(this.androidInterface.IsValidData(dataList.get(0)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(1)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(2)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(3)[index], this.userInfo) == 0 && this.androidInterface.IsValidData(dataList.get(4)[index], this.userInfo) == 0) {
                        posture0Data[validIndex] = dataList.get(0)[index];
                        posture1Data[validIndex] = dataList.get(1)[index];
                        posture2Data[validIndex] = dataList.get(2)[index];
                        posture3Data[validIndex] = dataList.get(3)[index];
                        posture4Data[validIndex] = dataList.get(4)[index];
                        ++validIndex;
                    }
                }

                // Returns the library result, or 1 above when no index was valid. Unlike
                // computeSimple, no primitiveData is passed.
                return this.androidInterface.ComputeBCAAdvance(this.userInfo, posture0Data, posture1Data, posture2Data, posture3Data, posture4Data, validCount, jbcaData);
            }
        }
    }

    /**
     * Fills BcaConfig.measurementCount records, so dataArray must hold at least that many. Posture
     * is measurePos narrowed to byte, which matches the Posture code for values 0 to 4.
     */
    public bilabJBILData[] convertForPosture(BCAMeasurementData[] dataArray, short historyCount, bilabJBCAData jbcaData, int measurePos) {
        bilabJBILData[] jbilDataArray = new bilabJBILData[BcaConfig.measurementCount];
        AppLog.debug(">>>inputData.length = " + jbilDataArray.length);

        for(int i = 0; i < BcaConfig.measurementCount; ++i) {
            jbilDataArray[i] = convertData(dataArray[i]);
            jbilDataArray[i].OpMode = algorithmOpMode;
            jbilDataArray[i].Posture = (byte)measurePos;
            jbilDataArray[i].RS_Option = (short)dataArray[i].getFrequencyDataArray()[0].getRS();
        }

        return jbilDataArray;
    }

    /**
     * The code is what setUserInfo writes into userInfo.Sex.
     */
    public static enum Gender {
        MALE((byte)1),
        FEMALE((byte)2);

        private byte code;

        private Gender(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return this.code;
        }
    }

    /**
     * Codes 0 to 4 index postureNames and computeAdvance's posture lists. ALGORITHM, code 5, is
     * the name count used by setPostureNames and the fallback result of findPosture.
     */
    public static enum Posture {
        RA_LA((byte)0),
        RA_T_RL((byte)1),
        RA_T_LL((byte)2),
        LA_T_LL((byte)3),
        LA_T_RL((byte)4),
        ALGORITHM((byte)5);

        private byte code;

        private Posture(byte code) {
            this.code = code;
        }

        byte getCode() {
            return this.code;
        }

        /**
         * Returns code plus one: RA_LA gives 1, and ALGORITHM gives 6, which matches no constant.
         */
        public byte getNextCode() {
            return (byte)(this.code + 1);
        }
    }

    /**
     * FAIL's code, 1, is what the compute methods return when no data is valid or the map is
     * empty.
     */
    public static enum ResultCode {
        SUCCESS((byte)0),
        FAIL((byte)1);

        private byte code;

        private ResultCode(byte code) {
            this.code = code;
        }

        public byte getCode() {
            return this.code;
        }
    }
}
