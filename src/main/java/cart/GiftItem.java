package cart;

/**
 * One gift in the basket: for a child (type "0") or for a Compassion fund (type "1")
 */
public class GiftItem {
    /**
     * The fields are public and mutable, so the getters are not the only way to change them.
     */
    public String childName;
    public String amountText;
    public String type;
    public String description;
    /**
     * A child gift has no fund, so this id belongs to fund items only.
     */
    public int id;
    public String needId;
    public String childKey;

    /**
     * @param childName   the child's name, or "Compassion"
     * @param amountText  the amount as shown, currency symbol and number: "£ 20"
     * @param type        "1" for a Compassion fund (appeal), "0" for a gift to a child
     * @param description the fund's name
     * @param id          the fund's id
     * @param needId      the child's need id ("" for a fund)
     * @param childKey    the child's need key ("" for a fund)
     */
    public GiftItem(String childName, String amountText, String type, String description, int id, String needId, String childKey) {
        this.childName = childName;
        this.amountText = amountText;
        this.type = type;
        this.description = description;
        this.id = id;
        this.needId = needId;
        this.childKey = childKey;
    }

    public String getChildName() {
        return childName;
    }

    public String getAmountText() {
        return amountText;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Boxes the int, so the result is never null.
     */
    public Integer getId() {
        return id;
    }

    public String getNeedId() {
        return needId;
    }

    public String getChildKey() {
        return childKey;
    }
}
