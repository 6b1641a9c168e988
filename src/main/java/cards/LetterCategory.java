/*
 * Holds one card category as Gson reads it: title, sort order, icon key and its card templates.
 * The icon Drawable is not part of the JSON and stays null until setSelected builds it, so
 * setSelected must run before getIcon is shown.
 */
package cards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.compassionch.compassionapp.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.iconics.IconicsDrawable;

import java.util.List;

/**
 * A category of card templates (birthday, photo, other)
 */
public class LetterCategory {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("order")
    private int order;
    @Expose
    @SerializedName("icon")
    private String iconKey;
    @Expose
    @SerializedName("images")
    private List<LetterImage> images;

    /**
     * Transient, so Gson neither reads nor writes it; it is rebuilt from iconKey and the selection
     * state on each setSelected call.
     */
    private transient Drawable icon;

    public LetterCategory(String title, int order, String iconKey, List<LetterImage> images) {
        this.title = title;
        this.order = order;
        this.iconKey = iconKey;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public Drawable getIcon() {
        return icon;
    }

    public List<LetterImage> getImages() {
        return images;
    }

    /**
     * Rebuild the icon for the selected or unselected state
     */
    public void setSelected(Context context, boolean selected) {
        int color = selected ? ContextCompat.getColor(context, R.color.letter_blue1) : Color.GRAY;
        // The letter_type_images string picks the icon source: "iconics" draws the Font Awesome
        // glyph named "faw-" plus iconKey, so key "birthday" gives "faw-birthday"; any other value
        // uses bundled drawables.
        if (context.getString(R.string.letter_type_images).equalsIgnoreCase("iconics")) {
            icon = new IconicsDrawable(context).icon("faw-" + iconKey).color(color).sizeDp(40);
        } else {
            // Only the keys birthday and photo have their own drawable; every other key falls back
            // to category_other.
            int drawable = iconKey.equals("birthday") ? R.drawable.category_birthday
                    : iconKey.equals("photo") ? R.drawable.category_photo : R.drawable.category_other;
            // mutate gives this icon its own state, so the tint does not recolour other drawables
            // loaded from the same resource.
            icon = ContextCompat.getDrawable(context, drawable).mutate();
            icon.setTint(color);
        }
    }
}
