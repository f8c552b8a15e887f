package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the dictionary sync payload; Gson reads and writes it under the JSON key "items", not the
 * field name.
 */
public class DictProduct {

    @SerializedName("items")
    private DictProductType dictProductType;

    public DictProduct() {
    }

    public DictProduct(DictProductType dictProductType) {
        this.dictProductType = dictProductType;
    }

    /**
     * Accessor names say "Simple" but return the full DictProductType.
     */
    public DictProductType getDictProductTypeSimple() {
        return dictProductType;
    }

    public void setDictProductTypeSimple(DictProductType dictProductType) {
        this.dictProductType = dictProductType;
    }
}
