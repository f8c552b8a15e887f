/*
 * Gson model pairing an integer native_id from the JSON with a db_id; db_id has no annotation, so
 * Gson matches it by its field name, and either value stays 0 when absent.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

import com.google.gson.annotations.SerializedName;

public class DetailsSessionDetails {

    @SerializedName("native_id")
    private int native_id;
    private int db_id;



    public DetailsSessionDetails() {
    }

    public DetailsSessionDetails(int db_id, int native_id) {
        this.db_id = db_id;
        this.native_id = native_id;
    }

    public int getNative_id() {
        return native_id;
    }

    public void setNative_id(int native_id) {
        this.native_id = native_id;
    }

    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }
}
