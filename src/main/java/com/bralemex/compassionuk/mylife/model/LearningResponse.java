/*
 * A plain Gson data holder for a record with ID, IMAGE, PROJECT_ID, SUMMARY and SCHEDULE values.
 * Each value is read from the upper-case JSON key named in its SerializedName and is returned or
 * replaced without checks.
 */
package com.bralemex.compassionuk.mylife.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import learning.ScheduleItem;

public class LearningResponse {

    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("IMAGE")
    private String iMAGE;
    @Expose
    @SerializedName("PROJECT_ID")
    private String pROJECTID;
    @Expose
    @SerializedName("SUMMARY")
    private String sUMMARY;
    /**
     * Stays null when the payload has no SCHEDULE key. The getter returns this same list, not a
     * copy, so callers must check for null, and any edits they make also change this object.
     */
    @Expose
    @SerializedName("SCHEDULE")
    private List<ScheduleItem> sCHEDULE = null;

    public String getID() {
        return iD;
    }

    public String getIMAGE() {
        return iMAGE;
    }

    public String getPROJECTID() {
        return pROJECTID;
    }

    public List<ScheduleItem> getSCHEDULE() {
        return sCHEDULE;
    }

    public String getSUMMARY() {
        return sUMMARY;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setIMAGE(String iMAGE) {
        this.iMAGE = iMAGE;
    }

    public void setPROJECTID(String pROJECTID) {
        this.pROJECTID = pROJECTID;
    }

    public void setSCHEDULE(List<ScheduleItem> sCHEDULE) {
        this.sCHEDULE = sCHEDULE;
    }

    public void setSUMMARY(String sUMMARY) {
        this.sUMMARY = sUMMARY;
    }

}
