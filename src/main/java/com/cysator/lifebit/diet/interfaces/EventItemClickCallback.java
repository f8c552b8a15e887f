/*
 * Listener for food and exercise row clicks, covering empty rows, details and add actions; each
 * receives the clicked position.
 */
package com.cysator.lifebit.diet.interfaces;

public interface EventItemClickCallback {


    void onItemEmptyFoodClick(int position);
    void onItemEmptyExerciseClick(int position);

    void onItemFoodDetailsClick(int position);
    void onItemExerciseDetailsClick(int position);

    void onItemExerciseAddClick(int position);
    void onItemFoodAddClick(int position);
}
