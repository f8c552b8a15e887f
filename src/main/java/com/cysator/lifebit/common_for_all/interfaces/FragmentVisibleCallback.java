/*
 * Lets a caller ask for the position of the currently visible fragment.
 */
package com.cysator.lifebit.common_for_all.interfaces;

public interface FragmentVisibleCallback {
	int getPositionVisibleFragment();
}
