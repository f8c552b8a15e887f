/*
 * Wraps one DietProduct in the field items. Because the field has no SerializedName, it is matched
 * to the JSON key of the same name.
 */
package com.cysator.lifebit.diet.communication.model;

public class DietProductContainer {

    private DietProduct items;

    public DietProductContainer() {
    }

    public DietProductContainer(DietProduct items) {
        this.items = items;
    }

    public DietProduct getItems() {
        return items;
    }

    public void setItems(DietProduct items) {
        this.items = items;
    }
}
