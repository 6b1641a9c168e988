/*
 * Maps the "PrivacyNotice" key of a JSON object to one String field, which callers read or replace
 * through a plain getter and setter.
 */
package com.bralemex.compassionuk.privacypolicy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivacyPolicyResponse {

    @Expose
    @SerializedName("PrivacyNotice")
    private  String privacyNotice;

    public String getPrivacyNotice() {
        return privacyNotice;
    }

    public void setPrivacyNotice(String privacyNotice) {
        this.privacyNotice = privacyNotice;
    }
}
