/*
 * Gson model for one FAQ entry, in which each field maps one upper-case JSON key to a String. The
 * getters and setters only read and write those fields, with no checks or conversions.
 */
package com.bralemex.compassionuk.faq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FaqResponse {
    @Expose
    @SerializedName("CREATED_ON")
    private String cREATEDON;
    @Expose
    @SerializedName("ID")
    private String iD;
    @Expose
    @SerializedName("IS_DELETED")
    private String iSDELETED;
    @Expose
    @SerializedName("CREATED_BY")
    private String cREATEDBY;
    @Expose
    @SerializedName("UPDATED_BY")
    private String uPDATEDBY;
    @Expose
    @SerializedName("UPDATED_ON")
    private String uPDATEDON;
    @Expose
    @SerializedName("DISPLAY_ORDER")
    private String dISPLAYORDER;
    @Expose
    @SerializedName("TITLE")
    private String tITLE;
    @Expose
    @SerializedName("DESCRIPTION")
    private String dESCRIPTION;
    @Expose
    @SerializedName("SLUG")
    private String sLUG;
    @Expose
    @SerializedName("OA_BRAND_ID")
    private String oABRANDID;
    @Expose
    @SerializedName("OA_ID")
    private String oAID;
    @Expose
    @SerializedName("USER_ID")
    private String uSERID;

    /**
     * Getter and setter names copy the JSON keys in upper case, not the lower-case-first field
     * names.
     */
    public String getCREATEDON() {
        return cREATEDON;
    }

    public void setCREATEDON(String cREATEDON) {
        this.cREATEDON = cREATEDON;
    }

    /**
     * A key absent from the JSON leaves its field null, since Gson sets only the keys it finds.
     */
    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getISDELETED() {
        return iSDELETED;
    }

    public void setISDELETED(String iSDELETED) {
        this.iSDELETED = iSDELETED;
    }

    public String getCREATEDBY() {
        return cREATEDBY;
    }

    public void setCREATEDBY(String cREATEDBY) {
        this.cREATEDBY = cREATEDBY;
    }

    public String getUPDATEDBY() {
        return uPDATEDBY;
    }

    public void setUPDATEDBY(String uPDATEDBY) {
        this.uPDATEDBY = uPDATEDBY;
    }

    public String getUPDATEDON() {
        return uPDATEDON;
    }

    public void setUPDATEDON(String uPDATEDON) {
        this.uPDATEDON = uPDATEDON;
    }

    public String getDISPLAYORDER() {
        return dISPLAYORDER;
    }

    public void setDISPLAYORDER(String dISPLAYORDER) {
        this.dISPLAYORDER = dISPLAYORDER;
    }

    public String getTITLE() {
        return tITLE;
    }

    public void setTITLE(String tITLE) {
        this.tITLE = tITLE;
    }

    public String getDESCRIPTION() {
        return dESCRIPTION;
    }

    public void setDESCRIPTION(String dESCRIPTION) {
        this.dESCRIPTION = dESCRIPTION;
    }

    public String getSLUG() {
        return sLUG;
    }

    public void setSLUG(String sLUG) {
        this.sLUG = sLUG;
    }

    public String getOABRANDID() {
        return oABRANDID;
    }

    public void setOABRANDID(String oABRANDID) {
        this.oABRANDID = oABRANDID;
    }

    public String getOAID() {
        return oAID;
    }

    public void setOAID(String oAID) {
        this.oAID = oAID;
    }

    public String getUSERID() {
        return uSERID;
    }

    public void setUSERID(String uSERID) {
        this.uSERID = uSERID;
    }
}
