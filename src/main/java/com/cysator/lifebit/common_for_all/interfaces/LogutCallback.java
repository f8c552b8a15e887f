/*
 * Single callback invoked when a logout action is clicked.
 */
package com.cysator.lifebit.common_for_all.interfaces;

public interface LogutCallback {
	void onLogoutClick();
}
