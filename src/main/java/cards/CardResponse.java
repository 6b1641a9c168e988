package cards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getLetter: element 0 of data is the stored letter's database id
 */
public class CardResponse {

    @Expose
    @SerializedName("data")
    private List<Object> data;

    public List<Object> getData() {
        return data;
    }
}
