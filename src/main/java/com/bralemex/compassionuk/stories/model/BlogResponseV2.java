package com.bralemex.compassionuk.stories.model;

import k8.a_2;
import k8.c_2;

import blog.Embedded;
import blog.RenderedText;

public class BlogResponseV2 {

    @a_2
    @c_2("date")
    private  String date;

    @a_2
    @c_2("title")
    private  RenderedText title;

    @a_2
    @c_2("content")
    private  RenderedText content;


    @a_2
    @c_2("status")
    private  String status;

    @a_2
    @c_2("excerpt")
    private  RenderedText excerpt;

    @a_2
    @c_2("_embedded")
    private Embedded _embedded;



    public String getDate() {
        return date;
    }

    public RenderedText getTitle() {
        return title;
    }

    public RenderedText getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public RenderedText getExcerpt() {
        return excerpt;
    }

    public Embedded getEmbedded() {
        return _embedded;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTitle(RenderedText title) {
        this.title = title;
    }

    public void setContent(RenderedText content) {
        this.content = content;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setExcerpt(RenderedText excerpt) {
        this.excerpt = excerpt;
    }

    public void setEmbedded(Embedded _embedded) {
        this._embedded = _embedded;
    }
}
