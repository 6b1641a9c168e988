/*
 * Holds one child's biography as Gson decodes it from the ChildBioServiceResult object inside
 * MyLifeResponse, with each field bound to the JSON key in its SerializedName. Some getters
 * prepare values for display: the list getters never return null, and two getters capitalise the
 * first letter of text.
 */
package com.bralemex.compassionuk.mylife.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChildBioServiceResult {
    @Expose
    @SerializedName("educationLevel")
    private String educationLevel;
    @Expose
    @SerializedName("maleGuardianJob")
    private String maleGuardianJob;
    @Expose
    @SerializedName("femaleGuardianJob")
    private String femaleGuardianJob;
    @Expose
    @SerializedName("maleGuardianJobType")
    private String maleGuardianJobType;
    @Expose
    @SerializedName("femaleGuardianJobType")
    private String femaleGuardianJobType;
    @Expose
    @SerializedName("academicPerformance")
    private String academicPerformance;
    @Expose
    @SerializedName("hobbies")
    private List<String> hobbies;
    @Expose
    @SerializedName("guardians")
    private List<String> guardians;
    @Expose
    @SerializedName("familyMembers")
    private List<String> familyMembers;
    @Expose
    @SerializedName("notEnrolledReason")
    private String notEnrolledReason;

    /**
     * Null becomes "" and an empty value stays empty. Otherwise only the first character is
     * upper-cased, so "primary school" gives "Primary school".
     */
    public String getCapitalizedEducationLevel() {
        String up = (educationLevel == null ? "" : educationLevel);
        if (up.isEmpty()) {
            return up;
        }
        return up.substring(0, 1).toUpperCase() + up.substring(1);
    }

    /**
     * When the key was absent, a new empty list is returned on each call. Otherwise the stored
     * list itself is returned, so changes to it also change this object.
     */
    public List<String> getFamilyMembers() {
        if (familyMembers == null) return new ArrayList<>(); // none given
        return familyMembers;
    }

    public String getFemaleGuardianJob() {
        return femaleGuardianJob;
    }

    public String getFemaleGuardianJobType() {
        return femaleGuardianJobType;
    }

    /**
     * Builds a new list on each call. Null and one-character entries are dropped, and the rest get
     * a capital first letter, so ["mother", "x", null, "uncle"] gives ["Mother", "Uncle"].
     */
    public List<String> getCapitalizedGuardians() {
        List<String> ret = new ArrayList<>();
        if (guardians == null) return ret; // none given
        for (String g : guardians) {
            if (g == null || g.length() <= 1) continue;
            String up = g.substring(0, 1).toUpperCase() + g.substring(1);
            ret.add(up);
        }
        return ret;
    }

    public List<String> getHobbies() {
        if (hobbies == null) return new ArrayList<>(); // none given
        return hobbies;
    }

    public String getMaleGuardianJob() {
        return maleGuardianJob;
    }

    public String getMaleGuardianJobType() {
        return maleGuardianJobType;
    }

    public String getNotEnrolledReason() {
        return notEnrolledReason;
    }
}
