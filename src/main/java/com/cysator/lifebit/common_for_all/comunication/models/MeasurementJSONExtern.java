package com.cysator.lifebit.common_for_all.comunication.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Upload body of the measurement calls: {"items":[...]}.
 */
public class MeasurementJSONExtern<T> {

    @SerializedName("items")
    private List<T> mItems;

    public void setItems(List<T> items) {
        mItems = items;
    }
}
