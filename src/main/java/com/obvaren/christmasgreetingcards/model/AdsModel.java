package com.obvaren.christmasgreetingcards.model;

import w6.b_2;

/**
 * Top-level settings object. Constants.adsModel stays null until one is loaded, and callers check
 * it before use.
 */
public class AdsModel {
    /**
     * Null until set, so getDataModel() can return null even when a model exists.
     */
    @b_2("data")
    private AdsDataModel dataModel = null;
    @b_2("status")
    private boolean status;

    public AdsDataModel getDataModel() {
        return dataModel;
    }

    public void setDataModel(AdsDataModel dataModel) {
        this.dataModel = dataModel;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
