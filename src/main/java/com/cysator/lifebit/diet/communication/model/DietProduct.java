/*
 * Holds to_create and to_update sections of DietProductTypeFE, each pairing UserDietF and
 * UserDietE lists. DietProductContainer keeps it in its items field.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DietProduct {

    @SerializedName("to_create")
    private DietProductTypeFE toCreate;
    @SerializedName("to_update")
    private DietProductTypeFE toUpdate;

    public DietProduct() {
    }

    /**
     * Both parameters share one type, so the compiler does not check their order, which is
     * to_create first.
     */
    public DietProduct(DietProductTypeFE to_create, DietProductTypeFE to_update) {
        this.toCreate = to_create;
        this.toUpdate = to_update;
    }

    public DietProductTypeFE getToCreate() {
        return toCreate;
    }

    public void setToCreate(DietProductTypeFE to_create) {
        this.toCreate = to_create;
    }

    public DietProductTypeFE getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(DietProductTypeFE to_update) {
        this.toUpdate = to_update;
    }
}
