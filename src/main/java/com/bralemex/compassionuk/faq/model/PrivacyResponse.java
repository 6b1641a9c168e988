package com.bralemex.compassionuk.faq.model;

import k8.a_2;
import k8.c_2;

public class PrivacyResponse {
    @a_2
    @c_2("CREATED_ON")
    private String cREATEDON;
    @a_2
    @c_2("ID")
    private String iD;
    @a_2
    @c_2("IS_DELETED")
    private String iSDELETED;
    @a_2
    @c_2("CREATED_BY")
    private String cREATEDBY;
    @a_2
    @c_2("UPDATED_BY")
    private String uPDATEDBY;
    @a_2
    @c_2("UPDATED_ON")
    private String uPDATEDON;
    @a_2
    @c_2("DISPLAY_ORDER")
    private String dISPLAYORDER;
    @a_2
    @c_2("TITLE")
    private String tITLE;
    @a_2
    @c_2("DESCRIPTION")
    private String dESCRIPTION;
    @a_2
    @c_2("SLUG")
    private String sLUG;
    @a_2
    @c_2("OA_BRAND_ID")
    private String oABRANDID;
    @a_2
    @c_2("OA_ID")
    private String oAID;
    @a_2
    @c_2("USER_ID")
    private String uSERID;

    public String getCREATEDON() {
        return cREATEDON;
    }

    public void setCREATEDON(String cREATEDON) {
        this.cREATEDON = cREATEDON;
    }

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
