/*
 * Holds an OAuth token answer as Gson reads it; the token type and the expires_in lifetime are
 * read, but only the access token has a getter.
 */
package com.bralemex.compassionuk.utils.CustomRetrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth token answer
 */
public class AuthResponse {

    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("token_type")
    private String tokenType;
    @Expose
    @SerializedName("expires_in")
    private Integer expiresIn;

    public String getAccessToken() {
        return accessToken;
    }
}
