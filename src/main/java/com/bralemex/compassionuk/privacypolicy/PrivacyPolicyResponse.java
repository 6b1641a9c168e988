package com.bralemex.compassionuk.privacypolicy;

import k8.a_2;
import k8.c_2;

public class PrivacyPolicyResponse {

    @a_2
    @c_2("PrivacyNotice")
    private  String privacyNotice;

    public String getPrivacyNotice() {
        return privacyNotice;
    }

    public void setPrivacyNotice(String privacyNotice) {
        this.privacyNotice = privacyNotice;
    }
}
