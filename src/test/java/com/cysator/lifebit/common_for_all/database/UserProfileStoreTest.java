/*
 * Round trip of a user profile between Prefs and the users table. A row for u1 is added, settings
 * are written to Prefs and copied into the row with updateUserInDbFromPrefs, then Prefs are wiped
 * and setupUser refills them from the row. The field-by-field asserts pin which Prefs value maps
 * to which column, e.g. Sex to gender and UserType to proType.
 */
package com.cysator.lifebit.common_for_all.database;

import android.content.Context;
import android.preference.PreferenceManager;

import com.cysator.lifebit.application.LifebitApplication;
import com.cysator.lifebit.common_for_all.interfaces.SetupUserCallback;
import com.cysator.lifebit.common_for_all.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The users row written from Prefs (settings) and read back into Prefs at login. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileStoreTest {

    @Test
    public void profileRow_writtenFromPrefs_readBackIntoPrefsAtLogin() {
        Context context = RuntimeEnvironment.getApplication();
        // The DAO works for the user set on the API manager, so u1 is set first.
        LifebitApplication.getApiManager(context).setLogin("u1", "token1");
        LifebitDAO dao = new LifebitDAO(context);
        dao.openToWrite();
        // the row as the first login stores the server's profile
        dao.addUser(new UserProfile(0, 0, 20, 0, 30, 160, null, 0, "u1"));
        dao.close();

        // settings edited, then saved to the database as SettingsFragment does
        Prefs.setName(context, "Ala");
        Prefs.setHeight(context, 172);
        Prefs.setAge(context, 34);
        Prefs.setSex(context, 1);
        Prefs.setGroup(context, 3);
        Prefs.setUserType(context, 2);
        Prefs.setDietRange(context, 25);
        Prefs.setAccountType(context, 1);
        // Copies the Prefs values into u1's row; the last sync date stays NO_SYNCHRO because no
        // sync has run.
        UserProfile.updateUserInDbFromPrefs(context, "u1");

        dao.openToRead();
        UserProfile row = dao.getUser("u1");
        dao.close();
        assertEquals("Ala", row.getName());
        assertEquals(172, row.getHeight());
        assertEquals(34, row.getAge());
        assertEquals(1, row.getGender());
        assertEquals(3, row.getGroup());
        assertEquals(2, row.getProType());
        assertEquals(25, row.getDiet_range());
        assertEquals(1, row.getAccount_type());
        assertEquals(Prefs.NO_SYNCHRO, row.getLastSynchDate());

        // a later login finds the row and fills Prefs from it
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        final boolean[] prepared = {false};
        UserProfile.setupUser(context, "u1", new SetupUserCallback() {
            @Override
            public void onUserProfilePrepared_succes() {
                prepared[0] = true;
            }

            @Override
            public void onUserProfilePrepared_fail() {
            }
        });
        // Asserted straight after the call with no await, so for an existing row setup reports
        // success synchronously here.
        assertTrue(prepared[0]);
        assertEquals("Ala", Prefs.getName(context));
        assertEquals(172, Prefs.getHeight(context));
        assertEquals(34, Prefs.getAge(context));
        assertEquals(1, Prefs.getSex(context));
        assertEquals(3, Prefs.getGroup(context));
        assertEquals(2, Prefs.getUserTypeInteger(context));
        assertEquals(25, Prefs.getDietRange(context));
        assertEquals(Prefs.NO_SYNCHRO, Prefs.getLastSynchroDate(context));
    }
}
