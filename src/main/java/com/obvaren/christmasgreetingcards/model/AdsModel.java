/*
 * Top-level Gson target for the ads response: "data" maps to an AdsDataModel, null when that key
 * is absent, and "status" to a boolean that stays false when missing.
 */
package com.obvaren.christmasgreetingcards.model;

import com.google.gson.annotations.SerializedName;

public class AdsModel {
    @SerializedName("data")
    private AdsDataModel dataModel = null;
    @SerializedName("status")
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
