package navigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the drawer menu as the app-menu endpoint gives it
 */
public class NavigationItem {

    /**
     * Filled from the JSON keys "key" and "title"; either stays null when its key is absent.
     */
    @Expose
    @SerializedName("key")
    private String key;
    @Expose
    @SerializedName("title")
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
