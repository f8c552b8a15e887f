/*
 * Enum of the ten group numbers P0 to P9, each carrying its integer code. fromBytes maps a code
 * back to its constant by a linear search over values() and returns null for any code outside 0 to
 * 9.
 */
package com.cysator.lifebit.weight.model;

public enum UserGroupNumber {

    P0(0),
    P1(1),
    P2(2),
    P3(3),
    P4(4),
    P5(5),
    P6(6),
    P7(7),
    P8(8),
    P9(9);

    private int mSerialized;

    UserGroupNumber(int serialized) {
        mSerialized = serialized;
    }

    public int getSerialized() {
        return mSerialized;
    }

    public static UserGroupNumber fromBytes(int serialized) {
        for (UserGroupNumber groupNumber : UserGroupNumber.values()) {
            if (groupNumber.getSerialized() == serialized) {
                return groupNumber;
            }
        }
        return null;
    }
}
