package com.bralemex.compassionuk.gift.model;

import k8.a_2;
import k8.c_2;

public class SendGiftResponse {
    @a_2
    @c_2("SendAGiftPublishResult")
    private String sendAGiftPublishResult;

    public String getSendAGiftPublishResult() {
        return sendAGiftPublishResult;
    }

    public void setSendAGiftPublishResult(String sendAGiftPublishResult) {
        this.sendAGiftPublishResult = sendAGiftPublishResult;
    }
}
