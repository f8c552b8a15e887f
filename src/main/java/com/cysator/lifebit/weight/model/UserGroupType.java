/*
 * Enum of three user group types with the integer codes 0, 1 and 2. fromBytes scans values() for a
 * matching code and returns null when none matches, so callers must check the result.
 */
package com.cysator.lifebit.weight.model;

public enum UserGroupType {

    NORMAL(0),
    AMATEUR(1),
    PROFESSIONAL(2);

    private int mSerialized;

    UserGroupType(int serialized) {
        mSerialized = serialized;
    }

    public int getSerialized() {
        return mSerialized;
    }

    public static UserGroupType fromBytes(int serialized) {
        for (UserGroupType ugt : UserGroupType.values()) {
            if (ugt.getSerialized() == serialized) {
                return ugt;
            }
        }
        return null;
    }
}
