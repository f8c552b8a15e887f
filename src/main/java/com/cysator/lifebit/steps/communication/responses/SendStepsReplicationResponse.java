/*
 * Receives a replication reply that Gson fills from JSON. It holds two timestamps kept as strings
 * and four lists of StepsReplicated records under the keys created, updated, to_create and
 * to_update. It also holds an optional step goal and two device identifiers. Most fields have only
 * getters, so their values come from deserialization; goal and the device ids also have setters. A
 * reference field whose key is missing from the JSON stays null.
 */
package com.cysator.lifebit.steps.communication.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendStepsReplicationResponse {
    @SerializedName("lastReplicationDatetime")
    private String lastReplicationDatetime;
    @SerializedName("replicationDatetime")
    private String replicationDatetime;
    @SerializedName("created")
    private List<StepsReplicated> created;
    @SerializedName("updated")
    private List<StepsReplicated> updated;
    @SerializedName("to_create")
    private List<StepsReplicated> toCreate;
    @SerializedName("to_update")
    private List<StepsReplicated> toUpdate;
    @SerializedName("goal")
    private StepsGoalResponse goal;
    @SerializedName("current_device_id")
    private String currentDeviceId;
    @SerializedName("main_device_id")
    private String mainDeviceId;

    public String getLastReplicationDatetime() {
        return lastReplicationDatetime;
    }

    public String getReplicationDatetime() {
        return replicationDatetime;
    }

    public List<StepsReplicated> getCreated() {
        return created;
    }

    public List<StepsReplicated> getUpdated() {
        return updated;
    }

    public List<StepsReplicated> getToCreate() {
        return toCreate;
    }

    public List<StepsReplicated> getToUpdate() {
        return toUpdate;
    }

    public StepsGoalResponse getGoal() {
        return goal;
    }

    public void setGoal(StepsGoalResponse goal) {
        this.goal = goal;
    }

    public String getCurrentDeviceId() {
        return currentDeviceId;
    }

    public void setCurrentDeviceId(String currentDeviceId) {
        this.currentDeviceId = currentDeviceId;
    }

    public String getMainDeviceId() {
        return mainDeviceId;
    }

    public void setMainDeviceId(String mainDeviceId) {
        this.mainDeviceId = mainDeviceId;
    }

    /**
     * Uses the same JSON keys as SendSteps, but with primitive ints, so a missing app_pk, pk or
     * val reads as 0 rather than null.
     */
    public static class StepsReplicated {
        @SerializedName("app_pk")
        private int appPk;
        @SerializedName("pk")
        private int pk;
        @SerializedName("date")
        private String date;
        @SerializedName("val")
        private int stepsValue;
        /**
         * The class has an implicit no-argument constructor, so Gson runs this initializer, and a
         * reply with no active key yields 1.
         */
        @SerializedName("active")
        private int active = 1;

        public int getAppPk() {
            return appPk;
        }

        public int getPk() {
            return pk;
        }

        public String getDate() {
            return date;
        }

        public int getStepsValue() {
            return stepsValue;
        }

        public int getActive() {
            return active;
        }
    }
}
