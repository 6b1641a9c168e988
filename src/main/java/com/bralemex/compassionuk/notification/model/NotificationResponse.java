/*
 * Holds one notification record that Gson parses from JSON with upper-case keys such as
 * "MESSAGE_TITLE" and "IS_READ", each key bound to a field by @SerializedName. Every value is kept
 * exactly as received: a String for every field except POST_ID, which is an Integer. Nothing here
 * parses flags or dates, fills defaults or validates anything. The getters and setters only read
 * and write those fields, so callers get the raw text and must interpret it themselves.
 */
package com.bralemex.compassionuk.notification.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationResponse {

    @Expose
    @SerializedName("DISPLAY_ORDER")
    private  String displayOrder;

    @Expose
    @SerializedName("ID")
    private  String id;

    @Expose
    @SerializedName("OA_ID")
    private  String oaId;

    @Expose
    @SerializedName("OA_BRAND_ID")
    private  String oaBrandId;

    @Expose
    @SerializedName("MESSAGE_TYPE")
    private  String messageType;

    @Expose
    @SerializedName("MESSAGE_TITLE")
    private  String messageTitle;

    @Expose
    @SerializedName("MESSAGE_BODY")
    private  String messageBody;

    @Expose
    @SerializedName("CHILD_IMAGE")
    private  String childImage;

    @Expose
    @SerializedName("HERO")
    private  String hero;

    @Expose
    @SerializedName("CHILD_NAME")
    private  String childName;

    @Expose
    @SerializedName("DESTINATION")
    private  String destination;

    @Expose
    @SerializedName("SUPPORTER_ID")
    private  String supporterId;

    @Expose
    @SerializedName("SUPPORTER_NAME")
    private  String supporterName;

    @Expose
    @SerializedName("POST_TITLE")
    private  String POST_TITLE;

    @Expose
    @SerializedName("NEEDKEY")
    private  String needKey;

    /**
     * An Integer rather than an int, so a missing or JSON-null POST_ID leaves it null instead of
     * 0. A value Gson cannot read as a number makes parsing of the whole record fail.
     */
    @Expose
    @SerializedName("POST_ID")
    private  Integer POST_ID;

    @Expose
    @SerializedName("SEND_NOTIFICATION")
    private  String sendNotification;

    @Expose
    @SerializedName("STATUS")
    private  String status;

    @Expose
    @SerializedName("USER_ID")
    private  String userId;

    /**
     * IS_DELETED, SEND_NOTIFICATION, STATUS and IS_READ are kept as strings, so callers compare
     * their text rather than test a boolean.
     */
    @Expose
    @SerializedName("IS_DELETED")
    private  String isDeleted;

    /**
     * CREATED_ON and UPDATED_ON stay as raw strings; no date format is assumed or checked here.
     */
    @Expose
    @SerializedName("CREATED_ON")
    private  String createdOn;

    @Expose
    @SerializedName("CREATED_BY")
    private  String createdBy;

    @Expose
    @SerializedName("UPDATED_ON")
    private  String updatedOn;

    @Expose
    @SerializedName("UPDATED_BY")
    private  String updatedBy;

    @Expose
    @SerializedName("IS_READ")
    private  String IS_READ;

    public String getIS_READ() {
        return IS_READ;
    }

    public Integer getPOST_ID() {
        return POST_ID;
    }

    public String getPOST_TITLE() {
        return POST_TITLE;
    }

    /**
     * Each getter returns the field as Gson set it, or null when the JSON lacked that key.
     */
    public String getcHILDIMAGE() {
        return childImage;
    }

    public String getcHILDNAME() {
        return childName;
    }

    public String getcREATEDBY() {
        return createdBy;
    }

    public String getcREATEDON() {
        return createdOn;
    }

    public String getdESTINATION() {
        return destination;
    }

    public String getdISPLAYORDER() {
        return displayOrder;
    }

    public String gethERO() {
        return hero;
    }

    public String getiD() {
        return id;
    }

    public String getiSDELETED() {
        return isDeleted;
    }

    public String getmESSAGEBODY() {
        return messageBody;
    }

    public String getmESSAGETITLE() {
        return messageTitle;
    }

    public String getmESSAGETYPE() {
        return messageType;
    }

    public String getnEEDKEY() {
        return needKey;
    }

    public String getoABRANDID() {
        return oaBrandId;
    }

    public String getoAID() {
        return oaId;
    }

    public String getsENDNOTIFICATION() {
        return sendNotification;
    }

    public String getsTATUS() {
        return status;
    }

    public String getsUPPORTERID() {
        return supporterId;
    }

    public String getsUPPORTERNAME() {
        return supporterName;
    }

    public String getuPDATEDBY() {
        return updatedBy;
    }

    public String getuPDATEDON() {
        return updatedOn;
    }

    public String getuSERID() {
        return userId;
    }

    /**
     * The setters assign the value directly with no checks, so a null or empty string passes
     * through to anything that later serializes or displays this object.
     */
    public void setIS_READ(String IS_READ) {
        this.IS_READ = IS_READ;
    }

    public void setPOST_ID(Integer POST_ID) {
        this.POST_ID = POST_ID;
    }

    public void setPOST_TITLE(String POST_TITLE) {
        this.POST_TITLE = POST_TITLE;
    }

    public void setcHILDIMAGE(String childImage) {
        this.childImage = childImage;
    }

    public void setcHILDNAME(String childName) {
        this.childName = childName;
    }

    public void setcREATEDBY(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setcREATEDON(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setdESTINATION(String destination) {
        this.destination = destination;
    }

    public void setdISPLAYORDER(String displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void sethERO(String hero) {
        this.hero = hero;
    }

    public void setiD(String id) {
        this.id = id;
    }

    public void setiSDELETED(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setmESSAGEBODY(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setmESSAGETITLE(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setmESSAGETYPE(String messageType) {
        this.messageType = messageType;
    }

    public void setnEEDKEY(String needKey) {
        this.needKey = needKey;
    }

    public void setoABRANDID(String oaBrandId) {
        this.oaBrandId = oaBrandId;
    }

    public void setoAID(String oaId) {
        this.oaId = oaId;
    }

    public void setsENDNOTIFICATION(String sendNotification) {
        this.sendNotification = sendNotification;
    }

    public void setsTATUS(String status) {
        this.status = status;
    }

    public void setsUPPORTERID(String supporterId) {
        this.supporterId = supporterId;
    }

    public void setsUPPORTERNAME(String supporterName) {
        this.supporterName = supporterName;
    }

    public void setuPDATEDBY(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setuPDATEDON(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setuSERID(String userId) {
        this.userId = userId;
    }
}
