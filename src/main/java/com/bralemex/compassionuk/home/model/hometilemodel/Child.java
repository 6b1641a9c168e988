/*
 * Holds a child summary mapped by Gson from JSON with capitalized keys such as Id and ImageUrl.
 * Only some fields have getters: latitude, longitude, needKey and supporterGroupId are filled
 * during deserialization but cannot be read back through this class's public methods.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Child {

    /**
     * Id and Age are Integer, so they are null when absent from the JSON; code that compares them
     * with an int unboxes them and throws on null.
     */
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("IcpId")
    private String icpId;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("Age")
    private Integer age;
    @Expose
    @SerializedName("Country")
    private String country;
    /**
     * BirthDate stays as the raw JSON string, with no parsing.
     */
    @Expose
    @SerializedName("BirthDate")
    private String birthDate;
    @Expose
    @SerializedName("Latitude")
    private String latitude;
    @Expose
    @SerializedName("Longitude")
    private String longitude;
    /**
     * BeneficiaryGlobalId is a string id kept apart from the numeric Id field.
     */
    @Expose
    @SerializedName("BeneficiaryGlobalId")
    private String beneficiaryGlobalId;
    @Expose
    @SerializedName("NeedKey")
    private String needKey;
    @Expose
    @SerializedName("SupporterGroupId")
    private Integer supporterGroupId;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @return The icpId
     */
    public String getIcpId() {
        return icpId;
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * @return The age
     */
    public Integer getAge() {
        return age;
    }

    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return The birthDate
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * @return The beneficiaryGlobalId
     */
    public String getBeneficiaryGlobalId() {
        return beneficiaryGlobalId;
    }


}
