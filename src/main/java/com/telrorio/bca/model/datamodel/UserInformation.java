/*
 * Holds one user profile and converts it between app code, Android parcels and the wellness
 * profile type. The profile covers number, name, gender, birth date, weight, height, a base64
 * image, the image's update time, and whether it is the master profile. Instances come from a
 * parcel, a WellnessProfile, a copy or Builder, and nothing changes them afterwards. To edit one,
 * use new Builder(existing) followed by build(). Getters wrap nullable fields in Guava Optional,
 * and the image getter decodes the base64 text on every call.
 */
package com.telrorio.bca.model.datamodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.common.base.Optional;
import com.lge.wellnesssdk.WellnessProfile;
import com.telrorio.bca.R;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;
import com.telrorio.bca.util.unit.convert.LengthConverter;
import com.telrorio.bca.util.unit.convert.MassConverter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class UserInformation implements Parcelable {
    private String userNumber;
    private Gender gender;
    private String name;
    private LocalDate birthDate;
    private Measure<MassUnit> weight;
    private Measure<LengthUnit> height;
    private String imageBase64;
    private Date imageUpdatedAt;
    private boolean master;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field. The casts are unchecked, so a mismatched parcel fails with
     * ClassCastException.
     */
    protected UserInformation(Parcel in) {
        this.userNumber = in.readString();
        this.name = in.readString();
        this.gender = (Gender) in.readSerializable();
        this.birthDate = (LocalDate) in.readSerializable();
        this.weight = (Measure<MassUnit>) in.readSerializable();
        this.height = (Measure<LengthUnit>) in.readSerializable();
        this.imageBase64 = in.readString();
        this.imageUpdatedAt = (Date) in.readSerializable();
        // master travels as a single byte, and any non-zero byte reads as true.
        this.master = in.readByte() != 0;
    }

    public static final Creator<UserInformation> CREATOR = new Creator<UserInformation>() {
        @Override
        public UserInformation createFromParcel(Parcel in) {
            return new UserInformation(in);
        }

        @Override
        public UserInformation[] newArray(int size) {
            return new UserInformation[size];
        }
    };

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userNumber);
        dest.writeString(name);
        dest.writeSerializable(gender);
        dest.writeSerializable(birthDate);
        // The whole Measure object, unit included, is written through Java serialization.
        dest.writeSerializable(weight);
        dest.writeSerializable(height);
        dest.writeString(this.imageBase64);
        dest.writeSerializable(this.imageUpdatedAt);
        dest.writeByte((byte) (master ? 1 : 0));
    }

    public enum Gender {
        MALE(R.string.minibca_male),
        FEMALE(R.string.minibca_female),
        UNKNOWN(R.string.minibca_empty);

        private final int stringResId;

        Gender(int stringResId) {
            this.stringResId = stringResId;
        }

        public int getStringResId() {
            return stringResId;
        }
    }

    /**
     * Builds a fresh formatter on each call. yyyy-MM-dd is the only date format this class reads
     * or writes, for both the wellness profile and setBirthDateText.
     */
    private static DateTimeFormatter dateFormatter() {
        return DateTimeFormat.forPattern("yyyy-MM-dd");
    }

    public Optional<String> getUserNumber() {
        return Optional.fromNullable(this.userNumber);
    }

    public Optional<Gender> getGender() {
        return Optional.fromNullable(this.gender);
    }

    public Optional<String> getName() {
        return Optional.fromNullable(this.name);
    }

    public Optional<LocalDate> getBirthDate() {
        return Optional.fromNullable(this.birthDate);
    }

    public Optional<Measure<MassUnit>> getWeight() {
        return Optional.fromNullable(this.weight);
    }

    public Optional<Measure<LengthUnit>> getHeight() {
        return Optional.fromNullable(this.height);
    }
    public Optional<byte[]> getImageBase64() {
        byte[] decodedImage = null;
        // Null or empty text yields an absent Optional, so the empty string that Builder.setImage
        // stores for an unreadable file reads as no image.
        if (imageBase64 != null && imageBase64.length() > 0) {
            // Everything up to the first comma, such as a data URI header, is skipped. Without a
            // comma, indexOf gives -1 and substring(0) decodes the whole text. Malformed base64
            // makes decode throw IllegalArgumentException.
            int indexOf = imageBase64.indexOf(",");
            decodedImage = Base64.decode(imageBase64.substring(indexOf + 1), Base64.DEFAULT);
        }
        return Optional.fromNullable(decodedImage);
    }

    public Optional<String> getEncodedImage() {
        if (imageBase64 != null && imageBase64.length() > 0) {
            return Optional.fromNullable(imageBase64);
        }
        // When no image text is stored the result is null itself, not an absent Optional, so
        // callers must check for null.
        return null;
    }

    public Optional<Date> getImageUpdatedAt() {
        return Optional.fromNullable(imageUpdatedAt);
    }

    public boolean isMaster() {
        return master;
    }

    public UserInformation(WellnessProfile profile, boolean isMaster) {
        userNumber = profile.getBcaUserNo();
        name = profile.getName();
        // Any gender other than MALE, a null one included, becomes FEMALE, so this path never
        // produces UNKNOWN.
        gender = profile.getGender() == WellnessProfile.Gender.MALE ?
                Gender.MALE : Gender.FEMALE;
        imageBase64 = profile.getImageEncodedString();
        // The ternary maps null to null, so this amounts to a direct copy.
        imageUpdatedAt = profile.getImageUpdatedAt() != null ? profile.getImageUpdatedAt() : null;

        // The birthday must be yyyy-MM-dd; any other text makes the parse throw and no object is
        // built.
        birthDate = LocalDate.parse(profile.getBirthDay(), dateFormatter());
        // A missing weight or height becomes 0.0 kg or 0.0 cm, so profiles built here always have
        // both present. Non-numeric text throws NumberFormatException.
        if (profile.getWeight() != null)
            weight = new Measure<>(Double.parseDouble(profile.getWeight()), MassUnit.kilogram());
        else
            weight = new Measure<>(Double.parseDouble("0.0"), MassUnit.kilogram());
        if (profile.getHeight() != null)
            height = new Measure<>(Double.parseDouble(profile.getHeight()), LengthUnit.centimeter());
        else
            height = new Measure<>(Double.parseDouble("0.0"), LengthUnit.centimeter());
        master = isMaster;
    }

    /**
     * The profile the wellness cloud keeps, as the constructor above reads it back: birthday as
     * yyyy-MM-dd, height in centimetres, weight in kilograms.
     */
    public WellnessProfile toWellnessProfile() {
        // birthDate, height and weight must be set, since each is dereferenced. A null or UNKNOWN
        // gender is sent as FEMALE.
        return new WellnessProfile(name, gender == Gender.MALE ? WellnessProfile.Gender.MALE : WellnessProfile.Gender.FEMALE,
                birthDate.toString(dateFormatter()),
                String.valueOf(height.convertTo(new LengthConverter(), LengthUnit.centimeter()).getValue()),
                String.valueOf(weight.convertTo(new MassConverter(), MassUnit.kilogram()).getValue()));
    }

    /**
     * Copies references, not objects, so the Date and Measure instances are shared with ui.
     * Changing the Date through either object affects both.
     */
    public UserInformation(UserInformation ui) {
        userNumber = ui.userNumber;
        gender = ui.gender;
        birthDate = ui.birthDate;
        name = ui.name;
        height = ui.height;
        weight = ui.weight;
        imageBase64 = ui.imageBase64;
        imageUpdatedAt = ui.imageUpdatedAt;
        master = ui.master;
    }

    /**
     * Compares all nine fields, master first, and a null field equals only a null field. hashCode
     * combines the same nine fields, so equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {return true;}
        if (!(o instanceof UserInformation)) {return false;}

        UserInformation that = (UserInformation) o;

        if (master != that.master) {return false;}
        if (userNumber != null ? !userNumber.equals(that.userNumber) : that.userNumber != null) {return false;}
        if (gender != that.gender) {return false;}
        if (name != null ? !name.equals(that.name) : that.name != null) {return false;}
        if (birthDate != null ? !birthDate.equals(that.birthDate) : that.birthDate != null) {return false;}
        if (weight != null ? !weight.equals(that.weight) : that.weight != null) {return false;}
        if (height != null ? !height.equals(that.height) : that.height != null) {return false;}
        if (imageUpdatedAt != null ? !imageUpdatedAt.equals(that.imageUpdatedAt) : that.imageUpdatedAt != null) {return false;}
        return imageBase64 != null ? imageBase64.equals(that.imageBase64) : that.imageBase64 == null;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash. A null field adds 0, and
        // master adds 1 or 0 last.
        int result = userNumber != null ? userNumber.hashCode() : 0;
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
        result = 31 * result + (weight != null ? weight.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        result = 31 * result + (imageBase64 != null ? imageBase64.hashCode() : 0);
        result = 31 * result + (imageUpdatedAt != null ? imageUpdatedAt.hashCode() : 0);
        result = 31 * result + (master ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the full base64 image text, which can make the output long.
        return "UserInformation{" +
                "userNumber='" + userNumber + '\'' +
                ", gender=" + gender +
                ", name='" + name + '\'' +
                ", birthDate=" + birthDate +
                ", weight=" + weight +
                ", height=" + height +
                ", decode64Image=" + imageBase64 +
                ", imageUpdatedDate=" + imageUpdatedAt +
                ", isMaster=" + master +
                '}';
    }

    /**
     * Takes builder values as they are. No field is required, so build() can yield all nulls with
     * master false.
     */
    private UserInformation(Builder builder) {
        this.userNumber = builder.userNumber;
        this.name = builder.name;
        this.gender = builder.gender;
        this.imageBase64 = builder.imageBase64;
        this.imageUpdatedAt = builder.imageUpdatedAt;
        this.birthDate = builder.birthDate;
        this.weight = builder.weight;
        this.height = builder.height;
        this.master = builder.master;
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 100.
     */
    private static byte[] encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArrayImage = baos.toByteArray();
        return byteArrayImage;
    }

    public static class Builder {
        private String userNumber = null;
        private Gender gender = null;
        private String name = null;
        private LocalDate birthDate = null;
        private String imageBase64 = null;
        private Date imageUpdatedAt = null;
        private Measure<MassUnit> weight = null;
        private Measure<LengthUnit> height = null;
        private boolean master = false;

        public Builder() {}

        /**
         * A null source leaves every field at its default, the same as the no-argument
         * constructor.
         */
        public Builder(UserInformation userInfo) {
            if (userInfo == null) {return;}
            userNumber = userInfo.userNumber;
            name = userInfo.name;
            gender = userInfo.gender;
            imageBase64 = userInfo.imageBase64;
            imageUpdatedAt = userInfo.imageUpdatedAt;
            birthDate = userInfo.birthDate;
            weight = userInfo.weight;
            height = userInfo.height;
            master = userInfo.master;
        }

        public Builder setUserNumber(String userNumber) {
            this.userNumber = userNumber;
            return this;
        }

        public Builder setGender(Gender gender) {
            this.gender = gender;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Writes the same field as setName, so whichever is called last wins.
         */
        public Builder setDisplayName(String displayName) {
            this.name = displayName;
            return this;
        }

        public Builder setBirthDate(LocalDate birthDate) {
            this.birthDate = birthDate;
            return this;
        }

        public Builder setBirthDateText(String birthDateText) {
            // Parses yyyy-MM-dd, for example "1990-03-15"; other text throws before the field
            // changes.
            this.birthDate = LocalDate.parse(birthDateText, dateFormatter());
            return this;
        }

        /**
         * Always overwrites the image. A null URI, or a file that fails to decode, stores "",
         * which getImageBase64 reports as absent.
         */
        public Builder setImage(Uri imageUri) {
            String strImageBase64 = "";
            if (imageUri != null) {
                Bitmap bitmap = null;
                // Only the URI's path part is used, as a file system path.
                File f = new File(imageUri.getPath());
                bitmap = BitmapFactory.decodeFile(f.toString());
                if (bitmap != null) {
                    // Only width is checked, and the scaled result is always square. So 400x300
                    // becomes 200x200, while 150x400 keeps its size.
                    if (bitmap.getWidth() > 200) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                    }
                    // NO_WRAP gives one line without a data URI header. It contains no comma, so
                    // getImageBase64 decodes it from the first character.
                    strImageBase64 = Base64.encodeToString(encodeBitmap(bitmap), Base64.NO_WRAP);
                }
            }

            this.imageBase64 = strImageBase64;
            return this;
        }

        public Builder setImageBase64(String strImageBase64) {
            this.imageBase64 = strImageBase64;
            return this;
        }

        public Builder setWeight(Measure<MassUnit> weight) {
            this.weight = weight;
            return this;
        }

        public Builder setHeight(Measure<LengthUnit> height) {
            this.height = height;
            return this;
        }

        public Builder setMaster(boolean master) {
            this.master = master;
            return this;
        }

        public Builder setImageUpdatedAt(Date imageUpdatedAt) {
            this.imageUpdatedAt = imageUpdatedAt;
            return this;
        }

        /**
         * Each call makes a new instance, so one builder can produce several profiles.
         */
        public UserInformation build() {
            return new UserInformation(this);
        }
    }
}
