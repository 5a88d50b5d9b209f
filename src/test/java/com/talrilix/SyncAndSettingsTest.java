/*
 * Robolectric tests of MainActivity's menu, run against the office and checked through the local
 * database that DaoOpenHelper opens on MainActivity's context. openMain must run first, directly
 * or through openSync, since it sets main and dao; openSync then builds the sync screen from the
 * intent MainActivity started for a result. Each sync check clicks a button and waits for the
 * toast that ends the background work, then compares table counts or config values with what the
 * office holds. The started helper removes intents from the shadow's queue until it finds the
 * wanted screen, skipping the news screen that MainActivity opens on its own.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Switch;

import com.talrilix.model.dtExpensesIncomes;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.BackOffice;

/** MainActivity's menu: the sync screen's buttons, route settings, theme, help; and the news. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class SyncAndSettingsTest {
    BackOffice office;
    // Set only by openMain; null until a test calls it.
    MainActivity main;
    // Opened on main's context, so it reads and writes the same database as the app.
    DaoOpenHelper dao;

    @Before
    public void setUp() {
        office = AppFlow.office();
        BlockingDialogs.reset();
    }

    private void openMain() {
        main = AppFlow.openMain(office);
        dao = new DaoOpenHelper(main);
    }

    /** Menu "Sincronizar" from the tab host: the sync screen it starts for a result. */
    private SynchronizeActivity openSync() {
        openMain();
        shadowOf(main).clickMenuItem(R.id.Menuitem2);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SynchronizeActivity.class.getName(), started.intent.getComponent().getClassName());
        // Built from the very intent MainActivity started, so any extras it carries reach the sync
        // screen.
        return Robolectric.buildActivity(SynchronizeActivity.class, started.intent).setup().get();
    }

    /** The next started screen of that class (the news screen may come first). */
    private static Intent started(Activity from, Class<?> cls) {
        // Each getNextStartedActivity call takes the intent off the queue, so skipped intents are
        // gone for later calls; if no intent matches, the test fails.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        throw new AssertionError("not started: " + cls.getName());
    }

    /** Clicks a sync button and waits for the toast that ends its background work. */
    private void sync(SynchronizeActivity sync, int button) {
        // The toast count is taken before the click: with 2 toasts shown, the wait ends when a
        // third appears.
        int toasts = ShadowToast.shownToastCount();
        sync.findViewById(button).performClick();
        AppFlow.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private int count(String table) {
        // COUNT(*) yields one row even for an empty table (0), so moveToFirst has a row to land
        // on; try-with-resources closes the cursor.
        try (Cursor c = dao.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void savedKeysAndCustomersComeFromTheOffice() {
        SynchronizeActivity sync = openSync();
        int loaded = count("Saved_Keys");
        dao.recreateSaved_Keys();
        sync(sync, R.id.btnSyncCustomers);
        // Checking loaded > 0 keeps the equality below from passing as 0 equals 0.
        assertTrue(loaded > 0);
        assertEquals(loaded, count("Saved_Keys"));
    }

    @Test
    public void theLoanCountComesFromTheOffice() {
        openMain();
        // Called directly rather than through a button, so the count comes straight back from
        // Webservices.
        assertEquals(12, new com.talrilix.web.Webservices(main).getCustomerCountFromServer());
    }

    @Test
    public void goodsComeFromTheOffice() {
        SynchronizeActivity sync = openSync();
        // Products are emptied first, so all 3 afterwards must have come from the office.
        dao.recreateProducts();
        sync(sync, R.id.btnSyncGoods);
        assertEquals(3, dao.getListProducts().size());
    }

    @Test
    public void authorisationKeysComeFromTheOfficeOnce() {
        SynchronizeActivity sync = openSync();
        assertEquals(12, dao.countKeysAuth());
        // Three of the 12 keys are marked used against the route's cash.
        for (String key : new String[] {"4172", "7305", "1968"}) dao.useKeyAuth(key, dao.getConfig().get_id_Cash(), 1000, "S");
        // The office's key list is reached by reflection through its state and seed fields.
        List<String> officeKeys = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(office, "state"), "seed"), "keys");
        officeKeys.addAll(Arrays.asList("4401", "4402", "4403")); // added on the office later
        sync(sync, R.id.btnSyncKeys);
        assertEquals(12, dao.countKeysAuth()); // the nine left and the three new ones, none twice
        // 15 rows: the 12 first rows, 3 of them now used, plus the 3 new keys; any key imported
        // twice would raise the count.
        assertEquals(15, count("KeysAuth"));
    }

    @Test
    public void configurationComesFromTheOffice() {
        SynchronizeActivity sync = openSync();
        dtConfig config = dao.getConfig();
        // A limit of 1 stored locally must be overwritten by the office's 500000, compared with a
        // zero delta.
        config.set_Limit_LoanValue(1);
        dao.UpdateConfig(config);
        sync(sync, R.id.btnSyncConfig);
        assertEquals(500000, dao.getConfig().get_Limit_LoanValue(), 0);
    }

    @Test
    public void messagesAreConfirmedToTheOffice() {
        SynchronizeActivity sync = openSync();
        // Message 301 starts unconfirmed, so the sync itself does the confirming.
        assertFalse(office.messageConfirmed(301));
        sync(sync, R.id.btnSyncMessages);
        assertTrue(office.messageConfirmed(301));
        assertTrue(office.messageConfirmed(302));
    }

    @Test
    public void sendToServerSendsAnUnsentExpense() {
        SynchronizeActivity sync = openSync();
        // Saved locally but not yet sent; the office's entries must then hold its amount of 12000.
        dao.updateExpensesIncomesRoute(new dtExpensesIncomes(0, 2, "Almuerzo", new Date(), 12000, "menu", "E", "N", "", "N", "N", ""));
        sync(sync, R.id.btnSyncApp);
        assertTrue(office.entries().toString(), office.entries().toString().contains("12000"));
    }

    @Test
    public void anExpenseTheOfficeRefusesEndsTheSync() {
        SynchronizeActivity sync = openSync();
        // With the route closed, the office refuses the entry, and its list of entries stays
        // empty.
        office.setRouteState("closed");
        dao.updateExpensesIncomesRoute(new dtExpensesIncomes(0, 2, "Almuerzo", new Date(), 12000, "menu", "E", "N", "", "N", "N", ""));
        sync(sync, R.id.btnSyncApp);
        assertTrue(office.entries().isEmpty());
    }

    @Test
    public void panicReleasesTheRouteAndClosesMain() {
        SynchronizeActivity sync = openSync();
        sync.findViewById(R.id.btnPanicButton).performClick();
        // The panic button first asks for confirmation; the positive button goes ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(sync::isFinishing);
        // Releasing the route leaves no local clients and marks the config as not open.
        assertEquals(0, dao.countClients(true));
        assertFalse(dao.getConfig().isOpen());
        // The sync screen's result code is handed to main by hand, and that result must make main
        // finish.
        shadowOf(main).receiveResult(new Intent(main, SynchronizeActivity.class), shadowOf(sync).getResultCode(), null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpOpensTheHelpScreen() {
        SynchronizeActivity sync = openSync();
        sync.findViewById(R.id.btnHelp).performClick();
        assertNotNull(Robolectric.buildActivity(HelpActivity.class, started(sync, HelpActivity.class)).setup().get());
    }

    @Test
    public void withoutConnectionTheSyncSaysSo() {
        SynchronizeActivity sync = openSync();
        ConnectivityManager cm = (ConnectivityManager) sync.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        sync.findViewById(R.id.btnSyncGoods).performClick();
        // Without a connection the screen shows an alert instead of a toast, so the wait is on the
        // alert, not on the toast count.
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(sync.getString(R.string.internet_not_available),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void routeSettingsAreSavedAndObeyedByTheRouteTab() {
        // Customer 104 is hidden at the office before main loads its route.
        office.setVisible(104, "N");
        openMain();
        List<Long> before = routeCustomers();
        assertFalse(before.contains(104L));
        assertFalse(before.contains(101L));
        shadowOf(main).clickMenuItem(R.id.Menuitem5);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The settings screen is started for a result with request code 1001.
        assertEquals(1001, started.requestCode);
        RouteConfigurationActivity settings = Robolectric.buildActivity(RouteConfigurationActivity.class, started.intent).setup().get();
        ((Switch) settings.findViewById(R.id.cbShowVerify)).setChecked(true);
        settings.findViewById(R.id.allCustomersClickArea).performClick();
        settings.findViewById(R.id.btnCloseConfig).performClick();
        assertEquals("Y", dao.getConfig().get_insViewVerified());
        assertEquals("Y", dao.getConfig().getShowAllCustomers());
        // Passing the settings result back brings main to the route tab, whose list must now
        // include 104 and 101.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(), null);
        assertEquals(2, main.getTabHost().getCurrentTab());
        List<Long> after = routeCustomers();
        assertTrue(after.contains(104L));
        assertTrue(after.contains(101L));
    }

    /** The customers the route tab lists. */
    private List<Long> routeCustomers() {
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.waitFor(() -> route.getListView().getCount() > 0);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < route.getListView().getCount(); i++) {
            // Each row of the route list is a dtRoute_Daily, from which the customer id is taken.
            ids.add(((dtRoute_Daily) route.getListView().getItemAtPosition(i)).get_id_Customer());
        }
        return ids;
    }

    @Test
    public void chosenThemeIsAppliedToEveryScreen() {
        openMain();
        shadowOf(main).clickMenuItem(99);
        // The dialog opened by menu item 99 leads, through its second item, to
        // ThemeSettingsActivity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ThemeSettingsActivity themes = Robolectric.buildActivity(ThemeSettingsActivity.class,
                started(main, ThemeSettingsActivity.class)).setup().get();
        themes.findViewById(R.id.btnSelectTheme).performClick();
        // Choosing the second theme closes the themes screen, which then starts MainActivity anew.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(themes.isFinishing());
        Intent restart = started(themes, MainActivity.class);
        int lendex = main.getColor(R.color.lendex_primary);
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(lendex, tabColor(restarted));
        // The route header is the parent of the route cash text; its plain colour background must
        // be the chosen colour.
        View header = (View) AppFlow.tab(restarted, tabRouteActivity.class).findViewById(R.id.route_tv_routecash).getParent();
        assertEquals(lendex, ((ColorDrawable) header.getBackground()).getColor());
        // Screens built after the choice resolve the same tab colour, so the theme holds beyond
        // the restarted main.
        assertEquals(lendex, tabColor(Robolectric.buildActivity(SynchronizeActivity.class).setup().get()));
        assertEquals(lendex, tabColor(Robolectric.buildActivity(RouteConfigurationActivity.class).setup().get()));
    }

    private static int tabColor(Activity a) {
        TypedValue v = new TypedValue();
        // With references resolved, v.data holds the final colour value, not a reference to
        // another resource.
        a.getTheme().resolveAttribute(R.attr.tabBackgroundColor, v, true);
        return v.data;
    }

    @Test
    public void mainShowsTheOfficesCurrentNews() {
        openMain();
        waitForNews();
        Intent news = started(main, NewsWebviewActivity.class);
        // The news reaches its screen as HTML text containing the office's item.
        assertEquals("html", news.getStringExtra("type"));
        assertTrue(news.getStringExtra("text").contains("Nueva tasa"));
        assertNotNull(Robolectric.buildActivity(NewsWebviewActivity.class, news).setup().get());
    }

    @Test
    @Config(qualifiers = "es")
    public void mainShowsTheNewsOnASpanishPhone() {
        openMain();
        waitForNews();
        // Under the Spanish qualifier the news screen is still started with HTML.
        assertEquals("html", started(main, NewsWebviewActivity.class).getStringExtra("type"));
    }

    /** The news is asked for off the main thread, and its screen started once it is in. */
    private void waitForNews() {
        AppFlow.waitFor(() -> {
            // Peeking leaves the intent queued, so the started helper can still take it
            // afterwards.
            Intent last = shadowOf(main).peekNextStartedActivity();
            return last != null && NewsWebviewActivity.class.getName().equals(last.getComponent().getClassName());
        });
    }
}
