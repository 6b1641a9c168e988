/*
 * Gson model for the send-a-gift reply, carrying only the string under SendAGiftPublishResult; a
 * missing key leaves it null.
 */
package com.bralemex.compassionuk.gift.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendGiftResponse {
    @Expose
    @SerializedName("SendAGiftPublishResult")
    private String sendAGiftPublishResult;

    public String getSendAGiftPublishResult() {
        return sendAGiftPublishResult;
    }

    public void setSendAGiftPublishResult(String sendAGiftPublishResult) {
        this.sendAGiftPublishResult = sendAGiftPublishResult;
    }
}
