package com.cysator.lifebit.diet.model;

/**
 * Server reply for a record this device created: its local id (app_pk) and the server id given to it (pk).
 */
public class DictionaryDietEBinder {

    private int app_pk;
    private int pk;

    public int getApp_pk() {
        return app_pk;
    }

    public int getPk() {
        return pk;
    }
}
