/*
 * Gson model of a reply holding two lists of integer ids, read from lastInsertedGiftIds and
 * lastInsertedDonationIds. A key that is absent from the JSON leaves its list null.
 */
package giftcart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getDonation: the ids of the gifts and donations stored
 */
public class GiftSubmitResponse {

    @Expose
    @SerializedName("lastInsertedGiftIds")
    private List<Integer> lastInsertedGiftIds;
    @Expose
    @SerializedName("lastInsertedDonationIds")
    private List<Integer> lastInsertedDonationIds;

    public List<Integer> getLastInsertedGiftIds() {
        return lastInsertedGiftIds;
    }

    public List<Integer> getLastInsertedDonationIds() {
        return lastInsertedDonationIds;
    }
}
