/*
 * Gson maps the JSON "Latitude" and "Longitude" keys onto boxed Doubles, so either getter returns
 * null when its key is absent.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {

    @Expose
    @SerializedName("Latitude")
    private Double latitude;
    @Expose
    @SerializedName("Longitude")
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
