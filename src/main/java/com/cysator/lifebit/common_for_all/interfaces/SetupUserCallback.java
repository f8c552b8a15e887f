/*
 * Reports whether preparing the user profile succeeded or failed; UserProfile.setupUser calls one
 * of them.
 */
package com.cysator.lifebit.common_for_all.interfaces;

public interface SetupUserCallback {
	void onUserProfilePrepared_succes();
	void onUserProfilePrepared_fail();
}
