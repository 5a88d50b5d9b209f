/*
 * Robolectric tests walking the splash screen through a fresh install, registration of the phone
 * with the office, the contract screen, the first consult that opens MainActivity, and an offline
 * restart. Each test gets a new office from AppFlow and resets BlockingDialogs, whose static lists
 * of shown dialogs and queued answers would otherwise carry over between tests. Several tests
 * build a new splash screen after a step, so later checks read the state that step left behind
 * rather than the old screen's views.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.talrilix.persistence.DaoOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.BackOffice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class SplashScreenTest {
    // The office each test drives. setUp replaces it, so nothing registered in one test is seen by
    // the next.
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        BlockingDialogs.reset();
    }

    @Test
    public void freshInstallAsksForThePhone() {
        SplashScreen01 splash = AppFlow.startSplash();
        // With nothing registered yet, the action button offers to validate the number, and the
        // phone field and country spinner are usable.
        assertEquals(splash.getString(R_2.string.validate_number), AppFlow.buttonText(splash));
        assertTrue(splash.findViewById(R_2.id.editPhone).isEnabled());
        assertTrue(splash.findViewById(R_2.id.spinnerCountry).isShown());
    }

    @Test
    @Config(qualifiers = "es")
    public void theContractShowsUntilItIsAcceptedOnce() {
        SplashScreen01 splash = AppFlow.register(office);
        // The first pass declines and the second accepts, so the contract must come back after a
        // decline.
        for (String button : new String[] {"Rechazo", "Acepto"}) {
            Intent next = AppFlow.handOff(splash, office.password());
            assertEquals(ContractActivity.class.getName(), next.getComponent().getClassName());
            ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, next).setup().get();
            // The Spanish qualifier on this test is what makes the contract text start with the
            // Spanish heading checked here.
            assertTrue(((TextView) contract.findViewById(R_2.id.tvContractText)).getText().toString().startsWith("Contrato de uso\n1."));
            Button pressed = contract.findViewById("Rechazo".equals(button) ? R_2.id.declineContractBtn : R_2.id.agreeContractBtn);
            assertEquals(button, pressed.getText().toString());
            pressed.performClick();
            assertTrue(contract.isFinishing());
            // Confirmation follows the button: false after "Rechazo", true after "Acepto".
            assertEquals("Acepto".equals(button), office.contractConfirmed());
            next = shadowOf(contract).getNextStartedActivity();
            // A pass may start no further screen; when it does, that screen must be MainActivity.
            if (next != null) assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // A new splash reads the state left by this pass, both for the next pass and for the
            // checks after the loop.
            splash = AppFlow.startSplash();
        }
        // Once accepted, the local config keeps "Y" for the contract, and the next hand-off skips
        // the contract screen.
        assertEquals("Y", new DaoOpenHelper(splash).getConfig().getContract());
        assertEquals(MainActivity.class.getName(), AppFlow.handOff(splash, office.password()).getComponent().getClassName());
    }

    @Test
    public void registersThePhoneThenOpensTheRoute() {
        SplashScreen01 splash = AppFlow.register(office);
        // The office stores the device as "+57|" followed by the phone that AppFlow typed.
        assertEquals("+57|" + AppFlow.PHONE, office.device());
        // After registering, the same button switches to consulting.
        assertEquals(splash.getString(R_2.string.consult), AppFlow.buttonText(splash));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppFlow.consult(splash, office.password())).setup().get();
        assertTrue(office.cashConfirmed());
        // Tab index 2 is the third tab, the route.
        assertEquals(2, main.getTabHost().getCurrentTab());
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        // The route list fills in the background, so the test waits for its first row before
        // reading the count.
        AppFlow.waitFor(() -> route.getListView().getCount() > 0);
        System.out.println("ROUTE ROWS: " + route.getListView().getCount());
    }

    @Test
    public void offlineTheOpenRouteAsksForThePasswordOnce() {
        AppFlow.consult(AppFlow.register(office), office.password());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen01 splash = AppFlow.startSplash();
        // Dialogs shown while the splash started are cleared, so only the hand-off's dialogs get
        // counted.
        BlockingDialogs.shown.clear();
        assertEquals(MainActivity.class.getName(), AppFlow.handOff(splash, office.password()).getComponent().getClassName());
        // The count is read only after the splash's background work has ended, so a late dialog is
        // not missed.
        AppFlow.waitFor(() -> !splash.asyncTasking);
        // Exactly one dialog: the password is asked for once, not again for the open route.
        assertEquals(1, BlockingDialogs.shown.size());
    }

    @Test
    public void aScreenTurnedDuringTheConsultKeepsItsButton() {
        AppFlow.register(office);
        org.robolectric.android.controller.ActivityController<SplashScreen01> controller =
                Robolectric.buildActivity(SplashScreen01.class).setup();
        SplashScreen01 splash = controller.get();
        // The password is queued first, so the blocking dialog that the click shows is answered
        // with it.
        BlockingDialogs.answers.add(office.password());
        splash.findViewById(R_2.id.btnAction).performClick();
        // Recreating the activity while the consult runs stands for turning the screen; the new
        // instance must still show its action button.
        SplashScreen01 turned = controller.recreate().get();
        assertEquals(android.view.View.VISIBLE, turned.findViewById(R_2.id.btnAction).getVisibility());
        AppFlow.waitFor(() -> !splash.asyncTasking); // the first screen's task ends there
    }
}
