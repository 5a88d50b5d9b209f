/*
 * Runs the collection tab, where a collector picks a client and records a payment, a non-payment
 * reason or extra keys for that client. The client comes either from a scanned key or from the
 * parent MainActivity, which holds the shared client and action; onResume reads them and fills the
 * form through setControlsValues, setGroupOptions and setAction0, and resetValuesControls clears
 * them again. btnSave checks the amount against valueDue and Quotavalue and may demand an
 * authorization key or a confirmation. updateCharge then writes the client, logs the action, may
 * send an SMS and switches to tab 2. Scanning goes out through startScan and returns in
 * onActivityResult, with a dao flag that stops onPause from wiping the state in between.
 */
package com.talrilix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.adapters.CustomArrayAdapter;
import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.classes.MyApplication;
import com.talrilix.model.ActionLogged;
import com.talrilix.model.Sell;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.services.GPSService;
import com.talrilix.services.SmsService;
import com.talrilix.tools.BackgroundFlag;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Key;
import com.talrilix.tools.Misc;

import java.util.Date;
import java.util.UUID;

public class tabChargemoneyActivity extends GenericActivity {

    MyApplication MyApp = new MyApplication();
    DaoOpenHelper dao;
    ExecStopDialogGenerator dialogGen;
    ImageView imgFindKey;
    TextView tvIdCliIdLoan, tvNickName, tvValue, tvQuotaVal, tvLoanDate, tvTransactionID;
    TableLayout tlName, tlGroup, tlOption1, tlOption2, tlOption3, tlButtons, tlInternet, tlKeylessCollection, tlScan, tlPaymLabel, tladdKey;
    TableRow trKey, trKeyAuth;
    Button btnSave, btnReturn;
    Spinner lstPayments;
    Spinner lstReasons;
    EditText tfReason, edValue, edKeyAuth;
    CheckBox chkInsNewKey;
    RadioButton option1, option2, option3;
    String location;
    boolean isGPS;
    GPSService gpsService;
    protected LocationManager mLocationManager;
    String scannedKey, newKey, keyAuth;
    int quotaLimit;

    /**
     * Client being handled; null means nothing is selected, which DisableControls shows by
     * revealing the scan panel.
     */
    dtRoute_Daily Client;
    Context context;
    MainActivity ParentActivity;
    /**
     * Mode picked by the parent or a scan: -1 none, 0 pay debt, 1 add keys, 2 record a reason
     * only; onResume lays out the form per value and btnSave skips amount checks for 2.
     */
    int tchAction = -1;
    /**
     * Holds the resource id of the checked payment radio button, or -1, so setGroupOptions can
     * show the matching table and the choice survives in the saved state.
     */
    int tchOption = -1;
    /**
     * Both are set by setControlsValues from the client's totals; valueDue caps every payment and
     * Quotavalue is the fee unit for installments and for the fee limit.
     */
    double Quotavalue = 0.0, valueDue = 0.0;
    /**
     * Counts keys added to the client while this screen lives; it only feeds the checkbox label
     * and is not reset here.
     */
    int newKeys = 0;
    ProgressBar pbCharge;
    public static final String ONE_D_MODE = "ONE_D_MODE";
    public static final String QR_CODE_MODE = "QR_CODE_MODE";
    public static final String DATA_MATRIX_MODE = "DATA_MATRIX_MODE";

    // region Private Methods
    private void DisableControls() {
        // Puts the form back to its idle layout: option1 checked, every section hidden, amount
        // cleared and spinners rewound; the buttons go INVISIBLE rather than GONE, so they keep
        // their space in the layout.
        option1.setChecked(true);
        option2.setChecked(false);
        option3.setChecked(false);

        tlButtons.setVisibility(View.INVISIBLE);
        tlName.setVisibility(View.GONE);
        tlKeylessCollection.setVisibility(View.GONE);
        tlGroup.setVisibility(View.GONE);
        tladdKey.setVisibility(View.GONE);
        tlOption1.setVisibility(View.GONE);
        tlOption2.setVisibility(View.GONE);
        tlOption3.setVisibility(View.GONE);
        edValue.setText("");
        lstPayments.setSelection(0);
        lstReasons.setSelection(-1);
        chkInsNewKey.setChecked(false);
        // The scan panel is the only way in when no client is held; with a client it keeps
        // whatever visibility it already had.
        if (Client == null) tlScan.setVisibility(View.VISIBLE);
    }

    /**
     * Lays out the pay-debt form for a client found by key: sections first, then values, which
     * also re-runs setGroupOptions for the current tchOption.
     */
    private void ScannedandFound() {
        setAction0();
        setControlsValues();
        // Hiding this table after setAction0 showed it makes btnSave store CollectPmwithKey as N
        // for payments that started from a scan, because it tests tlKeylessCollection.isShown().
        tlKeylessCollection.setVisibility(View.GONE);
    }

    /**
     * Turns the typed authorization text and the payment amount into the key string that
     * dao.ifFoundKeyAuth checks and dao.useKeyAuth consumes.
     */
    private String getKey(String pmt, String amount) {
        return Key.getRealKey(pmt, amount);
    }

    /**
     * Clears the selection both here and in the parent, so other tabs and the next onResume also
     * see no client and no action.
     */
    private void resetValuesControls() {
        Client = null;
        ParentActivity.setClient(null);
        ParentActivity.setAction(-1);
        // Flags the parent's client data as changed once the selection is dropped.
        ParentActivity.setCliUpdated(true);
        scannedKey = "";
        Quotavalue = 0.0;
        tfReason.setText("");
        DisableControls();
    }

    /**
     * Reads back the keys written by onSaveInstanceState; without a bundle it only idles the form.
     */
    private void restoreValues(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            long ID_Cli = savedInstanceState.getLong("_idClient");
            tchAction = savedInstanceState.getInt("Action");
            tchOption = savedInstanceState.getInt("option");
            Quotavalue = savedInstanceState.getDouble("Quotavalue",0);
            valueDue = savedInstanceState.getDouble("valueDue",0);
            // The id is 0 when no client was saved, since getLong returns 0 for a missing key.
            if (Client == null) Client = dao.findClientby_id(ID_Cli);
            ParentActivity.setAction(tchAction);
            ParentActivity.setClient(Client);
            // Radio state is re-applied from the restored option id, clearing all three first so
            // at most one ends up marked.
            option1.setSelected(false);
            option2.setSelected(false);
            option3.setSelected(false);
            if (tchOption == R.id.option1) option1.setSelected(true);
            else if (tchOption == R.id.option2) option2.setSelected(true);
            else if (tchOption == R.id.option3) option3.setSelected(true);
            chkInsNewKey.setChecked(savedInstanceState.getBoolean("chkInsNewKey"));
            // A restored non-empty key makes onResume look the client up by key again.
            scannedKey = savedInstanceState.getString("Key");
        } else DisableControls();
    }

    /**
     * Reveals the sections used for paying a debt: keyless collection, the option group, the
     * installment table and add-key.
     */
    private void setAction0() {
        tlKeylessCollection.setVisibility(View.VISIBLE);
        tlGroup.setVisibility(View.VISIBLE);
        tlOption1.setVisibility(View.VISIBLE);
        tladdKey.setVisibility(View.VISIBLE);
    }

    /**
     * Needs a non-null Client. Fills the header texts and computes valueDue and Quotavalue, which
     * btnSave later uses as the payment cap and the fee size.
     */
    private void setControlsValues() {
        tlName.setVisibility(View.VISIBLE);
        tlButtons.setVisibility(View.VISIBLE);
        tlScan.setVisibility(View.GONE);
        tvIdCliIdLoan.setText(getString(R.string.customer) + ": " + Client.get_id_Customer() + " / " + getString(R.string.sale) + ": " + Client.get_id_Loan());
        tvNickName.setText(Client.get_NickName());
        valueDue = Sell.getDueValue(Client.get_FinalValue(), Client.get_Amount_paid(), 0); // debt
        Quotavalue = Sell.getQuoteValue(Client.get_FinalValue(), Client.get_NumberPayments()); // Quota
        tvValue.setText(FormatAndParse.FormatCurrency(valueDue));
        // Shows the smaller of quota and debt; for example a quota of 50 and a debt of 30 shows
        // 30, so the last installment never shows more than is owed.
        tvQuotaVal.setText(Quotavalue > valueDue ? FormatAndParse.FormatCurrency(valueDue) : FormatAndParse.FormatCurrency(Quotavalue));
        // Without a sale date a literal date pattern is shown in place of the date and days
        // overdue.
        tvLoanDate.setText(Client.getDateOfSale() != null ? FormatAndParse.formatDate(Client.getDateOfSale(), false) + " - " + Client.get_daysOverdue() + " " + getString(R.string.days) : "dd/MMM/YYYY");
        tvTransactionID.setText(Client.get_TransactionID() != null ? getString(R.string.transaction_id) + " : " + Client.get_TransactionID() : "");
        setGroupOptions();
    }

    /**
     * Hides all option tables and the auth-key row, then shows only the one matching tchOption;
     * with -1 none appears. The auth-key row comes back only when btnSave asks for a key.
     */
    private void setGroupOptions() {
        tlOption1.setVisibility(View.GONE);
        trKeyAuth.setVisibility(View.GONE);
        tlOption2.setVisibility(View.GONE);
        tlOption3.setVisibility(View.GONE);
        if (tchOption == R.id.option1) // Option 1
            tlOption1.setVisibility(View.VISIBLE);
        else if (tchOption == R.id.option2) // Option 2
            tlOption2.setVisibility(View.VISIBLE);
        else if (tchOption == R.id.option3) // Option 3
            tlOption3.setVisibility(View.VISIBLE);
    }

    /**
     * The label shows the running count, for example "(2)" after two keys were added.
     */
    private void setTextnewKey() {
        chkInsNewKey.setText(getResources().getString(R.string.lAddnewKey) + " (" + String.valueOf(newKeys) + ")");
    }

    /**
     * Launches an external barcode scanner through an implicit intent; the result arrives in
     * onActivityResult with request code 0. The dao scanning flag is set first so that onPause,
     * which fires as the scanner opens, keeps the current state. If no app handles the action, the
     * toast is shown.
     */
    private void startScan() {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            dao.set_Scanning(true);
            // Defaults to pay-debt with installments, the same mode onActivityResult picks for a
            // found client.
            tchAction = 0;
            tchOption = R.id.option1;
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Toast.makeText(context, R.string.app_to_scan_not_installed, Toast.LENGTH_SHORT).show();
        }
    }

    // endregion
    private void switchTab(dtRoute_Daily C, int tabIdx, int action) {
        // Switches to another tab, passing the given client to the parent
        MainActivity parent = (MainActivity) this.getParent();
        // The client is handed to the parent before the switch, so the target tab can read it in
        // its own onResume.
        parent.setClient(C);
        parent.switchTab(tabIdx, action);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 comes from startScan; any other result falls straight through to the
        // flag reset.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                //ScanResult
                scannedKey = intent.getStringExtra("SCAN_RESULT");
                // The checkbox decides what a scan means: unchecked looks up the client that owns
                // the key, checked adds the key to the current client.
                if (!chkInsNewKey.isChecked()) {
                    dao = new DaoOpenHelper(this);
                    Client = dao.findClientbyKey(scannedKey);
                    if (Client != null) {
                        tchAction = 0;
                        tchOption = R.id.option1;
                        ScannedandFound();
                    } else {
                        // Unknown key: the key is dropped and the action cleared in the parent, so
                        // onResume does not retry the lookup.
                        Misc.ShowMessage(getString(R.string.error), getResources().getString(R.string.MsgClientnotFound), context);
                        scannedKey = "";
                        tchAction = -1;
                        ParentActivity.setAction(tchAction);
                    }
                } else {
                    /* Add a new key */
                    if (Client != null) {
                        // A key already owned by any client is refused, naming that client, so one
                        // key never maps to two clients.
                        dtRoute_Daily C = dao.findClientbyKey(scannedKey);
                        if (C == null) {
                            Client.addNewKey(scannedKey);
                            newKeys++;
                            setTextnewKey();
                        } else
                            Misc.ShowMessage(getString(R.string.error), getString(R.string.key_already_assigned) + C.get_id_Customer() + "-" + C.get_NickName(), context);
                    } else
                        Misc.ShowMessage(getString(R.string.error), getString(R.string.not) + getResources().getString(R.string.MsgKeyAdded), context);
                }
            }
        }
        // Cleared after every result, so the next onPause resets the form as usual.
        dao.set_Scanning(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge);
        // The dao must exist before the config reads below.
        dao = new DaoOpenHelper(this);
        // The activity runs inside the parent's tab host; getParent returns that MainActivity,
        // which holds the shared client and action.
        ParentActivity = (MainActivity) this.getParent();

        context = this;
        dialogGen = new ExecStopDialogGenerator(context);

        // A location is taken once here when GPS is on; onResume and updateCharge fetch it again.
        if (dao.getConfig().is_UseGPS()) {
            isGPS = true;
            gpsService = new GPSService(context);
            gpsService.getLocation();
            location = gpsService.isLocationAvailable
                    ? gpsService.getLatitude() + "," + gpsService.getLongitude()
                    : getString(R.string.not_available);
            gpsService.closeGPS();
        }
        trKey = (TableRow) findViewById(R.id.trKey);
        trKeyAuth = (TableRow) findViewById(R.id.trKeyAuth);
        tlName = (TableLayout) findViewById(R.id.tlName);
        tlGroup = (TableLayout) findViewById(R.id.tlGroup);
        tladdKey = (TableLayout) findViewById(R.id.tladdKey);
        tlButtons = (TableLayout) findViewById(R.id.tlButtons);
        tlInternet = (TableLayout) findViewById(R.id.tlInternet);
        tlKeylessCollection = (TableLayout) findViewById(R.id.tlKeylessCollection);
        tlScan = (TableLayout) findViewById(R.id.tlScan);
        lstPayments = (Spinner) findViewById(R.id.lstPayments);
        lstReasons = (Spinner) findViewById(R.id.lstReasons);
        tfReason = (EditText) findViewById(R.id.tfReason);
        tlOption1 = (TableLayout) findViewById(R.id.tlOption1);
        tlOption2 = (TableLayout) findViewById(R.id.tlOption2);
        tlOption3 = (TableLayout) findViewById(R.id.tlOption3);
        chkInsNewKey = (CheckBox) findViewById(R.id.chkInsNewKey);
        option1 = (RadioButton) findViewById(R.id.option1);
        option2 = (RadioButton) findViewById(R.id.option2);
        option3 = (RadioButton) findViewById(R.id.option3);
        imgFindKey = (ImageView) findViewById(R.id.imgFindKey);
        btnSave = (Button) findViewById(R.id.btnSave);
        btnReturn = (Button) findViewById(R.id.btnReturn);
        tvNickName = (TextView) findViewById(R.id.tvNickName);
        tvValue = (TextView) findViewById(R.id.tvValue);
        tvQuotaVal = (TextView) findViewById(R.id.tvQuotaVal);
        tvTransactionID = (TextView) findViewById(R.id.tvTransactionID);
        tvIdCliIdLoan = (TextView) findViewById(R.id.tvIdCliIdLoan);
        tvLoanDate = (TextView) findViewById(R.id.tvDateLoan);
        edValue = (EditText) findViewById(R.id.edValue);
        edKeyAuth = (EditText) findViewById(R.id.edKeyAuthPay);
        pbCharge = (ProgressBar) findViewById(R.id.pbCharge);
        pbCharge.setVisibility(View.INVISIBLE);
        scannedKey = "";
        newKey = "";
        Client = null;
        setTextnewKey();

        // Fills the installment spinner with "1" up to the configured maximum, for example 30
        // gives "1" to "30"; onResume replaces it with a count based on the client's pending
        // quotas.
        int maxLoanDays = dao.getConfig().getMaxLoanDays();
        String[] intArray = new String[maxLoanDays];

        for (int i = 0; i < intArray.length; i++) intArray[i] = String.valueOf(i + 1);
        CustomArrayAdapter adapter = new CustomArrayAdapter(this, intArray);
        lstPayments.setAdapter(adapter);

        // Reason choices for reason-only records; btnSave joins the chosen reason and the free
        // text as "reason / text".
        String[] reasonsarray = getResources().getStringArray(R.array.reasons_array);
        CustomArrayAdapter<String> reasons_adapter = new CustomArrayAdapter<String>(this, reasonsarray);
        lstReasons.setAdapter(reasons_adapter);

        final RadioGroup rgtype = (RadioGroup) findViewById(R.id.rgType);
        // Stores the checked id, redraws the option tables and clears the amount box, so a value
        // typed for one option does not carry over to another.
        rgtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                /* Check which radioButton has been selected */
                tchOption = checkedId;
                setGroupOptions();
                edValue.setText("");
            }
        });

        imgFindKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startScan();
            }
        });

        // Ticking the box starts a scan whose result is treated as a new key; unticking does
        // nothing.
        chkInsNewKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    startScan();
                }
            }
        });

        // Checks and stores the payment for the current client; updateCharge does the write and is
        // called either straight away or from the confirmation dialog.
        btnSave.setOnClickListener(new View.OnClickListener() {
            boolean Continue;

            // Refreshes the GPS position when enabled, then writes the client. If GPS is off it
            // offers to open settings, finishes the activity from that button and returns without
            // saving.
            private void updateCharge() {
                if (isGPS) {
                    mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    boolean locationEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!locationEnabled) {
                        new AlertDialog.Builder(context)
                                .setTitle(getString(R.string.location_not_available))
                                .setMessage(getString(R.string.please_activate_gps))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.open_options), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        context.startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                        return;
                    }
                    gpsService.getLocation();
                    if (gpsService.isLocationAvailable) {
                        double lati = gpsService.getLatitude();
                        double lngi = gpsService.getLongitude();
                        location = lati + "," + lngi;
                    } else
                        location = getString(R.string.not_available);
                    gpsService.closeGPS();
                    // The position is stored on the client before the update, so it goes into the
                    // same write.
                    Client.setDataGPS(location);
                }
                // A result above zero means the client row was written. Only then are the
                // authorization key used up and the notification, log and reset run.
                if (dao.updateClient(Client) > 0) {
                    if (dao.ifFoundKeyAuth(Client.getKeyAuth())) {
                        dao.useKeyAuth(Client.getKeyAuth(), dao.getConfig().get_id_Cash(), Client.get_TAmount_paid(), String.valueOf(Client.get_id_Loan()));
                        edKeyAuth.setText("");
                    }
                    Misc.ShowMessage(getString(R.string.data), getString(R.string.transaction) + " : " + Client.get_TransactionID()
                            + "\n" + getString(R.string.data_being_updated) + "\n "
                            + (Misc.IFInternetConnection(context) ? getString(R.string.please_wait_sync) : ""), context);
                    pbCharge.setVisibility(View.VISIBLE);

                    /* Send notification if it is enabled */
                    String config = dao.getConfig().getNotifyPayToCustomer();

                    // The SMS is sent only when the setting is exactly "Y" and the client has a
                    // phone.
                    if ((config != null) && (config.compareTo("Y") == 0)) {

                        double amountPaid = Client.get_TAmount_paid();
                        // Remaining debt for the message, for example a due of 120 and a payment
                        // of 50 give 70.
                        double restValue = valueDue - amountPaid;

                        String MessageText = getString(R.string.MOD_PAY_MESSAGE1)
                                + amountPaid
                                + getString(R.string.MOD_PAY_MESSAGE2)
                                + restValue;

                        System.out.println(MessageText);

                        if (Client.get_Phone() != null) {
                            SmsService smsService = SmsService.getInstance();
                            smsService.sendMessage(Client.get_Phone(), MessageText, "MESSAGE", null);
                        }
                    }

                    // Logs the payment as action type 0 with the amount and "nickname|comments" as
                    // its text.
                    dao.addToActionLog(new ActionLogged(Client.get_id_Customer(), 0, Client.get_TAmount_paid(), new Date(), Client.get_NickName() + "|" + Client.get_Comments()));
                    resetValuesControls();
                    pbCharge.setVisibility(View.INVISIBLE);
                    // After saving, the form is cleared and the parent moves to tab 2 with no
                    // client.
                    switchTab(null, 2, -1);
                } else
                    Misc.ShowMessage(getString(R.string.error), getString(R.string.customer_not_updated_DB), context);
            }

            @Override
            public void onClick(View v) {
                // Nothing happens when no client is selected.
                if (Client != null) {
                    // Fields are reset before each attempt so an earlier or rejected attempt
                    // leaves no amount behind; Checked stays N until every check below passes.
                    Date today = new Date(System.currentTimeMillis());
                    Client.set_Dateof_Payment(today);
                    Client.set_Synchronized("N");
                    Client.set_Checked("N");
                    Client.set_Payment_number(0);
                    Client.set_TAmount_paid(0);

                    // An empty string replaces a null new-keys id before the write.
                    if (Client.get_NewKeys_id() == null) Client.set_NewKeys_id("");

                    // Reason-only mode (action 2) stores just the comment and gets no transaction
                    // id.
                    if (tchAction == 2)
                        Client.set_Comments(lstReasons.getSelectedItem().toString() + " / " + tfReason.getText().toString());
                    else { // Generate a new transaction ID
                        // The transaction id is the first six characters of a random UUID,
                        // upper-cased; a UUID string starts with eight hex digits, so these are
                        // six hex characters.
                        Client.set_TransactionID(UUID.randomUUID().toString().substring(0, 6).toUpperCase());
                        if (option1.isChecked()) {
                            // Installments: the spinner position is zero-based, so position 2
                            // means 3 fees. With Quotavalue 50 and valueDue 120, 3 fees make 150,
                            // above the debt, so 120 is paid with payment number 3; position 1
                            // makes 100, paid as is.
                            int paymentNumber = lstPayments.getSelectedItemPosition() + 1;
                            double txAmount = paymentNumber * Quotavalue;
                            if (txAmount > valueDue) {
                                if (txAmount > valueDue) {
                                    Client.set_Comments("");
                                    Client.set_Payment_number(paymentNumber);
                                    Client.set_TAmount_paid(valueDue);
                                } else {
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.value) + " $" + FormatAndParse.FormatCurrency(txAmount, 0) + " "
                                            + getString(R.string.more_to_actual_deb) + " " + getString(R.string.currency_sign)
                                            + FormatAndParse.FormatCurrency(valueDue, 0), context);
                                    return;
                                }
                            } else {
                                Client.set_Comments("");
                                Client.set_Payment_number(paymentNumber);
                                Client.set_TAmount_paid(txAmount);
                            }
                        } else if (option2.isChecked()) {
                            try {
                                // Free amount: it must be above zero and at most valueDue, and
                                // within 1 of the debt it is raised to the full debt, for example
                                // 119.5 against 120 becomes 120.
                                double txAmount = FormatAndParse.TryDoubleParse(edValue.getText().toString());
                                if (txAmount > 0) {
                                    if (txAmount <= valueDue) {
                                        if (Math.abs(txAmount - valueDue) < 1) txAmount = valueDue;
                                        Client.set_Comments("");
                                        Client.set_TAmount_paid(txAmount);
                                    } else {
                                        Misc.ShowMessage(getString(R.string.error), getString(R.string.value) + " $"
                                                + FormatAndParse.FormatCurrency(txAmount, 0) + " "
                                                + getString(R.string.more_to_actual_deb) + " " + getString(R.string.currency_sign)
                                                + FormatAndParse.FormatCurrency(valueDue, 0), context);
                                        return;
                                    }
                                } else {
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.zero_value), context);
                                    return;
                                }
                            } catch (Exception e) {
                                Log.e("btnSaveonClick", "" + e);
                            }
                        } else if (option3.isChecked()) {
                            Client.set_Payment_number(0);
                            Client.set_TAmount_paid(0);
                            Client.set_Comments(lstReasons.getSelectedItem().toString() + " / " + tfReason.getText().toString());
                        }
                    }
                    // Built from the typed key and the amount just set, so the key is checked
                    // against this exact amount.
                    String authKey = getKey(edKeyAuth.getText().toString(), String.valueOf(Client.get_TAmount_paid()));
                    // The fee limit applies only to real payments, not to reasons. maxFees comes
                    // from config when that is 0 or more, otherwise Sell.MAX_QUOTA_PAY, and the
                    // check is skipped when config equals Sell.UNLIMITED_FEES. With maxFees 2 and
                    // Quotavalue 50, paying 120 exceeds 100, so a matching auth key is required
                    // and its row is shown.
                    if (!option3.isChecked() && tchAction != 2) {
                        int maxFees = Sell.MAX_QUOTA_PAY;
                        if (dao.getConfig().getMaxFees() >= 0) maxFees = dao.getConfig().getMaxFees(); //updated by config
                        if (dao.getConfig().getMaxFees() != Sell.UNLIMITED_FEES) {
                            if (Client.get_TAmount_paid() > maxFees * Quotavalue && !dao.ifFoundKeyAuth(authKey)) {
                                Misc.ShowMessage(getString(R.string.key_required), getString(R.string.key_required_to_pay_more_than_x_fees), context);
                                trKeyAuth.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                    }
                    Client.set_Checked("Y");
                    // Records Y when the keyless collection table is visible on screen and N
                    // otherwise, as after a scan.
                    Client.set_CollectPmwithKey(tlKeylessCollection.isShown() ? "Y" : "N");

                    if (Client != null) {
                        // Any amount other than exactly one fee asks for confirmation; a zero
                        // reason-only record also differs unless the fee is 0. Yes runs the save
                        // path, and No writes nothing.
                        if (Client.get_TAmount_paid() != Quotavalue) {
                            AlertDialog.Builder builder;
                            if (context != null) {
                                builder = new AlertDialog.Builder(context);
                            } else {
                                builder = new AlertDialog.Builder(getApplicationContext());
                            }
                            builder.setMessage(getString(R.string.value) + " " + getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(Client.get_TAmount_paid(), 0) + " " +
                                    getString(R.string.different_from_fee) + " " + getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(Quotavalue, 0) + ".\n " + getString(R.string.lcontinue) + " ?")
                                    .setCancelable(false).setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Continue = true;
                                    if (Client != null) {
                                        if (Client.get_OrderIndex_New() == 9999)
                                            Client.set_OrderIndex_New(dao.nextOrderIndex());
                                        // A matching authorization key is stored on the client;
                                        // updateCharge uses it up against this cash box and loan
                                        // once the payment is saved.
                                        if (dao.ifFoundKeyAuth(authKey)) {
                                            Client.setKeyAuth(authKey);
                                        }
                                        updateCharge();
                                    } else {
                                        Continue = false;
                                        dialog.cancel();
                                        Misc.ShowMessage(getString(R.string.error_generating_payment),
                                                getString(R.string.error_generating_payment_please_repeat), context);
                                    }
                                }
                            }).setNegativeButton(tabChargemoneyActivity.this.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int id) {
                                    Continue = false;
                                    dialog.cancel();
                                }
                            });
                            builder.create().show();
                            return;
                        }
                    }
                    // Same as the dialog's Yes path: a client at 9999 gets the next index from dao
                    // before the write.
                    if (Client.get_OrderIndex_New() == 9999)
                        Client.set_OrderIndex_New(dao.nextOrderIndex());
                    updateCharge();
                }
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Return drops the client and idles the form without saving.
                resetValuesControls();
            }
        });

        // Mode and fee are cleared before restoring; restoreValues may set them from the bundle,
        // then the parent's client takes over and the form stays idle until onResume fills it.
        tchAction = -1;
        tchOption = -1;
        Quotavalue = 0;
        restoreValues(savedInstanceState);
        Client = ParentActivity.getClient();
        DisableControls();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menus are delegated to the hosting MainActivity when there is one, so all tabs share one
        // menu.
        if (getParent() instanceof MainActivity) {
            MainActivity parent = (MainActivity) getParent();
            return parent.onCreateOptionsMenu(menu);
        } else
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getParent() instanceof MainActivity) {
            MainActivity parent = (MainActivity) getParent();
            return parent.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the tab clears the client and scanned key here and in the parent; the scanner
        // that startScan opened leaves them for its result.
        if (!dao.ifScanning()) resetValuesControls();
        // Tells the shared background tracker that this activity has paused.
        BackgroundFlag.activityPaused();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getParent() instanceof MainActivity) {
            MainActivity parent = (MainActivity) getParent();
            return parent.onPrepareOptionsMenu(menu);
        } else
            return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this after onCreate; it reloads the same keys as restoreValues but looks
        // up the client only for an id above 0 and only when none is held.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            long ID_Cli = savedInstanceState.getLong("_idClient");
            scannedKey = savedInstanceState.getString("Key");
            tchAction = savedInstanceState.getInt("Action");
            chkInsNewKey.setSelected(savedInstanceState.getBoolean("chkInsNewKey"));
            tchOption = savedInstanceState.getInt("option");
            Quotavalue = savedInstanceState.getDouble("Quotavalue",0);
            valueDue = savedInstanceState.getDouble("valueDue",0);
            if (Client == null && ID_Cli > 0) Client = dao.findClientby_id(ID_Cli);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check route status
        boolean routeStatusResult = Misc.checkRouteStatusSimple(context);
        if (!routeStatusResult) {
            return; // Exit immediately if route is not active
        }

        // Coming from another tab: the selection is cleared and tab 0 with pay-debt is marked
        // current in the parent.
        if (ParentActivity.getCurrentTab() != 0) {
            resetValuesControls();
            ParentActivity.setAction(0);
            ParentActivity.setCurrentTab(0);
        }

        // The no-internet banner is shown whenever there is no connection.
        if (!Misc.IFInternetConnection(context))
            tlInternet.setVisibility(View.VISIBLE);
        else
            tlInternet.setVisibility(View.GONE);
        // The parent's client and action take over from what was held here, since other tabs may
        // have picked a client.
        Client = ParentActivity.getClient();
        tchAction = ParentActivity.getAction();
        //Using Scanner
        if (scannedKey.length() > 0) {
            if (Client == null) {
                dao = new DaoOpenHelper(this);
                Client = dao.findClientbyKey(scannedKey);
            }
            if (Client != null) ScannedandFound();
        } else {
            if (Client != null) {
                setControlsValues();
                // Pay debt: installments are the default, but a positive amount already on the
                // client switches to free amount and fills it in.
                if (tchAction == 0) { //Pay debt
                    setGroupOptions();
                    setAction0();
                    option1.setChecked(true);
                    // The amount typed in the route's manual payment is offered as the amount to pay.
                    if (Client.get_TAmount_paid() > 0) {
                        option2.setChecked(true);
                        edValue.setText(String.valueOf(Client.get_TAmount_paid()));
                    }
                } else if (tchAction == 1) { // Add keys
                    // Add-keys mode shows only the add-key section.
                    tlGroup.setVisibility(View.GONE);
                    tlOption1.setVisibility(View.GONE);
                    tlOption2.setVisibility(View.GONE);
                    tlOption3.setVisibility(View.GONE);
                    tladdKey.setVisibility(View.VISIBLE);
                } else if (tchAction == 2) {
                    // Reason-only mode shows the keyless table and the reason option, with option3
                    // checked.
                    tlKeylessCollection.setVisibility(View.VISIBLE);
                    tlOption1.setVisibility(View.GONE);
                    tlOption2.setVisibility(View.GONE);
                    option3.setChecked(true);
                    tlOption3.setVisibility(View.VISIBLE);
                }
                if (Client != null) {
                    // Rebuilds the installment spinner with one entry per pending fee, rounded up,
                    // for example 2.4 fees give "1", "2", "3".
                    double qtys = Sell.pendingQuotes(valueDue,Quotavalue);
                    int noOfQuotes = Double.valueOf(Math.ceil(qtys)).intValue();
                    String[] intArray = new String[noOfQuotes];
                    for (int i = 0; i < intArray.length; i++) {
                        intArray[i] = String.valueOf(i + 1);
                    }
                    CustomArrayAdapter adapter = new CustomArrayAdapter(this, intArray);
                    lstPayments.setAdapter(adapter);
                }
            }
        }
        //Get new GPS Service
        if (dao.getConfig().is_UseGPS()) {
            // The location is refreshed on each resume when GPS is configured; a disabled provider
            // shows the settings dialog, whose button finishes the activity.
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean locationEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!locationEnabled) {
                new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.location_not_available))
                        .setMessage(context.getString(R.string.please_activate_gps))
                        .setCancelable(false)
                        .setPositiveButton(context.getString(R.string.open_options), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                                finish();
                            }
                        })
                        .show();
            }
            isGPS = true;
            gpsService = new GPSService(context);
            gpsService.getLocation();
            location = gpsService.isLocationAvailable
                    ? gpsService.getLatitude() + "," + gpsService.getLongitude()
                    : context.getString(R.string.not_available);
            gpsService.closeGPS();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The client id is written only when a client is held; the other values are always saved.
        if (Client != null) outState.putLong("_idClient", Client.get_id());
        outState.putInt("Action", tchAction);
        outState.putInt("option", tchOption);
        outState.putBoolean("chkInsNewKey", chkInsNewKey.isChecked());
        outState.putString("Key", scannedKey);
        outState.putDouble("Quotavalue", Quotavalue);
        outState.putDouble("valueDue", valueDue);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
