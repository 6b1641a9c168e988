/*
 * Gson model of one schedule entry, reading the TIME and ACTIVITY keys as strings. A key that is
 * absent leaves its getter returning null.
 */
package learning;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a child's learning schedule
 */
public class ScheduleItem {

    @Expose
    @SerializedName("TIME")
    private String time;
    @Expose
    @SerializedName("ACTIVITY")
    private String activity;

    public String getTime() {
        return time;
    }

    public String getActivity() {
        return activity;
    }
}
