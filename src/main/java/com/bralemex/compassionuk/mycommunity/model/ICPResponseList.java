/*
 * Holds one project record that Gson decodes from an element of the "ICPResponseList" array inside
 * ProjectServiceResult. Each field is bound to one exact JSON key by its SerializedName. Every
 * field uses a wrapper type or Object, so a key missing from the payload leaves the field null
 * instead of a default such as 0 or false. The getters and setters read and write the fields
 * directly, with no checks or conversion, so callers must handle null themselves.
 */
package com.bralemex.compassionuk.mycommunity.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one, and every
 * field starts null until it is set.
 */
public class ICPResponseList {

    /**
     * Expose only matters when the Gson instance is built with
     * excludeFieldsWithoutExposeAnnotation. Every field here carries it, so all fields are read
     * and written either way. Key matching is case-sensitive, so a payload key "addressStreet"
     * would not fill this field.
     */
    @Expose
    @SerializedName("AddressStreet")
    private String addressStreet;
    /**
     * Integer rather than int, so a missing key or a JSON null stays null. A number with a
     * fraction, such as 12.5, cannot be read as an Integer, so Gson fails the whole parse instead
     * of rounding it.
     */
    @Expose
    @SerializedName("AirportDistance")
    private Integer airportDistance;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value: a string becomes a
     * String, a number a Double, true or false a Boolean, an array a List and an object a Map.
     * Callers must test the type before using it.
     */
    @Expose
    @SerializedName("AirportPreferredTransportation")
    private Object airportPreferredTransportation;
    @Expose
    @SerializedName("AirportTravelTime")
    private Integer airportTravelTime;
    /**
     * Uses the same Object decoding, so a count sent as 5 arrives as the Double 5.0, not as an
     * Integer.
     */
    @Expose
    @SerializedName("AllocatedSurvivalSlots")
    private Object allocatedSurvivalSlots;
    /**
     * Holds the whole number exactly as sent. A value outside the Integer range fails the parse.
     */
    @Expose
    @SerializedName("AnnualPrimarySchoolCostLocalCurrency")
    private Integer annualPrimarySchoolCostLocalCurrency;
    @Expose
    @SerializedName("AnnualSecondarySchoolCostLocalCurrency")
    private Integer annualSecondarySchoolCostLocalCurrency;
    /**
     * A Boolean has three states: true, false, and null when the key is absent. A bare test such
     * as if (getAvailableForVisits()) throws NullPointerException on null.
     */
    @Expose
    @SerializedName("AvailableForVisits")
    private Boolean availableForVisits;
    /**
     * Kept as text exactly as received. A numeric comparison needs parsing first, because string
     * order puts "9" after "10".
     */
    @Expose
    @SerializedName("AverageCoolestTemperature")
    private String averageCoolestTemperature;
    @Expose
    @SerializedName("AverageWarmestTemperature")
    private String averageWarmestTemperature;
    @Expose
    @SerializedName("ChildDevelopmentCenterName")
    private String childDevelopmentCenterName;
    @Expose
    @SerializedName("ChildDevelopmentCenterNameLocalLanguage")
    private String childDevelopmentCenterNameLocalLanguage;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("ClosestMajorCityEnglish")
    private String closestMajorCityEnglish;
    /**
     * This JSON key contains an underscore, Community_Name, unlike most keys here. Changing it to
     * match the others would stop this field from being filled.
     */
    @Expose
    @SerializedName("Community_Name")
    private String communityName;
    @Expose
    @SerializedName("CompassionConnectEnabled")
    private Boolean compassionConnectEnabled;
    @Expose
    @SerializedName("ComputersForBeneficiaryUse")
    private String computersForBeneficiaryUse;
    @Expose
    @SerializedName("ComputersForStaffUse")
    private String computersForStaffUse;
    @Expose
    @SerializedName("CoolestMonth")
    private String coolestMonth;
    @Expose
    @SerializedName("Country")
    private String country;
    @Expose
    @SerializedName("CountryDivision")
    private String countryDivision;
    /**
     * Unlike Country, which is a String, this field is an Object and decodes by the same JSON-type
     * rules as the other Object fields.
     */
    @Expose
    @SerializedName("Country_Name")
    private Object countryName;
    @Expose
    @SerializedName("CulturalRitualsAndCustoms")
    private String culturalRitualsAndCustoms;
    /**
     * Any JSON shape is accepted here: an array arrives as a List and an object as a Map.
     */
    @Expose
    @SerializedName("CurrentStageInQavahProcess")
    private Object currentStageInQavahProcess;
    @Expose
    @SerializedName("Denomination")
    private String denomination;
    @Expose
    @SerializedName("EconomicNeedDescription")
    private String economicNeedDescription;
    @Expose
    @SerializedName("EducationalNeedDescription")
    private String educationalNeedDescription;
    @Expose
    @SerializedName("ElectricalPowerAvailability")
    private String electricalPowerAvailability;
    /**
     * The identifier is a String, so compare values with equals, not ==. Leading zeros and letters
     * in it are kept unchanged.
     */
    @Expose
    @SerializedName("ICP_ID")
    private String iCPID;
    @Expose
    @SerializedName("ICP_Name")
    private String iCPName;
    @Expose
    @SerializedName("ICP_NameNonLatin")
    private String iCPNameNonLatin;
    @Expose
    @SerializedName("ICPStatus")
    private String iCPStatus;
    /**
     * The field name differs from its getter and setter names. The JSON key comes only from the
     * annotation, so the field can be renamed safely, but the key string cannot.
     */
    @Expose
    @SerializedName("NumberOfSponsorshipBeneficiaries")
    private Integer nb_cdsp_kids;
    @Expose
    @SerializedName("Population")
    private Integer population;
    @Expose
    @SerializedName("PreferredLanguage")
    private String preferredLanguage;
    @Expose
    @SerializedName("PrimaryLanguage")
    private String primaryLanguage;


    /**
     * Each getter returns the stored value as it is, null included. None of them falls back to a
     * default.
     */
    public String getAddressStreet() {
        return addressStreet;
    }

    public Integer getAirportDistance() {
        return airportDistance;
    }

    /**
     * Returns the raw decoded value, whose runtime class depends on the JSON type that was
     * received.
     */
    public Object getAirportPreferredTransportation() {
        return airportPreferredTransportation;
    }

    public Integer getAirportTravelTime() {
        return airportTravelTime;
    }

    public Object getAllocatedSurvivalSlots() {
        return allocatedSurvivalSlots;
    }

    public Integer getAnnualPrimarySchoolCostLocalCurrency() {
        return annualPrimarySchoolCostLocalCurrency;
    }

    public Integer getAnnualSecondarySchoolCostLocalCurrency() {
        return annualSecondarySchoolCostLocalCurrency;
    }

    public Boolean getAvailableForVisits() {
        return availableForVisits;
    }

    public String getAverageCoolestTemperature() {
        return averageCoolestTemperature;
    }

    public String getAverageWarmestTemperature() {
        return averageWarmestTemperature;
    }

    public String getChildDevelopmentCenterName() {
        return childDevelopmentCenterName;
    }

    public String getChildDevelopmentCenterNameLocalLanguage() {
        return childDevelopmentCenterNameLocalLanguage;
    }

    public String getCity() {
        return city;
    }

    public String getClosestMajorCityEnglish() {
        return closestMajorCityEnglish;
    }

    public String getCommunityName() {
        return communityName;
    }

    public Boolean getCompassionConnectEnabled() {
        return compassionConnectEnabled;
    }

    public String getComputersForBeneficiaryUse() {
        return computersForBeneficiaryUse;
    }

    public String getComputersForStaffUse() {
        return computersForStaffUse;
    }

    public String getCoolestMonth() {
        return coolestMonth;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryDivision() {
        return countryDivision;
    }

    public Object getCountryName() {
        return countryName;
    }

    public String getCulturalRitualsAndCustoms() {
        return culturalRitualsAndCustoms;
    }

    public Object getCurrentStageInQavahProcess() {
        return currentStageInQavahProcess;
    }

    public String getDenomination() {
        return denomination;
    }

    public String getEconomicNeedDescription() {
        return economicNeedDescription;
    }

    public String getEducationalNeedDescription() {
        return educationalNeedDescription;
    }

    public String getElectricalPowerAvailability() {
        return electricalPowerAvailability;
    }

    public String getICPID() {
        return iCPID;
    }

    public String getICPName() {
        return iCPName;
    }

    public String getICPNameNonLatin() {
        return iCPNameNonLatin;
    }

    public String getICPStatus() {
        return iCPStatus;
    }

    /**
     * Reads nb_cdsp_kids under the name of its JSON key. It is null when the payload left the key
     * out, so unboxing to int without a check throws NullPointerException.
     */
    public Integer getNumberOfSponsorshipBeneficiaries() {
        return nb_cdsp_kids;
    }

    public Integer getPopulation() {
        return population;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public String getPrimaryLanguage() {
        return primaryLanguage;
    }

    /**
     * Setters store the argument directly, null included, with no validation. If the object is
     * later serialized with Gson, the set value is written under the same JSON key.
     */
    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    public void setAirportDistance(Integer airportDistance) {
        this.airportDistance = airportDistance;
    }

    /**
     * Accepts any Object, so a value set here need not match the types Gson would produce when
     * decoding.
     */
    public void setAirportPreferredTransportation(Object airportPreferredTransportation) {
        this.airportPreferredTransportation = airportPreferredTransportation;
    }

    public void setAirportTravelTime(Integer airportTravelTime) {
        this.airportTravelTime = airportTravelTime;
    }

    public void setAllocatedSurvivalSlots(Object allocatedSurvivalSlots) {
        this.allocatedSurvivalSlots = allocatedSurvivalSlots;
    }

    public void setAnnualPrimarySchoolCostLocalCurrency(Integer annualPrimarySchoolCostLocalCurrency) {
        this.annualPrimarySchoolCostLocalCurrency = annualPrimarySchoolCostLocalCurrency;
    }

    public void setAnnualSecondarySchoolCostLocalCurrency(Integer annualSecondarySchoolCostLocalCurrency) {
        this.annualSecondarySchoolCostLocalCurrency = annualSecondarySchoolCostLocalCurrency;
    }

    public void setAvailableForVisits(Boolean availableForVisits) {
        this.availableForVisits = availableForVisits;
    }

    public void setAverageCoolestTemperature(String averageCoolestTemperature) {
        this.averageCoolestTemperature = averageCoolestTemperature;
    }

    public void setAverageWarmestTemperature(String averageWarmestTemperature) {
        this.averageWarmestTemperature = averageWarmestTemperature;
    }

    public void setChildDevelopmentCenterName(String childDevelopmentCenterName) {
        this.childDevelopmentCenterName = childDevelopmentCenterName;
    }

    public void setChildDevelopmentCenterNameLocalLanguage(String childDevelopmentCenterNameLocalLanguage) {
        this.childDevelopmentCenterNameLocalLanguage = childDevelopmentCenterNameLocalLanguage;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClosestMajorCityEnglish(String closestMajorCityEnglish) {
        this.closestMajorCityEnglish = closestMajorCityEnglish;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public void setCompassionConnectEnabled(Boolean compassionConnectEnabled) {
        this.compassionConnectEnabled = compassionConnectEnabled;
    }

    public void setComputersForBeneficiaryUse(String computersForBeneficiaryUse) {
        this.computersForBeneficiaryUse = computersForBeneficiaryUse;
    }

    public void setComputersForStaffUse(String computersForStaffUse) {
        this.computersForStaffUse = computersForStaffUse;
    }

    public void setCoolestMonth(String coolestMonth) {
        this.coolestMonth = coolestMonth;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryDivision(String countryDivision) {
        this.countryDivision = countryDivision;
    }

    public void setCountryName(Object countryName) {
        this.countryName = countryName;
    }

    public void setCulturalRitualsAndCustoms(String culturalRitualsAndCustoms) {
        this.culturalRitualsAndCustoms = culturalRitualsAndCustoms;
    }

    public void setCurrentStageInQavahProcess(Object currentStageInQavahProcess) {
        this.currentStageInQavahProcess = currentStageInQavahProcess;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    public void setEconomicNeedDescription(String economicNeedDescription) {
        this.economicNeedDescription = economicNeedDescription;
    }

    public void setEducationalNeedDescription(String educationalNeedDescription) {
        this.educationalNeedDescription = educationalNeedDescription;
    }

    public void setElectricalPowerAvailability(String electricalPowerAvailability) {
        this.electricalPowerAvailability = electricalPowerAvailability;
    }

    public void setICPID(String iCPID) {
        this.iCPID = iCPID;
    }

    public void setICPName(String iCPName) {
        this.iCPName = iCPName;
    }

    public void setICPNameNonLatin(String iCPNameNonLatin) {
        this.iCPNameNonLatin = iCPNameNonLatin;
    }

    public void setICPStatus(String iCPStatus) {
        this.iCPStatus = iCPStatus;
    }

    /**
     * Writes the nb_cdsp_kids field, which getNumberOfSponsorshipBeneficiaries reads back.
     */
    public void setNumberOfSponsorshipBeneficiaries(Integer nb_cdsp_kids) {
        this.nb_cdsp_kids = nb_cdsp_kids;
    }

    public void setPopulation(Integer population) {
        this.population = population;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public void setPrimaryLanguage(String primaryLanguage) {
        this.primaryLanguage = primaryLanguage;
    }
}
