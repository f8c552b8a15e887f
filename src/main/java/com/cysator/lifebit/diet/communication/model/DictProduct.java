/*
 * Holds one DictProductType under the JSON key "items", so Gson reads the object nested at that
 * key into the field. This wrapper stores nothing else.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DictProduct {

    @SerializedName("items")
    private DictProductType dictProductType;

    public DictProduct() {
    }

    public DictProduct(DictProductType dictProductType) {
        this.dictProductType = dictProductType;
    }

    public DictProductType getDictProductType() {
        return dictProductType;
    }

    public void setDictProductType(DictProductType dictProductType) {
        this.dictProductType = dictProductType;
    }
}
