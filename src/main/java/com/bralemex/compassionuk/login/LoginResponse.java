/*
 * Maps one flat JSON object onto private String fields through Gson, and gives each field a plain
 * getter and setter. The object's keys cover a user's names, contact details, address, flags,
 * login figures and an error text. Gson matches keys by the @SerializedName values rather than the
 * Java names, so bb_dd_flag fills bbDdFlag. No method checks or converts anything, so a key
 * missing from the JSON leaves its field null and every caller must be ready for that.
 */
package com.bralemex.compassionuk.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * All fields are Strings even where a value looks numeric or boolean; Gson's String adapter
     * reads a JSON number or true/false as its text, so a login_count of 5 arrives as "5" and must
     * be parsed by the caller.
     */
    @Expose
    @SerializedName("activation")
    private String activation;
    @Expose
    @SerializedName("alternateemail1")
    private String alternateemail1;
    @Expose
    @SerializedName("alternateemail2")
    private String alternateemail2;
    @Expose
    @SerializedName("bb_dd_flag")
    private String bbDdFlag;
    @Expose
    @SerializedName("contactid")
    private String contactid;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("county")
    private String county;
    @Expose
    @SerializedName("createdTime")
    private String createdTime;
    /**
     * dd_flag and bb_dd_flag, like receive_emails and no_emails, are kept as raw text, so any
     * comparison must use the exact strings the JSON holds.
     */
    @Expose
    @SerializedName("dd_flag")
    private String ddFlag;
    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("fb_login")
    private String fbLogin;
    @Expose
    @SerializedName("firstname")
    private String firstname;
    @Expose
    @SerializedName("homephone")
    private String homephone;
    /**
     * Times are kept as raw text; nothing here parses them, so their format is whatever the JSON
     * held.
     */
    @Expose
    @SerializedName("last_login_time")
    private String lastLoginTime;
    @Expose
    @SerializedName("lastname")
    private String lastname;
    /**
     * Numeric as text: compare with Integer.parseInt after a null check rather than by string
     * order, since "10" sorts before "9".
     */
    @Expose
    @SerializedName("login_count")
    private String loginCount;
    @Expose
    @SerializedName("mobilephone")
    private String mobilephone;
    @Expose
    @SerializedName("no_emails")
    private String noEmails;
    @Expose
    @SerializedName("officephone")
    private String officephone;
    @Expose
    @SerializedName("password")
    private String password;
    @Expose
    @SerializedName("photo")
    private String photo;
    @Expose
    @SerializedName("postcode")
    private String postcode;
    @Expose
    @SerializedName("receive_emails")
    private String receiveEmails;
    @Expose
    @SerializedName("screenname")
    private String screenname;
    @Expose
    @SerializedName("sponsorshipplus_flag")
    private String sponsorshipplusFlag;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * The address is split over five street lines plus town, county, postcode and country; each is
     * filled independently and any of them may be null.
     */
    @Expose
    @SerializedName("street1")
    private String street1;
    @Expose
    @SerializedName("street2")
    private String street2;
    @Expose
    @SerializedName("street3")
    private String street3;
    @Expose
    @SerializedName("street4")
    private String street4;
    @Expose
    @SerializedName("street5")
    private String street5;
    @Expose
    @SerializedName("titleid")
    private String titleid;
    @Expose
    @SerializedName("town")
    private String town;
    @Expose
    @SerializedName("twitterid")
    private String twitterid;
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("yearofbirth")
    private String yearofbirth;
    /**
     * The error key sits in the same object as the account fields, so one instance can carry
     * account data, an error text, or both, depending on what the JSON held.
     */
    @Expose
    @SerializedName("error")
    private String error;


    /**
     * Getters return the stored reference as is, with no defaulting, so an absent key comes back
     * as null rather than an empty string.
     */
    public String getActivation() {
        return activation;
    }

    public String getAlternateemail1() {
        return alternateemail1;
    }

    public String getAlternateemail2() {
        return alternateemail2;
    }

    public String getBbDdFlag() {
        return bbDdFlag;
    }

    public String getContactid() {
        return contactid;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDdFlag() {
        return ddFlag;
    }

    public String getEmail() {
        return email;
    }

    public String getFbLogin() {
        return fbLogin;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getHomephone() {
        return homephone;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getNoEmails() {
        return noEmails;
    }

    public String getOfficephone() {
        return officephone;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getReceiveEmails() {
        return receiveEmails;
    }

    public String getScreenname() {
        return screenname;
    }

    public String getSponsorshipplusFlag() {
        return sponsorshipplusFlag;
    }

    public String getStatus() {
        return status;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getStreet3() {
        return street3;
    }

    public String getStreet4() {
        return street4;
    }

    public String getStreet5() {
        return street5;
    }

    public String getTitleid() {
        return titleid;
    }

    public String getTown() {
        return town;
    }

    public String getTwitterid() {
        return twitterid;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getYearofbirth() {
        return yearofbirth;
    }

    /**
     * Setters overwrite the field with no validation; a value set here is written back out under
     * the same JSON key if the object is serialized with Gson.
     */
    public void setActivation(String activation) {
        this.activation = activation;
    }

    public void setAlternateemail1(String alternateemail1) {
        this.alternateemail1 = alternateemail1;
    }

    public void setAlternateemail2(String alternateemail2) {
        this.alternateemail2 = alternateemail2;
    }

    public void setBbDdFlag(String bbDdFlag) {
        this.bbDdFlag = bbDdFlag;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDdFlag(String ddFlag) {
        this.ddFlag = ddFlag;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The error accessors sit among the setters but behave like every other pair, reading and
     * writing the error field.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setFbLogin(String fbLogin) {
        this.fbLogin = fbLogin;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setHomephone(String homephone) {
        this.homephone = homephone;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setNoEmails(String noEmails) {
        this.noEmails = noEmails;
    }

    public void setOfficephone(String officephone) {
        this.officephone = officephone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setReceiveEmails(String receiveEmails) {
        this.receiveEmails = receiveEmails;
    }

    public void setScreenname(String screenname) {
        this.screenname = screenname;
    }

    public void setSponsorshipplusFlag(String sponsorshipplusFlag) {
        this.sponsorshipplusFlag = sponsorshipplusFlag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreet1(String street1) {
        this.street1 = street1;
    }

    public void setStreet2(String street2) {
        this.street2 = street2;
    }

    public void setStreet3(String street3) {
        this.street3 = street3;
    }

    public void setStreet4(String street4) {
        this.street4 = street4;
    }

    public void setStreet5(String street5) {
        this.street5 = street5;
    }

    public void setTitleid(String titleid) {
        this.titleid = titleid;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTwitterid(String twitterid) {
        this.twitterid = twitterid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setYearofbirth(String yearofbirth) {
        this.yearofbirth = yearofbirth;
    }

}
