/*
 * Holds user and child clock values as JSON strings and resolves the child's time zone id,
 * preferring an explicit ChildTimezone over one derived from the offset.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import java.util.TimeZone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Time {

    @Expose
    @SerializedName("UserTimeOffset")
    private String userTimeOffset;
    @Expose
    @SerializedName("UserTime")
    private String userTime;
    @Expose
    @SerializedName("ChildTimeOffset")
    private String childTimeOffset;
    @Expose
    @SerializedName("ChildTime")
    private String childTime;
    @Expose
    @SerializedName("ChildTimezone")
    private String childTimezone;

    /**
     * The offset must be a bare integer ("-?\d+"), so "+3600" or "1.5" gives null. Multiplying by
     * 1000 treats it as seconds: "3600" asks for zones at UTC+1.
     */
    public String getTimezone() {
        if(childTimezone != null) return childTimezone;
        // fall back to the first zone id that matches the child's offset
        if (childTimeOffset == null || !childTimeOffset.matches("-?\\d+")
                || TimeZone.getAvailableIDs(Integer.parseInt(childTimeOffset) * 1000).length == 0) return null; // no zone known
        return TimeZone.getAvailableIDs((Integer.parseInt(childTimeOffset) * 1000))[0];
    }

}
