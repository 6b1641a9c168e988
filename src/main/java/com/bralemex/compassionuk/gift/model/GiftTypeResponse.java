/*
 * Gson model for one gift type that combines four values read from JSON (name, display order, icon
 * string and numeric id) with three local fields that hold image values and whether the item is
 * selected.
 */
package com.bralemex.compassionuk.gift.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GiftTypeResponse {
    @Expose
    @SerializedName("FundName")
    private String fundName;
    @Expose
    @SerializedName("DisplayOrder")
    private String displayOrder;
    @Expose
    @SerializedName("ImageIcon")
    private String selectedimageIcon;
    @Expose
    @SerializedName("Id")
    private Integer id;
    /**
     * These three fields carry no annotations: an Expose-only Gson skips them, otherwise Gson maps
     * them by their field names.
     */
    private int unselectedimage;
    private int selectedimage;
    private boolean selected = false;



    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getUnselectedimage() {
        return unselectedimage;
    }

    public void setUnselectedimage(int unselectedimage) {
        this.unselectedimage = unselectedimage;
    }

    public int getSelectedimage() {
        return selectedimage;
    }

    public void setSelectedimage(int selectedimage) {
        this.selectedimage = selectedimage;
    }

    /**
     * The getter is named selected() rather than isSelected(), which callers must use as written.
     */
    public boolean selected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSelectedimageIcon() {
        return selectedimageIcon;
    }

    public void setSelectedimageIcon(String selectedimageIcon) {
        this.selectedimageIcon = selectedimageIcon;
    }
}
