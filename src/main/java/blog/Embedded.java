/*
 * Maps the _embedded object of a WordPress REST API post, where the featured media arrive as a
 * list.
 */
package blog;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The _embedded part of a WordPress REST API post
 */
public class Embedded {

    @Expose
    @SerializedName("wp:featuredmedia")
    private List<Media> media;

    public List<Media> getMedia() {
        return media;
    }

    /**
     * Reads the address from source_url, or from url when the JSON uses that key instead, so
     * BlogPost.FeaturedImage can share this type.
     */
    public static class Media {
        @Expose
        @SerializedName(value = "source_url", alternate = "url")
        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }
    }
}
