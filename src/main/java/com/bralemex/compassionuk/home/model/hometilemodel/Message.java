/*
 * Gson maps one message's JSON keys onto these fields, and any key that is absent leaves its field
 * null. Nested parts such as blog, prayer point, weather, time and location are types from the
 * same package and are read through plain getters. Equality uses only the title of a blog or
 * prayer point that both messages carry. Two messages without such a shared part are equal only
 * when they are the same instance.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {

    /**
     * Starts as null, not an empty list, so callers of getImages must handle null when the JSON
     * has no "Images" key.
     */
    @Expose
    @SerializedName("Images")
    private List<Image> images = null;
    @Expose
    @SerializedName("PrayerPoint")
    private PrayerPoint prayerPoint;
    @Expose
    @SerializedName("Appeal")
    private Appeal appeal;
    @Expose
    @SerializedName("Body")
    private String body;
    @Expose
    @SerializedName("Video")
    private Video video;
    @Expose
    @SerializedName("Type")
    private String type;
    @Expose
    @SerializedName("ActionDestination")
    private String actionDestination;
    @Expose
    @SerializedName("Child")
    private Child child;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("SequenceNumber")
    private Integer sequenceNumber;
    @Expose
    @SerializedName("SortOrder")
    private Integer sortOrder;
    @Expose
    @SerializedName("SubType")
    private String subType;
    @Expose
    @SerializedName("Time")
    private Time time;
    @Expose
    @SerializedName("Weather")
    private Weather weather;
    @Expose
    @SerializedName("Location")
    private Location location;
    @Expose
    @SerializedName("Blog")
    private Blog blog;
    @Expose
    @SerializedName("Instagram")
    private Instagram instagram;
    @Expose
    @SerializedName("ActionText")
    private String actionText;
    @Expose
    @SerializedName("Letter")
    private Letter letter;


    /**
     * Plain public field with no Gson annotations and no getter, which starts as an empty string
     * rather than null.
     */
    public String note = "";

    public String getActionText() {
        return actionText;
    }

    public Appeal getAppeal() {
        return appeal;
    }

    public Blog getBlog() {
        return blog;
    }

    public String getBody() {
        return body;
    }

    public Child getChild() {
        return child;
    }

    /**
     * Equal when both are the same object or when isSameMessage matches them; an object of any
     * other type is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj instanceof Message) return isSameMessage((Message)obj);
        return false;
    }

    public List<Image> getImages() {
        return images;
    }

    public Instagram getInstagram() {
        return instagram;
    }

    public Letter getLetter() {
        return letter;
    }

    public Location getLocation() {
        return location;
    }

    public PrayerPoint getPrayerPoint() {
        return prayerPoint;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public String getSubType() {
        return subType;
    }

    public Time getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public Weather getWeather() {
        return weather;
    }

    /**
     * Blog is checked first: if both messages carry a blog, the case-insensitive blog titles alone
     * decide, even when both also carry prayer points. Only when that check does not apply do
     * prayer point titles decide. For example, blog titles "Easter" and "EASTER" give true. If
     * only one side has a blog and neither has a prayer point, the result is false.
     */
    public boolean isSameMessage(Message message) {
        if (message.getBlog() != null && getBlog() != null) {
            if (message.getBlog().getTitle().equalsIgnoreCase(getBlog().getTitle()))
                return true;
            else return false;
        }
        if (message.getPrayerPoint() != null && getPrayerPoint() != null) {
            if (message.getPrayerPoint().getTitle().equalsIgnoreCase(getPrayerPoint().getTitle()))
                return true;
            else return false;
        }
        return false;
    }
}
