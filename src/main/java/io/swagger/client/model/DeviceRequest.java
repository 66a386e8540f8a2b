/*
 * Body for WellnessApi.registerDevice and updateDevice. It has only setters, so it is written,
 * never read, and each field is sent under its SerializedName key.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * DeviceRequest: Push receiver of a device.
 */
public class DeviceRequest {

    /**
     * With Gson's default enum handling, the constant names "Android" and "iOS" are the text that
     * is sent.
     */
    public enum DeviceTypeEnum {
        Android,
        iOS,
    }

    @SerializedName("deviceId")
    private String deviceId = null;

    @SerializedName("deviceType")
    private DeviceTypeEnum deviceType = null;

    @SerializedName("receiverId")
    private String receiverId = null;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(DeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
