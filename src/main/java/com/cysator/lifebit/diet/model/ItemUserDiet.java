/*
 * Row model wrapping a UserDiet, optionally with its DictionaryDiet, and marked as a normal or an
 * empty row.
 */
package com.cysator.lifebit.diet.model;

public class ItemUserDiet {

    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_EMPTY = 1;
    /**
     * Defaults to 0, which equals TYPE_NORMAL when the no-argument constructor is used.
     */
    private int itemType;

    private UserDiet userDiet;
    private DictionaryDiet dictionaryDiet;

    public ItemUserDiet() {
    }

    /**
     * Always marks the row TYPE_NORMAL; use the other constructor to build an empty row.
     */
    public ItemUserDiet(UserDiet userDiet, DictionaryDiet dictionaryDiet) {
        itemType = TYPE_NORMAL;
        this.userDiet = userDiet;
        this.dictionaryDiet = dictionaryDiet;
    }

    /**
     * Takes the row type from the caller and leaves dictionaryDiet null.
     */
    public ItemUserDiet(int itemType, UserDiet userDiet) {
        this.itemType = itemType;
        this.userDiet = userDiet;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public UserDiet getUserDiet() {
        return userDiet;
    }

    public void setUserDiet(UserDiet userDiet) {
        this.userDiet = userDiet;
    }

    public DictionaryDiet getDictionaryDiet() {
        return dictionaryDiet;
    }

    public void setDictionaryDiet(DictionaryDiet dictionaryDiet) {
        this.dictionaryDiet = dictionaryDiet;
    }
}
