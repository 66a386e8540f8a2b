package com.lge.wellnesssdk;

/**
 * It is structure to hold required informations to access the server.
 */
public class WellnessServiceInfo {

    /**
     * These values are stored as they are. Nothing in this class checks them for null or empty
     * strings, or checks their format.
     */
    private String appKey = null;
    private String country = null;
    private String empUserNo = null;
    private String empToken = null;
    private String deviceId = null;

    /**
     * Constructor
     * @param appKey app key
     * @param country locale country info
     * @param empUserNo account no
     * @param empToken account token
     * @param deviceId device id
     */
    public WellnessServiceInfo(String appKey, String country, String empUserNo, String empToken, String deviceId) {
        this.appKey = appKey;
        this.country = country;
        this.empUserNo = empUserNo;
        this.empToken = empToken;
        this.deviceId = deviceId;
    }

    /**
     * get the app key of ServiceInfo
     * @return app key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * set the app key of ServiceInfo
     * @param appKey app key
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * get the country of ServiceInfo
     * @return country code (ex KR, US...)
     */
    public String getCountry() {
        return country;
    }

    /**
     * set the country code of ServiceInfo
     * @param country country code (ex KR, US...)
     */
    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * get the employee user no of ServiceInfo
     * @return employee user no
     */
    public String getEmpUserNo() {
        return empUserNo;
    }

    /**
     * set the employee user no of ServiceInfo
     * @param empUserNo employee user no
     */
    public void setEmpUserNo(String empUserNo) {
        this.empUserNo = empUserNo;
    }

    /**
     * get the employee token of ServiceInfo
     * @return employee token
     */
    public String getEmpToken() {
        return empToken;
    }

    /**
     * set the employee token of ServiceInfo
     * @param empToken employee token
     */
    public void setEmpToken(String empToken) {
        this.empToken = empToken;
    }

    /**
     * get the device id of ServiceInfo
     * @return device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * set the device id of ServiceInfo
     * @param deviceId device id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
