// Stands in for the native analysis engine's person record (co.bilab.bodycompositionanalysis).
package co.bilab.bodycompositionanalysis;

public class bilabJUserInfo {
    /** Height in cm, weight in kg, age in years, sex 1 = male / 2 = female. */
    public float Height;
    public float Weight;
    public byte Age;
    public byte Sex;
    public byte Option;

    public bilabJUserInfo() {
    }

    public bilabJUserInfo(float height, float weight, byte age, byte sex, byte option) {
        setUserInfo(height, weight, age, sex, option);
    }

    public void setUserInfo(float height, float weight, byte age, byte sex, byte option) {
        Height = height;
        Weight = weight;
        Age = age;
        Sex = sex;
        Option = option;
    }
}
