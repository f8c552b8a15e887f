/*
 * Carries only the to_create and to_update sections, each a DictProductTypeFESend. Unlike
 * DictProductType it has no created, updated or deprecated fields. DictProductSend nests it under
 * "items".
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DictProductTypeSend {

    @SerializedName("to_create")
    private DictProductTypeFESend toCreate;
    @SerializedName("to_update")
    private DictProductTypeFESend toUpdate;


    public DictProductTypeSend() {
    }

    /**
     * Parameter order is to_create then to_update. Both have the same type, so swapped arguments
     * still compile.
     */
    public DictProductTypeSend(DictProductTypeFESend to_create, DictProductTypeFESend to_update) {
        this.toCreate = to_create;
        this.toUpdate = to_update;
    }

    public DictProductTypeFESend getToCreate() {
        return toCreate;
    }

    public void setToCreate(DictProductTypeFESend to_create) {
        this.toCreate = to_create;
    }

    public DictProductTypeFESend getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(DictProductTypeFESend to_update) {
        this.toUpdate = to_update;
    }
}
