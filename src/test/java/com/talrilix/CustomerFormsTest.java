/*
 * Drives the customer, unit and seller forms end to end against BackOffice. Each test opens the
 * app through AppFlow, types into views by id and taps buttons. It then checks what the back
 * office received, what the SMS shadow sent, or what the screen shows. fromRouteMenu and
 * synchronize reach screens as a user would, from a route row's popup or from the tab host's menu,
 * and build each next activity from the intent the previous one started. Blocking dialogs are
 * answered through BlockingDialogs.answers, so every answer must be queued before the tap that
 * raises its dialog.
 */
package com.talrilix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.model.dtRoute_Daily;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackOffice;

/** The customer, unit and seller forms, the histories, the contract and the SMS, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class CustomerFormsTest {
    // Renewed in setUp for each test; tests change its modules and settings before the app opens,
    // so those values are in place when the app reads them.
    BackOffice office;

    @Before
    public void setUp() {
        office = AppFlow.office();
        BlockingDialogs.reset();
    }

    /** Taps the customer's row on the route tab and picks a menu item that asks for the password. */
    private <T extends Activity> T fromRouteMenu(MainActivity main, long idCustomer, int item, Class<T> screen) {
        // The route list fills after the tab opens, so the wait is needed before searching it.
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        ListView list = route.getListView();
        AppFlow.waitFor(() -> list.getCount() > 0);
        int row = 0;
        while (((dtRoute_Daily) list.getItemAtPosition(row)).get_id_Customer() != idCustomer) row++;
        // performItemClick needs a row view, built here from the adapter, to hand to the list's
        // click listener.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
        // The row tap opens a popup window, and its menu_container holds one child per menu item.
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menu_container);
        // Queued before the click because the chosen item asks for the password in a blocking
        // dialog, which BlockingDialogs answers from this queue.
        BlockingDialogs.answers.add(office.password());
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView text = menu.getChildAt(i).findViewById(R.id.menu_text);
            // Items are matched by their label string, so if an item's label changes, no item is
            // clicked and the intent check below fails.
            if (text != null && text.getText().toString().equals(route.getString(item))) menu.getChildAt(i).performClick();
        }
        // getNextStartedActivity removes the intent it returns, so it is read only once.
        Intent next = shadowOf(route).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The synchronize screen, from the tab host's menu. */
    private static SynchronizeActivity synchronize(MainActivity main) {
        // This menu item starts synchronization for a result, which is why the intent is read with
        // getNextStartedActivityForResult.
        shadowOf(main).clickMenuItem(R.id.Menuitem2);
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SynchronizeActivity.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The unit's start with the office asking for the nickname form, up to that form. */
    private UpdateFormActivity updateForm() {
        // With both modules on, consulting after register leads to the nickname form instead of
        // the main screen, as the assertion below requires.
        office.setModule("updateInfo", "Y");
        office.setModule("isOpenValidation", "Y");
        Intent next = AppFlow.consult(AppFlow.register(office), office.password());
        assertEquals(UpdateFormActivity.class.getName(), next.getComponent().getClassName());
        UpdateFormActivity form = Robolectric.buildActivity(UpdateFormActivity.class, next).setup().get();
        type(form, R.id.etUpdateFormPhone, "3145559999");
        type(form, R.id.etUpdateFormNickname, "Ruta Norte");
        // This first save sends the validation SMS and keeps the form open for the code.
        form.findViewById(R.id.btUpdateFormSave).performClick();
        return form;
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    @Test
    public void updateCustomerFindsTheAddressAndSavesTheEditForTheSync() throws Exception {
        office.setUseGPS("Y");
        MainActivity main = AppFlow.openMain(office);
        UpdateCustomer form = fromRouteMenu(main, 102, R.string.update_customer_info, UpdateCustomer.class);
        // Waits for the form to load the customer's stored name before editing, so the edits are
        // not overwritten by the load.
        AppFlow.waitFor(() -> text(form, R.id.update_et_name).equals("José"));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(3.451);
        here.setLongitude(-76.532);
        here.setTime(System.currentTimeMillis());
        // The address lookup below reads a position from the GPS provider; the permission, the
        // enabled provider and the last known fix are all set before the tap, and the test expects
        // a fixed street and city for these coordinates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager gps = shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        form.findViewById(R.id.btnGetAddressUpdate).performClick();
        assertEquals("Calle 52 33", text(form, R.id.update_et_address));
        assertEquals("Cali", text(form, R.id.update_et_city));
        type(form, R.id.update_et_alias, "José mecánico");
        type(form, R.id.update_et_celular, "3145013974");
        form.findViewById(R.id.update_btn_confirm).performClick();
        // Accepts the confirmation dialog that the confirm button raises; the form finishes only
        // after that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(form::isFinishing);

        // The edit stays on the device until a sync sends it, so the back office sees it only
        // after this tap.
        synchronize(main).findViewById(R.id.btnSyncApp).performClick();
        AppFlow.waitFor(() -> !office.customerUpdates().isEmpty());
        assertEquals("José mecánico", office.customerUpdates().get(0).get("NickName").getAsString());
        assertEquals("Calle 52 33", office.customerUpdates().get(0).get("Address").getAsString());
    }

    @Test
    public void updateFormSendsTheNicknameOnceTheSmsCodeIsTyped() {
        UpdateFormActivity form = updateForm();
        ShadowSmsManager.TextSmsParams sms = lastSms();
        assertEquals("3145559999", sms.getDestinationAddress());
        // The SMS body is the validationCode string followed by the code, so cutting off that
        // prefix leaves exactly the code to type.
        String code = sms.getText().substring(form.getString(R.string.validationCode).length());
        type(form, R.id.etValidationCode, code);
        form.findViewById(R.id.btUpdateFormSave).performClick();
        AppFlow.waitFor(form::isFinishing);
        assertEquals("Ruta Norte", office.unitNickName());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongSmsCodeSendsNothing() {
        UpdateFormActivity form = updateForm();
        // With a code that cannot match, the form stays open and the unit keeps the nickname it
        // had before.
        type(form, R.id.etValidationCode, "000000x");
        form.findViewById(R.id.btUpdateFormSave).performClick();
        assertFalse(form.isFinishing());
        assertEquals("Ruta Centro", office.unitNickName());
    }

    @Test
    public void anSmsTheRadioFailsToSendGoesThroughTheBackOffice() throws Exception {
        UpdateFormActivity form = updateForm();
        ShadowSmsManager.TextSmsParams sms = lastSms();
        // Fires the SMS's sent intent with a radio-off result, as the system would report it,
        // which makes the app send the message through the back office.
        sms.getSentIntent().send(form, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        AppFlow.waitFor(() -> !office.sms().isEmpty());
        // The back office's record holds a type, three numbers that are all -1 here, the
        // destination phone and the full SMS text.
        assertEquals("[MESSAGE|-1|-1|-1|3145559999|" + sms.getText() + "]", office.sms().toString());
        assertEquals(form.getString(R.string.sendSMSOk), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfficeOnHttpsTakesTheSmsTheRadioFailsToSend() throws Exception {
        // Changes the back office's private server address to HTTPS by reflection before the app
        // reads it, so the SMS fallback is also checked on that scheme.
        ReflectionHelpers.setField(ReflectionHelpers.getField(ReflectionHelpers.getField(office, "state"), "seed"),
                "serverUrl", "https://srv.example/routines.asmx");
        UpdateFormActivity form = updateForm();
        lastSms().getSentIntent().send(form, SmsManager.RESULT_ERROR_RADIO_OFF, null);
        AppFlow.waitFor(() -> !office.sms().isEmpty());
    }

    @Test
    public void aSalePinTheRadioFailsToSendGoesThroughTheBackOffice() throws Exception {
        // With this module on, entering a new sale sends the customer a six-digit PIN by SMS.
        office.setModule("sellValidation", "Y");
        TabNewsellActivity sale = AppFlow.tab(AppFlow.openMain(office), TabNewsellActivity.class);
        sale.findViewById(R.id.optionnew1).performClick();
        type(sale, R.id.edDoc1, "1032456899");
        type(sale, R.id.edFName, "Rosa");
        type(sale, R.id.edLName, "Ortiz");
        type(sale, R.id.edAlias, "Rosa modista");
        type(sale, R.id.edAddress, "Cl 8 # 2-10");
        type(sale, R.id.edCity, "Cali");
        type(sale, R.id.edCelular, "3155550101");
        type(sale, R.id.edValue, "100000");
        // Answers yes to the yes/no dialog that the sale raises.
        BlockingDialogs.answers.add(true);
        // Moves the main looper's clock two seconds ahead so the sale button accepts the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sale.findViewById(R.id.btnEnter).performClick();
        ShadowSmsManager.TextSmsParams sms = lastSms();
        // Takes the PIN from the SMS text to compare with the back office's record.
        Matcher pin = Pattern.compile("PIN: (\\d{6})").matcher(sms.getText());
        assertTrue(sms.getText(), pin.find());
        sms.getSentIntent().send(sale, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        AppFlow.waitFor(() -> !office.sms().isEmpty());
        // For a PIN, the third number is the cash id and the last field holds only the PIN, not
        // the whole SMS text.
        assertEquals("[PIN|-1|-1|" + office.cashId() + "|3155550101|" + pin.group(1) + "]",
                office.sms().toString());
    }

    @Test
    public void salesReportListsTheCustomersLoans() {
        // The test expects the sales report for customer 102 to list two loans.
        SellHistoryActivity history = fromRouteMenu(AppFlow.openMain(office), 102, R.string.sales_report, SellHistoryActivity.class);
        ListView list = history.findViewById(android.R.id.list);
        AppFlow.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void contactButtonMailsTheNewUsersData() {
        SplashScreen01 splash = AppFlow.startSplash();
        splash.findViewById(R.id.btnContact).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        SendEmail form = Robolectric.buildActivity(SendEmail.class, next).setup().get();
        type(form, R.id.edtname, "Ana");
        type(form, R.id.edtlastname, "Moreno");
        type(form, R.id.edtcellphone, "3145014385");
        type(form, R.id.edtemail, "ana@correo.example");
        form.findViewById(R.id.btnSendEmail).performClick();
        // The contact form starts a chooser; the mail intent it wraps in EXTRA_INTENT carries the
        // recipient and the body checked below.
        Intent mail = shadowOf(form).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Ana Moreno"));
    }

    @Test
    public void sellerDataReachesTheBackOffice() {
        SynchronizeActivity sync = synchronize(AppFlow.openMain(office));
        sync.findViewById(R.id.btnUpdateSellerData).performClick();
        // The seller form opens from the synchronization screen's button.
        SellerUpdateActivity form = Robolectric.buildActivity(SellerUpdateActivity.class,
                shadowOf(sync).getNextStartedActivity()).setup().get();
        type(form, R.id.sellerDocet, "1032999000");
        type(form, R.id.sellerNameet, "Hernán");
        type(form, R.id.sellerLastNameet, "Zapata");
        type(form, R.id.sellerPhoneet, "3145550000");
        type(form, R.id.sellerCityet, "Cali");
        form.findViewById(R.id.sellerUpdatebtn).performClick();
        // office.seller() stays null until the back office has received the data.
        AppFlow.waitFor(() -> office.seller() != null);
        // The checks look for compact key-value pairs with no spaces in the JSON the back office
        // received.
        assertTrue(office.seller(), office.seller().contains("\"name\":\"Hernán\""));
        assertTrue(office.seller(), office.seller().contains("\"city\":\"Cali\""));
    }
}
