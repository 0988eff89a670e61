/*
 * Place with a name and a latitude and longitude kept as Strings. ThemeZLEntityDB stores the same
 * three fields under the same names, so values move between them one to one without conversion.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class ThemeLocationinfoEntity implements Serializable {
    private String latitude;
    private String locationName;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
