/*
 * Lists SimpleRecordResponse entries for the same five keys that DictProductType uses: to_create,
 * to_update, created, updated and deprecated. Here each key holds a flat list rather than a pair
 * of food and exer lists. Each field maps one-to-one to its JSON key. A key absent from the input
 * leaves that field null rather than an empty list.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DictProductTypeSimple {

    @SerializedName("to_create")
    private ArrayList<SimpleRecordResponse> toCreate;
    @SerializedName("to_update")
    private ArrayList<SimpleRecordResponse> toUpdate;

    @SerializedName("created")
    private ArrayList<SimpleRecordResponse> created;
    @SerializedName("updated")
    private ArrayList<SimpleRecordResponse> updated;
    @SerializedName("deprecated")
    private ArrayList<SimpleRecordResponse> deprecated;

    public DictProductTypeSimple() {
    }

    /**
     * Arguments are taken as toCreate, toUpdate, deprecated, updated, created, which reverses the
     * field order for the last three. All five share one type, so a misordered call compiles and
     * silently fills the wrong section.
     */
    public DictProductTypeSimple(ArrayList<SimpleRecordResponse> toCreate, ArrayList<SimpleRecordResponse> toUpdate, ArrayList<SimpleRecordResponse> deprecated, ArrayList<SimpleRecordResponse> updated, ArrayList<SimpleRecordResponse> created) {
        this.toCreate = toCreate;
        this.deprecated = deprecated;
        this.updated = updated;
        this.created = created;
        this.toUpdate = toUpdate;
    }

    public ArrayList<SimpleRecordResponse> getToCreate() {
        return toCreate;
    }

    public void setToCreate(ArrayList<SimpleRecordResponse> to_create) {
        this.toCreate = to_create;
    }

    public ArrayList<SimpleRecordResponse> getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(ArrayList<SimpleRecordResponse> to_update) {
        this.toUpdate = to_update;
    }

    public ArrayList<SimpleRecordResponse> getCreated() {
        return created;
    }

    public void setCreated(ArrayList<SimpleRecordResponse> created) {
        this.created = created;
    }

    public ArrayList<SimpleRecordResponse> getUpdated() {
        return updated;
    }

    public void setUpdated(ArrayList<SimpleRecordResponse> updated) {
        this.updated = updated;
    }

    public ArrayList<SimpleRecordResponse> getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(ArrayList<SimpleRecordResponse> deprecated) {
        this.deprecated = deprecated;
    }
}
