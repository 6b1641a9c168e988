/*
 * Holds a fund reference mapped by Gson from the FundId and FundType keys and exposed read-only
 * through two getters; either value is null when its key is absent.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Appeal {

    @Expose
    @SerializedName("FundId")
    private Integer fundId;
    @Expose
    @SerializedName("FundType")
    private String fundType;

    /**
     * 
     * @return
     *     The fundId
     */
    public Integer getFundId() {
        return fundId;
    }

    /**
     * 
     * @return
     *     The fundType
     */
    public String getFundType() {
        return fundType;
    }

}
