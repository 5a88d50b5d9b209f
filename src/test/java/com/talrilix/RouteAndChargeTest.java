/*
 * Drives the collector's daily screens in Robolectric against an office fixture from AppFlow, then
 * checks the outcome in the phone database through DaoOpenHelper, in the office's received
 * payments, texts and keys, and in the office's own loan state. Each test opens MainActivity
 * first, moves to the route or charge tab, and picks popup entries through AppFlow. Dialogs are
 * answered through ShadowAlertDialog, and password prompts are answered by queuing text in
 * BlockingDialogs before the pick. The fixture's numbers fit together: sale 9002 is 150000 plus 20
 * % in 20 quotas of 9000 with five paid, so 135000 is still owed.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;


import standin.BackOffice;

/** The collector's daily jobs on the route, charge and new-key screens, and the day's summary. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class RouteAndChargeTest {
    // Rebuilt before each test, so every test starts from the same fixture data.
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        // Clears the queued answers and the list of shown prompts left by the previous test.
        BlockingDialogs.reset();
    }

    // ---- the jobs

    @Test
    public void routeListsTheDaySearchesAndPages() {
        MainActivity main = AppFlow.openMain(office);
        // Set before the route tab is opened, so the header and row colours reflect that setting.
        new DaoOpenHelper(main).set_insViewVerified(true); // "show checked" in the route settings
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        ListView list = route.getListView();
        // Only the first page of 10 rows loads, out of the 12 route rows counted in the header.
        assertEquals(10, list.getCount());
        // Three of the twelve customers are already checked in the fixture.
        assertTrue(text(route, R.id.route_tv_routecash).contains("| C:3/12 "));
        assertEquals("Ana peluquería", row(route, 0).get_NickName());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.lName);
        assertEquals(android.graphics.Color.WHITE, name.getCurrentTextColor()); // on the row's black

        ((EditText) route.findViewById(R.id.edFind)).setText("Luz");
        assertEquals(1, list.getCount());
        assertEquals("Luz papelería", row(route, 0).get_NickName());

        ((EditText) route.findViewById(R.id.edFind)).setText("");
        // Advances the main looper one second, so any delayed work queued by clearing the search
        // runs before the list scrolls.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.setSelection(9); // scrolled to the end: the next page comes in
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Scrolling to the last of the 10 loaded rows brings in the remaining 2.
        assertEquals(12, list.getCount());
    }

    @Test
    public void routeSortedByCollectionOrderIsReorderedByDragging() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, 0, R.string.sort_unit);
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        // The sort dialog's second choice is the collection order that the drag later rewrites.
        sort.getListView().setItemChecked(1, true); // by collection order
        AppFlow.ok(sort);
        assertEquals("José taller", row(route, 0).get_NickName());
        assertEquals("Luz papelería", row(route, 1).get_NickName());

        // Cancelling the manual-payment dialog on row 0 must not leave that row armed for dragging
        // once the 2 s hold time has passed.
        AppFlow.pick(route, 0, R.string.manual_payment); // an entry picked: no drag mode 2 s later
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // String.valueOf keeps the check working when no toast was shown at all.
        assertFalse(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).contains("Moviendo"));

        // Moves the first row, sale 9002, to position 2; the two rows below it each move up one
        // place.
        dragFirstRowTo(route, 2);

        assertEquals("Luz papelería", row(route, 0).get_NickName());
        assertEquals("José taller", row(route, 2).get_NickName());
        // The sequence numbers the listed rows already held (2, 3 and 4) are handed out again in
        // the new order, so the row dropped at position 2 takes the third of them, 4. Number 1
        // stays with a customer who is not in this list.
        assertEquals(4, stored(main, 9002).get_OrderIndex_New()); // the listed rows' own 2, 3, 4; María keeps 1
    }

    @Test
    public void reorderingASearchKeepsEachSequenceNumberOnce() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, 0, R.string.sort_unit);
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        sort.getListView().setItemChecked(1, true); // by collection order
        AppFlow.ok(sort);
        ((EditText) route.findViewById(R.id.edFind)).setText("ía"); // Luz, Pedro, Jorge, Marta
        // Lets the search filter apply before the drag reads the child views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dragFirstRowTo(route, 2);

        assertEquals("Luz papelería", row(route, 2).get_NickName());
        // A failed add on the set means two rows share a sequence number; the nickname in the
        // assertion names the repeated row.
        java.util.Set<Integer> numbers = new java.util.HashSet<>();
        for (dtRoute_Daily r : new DaoOpenHelper(main).getRouteDay("", true, false, 0, 100)) {
            assertTrue(r.get_NickName(), numbers.add(r.get_OrderIndex_New())); // the hidden customers' numbers too
        }
    }

    @Test
    public void payByQuotasFromTheRouteIsStoredShownSentAndTexted() {
        // GPS and the SMS receipt module are both enabled on the office before the route opens, so
        // the payment has to record a position and send a text.
        office.setUseGPS("Y");
        office.setModule("PaymentSms", "Y");
        MainActivity main = AppFlow.openMain(office);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Location is granted and given a last known fix, so the payment can be stored at once
        // instead of waiting for the GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.45);
        here.setLongitude(-76.53);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, "José taller", R.string.manual_payment);
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());
        // Right after the dialog the tab host is still on tab 0; only the save further down moves
        // it to tab 2.
        assertEquals(0, main.getTabHost().getCurrentTab());

        tabChargemoneyActivity charge = AppFlow.tab(main, tabChargemoneyActivity.class);
        assertEquals("José taller", text(charge, R.id.tvNickName));
        ((RadioButton) charge.findViewById(R.id.option1)).setChecked(true); // by quotas
        ((Spinner) charge.findViewById(R.id.lstPayments)).setSelection(1); // 2 quotas of 9.000
        charge.findViewById(R.id.btnSave).performClick();
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());

        dtRoute_Daily stored = stored(main, 9002);
        assertEquals(18000, stored.get_TAmount_paid(), 0.001);
        assertEquals("Y", stored.get_Checked());
        // The stored GPS text is latitude and longitude joined by a comma, taken from the fix set
        // above.
        assertEquals("3.45,-76.53", stored.getDataGPS());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("18000"));
        assertEquals(2, main.getTabHost().getCurrentTab());
        // The action log row with action 0 for customer 102 holds the same 18000.
        assertEquals(18000, number(main, "SELECT amount FROM Action_Log WHERE action = 0 AND id_actor = 102"), 0.001);

        // Sending to the office runs in the background, so the test waits until the payment
        // arrives.
        AppFlow.waitFor(() -> office.payments().size() == 1);
        JsonObject sent = office.payments().get(0);
        assertEquals(9002, sent.get("idLoan").getAsLong());
        assertEquals(18000, sent.get("TAmountpaid").getAsDouble(), 0.001);
        // Reads the office's own loan record by reflection to confirm that the office counted the
        // quotas.
        Object loan = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(office, "state"), "loan",
                ReflectionHelpers.ClassParameter.from(long.class, 9002L));
        // 5 earlier payments plus the 2 quotas paid here give 7.
        assertEquals(7, (int) ReflectionHelpers.getField(loan, "paymentsMade")); // five made and these two

        new DaoOpenHelper(main).set_insViewVerified(true);
        route = AppFlow.tab(main, tabRouteActivity.class);
        // The payment checks one more customer, so the checked count goes from 3 to 4.
        assertTrue(text(route, R.id.route_tv_routecash).contains("| C:4/12 "));
        ((EditText) route.findViewById(R.id.edFind)).setText("José");
        ListView list = route.getListView();
        TextView balance = list.getAdapter().getView(0, null, list).findViewById(R.id.lAmount);
        // 135000 owed minus the 18000 paid leaves 117000 as the first part of the balance column.
        assertTrue(balance.getText().toString().startsWith("$" + com.talrilix.tools.FormatAndParse.FormatCurrency(117000) + " / "));
    }

    @Test
    public void theRouteRowShowsTheAmountPaidInWholePesos() {
        MainActivity main = AppFlow.openMain(office);
        AppFlow.pay(main, "José taller", "18000");
        new DaoOpenHelper(main).set_insViewVerified(true);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        ((EditText) route.findViewById(R.id.edFind)).setText("José");
        ListView list = route.getListView();
        // The paid column drops the decimals, so 18000.0 shows as $18000.
        assertEquals(" $18000", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.lvalPayment)).getText().toString());
    }

    @Test
    public void twoReceiptsTextedAtOnceEachGoThroughTheOfficeOnlyForTheirOwnFailure() throws Exception {
        office.setModule("PaymentSms", "Y");
        MainActivity main = AppFlow.openMain(office);
        AppFlow.pay(main, "José taller", "18000");
        // Keeps the delivery callback of the first receipt before the second payment sends its own
        // text.
        android.app.PendingIntent first = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
        AppFlow.pay(main, "Luz papelería", "10000");
        // Reports a radio-off failure for the first text only, after both texts have been sent.
        first.send(main, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        AppFlow.waitFor(() -> !office.sms().isEmpty());
        // Only the failed receipt is relayed through the office; the second text had no failure
        // reported, so it is not relayed.
        assertEquals(1, office.sms().size());
        assertTrue(office.sms().get(0), office.sms().get(0).contains("|3145013974|"));
    }

    @Test
    public void payAnAmountPastMaxFeesTakesAKeyAndUsesIt() {
        // Sets a limit of 2 quotas (18000) before the app loads the unit, so a 30000 payment goes
        // over it.
        knob("maxFees", 2);
        MainActivity main = AppFlow.openMain(office);
        tabChargemoneyActivity charge = AppFlow.chargeFor(main, "José taller", "30000");
        // An amount given up front selects the amount option, not quotas.
        assertTrue(((RadioButton) charge.findViewById(R.id.option2)).isChecked());
        assertEquals("30000.0", text(charge, R.id.edValue));
        charge.findViewById(R.id.btnSave).performClick();
        // The first save is refused and shows the key field instead of saving.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.trKeyAuth).getVisibility());
        assertEquals(charge.getString(R.string.key_required_to_pay_more_than_x_fees), message());

        // Clears the earlier dialogs, so the latest dialog is the confirmation of the second save.
        ShadowAlertDialog.reset();
        ((EditText) charge.findViewById(R.id.edKeyAuthPay)).setText(BackOffice.keyToType("4172", 30000));
        charge.findViewById(R.id.btnSave).performClick();
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());

        DaoOpenHelper dao = new DaoOpenHelper(main);
        // A key that has been used is no longer found among the phone's keys.
        assertFalse(dao.ifFoundKeyAuth("4172"));
        assertEquals("4172", stored(main, 9002).getKeyAuth());
        // The KeysAuth row keeps the amount the key authorised.
        assertEquals(30000, number(main, "SELECT Value_Auth FROM KeysAuth WHERE [Key] = '4172'"), 0.001);
        AppFlow.waitFor(() -> office.usedKeys().contains("4172"));
    }

    @Test
    public void aKeyIsKeptWhenThePaymentWaitsForTheGps() {
        knob("maxFees", 2);
        office.setUseGPS("Y");
        MainActivity main = AppFlow.openMain(office);
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off, so the save waits for a position instead of storing the payment.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tabChargemoneyActivity charge = AppFlow.chargeFor(main, "José taller", "30000");
        ((EditText) charge.findViewById(R.id.edKeyAuthPay)).setText(BackOffice.keyToType("4172", 30000));
        charge.findViewById(R.id.btnSave).performClick();
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());

        assertEquals(charge.getString(R.string.please_activate_gps), message());
        // The key stays unused while the payment waits, so it can be used again once GPS is on.
        assertTrue(new DaoOpenHelper(main).ifFoundKeyAuth("4172"));
        assertEquals("N", stored(main, 9002).get_Checked());
    }

    @Test
    public void noPaymentFromTheRouteStoresTheReasonAndSendsIt() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        // A customer with no payment gets a reason instead of an amount.
        AppFlow.pick(route, "Luz papelería", R.string.without_payment);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        reasons.getListView().setItemChecked(0, true);
        AppFlow.ok(reasons);

        tabChargemoneyActivity charge = AppFlow.tab(main, tabChargemoneyActivity.class);
        // Picking without payment shows the third option, which the tab starts with already
        // selected.
        assertEquals(View.VISIBLE, charge.findViewById(R.id.tlOption3).getVisibility());
        assertTrue(((RadioButton) charge.findViewById(R.id.option3)).isChecked());
        ((EditText) charge.findViewById(R.id.tfReason)).setText("volver mañana");
        charge.findViewById(R.id.btnSave).performClick();
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());

        // The stored reason is the chosen list entry and the typed text, joined by " / ".
        String reason = charge.getResources().getStringArray(R.array.reasons_array)[0] + " / volver mañana";
        assertEquals(reason, stored(main, 9003).get_Comments());
        AppFlow.waitFor(() -> office.payments().size() == 1);
        assertEquals(reason, office.payments().get(0).get("Comments").getAsString());
    }

    @Test
    public void routePopupOpensTheCustomersScreens() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);

        // Each of these popup entries asks for the office password first, so one answer is queued
        // before each pick.
        BlockingDialogs.answers.add(office.password());
        AppFlow.pick(route, "José taller", R.string.sales_report);
        Intent report = shadowOf(route).getNextStartedActivity();
        assertEquals(SellHistoryActivity.class.getName(), report.getComponent().getClassName());
        // The sales report is opened for customer 102, the owner of sale 9002.
        assertEquals(102, report.getIntExtra("idCustomer", 0));

        BlockingDialogs.answers.add(office.password());
        AppFlow.pick(route, "José taller", R.string.payment_history);
        Intent history = shadowOf(route).getNextStartedActivity();
        assertEquals(9002, history.getIntExtra("id_loan", 0));
        com.talrilix.payments.HistoryPayments payments = Robolectric.buildActivity(
                com.talrilix.payments.HistoryPayments.class, history).setup().get();
        ListView paid = payments.findViewById(R.id.listhistory);
        // The history list fills in the background, so the test waits for its adapter.
        AppFlow.waitFor(() -> paid.getAdapter() != null);
        assertEquals(5, paid.getAdapter().getCount()); // José's five payments made

        BlockingDialogs.answers.add(office.password());
        AppFlow.pick(route, "José taller", R.string.update_customer_info);
        Intent update = shadowOf(route).getNextStartedActivity();
        assertEquals(UpdateCustomer.class.getName(), update.getComponent().getClassName());
        assertEquals(102, update.getIntExtra("IDCUSTOMER", 0));
    }

    @Test
    public void routePopupIsNoTallerThanSixTenthsOfTheScreen() {
        tabRouteActivity route = AppFlow.tab(AppFlow.openMain(office), tabRouteActivity.class);
        ListView list = route.getListView();
        // A click on the first row opens the route popup that is measured below.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The limit is 60 % of the display height, truncated to whole pixels.
        int max = (int) (route.getResources().getDisplayMetrics().heightPixels * 0.6);
        // The reported height is the assertion message, so a failure shows the value.
        assertTrue(String.valueOf(popup.getHeight()), popup.getHeight() > 0 && popup.getHeight() <= max);
    }

    @Test
    public void newKeysAreScannedAndSaved() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, "José taller", R.string.add_new_key);
        // The new-key screen is started from MainActivity, not from the route tab.
        Intent opened = shadowOf(main).getNextStartedActivity();
        newKeyActivity keys = Robolectric.buildActivity(newKeyActivity.class, opened).setup().get();
        assertEquals("José taller", text(keys, R.id.tvnewKNickName));

        keys.findViewById(R.id.chknewKInsNewKey).performClick();
        // Ticking the new-key box starts the barcode scanner for a result.
        Intent scan = shadowOf(keys).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(keys).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "K-5501"));
        keys.findViewById(R.id.btnnewKSave).performClick();

        assertTrue(keys.isFinishing());
        assertEquals("K-5501", stored(main, 9002).get_NewKeys_id());
        // The scanned key now finds sale 9002 through the key lookup.
        assertEquals(9002, new DaoOpenHelper(main).findClientbyKey("K-5501").get_id_Loan());
        try (android.database.Cursor c = new DaoOpenHelper(main).getReadableDatabase().rawQuery(
                "SELECT Keys_id1 || '|' || ifNull(Keys_id2, '') || '|' || ifNull(Keys_id3, '') FROM Saved_Keys WHERE id_Customer = 102", null)) {
            assertTrue(c.moveToFirst());
            // The key already on file stays in slot 1, the scanned key takes slot 2, and slot 3
            // stays empty.
            assertEquals("1714|K-5501|", c.getString(0)); // the office's key kept, the scanned one beside it
        }
    }

    @Test
    public void aKeyScannedOnTheChargeTabIsAddedToTheCustomer() {
        MainActivity main = AppFlow.openMain(office);
        tabChargemoneyActivity charge = AppFlow.chargeFor(main, "José taller", "9000");
        charge.findViewById(R.id.chkInsNewKey).performClick();
        Intent scan = shadowOf(charge).getNextStartedActivityForResult().intent;
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing and resuming around the result follows the order of a real scan, since the
        // scanner activity covers the tab while it runs.
        host.callActivityOnPause(charge); // the scanner covers the tab
        shadowOf(charge).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "K-5502"));
        host.callActivityOnResume(charge);

        // The box label ends with the number of keys scanned so far.
        assertTrue(text(charge, R.id.chkInsNewKey).endsWith("(1)"));
        charge.findViewById(R.id.btnSave).performClick();
        AppFlow.ok(ShadowAlertDialog.getLatestAlertDialog());
        // The save finishes in an async task, so the stored key is read only after it ends.
        AppFlow.waitFor(() -> !main.isAsyncTaskRunning());
        assertEquals("K-5502", stored(main, 9002).get_NewKeys_id());
    }

    @Test
    public void summaryShowsTheDaysTotals() {
        MainActivity main = AppFlow.openMain(office);
        // The third menu item opens the day's summary dialog.
        shadowOf(main).clickMenuItem(R.id.Menuitem3);
        String summary = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The office balance appears in the summary in the app's own balance format.
        assertTrue(summary, summary.contains(com.talrilix.tools.FormatAndParse.formatBalance(office.balance(), 0)));
    }

    // ---- the rules

    @Test
    public void aSaleThatStillOwesIsNotRenewedFromThePopup() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, "José taller", R.string.new_sale_renew);
        assertEquals(route.getString(R.string.impossible_to_renew), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A sale that still owes cannot be renewed; the message ends with the 135000 still owed.
        assertTrue(message().endsWith(com.talrilix.tools.FormatAndParse.FormatCurrency(135000, 0)));
        // The refusal leaves the tab host on tab 2.
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void aManualAmountIsNotCountedAsQuotas() {
        MainActivity main = AppFlow.openMain(office);
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.pick(route, "José taller", R.string.manual_payment);
        AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(manual).getView()).setText("100");
        AppFlow.ok(manual);
        AppFlow.pick(route, 0, R.string.new_sale_renew); // the same row, before the payment is saved
        assertEquals(route.getString(R.string.impossible_to_renew), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The 100 typed by hand is taken off as money, 135000 − 100 = 134900, and not as a number
        // of quotas.
        assertTrue(message().endsWith(com.talrilix.tools.FormatAndParse.FormatCurrency(134900, 0)));
    }

    @Test
    public void aWrongKeyOrAnEmptyAmountSavesNothing() {
        knob("maxFees", 2);
        MainActivity main = AppFlow.openMain(office);
        tabChargemoneyActivity charge = AppFlow.chargeFor(main, "José taller", "30000");
        ((EditText) charge.findViewById(R.id.edValue)).setText("");
        charge.findViewById(R.id.btnSave).performClick();
        // An empty amount is refused before any key is checked.
        assertEquals(charge.getString(R.string.zero_value), message());

        ((EditText) charge.findViewById(R.id.edValue)).setText("30000");
        ((EditText) charge.findViewById(R.id.edKeyAuthPay)).setText(BackOffice.keyToType("4172", 27000));
        charge.findViewById(R.id.btnSave).performClick();
        assertEquals(charge.getString(R.string.key_required_to_pay_more_than_x_fees), message());
        // The rejected key is not used up, and the customer stays unchecked.
        assertTrue(new DaoOpenHelper(main).ifFoundKeyAuth("4172"));
        assertEquals("N", stored(main, 9002).get_Checked());
    }

    // ---- helpers

    private void knob(String field, Object value) {
        // Writes a field on the office's seed unit by reflection; every test here calls it before
        // openMain, so the app loads the changed value.
        ReflectionHelpers.setField(unit(), field, value);
    }

    private Object unit() {
        // Reaches the unit through the office's private state and its seed.
        Object seed = ReflectionHelpers.getField(ReflectionHelpers.getField(office, "state"), "seed");
        return ReflectionHelpers.getField(seed, "unit");
    }

    private static String message() {
        // Message of the most recent dialog; throws if no dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static double number(MainActivity main, String sql) {
        // Returns the first column of the first row as a double and fails with the query text when
        // the query returns no rows.
        try (android.database.Cursor c = new DaoOpenHelper(main).getReadableDatabase().rawQuery(sql, null)) {
            assertTrue(sql, c.moveToFirst());
            return c.getDouble(0);
        }
    }

    /** Picks "change position" on the first row, then holds a touch on the row at position for the drop's 2 s. */
    private static void dragFirstRowTo(tabRouteActivity route, int position) {
        // Arms drag mode on row 0 through the popup entry.
        AppFlow.pick(route, 0, R.string.change_collection_position);
        ListView list = route.getListView();
        // getChildAt counts only the views on screen, so position has to be visible.
        android.view.View target = list.getChildAt(position);
        // Touches 5 px inside the left edge of the target row, halfway down its height.
        float x = target.getLeft() + 5, y = target.getTop() + target.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent; the drop comes from holding that touch, not from a release.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Three seconds cover the 2 s hold and the work that follows it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    private static dtRoute_Daily row(tabRouteActivity route, int position) {
        // Reads the item shown at that position, so any search or sort in effect applies.
        return (dtRoute_Daily) route.getListView().getAdapter().getItem(position);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static dtRoute_Daily stored(MainActivity main, long loanId) {
        // Reads up to 100 route rows, including checked ones, straight from the database, so the
        // screen's filter does not apply.
        for (dtRoute_Daily r : new DaoOpenHelper(main).getRouteDay("", true, false, 0, 100)) {
            if (r.get_id_Loan() == loanId) return r;
        }
        // Fails the test rather than returning null when no row has that sale id.
        throw new AssertionError("no route row for sale " + loanId);
    }
}
