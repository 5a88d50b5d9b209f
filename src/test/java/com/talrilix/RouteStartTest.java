/*
 * Drives SplashScreen01 against an office fixture from AppFlow: phone registration, opening the
 * day's route, the password check, the route states the office can set, and the background sending
 * of a payment. Each test builds the office, usually registers the phone through AppFlow.register,
 * and then presses the action button or calls AppFlow.consult with answers queued in
 * BlockingDialogs. The results are read from the phone database through DaoOpenHelper, from the
 * next started intent, from the prompts recorded in BlockingDialogs, and from the office's
 * recorded tasks and route state.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import standin.BackOffice;

/** SplashScreen01's jobs against the stand-in office: registration, route open, background sync, route states. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class RouteStartTest {
    // Rebuilt before each test, together with a cleared BlockingDialogs.
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        BlockingDialogs.reset();
    }

    @Test
    public void aShortNumberIsRefusedOnTheScreen() {
        SplashScreen01 splash = AppFlow.startSplash();
        ((EditText) splash.findViewById(R_2.id.editPhone)).setText("314555");
        splash.findViewById(R_2.id.btnAction).performClick();
        AppFlow.waitFor(() -> true);
        assertEquals("Ingrese un número de teléfono válido", ShadowToast.getTextOfLatestToast());
        // The screen stays on the validate step with the field still enabled.
        assertEquals(splash.getString(R_2.string.validate_number), AppFlow.buttonText(splash));
        assertTrue(splash.findViewById(R_2.id.editPhone).isEnabled());
        // The office never saw a device, so nothing was sent for a refused number.
        assertNull(office.device());
    }

    @Test
    public void consultLoadsTheDayThenAsksThePassword() {
        SplashScreen01 splash = AppFlow.register(office);
        Intent next = AppFlow.consult(splash, office.password());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The password prompt is the only blocking prompt shown during a normal consult.
        assertEquals(Arrays.asList(splash.getString(R_2.string.password)), BlockingDialogs.shown);
        DaoOpenHelper dao = new DaoOpenHelper(splash);
        assertEquals(office.cashId(), dao.getConfig().get_id_Cash());
        // The three checked customers are two paid today and one marked as not paid.
        assertEquals(3, dao.countCheckedClients()); // two paid today and one not paid
        assertEquals(3, dao.getListProducts().size());
        // Only the expense types ("E") are read here, in stored order.
        assertArrayEquals(new String[] {"Almuerzo", "Gasolina"}, dao.getExpensesIncomesTypes("E"));
        assertEquals(2, dao.getQuickMessages().size());
        assertTrue(dao.countKeysAuth() > 0);
    }

    @Test
    public void consultKeepsTheNewSalesUniqueIndex() {
        SplashScreen01 splash = AppFlow.register(office);
        AppFlow.consult(splash, office.password()); // the day's sales are reloaded into a new table
        // The reload rebuilds the sales table, and the unique index has to be created again with
        // it; exactly one index by that name must exist.
        assertEquals(1, DatabaseUtils.longForQuery(new DaoOpenHelper(splash).getReadableDatabase(),
                "SELECT count(*) FROM sqlite_master WHERE type = 'index' AND name = 'New_Sales_Const'", null));
    }

    @Test
    public void threeWrongPasswordsCloseTheApp() {
        SplashScreen01 splash = AppFlow.register(office);
        // Three wrong answers, one for each allowed try.
        BlockingDialogs.answers.addAll(Arrays.asList("0000", "0000", "0000"));
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // Lets every permission through but turns System.exit into a recorded status and a
        // SecurityException, so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            splash.findViewById(R_2.id.btnAction).performClick();
            AppFlow.waitFor(() -> exit[0] >= 0);
        } catch (SecurityException expected) {
            // System.exit refused
        } finally {
            // Restored in finally, so later tests run with the previous security manager.
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertTrue(splash.isFinishing());
        assertTrue(BlockingDialogs.answers.isEmpty());
        // Only two wrong-password notices appear for three tries; the third wrong answer leads
        // straight to the exit.
        assertEquals(2, BlockingDialogs.shown.stream()
                .filter(s -> s.startsWith(splash.getString(R_2.string.wrong_password))).count());
        // No next screen is started after the exit.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void theOfficeCanAskForTheCustomersDataFirst() {
        // With the updateInfo module on, the consult goes to the customer data form instead of
        // MainActivity.
        office.setModule("updateInfo", "Y");
        Intent next = AppFlow.consult(AppFlow.register(office), office.password());
        assertEquals(UpdateFormActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPaymentTakenOnTheChargeTabReachesTheOffice() {
        MainActivity main = AppFlow.openMain(office);
        dtRoute_Daily client = null;
        for (dtRoute_Daily c : new DaoOpenHelper(main).getAllRoute_Daily()) if (c.get_id_Loan() == 9002) client = c;
        // Sets sale 9002 as the current client and switches tabs directly, so the charge tab opens
        // with its default of one quota.
        main.setClient(client);
        main.switchTab(0, 0);
        tabChargemoneyActivity charge = AppFlow.tab(main, tabChargemoneyActivity.class);
        charge.findViewById(R_2.id.btnSave).performClick();
        AppFlow.waitFor(() -> !office.payments().isEmpty() && !main.isAsyncTaskRunning());
        List<JsonObject> payments = office.payments();
        assertEquals(1, payments.size());
        assertEquals(9002, payments.get(0).get("idLoan").getAsLong());
        // 150000 plus 20 % is 180000, and 180000 / 20 quotas is 9000.
        assertEquals(9000, payments.get(0).get("TAmountpaid").getAsDouble(), 0.001); // 150000 + 20 %, in 20 quotas
        for (dtRoute_Daily c : new DaoOpenHelper(main).getAllRoute_Daily()) if (c.get_id_Loan() == 9002) client = c;
        // Re-read from the database after sending, since the earlier object does not change.
        assertEquals("Y", client.get_Synchronized());
    }

    @Test
    public void aRouteClosedByTheOfficeIsReleased() {
        SplashScreen01 splash = AppFlow.register(office);
        // Set after registration, so the next press finds a route that the office is closing.
        office.setRouteState("doclose");
        splash.findViewById(R_2.id.btnAction).performClick();
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(office.tasks().contains("doclose"));
        // The office records the close task and moves the route to closed.
        assertEquals("closed", office.routeState());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R_2.string.unit_closed_exclamation), shadowOf(dialog).getTitle().toString());
        assertEquals(splash.getString(R_2.string.consult), AppFlow.buttonText(splash));
        // The cash id is cleared to 0, and the button returns to consult.
        assertEquals(0, new DaoOpenHelper(splash).getConfig().get_id_Cash());
    }

    @Test
    public void anOldVersionIsToldBeforeThePassword() {
        // The office reports a newer app version, so the phone is told it is out of date.
        office.setAppVersionActual(2);
        SplashScreen01 splash = AppFlow.register(office);
        // One extra password answer is queued, in case the old-version notice takes the first
        // answer.
        BlockingDialogs.answers.add(office.password());
        AppFlow.consult(splash, office.password());
        assertEquals(splash.getString(R_2.string.OLD_VERSION_TITLE) + ": " + splash.getString(R_2.string.OLD_VERSION_MESSSAGE),
                BlockingDialogs.shown.get(0));
    }

    @Test
    public void aResetWipesThePhoneOnce() {
        SplashScreen01 splash = AppFlow.register(office);
        office.setRouteState("reset");
        splash.findViewById(R_2.id.btnAction).performClick();
        // The wait ends when the button is back on the validate-number step, which shows the phone
        // was wiped.
        AppFlow.waitFor(() -> splash.getString(R_2.string.validate_number).equals(AppFlow.buttonText(splash)));
        // The wipe clears the route in the config to 0.
        assertEquals(0, new DaoOpenHelper(splash).getConfig().getRoute());
        // The office moves from reset to closed, so the reset is not sent again after the phone
        // registers anew.
        assertEquals("closed", office.routeState()); // not asked again once the phone registers anew
    }
}
