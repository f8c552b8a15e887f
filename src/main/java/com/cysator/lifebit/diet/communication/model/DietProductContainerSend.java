/*
 * Wraps one DietProductSend in the field items, in the same way DietProductContainer wraps a
 * DietProduct. The field stays null unless it is set.
 */
package com.cysator.lifebit.diet.communication.model;

public class DietProductContainerSend {

    private DietProductSend items;

    public DietProductContainerSend() {
    }

    public DietProductContainerSend(DietProductSend items) {
        this.items = items;
    }

    public DietProductSend getItems() {
        return items;
    }

    public void setItems(DietProductSend items) {
        this.items = items;
    }
}
