/*
 * Gson-bound weather snapshot that pairs the user's and the child's temperatures, as nullable
 * Doubles, with their weather strings. It only reads JSON keys and exposes them through getters,
 * with no unit conversion.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Weather {

    @Expose
    @SerializedName("UserTemperature")
    private Double userTemperature;
    @Expose
    @SerializedName("ChildTemperature")
    private Double childTemperature;
    @Expose
    @SerializedName("ChildWeather")
    private String childWeather;
    @Expose
    @SerializedName("UserWeather")
    private String userWeather;

    public Double getChildTemperature() {
        return childTemperature;
    }

    public String getChildWeather() {
        return childWeather;
    }

    public Double getUserTemperature() {
        return userTemperature;
    }

    public String getUserWeather() {
        return userWeather;
    }
}
