/*
 * Groups five sections under the keys to_create, to_update, created, updated and deprecated, and
 * each section pairs food and exer lists. Four of them use DictProductTypeFE. The created section
 * uses DictProductTypeFESimpleResponse, whose lists hold binder records instead. Any key missing
 * from the JSON leaves its field null.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

public class DictProductType {


    @SerializedName("to_create")
    private DictProductTypeFE toCreate;
    @SerializedName("to_update")
    private DictProductTypeFE toUpdate;

    @SerializedName("created")
    private DictProductTypeFESimpleResponse created;
    @SerializedName("updated")
    private DictProductTypeFE updated;
    @SerializedName("deprecated")
    private DictProductTypeFE deprecated;

    public DictProductType() {
    }

    /**
     * Sets only the to_create and to_update sections, so created, updated and deprecated stay
     * null.
     */
    public DictProductType(DictProductTypeFE to_create, DictProductTypeFE to_update) {
        this.toCreate = to_create;
        this.toUpdate = to_update;
    }

    /**
     * Arguments are positional in the order created, updated, deprecated, to_create, to_update,
     * which differs from the field order. Four of them share the DictProductTypeFE type, so
     * swapping two of those still compiles.
     */
    public DictProductType(DictProductTypeFESimpleResponse created, DictProductTypeFE updated, DictProductTypeFE deprecated, DictProductTypeFE to_create, DictProductTypeFE to_update) {
        this.created = created;
        this.updated = updated;
        this.deprecated = deprecated;
        this.toCreate = to_create;
        this.toUpdate = to_update;
    }

    public DictProductTypeFE getToCreate() {
        return toCreate;
    }

    public void setToCreate(DictProductTypeFE to_create) {
        this.toCreate = to_create;
    }

    public DictProductTypeFE getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(DictProductTypeFE to_update) {
        this.toUpdate = to_update;
    }

    public DictProductTypeFESimpleResponse getCreated() {
        return created;
    }

    public void setCreated(DictProductTypeFESimpleResponse created) {
        this.created = created;
    }

    public DictProductTypeFE getUpdated() {
        return updated;
    }

    public void setUpdated(DictProductTypeFE updated) {
        this.updated = updated;
    }

    public DictProductTypeFE getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(DictProductTypeFE deprecated) {
        this.deprecated = deprecated;
    }
}
