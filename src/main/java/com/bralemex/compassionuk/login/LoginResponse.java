package com.bralemex.compassionuk.login;

import k8.a_2;
import k8.c_2;

public class LoginResponse {

    @a_2
    @c_2("activation")
    private String activation;
    @a_2
    @c_2("alternateemail1")
    private String alternateemail1;
    @a_2
    @c_2("alternateemail2")
    private String alternateemail2;
    @a_2
    @c_2("bb_dd_flag")
    private String bbDdFlag;
    @a_2
    @c_2("contactid")
    private String contactid;
    @a_2
    @c_2("country")
    private String country;
    @a_2
    @c_2("county")
    private String county;
    @a_2
    @c_2("createdTime")
    private String createdTime;
    @a_2
    @c_2("dd_flag")
    private String ddFlag;
    @a_2
    @c_2("email")
    private String email;

    @a_2
    @c_2("fb_login")
    private String fbLogin;
    @a_2
    @c_2("firstname")
    private String firstname;
    @a_2
    @c_2("homephone")
    private String homephone;
    @a_2
    @c_2("last_login_time")
    private String lastLoginTime;
    @a_2
    @c_2("lastname")
    private String lastname;
    @a_2
    @c_2("login_count")
    private String loginCount;
    @a_2
    @c_2("mobilephone")
    private String mobilephone;
    @a_2
    @c_2("no_emails")
    private String noEmails;
    @a_2
    @c_2("officephone")
    private String officephone;
    @a_2
    @c_2("password")
    private String password;
    @a_2
    @c_2("photo")
    private String photo;
    @a_2
    @c_2("postcode")
    private String postcode;
    @a_2
    @c_2("receive_emails")
    private String receiveEmails;
    @a_2
    @c_2("screenname")
    private String screenname;
    @a_2
    @c_2("sponsorshipplus_flag")
    private String sponsorshipplusFlag;
    @a_2
    @c_2("status")
    private String status;
    @a_2
    @c_2("street1")
    private String street1;
    @a_2
    @c_2("street2")
    private String street2;
    @a_2
    @c_2("street3")
    private String street3;
    @a_2
    @c_2("street4")
    private String street4;
    @a_2
    @c_2("street5")
    private String street5;
    @a_2
    @c_2("titleid")
    private String titleid;
    @a_2
    @c_2("town")
    private String town;
    @a_2
    @c_2("twitterid")
    private String twitterid;
    @a_2
    @c_2("userid")
    private String userid;
    @a_2
    @c_2("username")
    private String username;
    @a_2
    @c_2("yearofbirth")
    private String yearofbirth;
    @a_2
    @c_2("error")
    private String error;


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
