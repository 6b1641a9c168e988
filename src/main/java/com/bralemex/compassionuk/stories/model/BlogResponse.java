package com.bralemex.compassionuk.stories.model;

import k8.a_2;
import k8.c_2;

import blog.BlogPost;

public class BlogResponse {

    @a_2
    @c_2("status")
    private  String status;

    @a_2
    @c_2("post")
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
