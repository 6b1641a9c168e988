/*
 * Middle layer of the project response. Gson fills the Error value and the ICPResponseList array,
 * and the getter returns that list as it is, possibly null.
 */
package com.bralemex.compassionuk.mycommunity.model;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProjectServiceResult {

    @Expose
    @SerializedName("Error")
    private Object error;
    @Expose
    @SerializedName("ICPResponseList")
    private List<ICPResponseList> iCPResponseList = null;

    public List<ICPResponseList> getICPResponseList() {
        return iCPResponseList;
    }

}
