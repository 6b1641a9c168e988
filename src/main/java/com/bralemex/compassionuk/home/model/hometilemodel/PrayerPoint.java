/*
 * Gson fills a prayer point's body and title from JSON; Message compares these titles, ignoring
 * case, when testing equality.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrayerPoint {

    @Expose
    @SerializedName("Body")
    private String body;
    @Expose
    @SerializedName("Title")
    private String title;

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }
}
