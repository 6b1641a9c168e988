/*
 * Holds a blog post as Gson maps it from JSON, read-only after deserialization, with each getter
 * returning its stored field unchanged.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Blog {

    @Expose
    @SerializedName("Post_type")
    private String postType;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Url")
    private String url;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    /**
     * WP_id is kept as a string rather than a number, so callers comparing it with numeric ids
     * must convert it themselves.
     */
    @Expose
    @SerializedName("WP_id")
    private String wpId;


    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    public String getWpId() {
        return wpId;
    }

}
