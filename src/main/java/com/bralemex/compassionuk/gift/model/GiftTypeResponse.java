package com.bralemex.compassionuk.gift.model;

import k8.a_2;
import k8.c_2;

public class GiftTypeResponse {
    @a_2
    @c_2("FundName")
    private String fundName;
    @a_2
    @c_2("DisplayOrder")
    private String displayOrder;
    @a_2
    @c_2("ImageIcon")
    private String selectedimageIcon;
    @a_2
    @c_2("Id")
    private Integer id;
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
