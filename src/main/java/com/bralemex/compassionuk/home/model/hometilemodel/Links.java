/*
 * Gson fills the Base and Self link strings from JSON; the class offers no getters for either
 * value.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Links {

    @Expose
    @SerializedName("Base")
    private String baseLink;
    @Expose
    @SerializedName("Self")
    private String selfLink;

}
