/*
 * Stores version fields as bytes and formats major and minor into a text form such as 1.05, which
 * getVersionFloat parses back into a number. The setters change only the byte fields; getVersion
 * builds the string on demand and keeps it.
 */
package com.telrorio.bca.connectivity.module.data;

import java.util.Locale;

public class VersionData extends Data
{
    byte major=0;          // major version number
    byte minor=0;          // minor version number
    byte build=0;          // build number
    byte revision=0;       // revision number
    String versionString =null;

    public String formatVersion()
    {
        // Minor is zero-padded to two digits, e.g. major 2 and minor 7 give "2.07"; Locale.US
        // keeps the dot as the decimal separator so Float.valueOf can parse it.
        return String.format(Locale.US, "%d.%02d", major, minor);
    }

    public float getVersionFloat()
    {
        // Parses the getVersion text, e.g. "1.05" gives 1.05f; build and revision play no part.
        return Float.valueOf(getVersion());
    }

    public String getVersion()
    {
        // Formats only when no string is stored yet or it is empty; later calls return the stored
        // string even if major or minor are set again.
        if(versionString ==null || true =="".equals(versionString))
        {
            versionString = formatVersion();
        }
        return versionString;
    }

    public byte getBuild()
    {
        return build;
    }

    public byte getRevision()
    {
        return revision;
    }

    public void setMajor(byte value)
    {
        major=value;
    }

    public void setMinor(byte value)
    {
        minor=value;
    }


    public void setBuild(byte value)
    {
        build=value;
    }

    public void setRevision(byte value)
    {
        revision=value;
    }

    @Override
    public DataType2 getDataType() {
        return DataType2.VERSION;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("BCAVersionData {");
        stringBuffer.append("mMajor=");
        stringBuffer.append(major);
        stringBuffer.append(", mMinor=");
        stringBuffer.append(minor);
        stringBuffer.append(", mVersion='");
        stringBuffer.append(getVersionFloat());
        stringBuffer.append('\'');
        stringBuffer.append('}');
        return stringBuffer.toString();
    }

    @Override
    public void close() {}

}
