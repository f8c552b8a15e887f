package com.cysator.lifebit.diet.communication.model;

/**
 * Wraps DietProduct; the unannotated field name gives the JSON key "items".
 */
public class DietProductContainer {

    private DietProduct items;

    public DietProductContainer() {
    }

    /**
     * The parameter name "users" holds the DietProduct wrapped under "items".
     */
    public DietProductContainer(DietProduct users) {
        this.items = users;
    }

    public DietProduct getItems() {
        return items;
    }

    public void setItems(DietProduct users) {
        this.items = users;
    }
}
