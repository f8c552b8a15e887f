/*
 * Holds a diet replication reply: a timestamp string plus five product groups that Gson maps to
 * the JSON keys created, updated, deprecated, to_create and to_update through @SerializedName.
 * Only created uses DictProductTypeFESimpleResponse; the other four groups share
 * DietProductTypeFE. No constructor is declared, so Java's implicit one leaves every field null
 * until a setter or Gson fills it.
 */
package com.cysator.lifebit.diet.communication.responses;

import com.google.gson.annotations.SerializedName;
import com.cysator.lifebit.diet.communication.model.DictProductTypeFESimpleResponse;
import com.cysator.lifebit.diet.communication.model.DietProductTypeFE;

public class SendDietReplResponse {
    private String replicationDatetime;
    @SerializedName("created")
    private DictProductTypeFESimpleResponse created;
    @SerializedName("updated")
    private DietProductTypeFE updated;
    @SerializedName("deprecated")
    private DietProductTypeFE deprecated;
    /**
     * The annotation ties the snake_case JSON key to the camelCase field, so renaming toCreate or
     * toUpdate in Java does not change the wire format.
     */
    @SerializedName("to_create")
    private DietProductTypeFE toCreate;
    @SerializedName("to_update")
    private DietProductTypeFE toUpdate;

    public String getReplicationDatetime() {
        return replicationDatetime;
    }

    public void setReplicationDatetime(String replicationDatetime) {
        this.replicationDatetime = replicationDatetime;
    }

    public DictProductTypeFESimpleResponse getCreated() {
        return created;
    }

    public void setCreated(DictProductTypeFESimpleResponse created) {
        this.created = created;
    }

    public DietProductTypeFE getUpdated() {
        return updated;
    }

    public void setUpdated(DietProductTypeFE updated) {
        this.updated = updated;
    }

    public DietProductTypeFE getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(DietProductTypeFE deprecated) {
        this.deprecated = deprecated;
    }

    public DietProductTypeFE getToCreate() {
        return toCreate;
    }

    public void setToCreate(DietProductTypeFE toCreate) {
        this.toCreate = toCreate;
    }

    public DietProductTypeFE getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(DietProductTypeFE toUpdate) {
        this.toUpdate = toUpdate;
    }
}
