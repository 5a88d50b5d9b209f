package com.talrilix;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.BackOffice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class SplashScreenTest {
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        BlockingDialogs.reset();
    }

    @Test
    public void freshInstallAsksForThePhone() {
        SplashScreen01 splash = AppFlow.startSplash();
        assertEquals(splash.getString(R_2.string.validate_number), AppFlow.buttonText(splash));
        assertTrue(splash.findViewById(R_2.id.editPhone).isEnabled());
        assertTrue(splash.findViewById(R_2.id.spinnerCountry).isShown());
        assertEquals("contract", splash.getResources().getResourceEntryName(R_2.layout.contract));
        assertEquals("CLOSE_ROUTE_ERR_SYNC", splash.getResources().getResourceEntryName(R_2.string.CLOSE_ROUTE_ERR_SYNC));
    }

    @Test
    public void registersThePhoneThenOpensTheRoute() {
        SplashScreen01 splash = AppFlow.register(office);
        assertEquals("+57|" + AppFlow.PHONE, office.device());
        assertEquals(splash.getString(R_2.string.consult), AppFlow.buttonText(splash));
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                AppFlow.consult(splash, office.password())).setup().get();
        assertTrue(office.cashConfirmed());
        assertEquals(2, main.getTabHost().getCurrentTab());
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.waitFor(() -> route.getListView().getCount() > 0);
        System.out.println("ROUTE ROWS: " + route.getListView().getCount());
    }
}
