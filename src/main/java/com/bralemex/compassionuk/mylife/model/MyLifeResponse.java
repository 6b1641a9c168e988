/*
 * Top-level wrapper that Gson fills from a response whose ChildBioServiceResult key holds the
 * child biography. The getter returns null when that key is missing.
 */
package com.bralemex.compassionuk.mylife.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyLifeResponse {

    @Expose
    @SerializedName("ChildBioServiceResult")
    private ChildBioServiceResult childBioServiceResult;

    public ChildBioServiceResult getChildBioServiceResult() {
        return childBioServiceResult;
    }

    public void setChildBioServiceResult(ChildBioServiceResult childBioServiceResult) {
        this.childBioServiceResult = childBioServiceResult;
    }

}
