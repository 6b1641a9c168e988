/*
 * Holds one hero entry of a home screen response, as Gson maps it from JSON keys written in upper
 * snake case such as HERO_IMAGE or POST_ID. Every field is a nullable reference that Gson leaves
 * null when its key is missing. No getter or setter checks, converts or parses a value. Callers
 * read it after deserialization or fill it through the setters.
 */
package com.bralemex.compassionuk.home.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeHeroResponse {


    @Expose
    @SerializedName("HERO_IMAGE")
    private String heroImage;
    @Expose
    @SerializedName("HERO_DESCRIPTION")
    private String heroDescription;
    /**
     * POST_ID is the only numeric field; a missing or null key leaves it null, so unboxing it to
     * int would throw.
     */
    @Expose
    @SerializedName("POST_ID")
    private Integer postId;
    @Expose
    @SerializedName("POST_TITLE")
    private String postTitle;
    @Expose
    @SerializedName("POST_URL")
    private String postUrl;
    @Expose
    @SerializedName("HERO_TYPE")
    private String heroType;
    @Expose
    @SerializedName("HERO_TITLE")
    private String heroTitle;
    @Expose
    @SerializedName("ID")
    private String id;
    @Expose
    @SerializedName("OA_BRAND_ID")
    private String oaBrandId;
    @Expose
    @SerializedName("OA_ID")
    private String oaId;
    /**
     * IS_DELETED is kept as the raw string from JSON; nothing here turns it into a boolean.
     */
    @Expose
    @SerializedName("IS_DELETED")
    private String isDeleted;
    @Expose
    @SerializedName("BLOG_DISPLAY_TYPE")
    private String blog_display_type;

    @Expose
    @SerializedName("USER_ID")
    private String userId;
    /**
     * The created and updated timestamps stay as the strings received; no date parsing is done in
     * this class.
     */
    @Expose
    @SerializedName("CREATED_ON")
    private String createdOn;
    @Expose
    @SerializedName("CREATED_BY")
    private String createdBy;
    @Expose
    @SerializedName("UPDATED_ON")
    private String updatedOn;
    @Expose
    @SerializedName("UPDATED_BY")
    private String updatedBy;

    /**
     * The three HERO_CTA fields are read and written independently; nothing ties them together, so
     * any one may be null while the others are set.
     */
    @Expose
    @SerializedName("HERO_CTA_DESTINATION_TYPE")
    private String heroCtaDestinationType;
    @Expose
    @SerializedName("HERO_CTA_TEXT")
    private String heroCtaText;
    @Expose
    @SerializedName("HERO_CTA_DESTINATION")
    private String heroCtaDestination;

    public String getBlog_display_type() {

        return blog_display_type;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getHeroCtaDestination() {
        return heroCtaDestination;
    }

    public String getHeroCtaDestinationType() {
        return heroCtaDestinationType;
    }

    public String getHeroCtaText() {
        return heroCtaText;
    }

    /**
     * Returns the HERO_DESCRIPTION value; its spelling does not match setHeroDescription, so
     * callers must use this exact name to read what that setter stored.
     */
    public String getHeroDescritpion() {
        return heroDescription;
    }

    public String getHeroImage() {
        return heroImage;
    }

    public String getHeroTitle() {
        return heroTitle;
    }

    /**
     * Returns the HERO_TYPE value; the getter is spelled getHerotype while its setter is
     * setHeroType, which matters for anything that pairs accessors by name.
     */
    public String getHerotype() {
        return heroType;

    }

    public String getId() {
        return id;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public String getOaBrandId() {
        return oaBrandId;
    }

    public String getOaId() {
        return oaId;
    }

    public Integer getPostId() {
        return postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public String getUserId() {
        return userId;
    }

    public void setBlog_display_type(String blog_display_type) {
        this.blog_display_type = blog_display_type;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public void setHeroCtaDestination(String heroCtaDestination) {
        this.heroCtaDestination = heroCtaDestination;
    }

    public void setHeroCtaDestinationType(String heroCtaDestinationType) {
        this.heroCtaDestinationType = heroCtaDestinationType;
    }

    public void setHeroCtaText(String heroCtaText) {
        this.heroCtaText = heroCtaText;
    }

    public void setHeroDescription(String heroDescription) {
        this.heroDescription = heroDescription;
    }

    public void setHeroImage(String heroImage) {
        this.heroImage = heroImage;
    }

    public void setHeroTitle(String heroTitle) {
        this.heroTitle = heroTitle;
    }

    public void setHeroType(String heroType) {
        this.heroType = heroType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setOaBrandId(String oaBrandId) {
        this.oaBrandId = oaBrandId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
