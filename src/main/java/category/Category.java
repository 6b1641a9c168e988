/*
 * Holds a category id and name as Gson fills them from the JSON keys id and name.
 */
package category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
}
