/*
 * Holds one Instagram post mapped by Gson from lowercase snake-case keys such as caption_text and
 * likes_count.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Instagram {

    @Expose
    @SerializedName("images_standard_resolution_url")
    private String imageUrl;
    @Expose
    @SerializedName("caption_text")
    private String caption;
    @Expose
    @SerializedName("likes_count")
    private Integer likesCount;
    /**
     * userFullName and userProfilePicture are filled by Gson but have no getters, so only
     * imageUrl, caption and likesCount can be read from outside.
     */
    @Expose
    @SerializedName("user_full_name")
    private String userFullName;
    @Expose
    @SerializedName("user_profile_picture")
    private String userProfilePicture;

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }


    /**
     * 
     * @return
     *     The caption
     */
    public String getCaption() {
        return caption;
    }

    /**
     * 
     * @return
     *     The likesCount
     */
    public Integer getLikesCount() {
        return likesCount;
    }

}
