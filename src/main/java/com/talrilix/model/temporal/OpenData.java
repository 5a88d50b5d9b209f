/*
 * Groups a device's network and location data for Gson: IP, network country code, operator name,
 * GPS latitude and longitude, and an app version number. Each @SerializedName fixes the JSON key,
 * so renaming a Java field does not change the JSON. Gson reads the fields directly, so accessor
 * names play no part in the mapping. The accessors use their own names: getLatitude and
 * setLatitude act on Phone_GPS_Lat, getLongitude and setLongitude on Phone_GPS_Lon, and
 * getVersionCode and setVersionCode on AppVersion.
 */
package com.talrilix.model.temporal;

import com.google.gson.annotations.SerializedName;

public class OpenData {

    @SerializedName("IP")
    private String IP;
    @SerializedName("NetworkCountryISO")
    private String networkCountryISO;
    @SerializedName("NetworkOperatorName")
    private String networkOperatorName;
    /**
     * Coordinates are kept as strings, so no number parsing or range check happens here. A value
     * such as "-12.34" passes through exactly as given.
     */
    @SerializedName("Phone_GPS_Lat")
    private String Phone_GPS_Lat;
    @SerializedName("Phone_GPS_Lon")
    private String Phone_GPS_Lon;
    @SerializedName("AppVersion")
    private int AppVersion;

    public OpenData(String IP, String networkCountryISO, String networkOperatorName, String Phone_GPS_Lat, String Phone_GPS_Lon, int AppVersion){

        this.IP = IP;
        this.networkCountryISO = networkCountryISO;
        this.networkOperatorName = networkOperatorName;
        this.Phone_GPS_Lat = Phone_GPS_Lat;
        this.Phone_GPS_Lon = Phone_GPS_Lon;
        this.AppVersion = AppVersion;

    }


    public String getIP() {
        return IP;
    }

    public String getLatitude() {
        return Phone_GPS_Lat;
    }

    public String getLongitude() {
        return Phone_GPS_Lon;
    }

    public String getNetworkCountryISO() {
        return networkCountryISO;
    }

    public String getNetworkOperatorName() {
        return networkOperatorName;
    }

    public int getVersionCode() {
        return AppVersion;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public void setLatitude(String Phone_GPS_Lat) {
        this.Phone_GPS_Lat = Phone_GPS_Lat;
    }

    public void setLongitude(String Phone_GPS_Lon) {
        this.Phone_GPS_Lon = Phone_GPS_Lon;
    }

    public void setNetworkCountryISO(String networkCountryISO) {
        this.networkCountryISO = networkCountryISO;
    }

    public void setNetworkOperatorName(String networkOperatorName) {
        this.networkOperatorName = networkOperatorName;
    }

    public void setVersionCode(int VersionCode) {
        this.AppVersion = VersionCode;
    }

    @Override
    public String toString() {
        // Prints every field under its Java name rather than its JSON key. AppVersion is wrapped
        // in quotes like the string fields, so version 7 appears as AppVersion='7', and a null
        // string prints as null.
        return "OpenData{" +
                "IP='" + IP + '\'' +
                ", networkCountryISO='" + networkCountryISO + '\'' +
                ", networkOperatorName='" + networkOperatorName + '\'' +
                ", Phone_GPS_Lat='" + Phone_GPS_Lat + '\'' +
                ", Phone_GPS_Lon='" + Phone_GPS_Lon + '\'' +
                ", AppVersion='" + AppVersion + '\'' +
                '}';
    }
}
