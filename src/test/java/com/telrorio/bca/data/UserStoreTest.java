/*
 * Stores users and goals through UserInformationHelper and UserGoalHelper and reads them back from
 * the local database. Users are keyed by user number: adding an existing number replaces its row,
 * and modifying one number leaves the others. A user with no name is refused with
 * UserInfoException and nothing is stored. Goals are also added, updated, read, and removed per
 * user number.
 */
package com.telrorio.bca.data;

import static org.junit.Assert.*;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telrorio.bca.model.datamodel.UserGoal;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.d.dao.UserInfoException;
import com.telrorio.bca.util.d.helper.UserGoalHelper;
import com.telrorio.bca.util.d.helper.UserInformationHelper;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Users and goals stored in the local database through the helpers and read back. */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the Builder rather than a built user, so a test can change one field of the same
     * owner before build().
     */
    private static UserInformation.Builder owner() {
        return new UserInformation.Builder().setUserNumber("1001").setName("Mina")
                .setGender(UserInformation.Gender.FEMALE).setBirthDate(new LocalDate(1990, 4, 1))
                .setWeight(new Measure<>(58.5, MassUnit.kilogram()))
                .setHeight(new Measure<>(165.0, LengthUnit.centimeter())).setMaster(true);
    }

    @Test
    public void storesOwnerAndReadsItBack() {
        // Each getter of the read user wraps its value, and get() takes it out.
        assertTrue(UserInformationHelper.addUserInformation3(context, owner().build()));

        UserInformation read = UserInformationHelper.getUserInformation3(context);
        assertEquals("1001", read.getUserNumber().get());
        assertEquals("Mina", read.getName().get());
        assertEquals(UserInformation.Gender.FEMALE, read.getGender().get());
        assertEquals(new LocalDate(1990, 4, 1), read.getBirthDate().get());
        assertEquals(new Measure<>(58.5, MassUnit.kilogram()), read.getWeight().get());
        assertEquals(new Measure<>(165.0, LengthUnit.centimeter()), read.getHeight().get());
        assertTrue(read.isMaster());
        // getUserInformationById finds the same row by its user number.
        assertEquals("Mina", UserInformationHelper.getUserInformationById(context, "1001").getName().get());
        // An unknown user number finds no row: null, no error.
        assertNull(UserInformationHelper.getUserInformationById(context, "9999"));
    }

    @Test
    public void addingTheSameUserAgainUpdatesItsRow() {
        UserInformationHelper.addUserInformation3(context, owner().build());
        UserInformationHelper.addUserInformation3(context,
                owner().setWeight(new Measure<>(130.0, MassUnit.pound())).build());

        // A second add with the same user number leaves one row, and the weight now reads back in
        // pounds, so the unit is stored with the value.
        assertEquals(1, UserInformationHelper.getUsersInformation2(context).size());
        assertEquals(new Measure<>(130.0, MassUnit.pound()),
                UserInformationHelper.getUserInformation3(context).getWeight().get());

        // one family member's update leaves the other's row
        UserInformationHelper.addUserInformation3(context, owner().setUserNumber("1002").setName("Ari").setMaster(false).build());
        UserInformationHelper.addUserInformation3(context, owner().setUserNumber("1003").setName("Bo").setMaster(false).build());
        // modifyUserInformation3 matches on the user number, so only the row for 1002 gets the new
        // name while 1003 keeps its own.
        UserInformationHelper.modifyUserInformation3(context, owner().setUserNumber("1002").setName("Aria").setMaster(false).build());
        assertEquals("Aria", UserInformationHelper.getUserInformationById(context, "1002").getName().get());
        assertEquals("Bo", UserInformationHelper.getUserInformationById(context, "1003").getName().get());
    }

    @Test
    public void userWithoutNameFailsAsUserInfoException() {
        try {
            // A null name makes the add throw UserInfoException with the message checked below;
            // fail() runs only if no exception is thrown.
            UserInformationHelper.addUserInformation3(context, owner().setName(null).build());
            fail();
        } catch (UserInfoException e) {
            assertEquals("DAO Factory Exception ==> addUserInformation()", e.getMessage());
        }
        // After the failed add no users are stored, and the list read gives null rather than an
        // empty list.
        assertNull(UserInformationHelper.getUsersInformation2(context));
    }

    @Test
    public void storesGoalUpdatesItAndReadsItBack() {
        // A goal holds the user number, target weight, body-fat mass, muscle mass and a goal type,
        // here 1.
        UserGoal goal = new UserGoal("1001", new Measure<>(55.0, MassUnit.kilogram()),
                new Measure<>(12.0, MassUnit.kilogram()), new Measure<>(24.0, MassUnit.kilogram()), 1);
        assertTrue(UserGoalHelper.addUserGoal3(context, goal));
        goal.setWeight(new Measure<>(54.0, MassUnit.kilogram()));
        // Adding the same goal again for 1001 stores the changed weight, as the read below shows
        // 54 kg while the other values stay.
        assertTrue(UserGoalHelper.addUserGoal3(context, goal));

        UserGoal read = UserGoalHelper.getUserGoal3(context, "1001");
        assertEquals(new Measure<>(54.0, MassUnit.kilogram()), read.getWeight());
        assertEquals(new Measure<>(12.0, MassUnit.kilogram()), read.getBodyFatMass());
        assertEquals(new Measure<>(24.0, MassUnit.kilogram()), read.getMuscleMass());
        assertEquals(1, read.getGoalType());
        assertNull(UserGoalHelper.getUserGoal3(context, "9999"));
        // Removing a goal for an unknown user returns false; for 1001 it returns true and the goal
        // then reads null.
        assertFalse(UserGoalHelper.removeUserGoal3(context, "9999"));
        assertTrue(UserGoalHelper.removeUserGoal3(context, "1001"));
        assertNull(UserGoalHelper.getUserGoal3(context, "1001"));
    }
}
