/*
 * Wraps a JSON response that has a "status" string and a "post" object, which Gson turns into a
 * BlogPost. The accessors only read and write those two fields, and post is null when the key is
 * absent.
 */
package com.bralemex.compassionuk.stories.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import blog.BlogPost;

public class BlogResponse {

    @Expose
    @SerializedName("status")
    private  String status;

    @Expose
    @SerializedName("post")
    private BlogPost post;


    public BlogPost getPost() {
        return post;
    }

    public void setPost(BlogPost post) {
        this.post = post;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
