/*
 * Robolectric tests drive MainActivity's new-sale and messages tabs and the expenses screen
 * through AppFlow, then check two sides: the local database read through DaoOpenHelper, and what
 * the BackOffice object recorded (sales, payments, entries, used keys, message confirmations). A
 * yes/no question is answered by BlockingDialogs from its answers queue, so confirm must queue the
 * answer before it taps. Other dialogs are read and dismissed by message(). Sending is
 * asynchronous, so each check on the office side waits through AppFlow.waitFor.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talrilix.model.QuickMessage;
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

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackOffice;

/** New sales and renewals, the messages tab, and the day's expenses and incomes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class SaleMessagesExpensesTest {
    // A fresh BackOffice for each test; tests that turn a module on (sellValidation,
    // ValidationCall) do so before AppFlow.openMain.
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        // Resets the BlockingDialogs shadow, whose answers queue confirm fills, before every test.
        BlockingDialogs.reset();
    }

    // ---- the jobs

    @Test
    public void newCustomersSaleIsStoredShownAndSent() {
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        // Picks the new-customer option before the fields are filled; the renewal tests reach this
        // tab through the route's popup instead.
        sale.findViewById(R.id.optionnew1).performClick();
        fillNewCustomer(sale, "200000");
        confirm(sale, true);
        // Only the first line is compared because the success message may carry more lines after
        // it.
        assertEquals(sale.getString(R.string.sale_successfully_saved), firstLine(message()));
        sale.findViewById(R.id.btSellEndSell).performClick(); // the photo step is left at once
        // Ending the sale moves the tab host to tab 2, the route tab.
        assertEquals(2, main.getTabHost().getCurrentTab());

        // The route row holds the amount plus a fifth: 200000 sold gives 240000, just as the
        // renewal's 180000 gives 216000.
        assertEquals(240000, routeRow(main, "Rosa modista").get_FinalValue(), 0.001);
        // The sale reaches the office asynchronously, so the test polls until exactly one sale has
        // been recorded.
        AppFlow.waitFor(() -> office.sales().size() == 1);
        JsonObject sent = office.sales().get(0);
        assertEquals("Rosa", sent.get("Name").getAsString());
        assertEquals(200000, sent.get("Amount").getAsDouble(), 0.001);
        assertEquals(20, sent.get("Payment_Number").getAsInt());
        // The customer id comes from the office's record of the sale; the next wait needs the
        // app's async task to end and that id to be written back into the local route row.
        long customer = sent.get("id_Customer").getAsLong();
        AppFlow.waitFor(() -> !main.isAsyncTaskRunning() && routeRow(main, "Rosa modista").get_id_Customer() == customer);

        new DaoOpenHelper(main).set_insViewVerified(true); // the route also lists checked rows
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        ((EditText) route.findViewById(R.id.edFind)).setText("Rosa");
        // The search text "Rosa" must leave exactly one row in the route list.
        assertEquals(1, route.getListView().getCount());
    }

    @Test
    public void renewalFromTheRouteIsSentForTheSameCustomer() {
        MainActivity main = AppFlow.openMain(office);
        AppFlow.pay(main, "Luis", "19200"); // the last two quotas
        // Waits for the payment to reach the office before the renewal is started.
        AppFlow.waitFor(() -> office.payments().size() == 1);
        new DaoOpenHelper(main).set_insViewVerified(true); // the route also lists checked rows
        // Searches the route for Luis and chooses the renew entry of the popup; that switches the
        // tab host to tab 1, the new-sale tab.
        AppFlow.pick(AppFlow.tab(main, tabRouteActivity.class), "Luis", R.string.new_sale_renew);
        assertEquals(1, main.getTabHost().getCurrentTab());
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        assertEquals(sale.getString(R.string.MOD_SELL_RENEW_SELL), text(sale, R.id.tvNewSellTitle));
        AppFlow.waitFor(() -> text(sale, R.id.edFName).equals("Luis")); // the office's data on the customer
        assertEquals("Luis minimercado", text(sale, R.id.edAlias));
        // For a renewal the document field is hidden, so only cellphone and amount are typed.
        assertEquals(View.GONE, sale.findViewById(R.id.edDoc1).getVisibility());
        ((EditText) sale.findViewById(R.id.edCelular)).setText("3145015070");
        ((EditText) sale.findViewById(R.id.edValue)).setText("180000");
        confirm(sale, true);
        assertEquals(sale.getString(R.string.sale_successfully_saved), firstLine(message()));
        sale.findViewById(R.id.btSellEndSell).performClick();

        AppFlow.waitFor(() -> office.sales().size() == 1);
        JsonObject sent = office.sales().get(0);
        // 110 is Luis's customer id at the office; the renewal is sent under that same id rather
        // than a new one.
        assertEquals(110, sent.get("id_Customer").getAsLong());
        assertEquals(180000, sent.get("Amount").getAsDouble(), 0.001);
        long loan = sent.get("id_Loan").getAsLong();
        AppFlow.waitFor(() -> !main.isAsyncTaskRunning());
        // Set if any route row has the sent loan id, customer 110 and a final value of 216000,
        // which is 180000 plus a fifth.
        boolean stored = false;
        for (dtRoute_Daily r : new DaoOpenHelper(main).getRouteDay("", true, false, 0, 100)) {
            stored |= r.get_id_Loan() == loan && r.get_id_Customer() == 110 && r.get_FinalValue() == 216000;
        }
        assertTrue(stored);
        // Reads the office's private state by reflection and calls its customer(long) method for
        // id 110.
        Object customer = ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(office, "state"), "customer",
                ReflectionHelpers.ClassParameter.from(long.class, 110L));
        assertEquals("1032456810", ReflectionHelpers.getField(customer, "document")); // the renewal's blanks keep the office's data
        assertEquals("Cl 5 # 38-22", ReflectionHelpers.getField(customer, "address"));
    }

    @Test
    public void aRenewedSalesCheckedRowKeepsItsPayment() {
        MainActivity main = AppFlow.openMain(office);
        AppFlow.pay(main, "Luis", "19200");
        AppFlow.waitFor(() -> office.payments().size() == 1);
        new DaoOpenHelper(main).set_insViewVerified(true);
        AppFlow.pick(AppFlow.tab(main, tabRouteActivity.class), "Luis", R.string.new_sale_renew);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        AppFlow.waitFor(() -> text(sale, R.id.edFName).equals("Luis"));
        ((EditText) sale.findViewById(R.id.edCelular)).setText("3145015070");
        ((EditText) sale.findViewById(R.id.edValue)).setText("180000");
        confirm(sale, true);
        message();
        sale.findViewById(R.id.btSellEndSell).performClick();

        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        ((EditText) route.findViewById(R.id.edFind)).setText("Luis");
        // After the renewal, the row at position 0 may or may not be the checked one ("Y"); the
        // position of the checked row is chosen so that the manual payment is tried on it.
        int paid = "Y".equals(((dtRoute_Daily) route.getListView().getItemAtPosition(0)).get_Checked()) ? 0 : 1;
        AppFlow.pick(route, paid, R.string.manual_payment);
        // A manual payment on that checked row is refused, and the dialog's title says so.
        assertEquals(route.getString(R.string.update_not_allowed_exclamation),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theOfficesReplyAfterTheFormIsResetFillsNothing() throws InterruptedException {
        MainActivity main = AppFlow.openMain(office);
        tabChargemoneyActivity charge = AppFlow.tab(main, tabChargemoneyActivity.class);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        // The instrumentation lets the test pause and resume each tab by hand, in a set order.
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Both tabs start paused so that the resumes below are the only ones that act.
        host.callActivityOnPause(charge);
        host.callActivityOnPause(sale);
        AppFlow.pay(main, "Luis", "19200");
        new DaoOpenHelper(main).set_insViewVerified(true);
        AppFlow.pick(AppFlow.tab(main, tabRouteActivity.class), "Luis", R.string.new_sale_renew);
        // The renewal pick has to finish before the new-sale tab is resumed and asks the office
        // for data.
        AppFlow.waitFor(() -> !main.isAsyncTaskRunning());
        host.callActivityOnResume(sale); // the office is asked for the customer
        Thread.sleep(1500); // its reply waits in the main looper's queue

        host.callActivityOnResume(charge); // the charge tab is looked at, and the new-sale tab again
        host.callActivityOnPause(sale);
        host.callActivityOnResume(sale);
        // Only now does the queued reply run, after the form was reset by the charge tab's resume
        // and the new-sale tab's pause and resume; the first-name field must stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(sale, R.id.edFName));
    }

    @Test
    public void aKeyScannedOnTheFirstVisitIsAdded() {
        MainActivity main = AppFlow.openMain(office);
        // José taller's add-key entry opens the new-sale tab in key mode.
        AppFlow.pick(AppFlow.tab(main, tabRouteActivity.class), "José taller", R.string.add_new_key); // the tab host marks tab 1
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        // Ticking the new-key box starts a scanner activity for a result.
        sale.findViewById(R.id.chkInsNewKey).performClick();
        Intent scan = shadowOf(sale).getNextStartedActivityForResult().intent;
        // The scan result is fed back with a SCAN_RESULT extra; the box's label then ends with the
        // count of keys taken, (1).
        shadowOf(sale).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "K-7701"));
        assertTrue(text(sale, R.id.chkInsNewKey).endsWith("(1)"));
    }

    @Test
    public void saleAtTheLoanLimitTakesAKey() {
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        sale.findViewById(R.id.optionnew1).performClick();
        fillNewCustomer(sale, "500000");
        // No answer is queued, because the check on the loan limit stops the sale before any
        // yes/no question.
        tap(sale);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.edKeyAuth).getVisibility());
        // The refusal names the amount, 500000, followed by the not-allowed text.
        assertTrue(message().endsWith("500000, " + sale.getString(R.string.not_allowed)));

        ((EditText) sale.findViewById(R.id.edKeyAuth)).setText(BackOffice.keyToType("7305", 500000));
        confirm(sale, true);
        assertEquals(sale.getString(R.string.sale_successfully_saved), firstLine(message()));
        // After the sale, key 7305 is no longer found locally, so it cannot be used twice.
        assertFalse(new DaoOpenHelper(main).ifFoundKeyAuth("7305"));
        sale.findViewById(R.id.btSellEndSell).performClick();
        // Waits until the office lists 7305 among its used keys; the sent sale carries the key
        // too.
        AppFlow.waitFor(() -> office.usedKeys().contains("7305"));
        assertEquals("7305", office.sales().get(0).get("KeyAuth").getAsString());
    }

    @Test
    public void saleWithSmsValidationWaitsForTheTextedCode() {
        // Turns SMS validation on at the office before MainActivity is opened.
        office.setModule("sellValidation", "Y");
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        sale.findViewById(R.id.optionnew1).performClick();
        fillNewCustomer(sale, "100000");
        // With SMS validation on, this first confirm sends a code and shows the code field instead
        // of saving.
        confirm(sale, true);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.etValidationCodeSms).getVisibility());
        SmsManager sms = SmsManager.getDefault();
        // The text goes to the cellphone typed in fillNewCustomer.
        assertEquals("3155550101", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
        // Pulls the first run of six digits out of the text's body as the code.
        Matcher pin = Pattern.compile("(\\d{6})").matcher(shadowOf(sms).getLastSentTextMessageParams().getText());
        assertTrue(pin.find());
        // Nothing is stored on the route until the code comes back.
        assertNull(routeRowOrNull(main, "Rosa modista"));

        ((EditText) sale.findViewById(R.id.etValidationCodeSms)).setText(pin.group(1));
        // The second confirm, with the texted code typed in, saves the sale.
        confirm(sale, true);
        assertEquals(sale.getString(R.string.sale_successfully_saved), firstLine(message()));
        assertNotNull(routeRowOrNull(main, "Rosa modista"));
    }

    @Test
    public void offlineCallValidationUsesUpTheKeyItTakes() {
        // Turns call validation on at the office before MainActivity is opened.
        office.setModule("ValidationCall", "Y");
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        sale.findViewById(R.id.optionnew1).performClick();
        fillNewCustomer(sale, "100000");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Marks the active Wi-Fi network disconnected, so call validation cannot reach the office
        // and takes the typed key instead.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.DISCONNECTED));
        ((EditText) sale.findViewById(R.id.etValidationCode)).setText(BackOffice.keyToType("2047", 550101)); // the cellphone's last six digits
        confirm(sale, true);
        assertEquals(sale.getString(R.string.sale_successfully_saved), firstLine(message()));
        // The key taken offline is used up in the local database.
        assertFalse(new DaoOpenHelper(main).ifFoundKeyAuth("2047"));
    }

    @Test
    public void messagesAreListedOnceAndConfirmedWithTheOffice() {
        MainActivity main = AppFlow.openMain(office);
        AppFlow.pay(main, "José taller", "9000"); // a sync asks for messages again
        AppFlow.waitFor(() -> office.payments().size() == 1);
        TabMessagesActivity tab = AppFlow.tab(main, TabMessagesActivity.class);
        ListView list = tab.findViewById(R.id.messagesLV);
        // Two messages are listed, even though the sync after the payment asked for them again.
        assertEquals(2, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Oficina", ((TextView) first.findViewById(R.id.messageSenderTV)).getText().toString());
        assertEquals("Recuerde cerrar la caja antes de las 6 p. m.",
                ((TextView) first.findViewById(R.id.messageBodyTV)).getText().toString());

        // The office must record confirmation of messages 301 and 302.
        AppFlow.waitFor(() -> office.messageConfirmed(301) && office.messageConfirmed(302));
        // Every local QuickMessage must also end up confirmed with "Y".
        AppFlow.waitFor(() -> {
            for (QuickMessage m : new DaoOpenHelper(main).getQuickMessages()) if (!"Y".equals(m.getConfirmed())) return false;
            return true;
        });
    }

    @Test
    public void messagesTabStartedWhileTheRouteWasClosedWorksOnceItIsOpen() {
        MainActivity main = AppFlow.openMain(office);
        // The route is marked closed while the tab is created and open again before it starts,
        // which is the case the test name describes.
        com.talrilix.persistence.PrefManager.setPrefString("RouteStatus", "no", main);
        org.robolectric.android.controller.ActivityController<TabMessagesActivity> tab =
                Robolectric.buildActivity(TabMessagesActivity.class);
        // The tab is made a child of MainActivity before it is created, just as the tab host would
        // make it.
        shadowOf(tab.get()).setParent(main);
        tab.create(new android.os.Bundle());
        com.talrilix.persistence.PrefManager.setPrefString("RouteStatus", "yes", main);
        // The rest of the lifecycle is run by hand up to a pause; the list must still show both
        // messages.
        tab.start().restoreInstanceState(new android.os.Bundle()).postCreate(null).resume().pause();
        assertEquals(2, ((ListView) tab.get().findViewById(R.id.messagesLV)).getCount());
        AppFlow.waitFor(() -> office.messageConfirmed(301) && office.messageConfirmed(302));
    }

    @Test
    public void expenseIsAddedEditedAndSent() {
        MainActivity main = AppFlow.openMain(office);
        // Opens the expenses screen through MainActivity's menu; see expenses below.
        ExpensesIncoActivity screen = expenses(main);
        ListView list = screen.findViewById(R.id.lvExpenses);
        // The list may already hold rows for today, so counts are compared with this starting
        // value.
        int before = list.getCount();

        screen.findViewById(R.id.btnAddNew).performClick();
        choose(screen, "Almuerzo");
        ((EditText) screen.findViewById(R.id.edAmountExpInc)).setText("12000");
        ((EditText) screen.findViewById(R.id.edCommentsExpInc)).setText("menú");
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        assertEquals(before + 1, list.getCount());
        // The new row is appended at the old count's position.
        String line = list.getItemAtPosition(before).toString();
        assertTrue(line, line.contains("Almuerzo"));
        // Waits until no expense is left unsent locally and the office holds exactly one entry.
        AppFlow.waitFor(() -> new DaoOpenHelper(main).GetMissingExpensesInc().isEmpty() && office.entries().size() == 1);
        assertEquals(12000, office.entries().get(0).get("Amount").getAsDouble(), 0.001);
        // An expense is sent with transaction type "E".
        assertEquals("E", office.entries().get(0).get("TypeOfTran").getAsString());

        // Clicking the row loads it back into the form for editing.
        list.performItemClick(null, before, 0);
        assertEquals("12000", text(screen, R.id.edAmountExpInc));
        ((EditText) screen.findViewById(R.id.edAmountExpInc)).setText("14000");
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        // Saving an edit keeps the row count, so no second row is made.
        assertEquals(before + 1, list.getCount());
        // The office still holds one entry, now with the new amount 14000.
        AppFlow.waitFor(() -> office.entries().size() == 1 && office.entries().get(0).get("Amount").getAsDouble() == 14000);

    }

    @Test
    public void incomeIsSentAsAnIncome() {
        MainActivity main = AppFlow.openMain(office);
        ExpensesIncoActivity screen = expenses(main);
        screen.findViewById(R.id.btnAddNew).performClick();
        // The third option switches the form to incomes.
        screen.findViewById(R.id.optionExpInc3).performClick();
        choose(screen, "Recarga de base");
        ((EditText) screen.findViewById(R.id.edAmountExpInc)).setText("100000"); // past the expense limit: no key asked
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        AppFlow.waitFor(() -> office.entries().size() == 1);
        // An income is sent with transaction type "I".
        assertEquals("I", office.entries().get(0).get("TypeOfTran").getAsString());
    }

    // ---- the rules

    @Test
    public void expensePastTheDailyLimitTakesAKey() {
        MainActivity main = AppFlow.openMain(office);
        ExpensesIncoActivity screen = expenses(main);
        ListView list = screen.findViewById(R.id.lvExpenses);
        int before = list.getCount();
        screen.findViewById(R.id.btnAddNew).performClick();
        choose(screen, "Gasolina");
        ((EditText) screen.findViewById(R.id.edAmountExpInc)).setText("70000"); // 15.000 already spent today
        // Spending 70000 on top of the 15000 already spent passes the daily limit, so the save is
        // refused.
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        assertEquals(screen.getString(R.string.expeninco_pass_daylimit), message());
        // The refusal shows the key row, and the list does not grow.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tlAuthExpInc).getVisibility());
        assertEquals(before, list.getCount());

        ((EditText) screen.findViewById(R.id.edKeyAuthExpInc)).setText(BackOffice.keyToType("1968", 70000));
        // Saved again with the key typed for 70000, the expense is accepted and key 1968 is
        // reported as used.
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        assertEquals(before + 1, list.getCount());
        AppFlow.waitFor(() -> office.usedKeys().contains("1968"));
    }

    @Test
    public void aWrongKeyIsRefusedAndAnEmptyAmountSavesNothing() {
        MainActivity main = AppFlow.openMain(office);
        ExpensesIncoActivity screen = expenses(main);
        ListView list = screen.findViewById(R.id.lvExpenses);
        int before = list.getCount();
        screen.findViewById(R.id.btnAddNew).performClick();
        choose(screen, "Gasolina");
        // Saving with no amount is refused before any limit check.
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        assertEquals(screen.getString(R.string.required_value_error), message());

        ((EditText) screen.findViewById(R.id.edAmountExpInc)).setText("70000");
        // The amount over the limit shows the key row again.
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        ((EditText) screen.findViewById(R.id.edKeyAuthExpInc)).setText(BackOffice.keyToType("1968", 60000)); // for another amount
        // The key was built for 60000, not 70000, so it is refused with the same daily-limit
        // message.
        screen.findViewById(R.id.btnSaveExpInc).performClick();
        assertEquals(screen.getString(R.string.expeninco_pass_daylimit), message());
        assertEquals(before, list.getCount());
        // A refused key stays unused in the local database.
        assertTrue(new DaoOpenHelper(main).ifFoundKeyAuth("1968"));
    }

    @Test
    public void saleWithAMissingFieldOrAWrongKeyIsNotSaved() {
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        sale.findViewById(R.id.optionnew1).performClick();
        fillNewCustomer(sale, "500000");
        ((EditText) sale.findViewById(R.id.edCity)).setText("");
        tap(sale);
        assertTrue(message().endsWith(sale.getString(R.string.city)));

        ((EditText) sale.findViewById(R.id.edCity)).setText("Cali");
        // With the city filled in, the limit check asks for a key.
        tap(sale);
        ((EditText) sale.findViewById(R.id.edKeyAuth)).setText(BackOffice.keyToType("7305", 400000)); // for another amount
        // The key for 400000 does not match the 500000 sold, so the key field stays shown.
        tap(sale);
        assertEquals(View.VISIBLE, sale.findViewById(R.id.edKeyAuth).getVisibility());
        // The refused key stays unused and no route row is stored.
        assertTrue(new DaoOpenHelper(main).ifFoundKeyAuth("7305"));
        assertNull(routeRowOrNull(main, "Rosa modista"));
    }

    // ---- helpers

    private static void fillNewCustomer(TabNewsellActivity sale, String amount) {
        ((EditText) sale.findViewById(R.id.edDoc1)).setText("1032456899");
        ((EditText) sale.findViewById(R.id.edFName)).setText("Rosa");
        ((EditText) sale.findViewById(R.id.edLName)).setText("Ortiz");
        ((EditText) sale.findViewById(R.id.edAlias)).setText("Rosa modista");
        ((EditText) sale.findViewById(R.id.edAddress)).setText("Cl 8 # 2-10");
        ((EditText) sale.findViewById(R.id.edCity)).setText("Cali");
        ((EditText) sale.findViewById(R.id.edCelular)).setText("3155550101");
        ((EditText) sale.findViewById(R.id.edValue)).setText(amount);
    }

    /** "Confirm sale", answering its yes/no question. */
    private static void confirm(TabNewsellActivity sale, boolean yes) {
        // The answer is queued before the tap, because the tap raises the yes/no question that
        // BlockingDialogs answers from this queue.
        BlockingDialogs.answers.add(yes);
        tap(sale);
    }

    /** "Confirm sale"; taps closer than 1.5 s apart are dropped, so the clock moves on first. */
    private static void tap(TabNewsellActivity sale) {
        // Clears earlier dialogs, so that message() sees only what this tap shows.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sale.findViewById(R.id.btnEnter).performClick();
        // Runs the work posted by the click, so that any dialog is showing before the test reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Opens the expenses screen: menu item 4 starts an activity, and its intent is built into a
    // full activity with setup.
    private static ExpensesIncoActivity expenses(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.Menuitem4);
        Intent opened = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ExpensesIncoActivity.class, opened).setup().get();
    }

    // Selects the spinner entry whose text matches exactly; a missing entry fails the test.
    private static void choose(ExpensesIncoActivity screen, String description) {
        Spinner spinner = screen.findViewById(R.id.spOptionExpInc);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(description)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no option " + description);
    }

    // Returns the latest dialog's message and presses its positive button; a test fails if no
    // dialog is showing.
    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no message shown", dialog);
        String text = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return text;
    }

    private static String firstLine(String text) {
        // A text with no line break comes back whole.
        return text.split("\n")[0];
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Returns the first row from getRouteDay, with these arguments, whose nickname matches;
    // returns null when none matches, which the tests on unsaved sales assert.
    private static dtRoute_Daily routeRowOrNull(MainActivity main, String nickName) {
        for (dtRoute_Daily r : new DaoOpenHelper(main).getRouteDay("", true, false, 0, 100)) {
            if (nickName.equals(r.get_NickName())) return r;
        }
        return null;
    }

    // Same lookup, but a missing row fails the test.
    private static dtRoute_Daily routeRow(MainActivity main, String nickName) {
        dtRoute_Daily row = routeRowOrNull(main, nickName);
        assertNotNull("no route row for " + nickName, row);
        return row;
    }
}
