package com.bralemex.compassionuk.contactus;

import k8.a_2;
import k8.c_2;

public class ContactUsResponse {
    @a_2
    @c_2("FeedbackAndContactusResult")
    private String feedbackAndContactusResult;

    public String getFeedbackAndContactusResult() {
        return feedbackAndContactusResult;
    }

    public void setFeedbackAndContactusResult(String feedbackAndContactusResult) {
        this.feedbackAndContactusResult = feedbackAndContactusResult;
    }
}
