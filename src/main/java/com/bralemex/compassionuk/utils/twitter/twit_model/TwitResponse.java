/*
 * Holds one tweet as Gson reads it: its id from the id_str key, and its text; only the text has a
 * getter.
 */
package com.bralemex.compassionuk.utils.twitter.twit_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tweet of the timeline
 */
public class TwitResponse {

    @Expose
    @SerializedName("id_str")
    private String id;
    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
