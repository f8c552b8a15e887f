/*
 * Receives the date a calendar dialog reports when one of its buttons is tapped.
 */
package com.cysator.lifebit.common_for_all.interfaces;

import java.util.Date;

public interface CalendarButtonsCallback {
	void onSelectClick(Date date);
}
