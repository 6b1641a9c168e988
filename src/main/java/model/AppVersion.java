package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app's current version as the app-info endpoint gives it
 */
public class AppVersion {

    /**
     * Filled by Gson from the "Version" key; null when the response lacks it.
     */
    @Expose
    @SerializedName("Version")
    private String version;

    public String getVersion() {
        return version;
    }
}
