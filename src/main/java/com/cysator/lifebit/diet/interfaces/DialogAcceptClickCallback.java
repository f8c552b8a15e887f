/*
 * Single-method listener invoked when a dialog's accept action is clicked.
 */
package com.cysator.lifebit.diet.interfaces;

public interface DialogAcceptClickCallback {

    void onAcceptClick();
}
