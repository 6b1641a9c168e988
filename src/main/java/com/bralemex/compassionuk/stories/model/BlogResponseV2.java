/*
 * Models a blog post in which title, content and excerpt are nested RenderedText objects rather
 * than plain strings, while date and status stay as raw strings. Extra linked data sits under the
 * "_embedded" key. Gson fills each field from its matching JSON key, and the accessors only read
 * or replace them.
 */
package com.bralemex.compassionuk.stories.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import blog.Embedded;
import blog.RenderedText;

public class BlogResponseV2 {

    /**
     * The date is stored unparsed, so any formatting or comparison is left to callers.
     */
    @Expose
    @SerializedName("date")
    private  String date;

    /**
     * Because this is a nested object, callers reach the text through RenderedText. A plain JSON
     * string in this position would not match the field's type.
     */
    @Expose
    @SerializedName("title")
    private  RenderedText title;

    @Expose
    @SerializedName("content")
    private  RenderedText content;


    @Expose
    @SerializedName("status")
    private  String status;

    @Expose
    @SerializedName("excerpt")
    private  RenderedText excerpt;

    @Expose
    @SerializedName("_embedded")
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
