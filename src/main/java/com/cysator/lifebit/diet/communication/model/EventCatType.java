/*
 * Holds EventTag entries under to_create and EventTagUpdate entries under to_update, so new and
 * changed items use different element types. Only the implicit no-argument constructor exists, so
 * both lists start null.
 */
package com.cysator.lifebit.diet.communication.model;

import com.google.gson.annotations.SerializedName;
import com.cysator.lifebit.diet.model.EventTag;
import com.cysator.lifebit.diet.model.EventTagUpdate;

import java.util.ArrayList;

public class EventCatType {

    @SerializedName("to_create")
    private ArrayList<EventTag> to_create;
    @SerializedName("to_update")
    private ArrayList<EventTagUpdate> toUpdate;

    /**
     * The getter and setter names keep the underscore of the field to_create.
     */
    public ArrayList<EventTag> getTo_create() {
        return to_create;
    }

    public void setTo_create(ArrayList<EventTag> to_create) {
        this.to_create = to_create;
    }

    public ArrayList<EventTagUpdate> getToUpdate() {
        return toUpdate;
    }

    public void setToUpdate(ArrayList<EventTagUpdate> toUpdate) {
        this.toUpdate = toUpdate;
    }
}
