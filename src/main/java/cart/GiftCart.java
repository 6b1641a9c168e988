package cart;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift basket: one in-memory list for the whole app. Callers keep it to at most 10 items.
 */
public class GiftCart {
    /**
     * Static, so the basket lasts as long as the process. It is a plain ArrayList with no locking.
     */
    private static final List<GiftItem> items = new ArrayList<>();

    /** The live list of the basket's items */
    public static List<GiftItem> getGifts() {
        return items;
    }

    public static void add(GiftItem item) {
        // No size limit and no duplicate check here.
        items.add(item);
    }

    /**
     * A position outside the list does nothing.
     */
    public static void remove(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    public static void clear() {
        items.clear();
    }
}
