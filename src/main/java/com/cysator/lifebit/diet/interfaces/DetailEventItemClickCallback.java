/*
 * Receives erase, edit, info and create clicks on an item, each identified by an int id.
 */
package com.cysator.lifebit.diet.interfaces;

public interface DetailEventItemClickCallback {

    void onItemEraseClick(int id);

    void onItemEditClick(int id);

    void onItemInfoClick(int id);

    void onItemCreateClick(int id);


}
