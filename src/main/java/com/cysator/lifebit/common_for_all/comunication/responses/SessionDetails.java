/*
 * Same shape as DetailsSessionDetails except that native_id is a String, so it is null rather than
 * 0 when absent; db_id is matched by its field name.
 */
package com.cysator.lifebit.common_for_all.comunication.responses;

import com.google.gson.annotations.SerializedName;

public class SessionDetails {

    @SerializedName("native_id")
    private String native_id;
    private int db_id;



    public SessionDetails() {
    }

    public SessionDetails(int db_id, String native_id) {
        this.db_id = db_id;
        this.native_id = native_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public int getDb_id() {
        return db_id;
    }

    public void setDb_id(int db_id) {
        this.db_id = db_id;
    }
}
