package blog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A WordPress REST API text field
 */
public class RenderedText {

    @Expose
    @SerializedName("rendered")
    private String rendered;

    public String getRendered() {
        return rendered;
    }
}
