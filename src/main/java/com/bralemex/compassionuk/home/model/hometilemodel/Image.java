/*
 * Holds one image from a message, with its Date and Url mapped by Gson, plus a local selection
 * flag.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("Url")
    private String url;

    public Integer selected =0;

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    public boolean isSelected(){
        if (selected == 0){
            return false;}else{
            return true;}
    }

    public void setSelected(boolean status){
        if (status){
            selected = 1;
        }
        else {
            selected = 0;
        }
    }
}
