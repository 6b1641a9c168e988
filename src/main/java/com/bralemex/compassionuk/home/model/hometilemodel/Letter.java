/*
 * Holds one letter record mapped by Gson from JSON; its Type is numeric here.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Letter {

    /**
     * message and fileName are filled during deserialization but have no getters; the four getters
     * return date, fileId, type and correspondenceId, each null when its key is missing.
     */
    @Expose
    @SerializedName("Message")
    private String message;
    @Expose
    @SerializedName("Date")
    private String date;
    @Expose
    @SerializedName("FileID")
    private Integer fileId;
    @Expose
    @SerializedName("Type")
    private Integer type;
    @Expose
    @SerializedName("CorrespondenceID")
    private Integer correspondenceId;
    @Expose
    @SerializedName("FileName")
    private String fileName;

    public String getDate() {
        return date;
    }

    public Integer getCorrespondenceId() {
        return correspondenceId;
    }

    public Integer getFileId() {
        return fileId;
    }

    public Integer getType() {
        return type;
    }
}
