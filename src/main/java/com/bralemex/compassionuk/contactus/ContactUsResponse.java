/*
 * Gson model for the contact-us reply, holding the single string found under the
 * FeedbackAndContactusResult key; if that key is missing, the field stays null.
 */
package com.bralemex.compassionuk.contactus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactUsResponse {
    @Expose
    @SerializedName("FeedbackAndContactusResult")
    private String feedbackAndContactusResult;

    public String getFeedbackAndContactusResult() {
        return feedbackAndContactusResult;
    }

    public void setFeedbackAndContactusResult(String feedbackAndContactusResult) {
        this.feedbackAndContactusResult = feedbackAndContactusResult;
    }
}
