/*
 * Holds a sponsored child as Gson maps it from JSON, and lets it travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must keep exactly the same field order
 * and types, because a Parcel carries no field names. Besides the JSON fields, a local selected
 * flag kept as 0 or 1 is set through setSelected, read through isSelected and also carried across
 * the parcel. Nullable Integer fields cannot round-trip as null: they are written as 0 and come
 * back as 0.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Children implements Parcelable {

    @Expose
    @SerializedName("Age")
    private Integer age;
    @Expose
    @SerializedName("BeneficiaryGlobalId")
    private String beneficiaryGlobalId;
    @Expose
    @SerializedName("Bio")
    private String bio;
    @Expose
    @SerializedName("BirthDate")
    private String birthDate;
    @Expose
    @SerializedName("ChildNeedKey")
    private String childNeedKey;
    @Expose
    @SerializedName("CommunityDescription")
    private String communityDescription;
    @Expose
    @SerializedName("Country")
    private String country;
    @Expose
    @SerializedName("CountryId")
    private Integer countryId;
    @Expose
    @SerializedName("Email")
    private String email;
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("FullBodyImageURL")
    private String fullBodyImageUrl;
    @Expose
    @SerializedName("Gender")
    private String gender;
    @Expose
    @SerializedName("IcpId")
    private String icpId;
    @Expose
    @SerializedName("Image")
    private String image;
    @Expose
    @SerializedName("ImageURL")
    private String imageUrl;
    @Expose
    @SerializedName("Latitude")
    private String latitude;
    @Expose
    @SerializedName("Longitude")
    private String longitude;
    @Expose
    @SerializedName("NeedId")
    private Integer needId;
    @Expose
    @SerializedName("PreferredName")
    private String preferredName;
    @Expose
    @SerializedName("ProjectName")
    private String projectName;
    @Expose
    @SerializedName("StartDate")
    private String startDate;
    @Expose
    @SerializedName("SupporterGroupId")
    private Integer supporterGroupId;
    @Expose
    @SerializedName("SupporterId")
    private Integer supporterId;
    @Expose
    @SerializedName("SupporterName")
    private String supporterName;

    public Integer selected=0;


    /**
     * @return The age
     */
    public Integer getAge() {
        return age;
    }

    /**
     * @return The beneficiaryGlobalId
     */
    public String getBeneficiaryGlobalId() {
        return beneficiaryGlobalId;
    }

    /**
     * @return The birthDate
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * @return The childNeedKey
     */
    public String getChildNeedKey() {
        return childNeedKey;
    }


    /**
     * @return The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * @return The firstName
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return The gender
     */
    public String getGender() {
        return gender;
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
     * @return The needId
     */
    public Integer getNeedId() {
        return needId;
    }

    /**
     * @param needId The NeedId
     */
    public void setNeedId(Integer needId) {
        this.needId = needId;
    }


    /**
     * @return The preferredName
     */
    public String getPreferredName() {
        return preferredName;
    }

    /**
     * @param preferredName The PreferredName
     */
    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    /**
     * @return The supporterGroupId
     */
    public Integer getSupporterGroupId() {
        return supporterGroupId;
    }

    /**
     * Any non-zero value counts as selected, so a selected of 2 set directly on the field also
     * returns true; a null selected throws here when unboxed for the comparison.
     */
    public boolean isSelected(){
        if (selected == 0){
            return false;}else{
            return true;}
    }

    public void setSelected(boolean status){
        if (status){
            selected = 1;
        }
        else {
            selected = 0;
        }
    }


    /**
     * CREATOR is the static field Android looks up to rebuild Children from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<Children> CREATOR = new Creator<Children>() {

        @Override
        public Children createFromParcel(Parcel source) {
            return new Children(source);
        }

        @Override
        public Children[] newArray(int size) {
            return new Children[size];
        }

    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Parcel.writeInt cannot take null, so each nullable Integer is written as 0 instead; for
        // example a child with no Age comes back from the parcel with age 0, not null, and a real
        // age of 0 cannot be told apart from a missing one.
        if(age != null){
            dest.writeInt(age);
        }else{
            dest.writeInt(0);
        }
        // Strings go through writeString, which keeps null as null on the read side.
        dest.writeString(beneficiaryGlobalId);
        dest.writeString(bio);
        dest.writeString(birthDate);
        dest.writeString(childNeedKey);
        dest.writeString(communityDescription);
        dest.writeString(country);
        if(countryId != null){
            dest.writeInt(countryId);
        }else{
            dest.writeInt(0);
        }
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(fullBodyImageUrl);
        dest.writeString(gender);
        dest.writeString(icpId);
        dest.writeString(image);
        dest.writeString(imageUrl);
        dest.writeString(latitude);
        dest.writeString(longitude);
        if(needId != null){
            dest.writeInt(needId);
        }else{
            dest.writeInt(0);
        }
        dest.writeString(preferredName);
        dest.writeString(projectName);
        dest.writeString(startDate);
        if(supporterGroupId != null){
            dest.writeInt(supporterGroupId);
        }else{
            dest.writeInt(0);
        }
        if(supporterId != null){
            dest.writeInt(supporterId);
        }else{
            dest.writeInt(0);
        }
        dest.writeString(supporterName);

        // selected is written last, so the Parcel constructor must also read it last.
        if(selected != null){
            dest.writeInt(selected);
        }
        else{
            dest.writeInt(0);
        }
    }

    /**
     * Leaves every field null except selected, which starts at 0; Gson can use it to create
     * instances before filling the fields.
     */
    public Children() {
    }

    /**
     * Constructor from Parcel, reads back fields IN THE ORDER they were
     * written
     */
    public Children(Parcel source) {
        // Each read here matches one write in writeToParcel at the same position, six ints with
        // the strings between them and selected last; adding, removing or reordering a field on
        // only one side shifts every later value into the wrong field.
        age = source.readInt();
        beneficiaryGlobalId = source.readString();
        bio = source.readString();
        birthDate = source.readString();
        childNeedKey = source.readString();
        communityDescription = source.readString();
        country = source.readString();
        countryId = source.readInt();
        email = source.readString();
        firstName = source.readString();
        fullBodyImageUrl = source.readString();
        gender = source.readString();
        icpId = source.readString();
        image = source.readString();
        imageUrl = source.readString();
        latitude = source.readString();
        longitude = source.readString();
        needId = source.readInt();
        preferredName = source.readString();
        projectName = source.readString();
        startDate = source.readString();
        supporterGroupId = source.readInt();
        supporterId = source.readInt();
        supporterName = source.readString();
        selected = source.readInt();

    }
}
