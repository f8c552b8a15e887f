/*
 * Carries to_create and to_update sections as DietProductTypeFESend, matching DietProduct field by
 * field but with the Send list types. DietProductContainerSend holds it in items.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DietProductSend {

    @SerializedName("to_create")
    private DietProductTypeFESend toCreate;
    @SerializedName("to_update")
    private DietProductTypeFESend toUpdate;

    public DietProductSend() {
    }

    /**
     * Both parameters are the same type, so only their position decides which one becomes
     * to_create.
     */
    public DietProductSend(DietProductTypeFESend to_create, DietProductTypeFESend to_update) {
        this.toCreate = to_create;
        this.toUpdate = to_update;
    }

    public DietProductTypeFESend getToCreate() {
        return toCreate;
    }

    public void setToCreate(DietProductTypeFESend to_create) {
        this.toCreate = to_create;
    }

    public DietProductTypeFESend getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(DietProductTypeFESend to_update) {
        this.toUpdate = to_update;
    }
}
