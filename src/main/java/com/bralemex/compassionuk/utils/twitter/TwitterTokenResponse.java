/*
 * Holds a token answer as Gson reads it; only the access token is exposed through a getter.
 */
package com.bralemex.compassionuk.utils.twitter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TwitterTokenResponse {

    @Expose
    @SerializedName("token_type")
    private String tokenType;
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
