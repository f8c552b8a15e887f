/*
 * Mutable holder pairing a UserGroupType with a UserGroupNumber. Both fields start null and are
 * set independently through the setters, and toString prints both values.
 */
package com.cysator.lifebit.weight.model;

import java.io.Serializable;

public class UserGroup implements Serializable {
    private UserGroupType mType;
    private UserGroupNumber mNumber;

    public UserGroupType getType() {
        return mType;
    }

    public void setType(UserGroupType type) {
        mType = type;
    }

    public UserGroupNumber getNumber() {
        return mNumber;
    }

    public void setNumber(UserGroupNumber number) {
        mNumber = number;
    }

    @Override
    public String toString() {
        return "UserGroup{" +
                "mType=" + mType +
                ", mNumber=" + mNumber +
                '}';
    }
}
