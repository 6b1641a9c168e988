/*
 * Holds one post as Gson reads it from the WordPress JSON API. The featured image is nested:
 * thumbnail_images holds a full entry, and that entry's address is read through Embedded.Media, so
 * either of its two keys fills it.
 */
package blog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A post of the WordPress JSON API (?json=get_post)
 */
public class BlogPost {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("thumbnail_images")
    private FeaturedImage featuredImage;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public FeaturedImage getFeaturedImage() {
        return featuredImage;
    }

    /**
     * Maps the thumbnail_images object and reads only its full size, reusing Embedded.Media so the
     * address can come from source_url or url.
     */
    public static class FeaturedImage {
        @Expose
        @SerializedName("full")
        private Embedded.Media fullSize;

        public Embedded.Media getFullSize() {
            return fullSize;
        }
    }
}
