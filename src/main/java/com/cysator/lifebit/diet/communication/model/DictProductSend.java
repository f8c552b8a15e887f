/*
 * Wraps one DictProductTypeSend under the JSON key "items". The class has only the implicit
 * no-argument constructor, so the field stays null until it is set or filled by Gson.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DictProductSend {

    @SerializedName("items")
    private DictProductTypeSend dictProductTypeSend;

    public DictProductTypeSend getDictProductTypeSend() {
        return dictProductTypeSend;
    }

    public void setDictProductTypeSend(DictProductTypeSend dictProductTypeSend) {
        this.dictProductTypeSend = dictProductTypeSend;
    }
}
