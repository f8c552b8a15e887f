/*
 * Holds a dictionary replication reply: a replication timestamp string, a category set, a set of
 * product items and event categories, each read and written through a plain getter/setter pair.
 * The three-argument constructor fills the timestamp, cats and items but leaves event_cats null.
 * The no-argument constructor leaves all four fields null until setters run.
 */
package com.cysator.lifebit.diet.communication.responses;

import com.cysator.lifebit.diet.communication.model.DictProductType;
import com.cysator.lifebit.diet.communication.model.DictProductTypeSimple;
import com.cysator.lifebit.diet.communication.model.EventCatType;

public class SendDictionaryReplResponse {

    private String replicationDatetime;
    private DictProductTypeSimple cats;
    private EventCatType event_cats;

    public SendDictionaryReplResponse() {
    }

    public SendDictionaryReplResponse(String replicationDatetime, DictProductTypeSimple cats, DictProductType items) {
        this.cats = cats;
        this.replicationDatetime = replicationDatetime;
        this.items = items;
    }

    /**
     * An ordinary instance field, although it is declared after the constructors; the
     * three-argument constructor assigns it.
     */
    private DictProductType items;

    public String getReplicationDatetime() {
        return replicationDatetime;
    }

    public void setReplicationDatetime(String replicationDatetime) {
        this.replicationDatetime = replicationDatetime;
    }

    public DictProductTypeSimple getCats() {
        return cats;
    }

    public void setCats(DictProductTypeSimple cats) {
        this.cats = cats;
    }

    public DictProductType getItems() {
        return items;
    }

    public void setItems(DictProductType items) {
        this.items = items;
    }

    public EventCatType getEvent_cats() {
        return event_cats;
    }

    public void setEvent_cats(EventCatType event_cats) {
        this.event_cats = event_cats;
    }
}
