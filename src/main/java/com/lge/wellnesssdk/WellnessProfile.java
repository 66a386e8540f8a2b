package com.lge.wellnesssdk;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * It is structure to hold basic user profile information.
 */
public class WellnessProfile {

    /**
     * All fields start as null and no constructor or setter checks its input, so any of them may
     * be null when read.
     */
    private String bcaUserNo = null;
    private String name = null;
    private Gender gender = null;
    private String birthDay = null;
    private String height = null;
    private String weight = null;
    private String imageEncodedString = null;
    private Date createAt = null;
    private Date imageUpdatedAt = null;

    /**
     * A list of values that can be specified when you create gender parameter in the setProfile method
     */
    public enum Gender {
        /**
         * female gender. when you set the FEMALE value to parameter, you will get "female" string in server.
         */
        FEMALE("female"),
        /**
         * male gender. when you set the MALE value to parameter, you will get "male" string in server.
         */
        MALE("male");

        /**
         * Reverse lookup from the server string to the constant name, for example "female" to
         * "FEMALE". It is filled once, when the enum class loads, and is used to rebuild a Gender
         * from a stored value.
         */
        public final static Map<String, String> map = new HashMap<String, String>();
        static {
            if (Gender.values() != null) {
                for (Gender type : Gender.values()) {
                    // The key is the lowercase server string and the value is the name that
                    // Gender.valueOf accepts.
                    map.put(type.getType(), type.name());
                }
            }
        }

        Gender(String type) {
            this.type = type;
        }

        private final String type;

        public String getType() {
            return type;
        }
    }

    /**
     * Constructor
     * @param bcaUserNo user account no
     */
    WellnessProfile(String bcaUserNo) {
        this.bcaUserNo = bcaUserNo;
    }

    /**
     * Constructor
     * @param name user name
     * @param gender Gender Enum
     * @param birthDay user birthday(yyyy-mm-dd)
     * @param height user height (cm)
     * @param weight user weight (kg)
     */
    public WellnessProfile(String name, Gender gender, String birthDay, String height, String weight) {
        this.name = name;
        this.gender = gender;
        this.birthDay = birthDay;
        this.height = height;
        this.weight = weight;
    }

    /**
     * Used when image data must be carried with the profile. createAt stays null.
     */
    WellnessProfile(String name, Gender gender, String birthDay, String height, String weight, String imageEncodedString, Date imageUpdatedAt) {
        this.name = name;
        this.gender = gender;
        this.birthDay = birthDay;
        this.height = height;
        this.weight = weight;
        this.imageEncodedString = imageEncodedString;
        this.imageUpdatedAt = imageUpdatedAt;
    }

    /**
     * Used when a profile is rebuilt from the database, so that createAt is also carried.
     */
    WellnessProfile(String name, Gender gender, String birthDay, String height, String weight, String imageEncodedString, Date imageUpdatedAt, Date createAt) {
        this.name = name;
        this.gender = gender;
        this.birthDay = birthDay;
        this.height = height;
        this.weight = weight;
        this.imageEncodedString = imageEncodedString;
        this.imageUpdatedAt = imageUpdatedAt;
        this.createAt = createAt;
    }

    public void setBcaUserNo(String bcaUserNo) {
        this.bcaUserNo = bcaUserNo;
    }

    public String getBcaUserNo() {
        return bcaUserNo;
    }

    /**
     * get the name of user profile.
     * @return user name
     */
    public String getName() {
        return name;
    }

    /**
     * set the name of user profile.
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get the gender of user profile.
     * @return {@link Gender} enum type
     */
    public Gender getGender() {
        return gender;
    }

    /**
     * set the gender of user profile.
     * @param gender {@link Gender} enum type
     */
    public void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * get the birthDay of user profile.
     * @return birthDay
     */
    public String getBirthDay() {
        return birthDay;
    }

    /**
     * set the birthDay of user profile.
     * @param birthDay birthDay
     */
    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    /**
     * get the height of user profile.
     * @return height
     */
    public String getHeight() {
        return height;
    }

    /**
     * set the height of user profile.
     * @param height height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * get the weight of user profile.
     * @return weight
     */
    public String getWeight() {
        return weight;
    }

    /**
     * set the weight of user profile.
     * @param weight weight
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getImageEncodedString() {
        return imageEncodedString;
    }

    public void setImageEncodedString(String imageEncodedString) {
        this.imageEncodedString = imageEncodedString;
    }

    /**
     * Package-private, so only code in this package reads the database insert time.
     */
    Date getCreateAt() {
        return createAt;
    }

    void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getImageUpdatedAt() {
        return imageUpdatedAt;
    }

    public void setImageUpdatedAt(Date imageUpdatedAt) {
        this.imageUpdatedAt = imageUpdatedAt;
    }
}
