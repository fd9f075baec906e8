package com.melbedex.shalomtidigs.model;

/**
 * The label of one home tab.
 */
public class HomeTabCategoryModel {

    private String catName;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

}
