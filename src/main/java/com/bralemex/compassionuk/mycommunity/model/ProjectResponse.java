/*
 * Top-level wrapper that Gson fills from a response whose ProjectServiceResult key holds the
 * project list. The getter returns null when that key is missing.
 */
package com.bralemex.compassionuk.mycommunity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectResponse {

    @Expose
    @SerializedName("ProjectServiceResult")
    private ProjectServiceResult projectServiceResult;

    public ProjectServiceResult getProjectServiceResult() {
        return projectServiceResult;
    }

    public void setProjectServiceResult(ProjectServiceResult projectServiceResult) {
        this.projectServiceResult = projectServiceResult;
    }
}
