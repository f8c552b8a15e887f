/*
 * Wraps SendSteps records for Gson in the shape {"items": {"to_create": [...], "to_update":
 * [...]}}, separating records to create from records to update.
 */
package com.cysator.lifebit.steps.communication;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendStepsContainer {
    @SerializedName("items")
    private SendStepsItems items;

    public SendStepsItems getItems() {
        return items;
    }

    public void setItems(SendStepsItems items) {
        this.items = items;
    }

    /**
     * Both lists start null and are filled only through the setters. The fields are
     * package-private, so other code in this package can also assign them directly.
     */
    public static class SendStepsItems {
        @SerializedName("to_create")
        List<SendSteps> toCreate;

        @SerializedName("to_update")
        List<SendSteps> toUpdate;

        public List<SendSteps> getToCreate() {
            return toCreate;
        }

        public void setToCreate(List<SendSteps> toCreate) {
            this.toCreate = toCreate;
        }

        public List<SendSteps> getToUpdate() {
            return toUpdate;
        }

        public void setToUpdate(List<SendSteps> toUpdate) {
            this.toUpdate = toUpdate;
        }
    }
}
