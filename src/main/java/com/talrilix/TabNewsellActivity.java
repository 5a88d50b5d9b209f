/*
 * Records a loan sale on one tab of MainActivity, either for a new customer or as a renewal for an
 * existing one found by search or by a scanned key. Two shared records drive the form: Client, the
 * route record of the customer being renewed (null for a new sale), and fullClient, the loan and
 * customer record that setControlsValues copies into the views and setFullClient fills back from
 * them. A save press goes through saveSell, which chains the field and rule checks in
 * setFullClient, the optional SMS and call code checks that span two presses, storage through
 * DaoOpenHelper with an optional GPS fix, and then an optional photo step. onResume reconciles the
 * tab with the parent's client, action and current tab, and opens the manual-payment or no-payment
 * dialog when the parent passes one of those actions.
 */
package com.talrilix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilix.adapters.CustomArrayAdapter;
import com.talrilix.asynctask.LoanReportsAsyncTask;
import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.model.ActionLogged;
import com.talrilix.model.Constants;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtProducts;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.model.temporal.DataSpinner;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.PrefManager;
import com.talrilix.sellvalidation.SellValidationProvider;
import com.talrilix.services.CameraService;
import com.talrilix.services.GPSService;
import com.talrilix.services.Log;
import com.talrilix.services.PhotoService;
import com.talrilix.services.ReverseGeoCoding;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Key;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a tab hosted by MainActivity: getParent() is cast to MainActivity in onResume, switchTab
 * and the menu methods, and the parent carries the client, action and current tab that this screen
 * reads and writes.
 */
public class TabNewsellActivity extends GenericActivity {
    public static final String DATA_MATRIX_MODE = "DATA_MATRIX_MODE";
    /**
     * Kept as text because it is written straight into edRateValue; the form reset and both
     * spinner listeners fall back to it whenever no stored rate above zero is available.
     */
    public static final String DEFAULT_INTEREST = "20";
    public static final String ONE_D_MODE = "ONE_D_MODE";
    public static final String QR_CODE_MODE = "QR_CODE_MODE";
    private static final String TAG = "TabNewsellActivity";
    /**
     * Frequency codes stored with the loan and used as spinner item codes. The spinner lists them
     * in the order daily, weekly by interest, weekly by fees, biweekly, monthly, so a code and its
     * spinner position differ (code 4 can sit before code 2), which is why
     * getPayFreqSpinnerPosition maps one to the other.
     */
    public static final int PAY_FREQ_DAILY = 0;
    public static final int PAY_FREQ_WEEKLY_INTEREST = 1;
    public static final int PAY_FREQ_BIWEEKLY = 2;
    public static final int PAY_FREQ_MONTHLY = 3;
    public static final int PAY_FREQ_WEEKLY_FEES = 4;
    EditText edDoc1, edDoc2, edFName, edLName, edAlias, edReference, edAddress, edNeighborhood, edCity, edCEP, edLPhone,
            edCelular, edValue, edRateValue, edFeeValue, edKeyAuth;
    // nuevo campo para registrar el email de la persona.
    EditText edEmail;
    Spinner lstProducts, lstQuotas, lstFrequency, lstWeekdays;
    Boolean confirm;
    Button btnConfirmSale, btnBack, btnFindCustomerNewSale, btnGetAddress;
    Button btTakePhoto, btnPhotoGallery, btEndSale;
    EditText edFindCustomerNewSale;
    TableLayout tlScanvNew, tlContent1, tladdKey, tlProduct, tlButtons, tableFormSell;
    TableLayout tlInternet;
    ScrollView scrollViewSell;
    LinearLayout llFormAddPhotos;
    TableRow trWeekday, trInterest, trFeeValue;
    TextView tvDoc1, tvDoc2, tvReference, tvAddress, tvNeighborhood, tvCity, tvCEP, tvPhone, tvEmail, tvkeyAuth, tvMsgRenew, tvSellTitle;
    TextView tvValidationCode, tvValidationCodeSms;
    /**
     * Counts keys enrolled through the checkbox scan in onActivityResult; it only feeds the
     * checkbox label, and neither form reset sets it back to zero.
     */
    int newKeys; // Cantidad de saldos/llaves a agregar
    CheckBox chkInsNewKey;
    RadioButton optionnew0, optionnew1;
    RadioGroup rgClient;
    ImageView imgFindKey;
    /**
     * Route record of the customer being renewed; null means a new sale. setFullClient treats a
     * non-null value as a renewal and takes the customer id from it, and sellRequireKey compares
     * the new amount with its amount.
     */
    dtRoute_Daily Client;
    /**
     * Action code taken from the parent in onResume: 0 opens the manual payment dialog, 2 the
     * no-payment dialog, MainActivity.RENEW_ACTION hides the new-sale option, and -1 is used for
     * no action.
     */
    int Action;
    /**
     * Id of the checked radio button, optionnew0 for a renewal or optionnew1 for a new sale;
     * setGroupOptions branches on it and it is saved with the instance state.
     */
    int option;
    /**
     * Loan and customer record behind the form: setControlsValues reads it into the views and
     * setFullClient writes the views back into it. Null means the form shows blank defaults.
     */
    dtClientFull fullClient;
    /**
     * Route record read back from the database after a successful save; actionPhoto takes the
     * local id and transaction from it, so photos can only be taken after saveSell stored a sale.
     */
    private dtRoute_Daily savedClient;
    CustomArrayAdapter<dtProducts> productsAdapter;
    DaoOpenHelper dao;
    MainActivity ParentActivity;
    dtConfig config;
    Webservices ws;
    ExecStopDialogGenerator dialogGenerator;
    String scannedKey;
    Activity activityAux;
    ProgressBar pbNewSell;
    ProgressDialog progressDialog;
    Context context;
    /**
     * Set once an authorization key passed validateKey, so a second press does not ask again;
     * cleared when the seller declines the sale and after a successful save. It is a boxed Boolean
     * that ShowControls unboxes, so onCreate assigns it before any call to ShowControls.
     */
    Boolean isAuthKeyUsed;
    boolean Scanning = false; // Estamos en la aplicacion de scanning?
    /**
     * Set when onResume builds a renewal record from defaults, and cleared after a sale is saved
     * without the photo step or when the sale is ended.
     */
    boolean renovateSell; // transaccion de renovacion de venta
    EditText etValidationCode, etValidationCodeSms;
    /**
     * Codes sent for the call and SMS checks. An empty value means none is pending, so the next
     * save press sends a fresh code; a non-empty value means the next press compares the typed
     * code with it.
     */
    private String validationCode = "", validationCodeSms = "";
    private final int TAKE_PICTURE = 8;
    private final int TAKE_PICK_GALLERY = 10;
    private int idCustomerLocal, idCustomerServer;
    private String photoName, photoTransaction;
    private String typeOfActivity = "";
    /**
     * elapsedRealtime of the last accepted save press, used by the 1500 ms double-tap guard in
     * saveSell.
     */
    private long lastTimeButton = 0;
    /**
     * True while the post-sale photo step is active; onResume skips its form handling then, and
     * onRequestPermissionsResult ignores camera permission results when it is false.
     */
    private boolean isTakingPhotos = false;
    /**
     * Product flags copied by ProductsAdapter as 'Y' or 'N'. interesCero 'Y' together with the
     * monthly frequency switches the sale to a fixed fee computed from amount and quotas, and
     * relaxes the minimum-rate-of-1 check.
     */
    String interesCero = "N";
    String service = "N";
    /**
     * Product list loaded once in onCreate; ProductsAdapter indexes it with the spinner position
     * it receives.
     */
    List<dtProducts> products;
    /**
     * Product id saved with the loan; ProductsAdapter sets it only for service products and puts 0
     * back for any other product.
     */
    int id_product = 0;
    // Tipo de frecuencia seleccionado en el spinner.
    private int payFreqSelected;

    /**
     * Launches an external scanner through the SCAN intent action with request code 0, which
     * onActivityResult treats as a scan result. When no app handles the action,
     * startActivityForResult throws, and the catch shows a toast and unchecks the key checkbox so
     * the seller can press it again.
     */
    private void startScan() {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            Scanning = true;
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            //desmarcar la opcion de registrar llave para volver a ser presionada
            Toast.makeText(context, getString(R.string.app_to_scan_not_installed), Toast.LENGTH_SHORT).show();
            if (chkInsNewKey.isChecked()) {
                chkInsNewKey.setChecked(false);
            }
        }
    }

    /**
     * Wires the widgets to their actions; it must run after initComponents, because every view
     * used here is bound there.
     */
    public void initListeners() {
        rgClient.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is stored before setGroupOptions runs, because that method
                // branches on option rather than on the listener argument.
                option = checkedId;
                setGroupOptions();
                //Si esta seleccionado la opcion de nuevo
                if (checkedId == R.id.optionnew1) {
                    // Switching to a new sale rebuilds the frequency spinner, clears fullClient so
                    // setControlsValues blanks the form, and shows the document, address and
                    // contact fields that renewals hide.
                    updatePayFrequency();
                    tvSellTitle.setText(R.string.new_sale);
                    tvMsgRenew.setVisibility(View.GONE);
                    // setear el valor
                    fullClient = null;
                    setControlsValues();
                    updateRenovationFields(View.VISIBLE);

                }

            }
        });

        btnFindCustomerNewSale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceCustomer();
            }
        });
        imgFindKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // iniciar el scaneo del qr
                startScan();
            }
        });

        // Checking the box starts a scan, and onActivityResult then sees the box checked and
        // enrolls the scanned key instead of looking up a customer; unchecking it starts nothing.
        chkInsNewKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((CheckBox) view).isChecked();
                // iniciar el scaneo del qr
                if (checked) startScan();
            }
        });
        btEndSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                actionEndSale();

            }
        });

        btTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                actionPhoto(TAKE_PICTURE);
            }
        });
        btnPhotoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                actionPhoto(TAKE_PICK_GALLERY);

            }
        });
        btnConfirmSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetear el objeto dao.
                dao = new DaoOpenHelper(context);
                // A new DaoOpenHelper and a fresh config are loaded on every press, so
                // configuration changed since the screen opened applies to this save and its
                // validation flags.
                config = dao.getConfig();
                saveSell();
            }
        });
    }

    /**
     * Binds every view, then fills the quota, product, frequency and weekday spinners. It reads
     * dao for the maximum loan days and the product list, so onCreate creates dao before calling
     * it.
     */
    public void initComponents() {
        tableFormSell = (TableLayout) findViewById(R.id.tbFormSell);
        scrollViewSell = (ScrollView) findViewById(R.id.scrollViewSell);
        llFormAddPhotos = (LinearLayout) findViewById(R.id.llFormAddPhotos);
        tvSellTitle = (TextView) findViewById(R.id.tvNewSellTitle);
        lstProducts = (Spinner) findViewById(R.id.lstProducts);
        lstQuotas = (Spinner) findViewById(R.id.lstQuotas);
        lstFrequency = (Spinner) findViewById(R.id.lstFrequency);
        lstWeekdays = (Spinner) findViewById(R.id.lstWeekday);
        rgClient = (RadioGroup) findViewById(R.id.rgClient);
        optionnew0 = (RadioButton) findViewById(R.id.optionnew0);
        optionnew1 = (RadioButton) findViewById(R.id.optionnew1);
        tlInternet = (TableLayout) findViewById(R.id.tlInternet);
        tlScanvNew = (TableLayout) findViewById(R.id.tlScanvNew);
        tlContent1 = (TableLayout) findViewById(R.id.tlContent1);
        tladdKey = (TableLayout) findViewById(R.id.tladdKey);
        tlProduct = (TableLayout) findViewById(R.id.tlProduct);
        tlButtons = (TableLayout) findViewById(R.id.tlButtons);
        trWeekday = (TableRow) findViewById(R.id.trWeekday);
        trInterest = (TableRow) findViewById(R.id.trInterest);
        trFeeValue = (TableRow) findViewById(R.id.trFeeValue);
        tvDoc1 = (TextView) findViewById(R.id.tvDoc1);
        edDoc1 = (EditText) findViewById(R.id.edDoc1);
        tvDoc2 = (TextView) findViewById(R.id.tvDoc2);
        edDoc2 = (EditText) findViewById(R.id.edDoc2);
        edFName = (EditText) findViewById(R.id.edFName);
        edLName = (EditText) findViewById(R.id.edLName);
        edAlias = (EditText) findViewById(R.id.edAlias);
        tvReference = (TextView) findViewById(R.id.tvReference);
        edReference = (EditText) findViewById(R.id.edReference);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        edAddress = (EditText) findViewById(R.id.edAddress);
        tvNeighborhood = (TextView) findViewById(R.id.tvNeighborhood);
        edNeighborhood = (EditText) findViewById(R.id.edNeighborhood);
        tvCity = (TextView) findViewById(R.id.tvCity);
        edCity = (EditText) findViewById(R.id.edCity);
        tvCEP = (TextView) findViewById(R.id.tvCEP);
        edCEP = (EditText) findViewById(R.id.edCEP);
        tvPhone = (TextView) findViewById(R.id.tvLPhone);
        edLPhone = (EditText) findViewById(R.id.edLPhone);
        edCelular = (EditText) findViewById(R.id.edCelular);

        tvEmail = (TextView) findViewById(R.id.tvEmail);
        edEmail = (EditText) findViewById(R.id.newsale_et_email);

        edValue = (EditText) findViewById(R.id.edValue);
        edRateValue = (EditText) findViewById(R.id.edRateValue);
        edFeeValue = (EditText) findViewById(R.id.edFeeValue);
        edKeyAuth = (EditText) findViewById(R.id.edKeyAuth);
        edFindCustomerNewSale = (EditText) findViewById(R.id.edFindCustomerNewSale);
        imgFindKey = (ImageView) findViewById(R.id.imgFindKey);
        chkInsNewKey = (CheckBox) findViewById(R.id.chkInsNewKey);
        btnConfirmSale = (Button) findViewById(R.id.btnEnter);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnFindCustomerNewSale = (Button) findViewById(R.id.btnFindCustomerNewSale);
        //LS: Nuevos botones
        btEndSale = (Button) findViewById(R.id.btSellEndSell);
        btTakePhoto = (Button) findViewById(R.id.btSellTakePhoto);
        btnPhotoGallery = (Button) findViewById(R.id.btSellPhotoGallery);

        btnGetAddress = (Button) findViewById(R.id.btnGetAddress);
        pbNewSell = (ProgressBar) findViewById(R.id.pbNewSell);
        tvkeyAuth = (TextView) findViewById(R.id.tvkeyAuth);
        tvMsgRenew = (TextView) findViewById(R.id.tvMsgRenew);

        // Btnback escondido.
        btnBack.setVisibility(View.INVISIBLE);

        pbNewSell.setVisibility(View.INVISIBLE);
        // mensaje de nuevo saldo
        tvMsgRenew.setVisibility(View.GONE);

        // mensaje del layout que informa el codigo de validacion.
        tvValidationCode = (TextView) findViewById(R.id.tvValidationCode);
        etValidationCode = (EditText) findViewById(R.id.etValidationCode);

        // mensaje del layout que informa el codigo de validacion por sms.
        tvValidationCodeSms = (TextView) findViewById(R.id.tvValidationCodeSms);
        etValidationCodeSms = (EditText) findViewById(R.id.etValidationCodeSms);

        edDoc1.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        edDoc2.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        int maxLoanDays = dao.getConfig().getMaxLoanDays();
        String[] lstCuotas = new String[maxLoanDays];
        // Quota entries are the texts '1' to maxLoanDays; e.g. maxLoanDays 30 gives 30 entries,
        // and a spinner position p always means p + 1 payments.
        for (int cuota = 0; cuota < maxLoanDays; cuota++) lstCuotas[cuota] = (cuota + 1) + "";
        CustomArrayAdapter<String> adapterCuotas = new CustomArrayAdapter<>(this, lstCuotas);
        lstQuotas.setAdapter(adapterCuotas);
        // Position 19 is the entry '20', the default number of payments for a new sale; the same
        // position is used by the form reset and the frequency listener.
        lstQuotas.setSelection(19);
        edRateValue.setText(DEFAULT_INTEREST);
        scannedKey = "";
        productsAdapter = new CustomArrayAdapter<>(context, dao.getListProducts());
        lstProducts.setAdapter(productsAdapter);
        // ProductsAdapter reacts to product choices by setting the service, product id and
        // zero-interest fields that setFullClient and the fee logic read later.
        lstProducts.setOnItemSelectedListener(new ProductsAdapter());

        // Spinner para la frecuencia de pago.
        updatePayFrequency();

        // spinner para los dias de la semana en los cuales se realiza el cobro.
        CustomArrayAdapter<String> adapter_weekdays = new CustomArrayAdapter<>(context, getResources().getStringArray(R.array.collection_weekday));
        lstWeekdays.setAdapter(adapter_weekdays);

        lstWeekdays.setSelection(0);
        // The screen starts in renewal mode with no client, so setGroupOptions and ShowControls(0)
        // show only the search and scan table until a customer is found or the new-sale option is
        // checked.
        option = R.id.optionnew0;
        optionnew0.setChecked(true);
        optionnew1.setChecked(false);
    }

    /**
     * When hosted by MainActivity the parent's menu handling is used, so this tab shows the same
     * menu as its sibling tabs; otherwise the default behavior applies.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getParent() instanceof MainActivity) {
            return ((MainActivity) getParent()).onCreateOptionsMenu(menu);
        } else
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getParent() instanceof MainActivity) {
            return ((MainActivity) getParent()).onOptionsItemSelected(item);
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (getParent() instanceof MainActivity) {
            return ((MainActivity) getParent()).onPrepareOptionsMenu(menu);
        } else
            return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Searches local customers by the trimmed search text; each row holds the customer id in
     * column 0 and the name in column 1. The dialog offers a sale-history lookup on the positive
     * button and selecting the customer on the negative one. E.g. the row {"12", "X,Y"} is listed
     * as '12-X,Y' and choosing it sets the alias to 'X'.
     */
    private void choiceCustomer() {
        final String[][] customers = dao.getListCustomers(edFindCustomerNewSale.getText().toString().trim());
        if (customers.length > 0) {
            // se prepara el arreglo de los clientes encontrados en la base de datos local.
            String[] list = new String[customers.length];
            // llenado del arreglo de nombres de los cliente.
            for (int i = 0; i < list.length; i++)
                list[i] = customers[i][0] + "-" + customers[i][1];

            // dialog para seleccionar el cliente filtrado con el componente edFindCustomerNewSale.
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.customer) + " :")
                    .setSingleChoiceItems(list, 0, null)
                    .setPositiveButton(R.string.sale_history, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // ocultar el dialog.
                            dialog.dismiss();
                            // sin internet no se puede consultar el historial del cliente.
                            if (Misc.IFInternetConnection(context)) {
                                // The typed password returned by the generator is compared with
                                // the configured cash password; only a match starts the loan
                                // report task for the checked customer, and a mismatch shows a
                                // message instead.
                                String customerDialogPwd = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                                // verificar la clave configurada
                                String cash_pass = config.get_Password();
                                if (cash_pass.equals(customerDialogPwd)) {
                                    AlertDialog alert = (AlertDialog) dialog;
                                    // setSingleChoiceItems preselects index 0, so a checked
                                    // position exists even if the seller taps no row.
                                    int position = alert.getListView().getCheckedItemPosition();
                                    int id_customer = Integer.parseInt(customers[position][0]);
                                    new LoanReportsAsyncTask(ws, context).execute(id_customer);
                                } else {
                                    Misc.ShowMessage(getString(R.string.wrong_password),
                                            getString(R.string.a_valid_key_is_needed_to_get_full_customer_data),
                                            context);
                                }
                            } else {
                                Misc.ShowMessage(getString(R.string.sale_history_title),
                                        getString(R.string.this_query_requires_internet_please_connect),
                                        context);
                            }
                        }
                    })
                    .setNegativeButton(R.string.choose, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // ocultar el dialog.
                            dialog.dismiss();
                            // numero ordinal en la lista.
                            int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            // capturar el id del customer seleccionado.
                            long id_customer = Long.parseLong(customers[position][0]);
                            // obtener el nombre del cliente seleccionado.
                            String name = customers[position][1].split(",")[0];

                            // Only the text before the first comma of the name column becomes the
                            // nickname passed on.
                            setClientFound(id_customer, name);

                        }
                    }).show();
        } else
            Misc.ShowMessage(getString(R.string.customers),
                    getString(R.string.customers_not_found),
                    context);
    }

    /**
     * Turns the form into a renewal for an existing customer: Client gets only the id and
     * nickname, fullClient starts as an empty record, and the renewal-only fields are hidden with
     * names locked. The name and cellphone set at the end come from that still-empty record; the
     * server values arrive later through the callback posted by getClientDataFromServer.
     */
    private void setClientFound(long id_customer, String name) {
        updatePayFrequency();
        ScannedAndFound();
        Client = new dtRoute_Daily();
        Client.set_id_Customer(id_customer);
        Client.set_NickName(name);
        edAlias.setText(name);
        tvMsgRenew.setVisibility(View.VISIBLE);
        Misc.ShowMessage(getString(R.string.customer_selected) + ":\n", id_customer + " - " + name, context);
        fullClient = new dtClientFull();
        tvSellTitle.setText(R.string.MOD_SELL_RENEW_SELL);
        updateRenovationFields(View.GONE);
        getClientDataFromServer();
        edFName.setText(fullClient.getName());
        edLName.setText(fullClient.getSurName());
        edCelular.setText(fullClient.getCelular());
    }

    /**
     * Runs the web lookup on a new single-thread executor and posts the result to a main-looper
     * Handler, because views may only be changed on the UI thread. It reads Client's customer id,
     * so Client must be set before it is called.
     */
    private void getClientDataFromServer() {

        // crear un executor para poner la consulta online en un thread secundario
        Executor executor = Executors.newSingleThreadExecutor();
        // handler para poner el setText en el UI principal
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            //consulta online
            dtClientFull cli = ws.getCustomerInfo((int) Client.get_id_Customer());
            // The callback writes into whatever fullClient holds when it runs. A null result from
            // the server, or a form reset meanwhile (fullClient null), leaves the fields unchanged.
            handler.post(() -> {
                if (cli != null && fullClient != null) {
                    Log.i("TabNEwSellActivity", " name = " + cli.getName() + " " + cli.getSurName());
                    Log.i("TabNEwSellActivity", " cel  = " + cli.getCelular());
                    fullClient.setName(cli.getName());
                    fullClient.setSurName(cli.getSurName());
                    fullClient.setCelular(cli.getCelular());

                    // se valida que los editText no sean nulos.
                    if (edFName != null) edFName.setText(fullClient.getName());
                    if (edLName != null) edLName.setText(fullClient.getSurName());
                    if (edCelular != null) edCelular.setText(fullClient.getCelular());

                }
            });
        });
    }


    /**
     * Lighter reset used when the parent arrives from the renew helper tab: it blanks the form,
     * rebuilds the product list and shows the sale form, but does not itself touch Action, the
     * validation codes or the parent's state. Checking optionnew1 and then optionnew0 runs the
     * radio group listener for each change that occurs, so the form passes through the new-sale
     * branch and ends in renewal mode.
     */
    private void softResetControlsAndData() {
        fullClient = null;
        setControlsValues();
        ShowControls(0);
        optionnew1.setChecked(true);
        optionnew0.setChecked(true);
        pbNewSell.setVisibility(View.INVISIBLE);

        productsAdapter = new CustomArrayAdapter<>(context, dao.getListProducts());
        lstProducts.setAdapter(productsAdapter);


        showPhotosForm(false);
        showSellForm(true);
        updateRenovationFields(View.VISIBLE);
    }

    /**
     * Full reset back to an empty new sale: clears the client here and on the parent (marking the
     * parent's client as updated), both pending codes and their input fields, the fee and rate,
     * and the activity type, then shows the sale form with the new-sale title.
     */
    private void resetControls_andData() {

        Client = null;
        fullClient = null;
        Action = -1;
        ParentActivity.setClient(null);
        ParentActivity.setAction(Action);
        ParentActivity.setCliUpdated(true);
        setControlsValues();
        ShowControls(0);
        optionnew0.setChecked(true);
        pbNewSell.setVisibility(View.INVISIBLE);

        productsAdapter = new CustomArrayAdapter<>(context, dao.getListProducts());
        lstProducts.setAdapter(productsAdapter);

        // These run after setControlsValues, so fee and rate show 0 here instead of the
        // DEFAULT_INTEREST that the blank form just wrote.
        edFeeValue.setText("0");
        edRateValue.setText("0");
        validationCode = "";
        validationCodeSms = "";
        displayValidationForm(false);
        displayValidationFormSms(false);
        //limpiar los campos de codigo de validacion
        etValidationCode.setText("");
        etValidationCodeSms.setText("");

        showPhotosForm(false);
        showSellForm(true);
        typeOfActivity = "";

        tvSellTitle.setText(R.string.new_sale);
        updateRenovationFields(View.VISIBLE);

    }

    /**
     * Handles a save press: double-tap guard, weekly collection-day question, setFullClient for
     * fields, rules, key and confirmation, then the SMS and call code checks, storage, GPS, action
     * log and the next step. Code checks span presses: a press that sends a code returns false,
     * and the seller presses again after typing the received code.
     */
    private void saveSell() {
        typeOfActivity = "";// reinicio de seteo de tipo de actividad.
        isTakingPhotos = false;
        // Preventing clicking twice on button
        if (SystemClock.elapsedRealtime() - lastTimeButton < 1500)
            return;

        lastTimeButton = SystemClock.elapsedRealtime();

        // En modo semanal por cuota fija no se usa interes.
        if(this.payFreqSelected == PAY_FREQ_WEEKLY_FEES) edRateValue.setText("0");

        // En modo semanal, si el dia de cobro es la posicion 0 del spinner se pide confirmacion.
        if((this.payFreqSelected == PAY_FREQ_WEEKLY_FEES || this.payFreqSelected == PAY_FREQ_WEEKLY_INTEREST) && lstWeekdays.getSelectedItemPosition() == 0){
            boolean resultCollectionDay = dialogGenerator.dialogYesNoWithExecutionStop(
                    getString(R.string.charge_day),
                    getString(R.string.charge_day_text)
            );

            // A 'no' answer stops the save before anything is validated or stored.
            if (!resultCollectionDay) return;
        }

        dao = new DaoOpenHelper(context);

        // setFullClient returns false on any missing field, failed rule, rejected key or declined
        // confirmation; nothing is stored then.
        if (!setFullClient()) return;

        // Both checks run before either result is tested, so when SMS and call validation are both
        // enabled one press can send an SMS code and also start a call.
        boolean sellValResult = validateSellCode();
        boolean calziValResult = validationSellCallzi();
        if (!sellValResult) return;
        if (!calziValResult) return;

        // Capture GPS location for new client creation (if enabled)
        String gpsLocation = "";
        if (dao.getConfig().is_UseGPS()) {
            GPSService gps = new GPSService(context);
            //get Location
            gps.getLocation();
            if (gps.isLocationAvailable) {
                // The fix is kept as 'latitude,longitude' text, the same shape getLatLong returns.
                gpsLocation = gps.getLatitude() + "," + gps.getLongitude();
                Log.i("GPSCapture", "GPS captured for new client: " + gpsLocation + " (Client: " + fullClient.getNickName() + ")");
            } else {
                Log.w("GPSCapture", "GPS not available for new client: " + fullClient.getNickName());
            }
            //close gps services
            gps.closeGPS();
        }

        // Insert the client
        long result_saved = dao.updateFullClient(fullClient);

        // Update GPS data in dtRoute_Daily if we have GPS location
        savedClient = dao.getClient();
        // The GPS text goes into the route record read back after the save, and only when a fix
        // was obtained and a record came back.
        if (!gpsLocation.isEmpty() && savedClient != null) {
            savedClient.setDataGPS(gpsLocation);
            dao.updateClient(savedClient);
            Log.i("GPSCapture", "GPS data updated for new client ID: " + savedClient.get_id_Customer() + " GPS: " + gpsLocation);
        }
        // The returned row id is stored on the record whatever its value; the branch below treats
        // only a value above 0 as a successful save.
        fullClient.set_id(result_saved);

        String messageAdicional = "";

        if (result_saved > 0) {
            // Log transaction
            ActionLogged actLog = new ActionLogged(fullClient.getId_Customer(),
                    1,
                    fullClient.getAmount(),
                    new Date(),
                    fullClient.getNickName());

            // Logs the sale as action type 1 with customer id, amount, current time and nickname
            // in the local action log.
            dao.addToActionLog(actLog);

            if (Misc.IFInternetConnection(context))
                messageAdicional = getString(R.string.please_wait_sync);

            Misc.ShowMessage(getString(R.string.data),
                    getString(R.string.sale_successfully_saved) + "\n" + messageAdicional,
                    context);


            // bloque para motivar al vendedor a tomar la foto al cliente
            if(ModulePrivileges.getInstance().canAccess(ModulePrivileges.MODULE_IMAGES)) {
                // With the images module the sale form is swapped for the photo form, and
                // isTakingPhotos keeps onResume from resetting it; the seller leaves through the
                // end-sale button. Without the module the form resets, and because
                // resetControls_andData sets Client to null first, the parent switches to tab 2
                // with no client.
                isTakingPhotos = true;
                showSellForm(false);
                showPhotosForm(true);
            } else {
                resetControls_andData();
                switchTab(Client, 2, Action);
                renovateSell = false;
            }

            isAuthKeyUsed = false;
        } else
            Misc.ShowMessage("Error",
                    "Informaci\u00f3n no guardada! Por favor verifique que todos los campos marcados con un asterisco rojo estan llenos",
                    context);
        // Runs after both outcomes, so the title and renewal-only fields return to the new-sale
        // state even when the save failed.
        tvSellTitle.setText(R.string.new_sale);
        updateRenovationFields(View.VISIBLE);
    }

    /**
     * Order matters: dao must exist before initComponents reads the quota count and products, and
     * config before the listeners and validations use it. If Misc.checkRouteStatusSimple fails,
     * the method returns right after setContentView, with dao, ws, config and the views left
     * unbound.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.newsale);
        context = this;
        activityAux = this;
        renovateSell = false;
        isAuthKeyUsed = false;
        if (!Misc.checkRouteStatusSimple(this)) return;
        dao = new DaoOpenHelper(context);
        ws = new Webservices(context);
        dialogGenerator = new ExecStopDialogGenerator(context);
        config = dao.getConfig();
        products = dao.getListProducts();
        initComponents();
        initListeners();
        ShowControls(0);
        displayValidationForm(false);
        displayValidationFormSms(false);

        // Ocultar la seccion de fotos y mostrar la de venta al inicio
        showPhotosForm(false);
        showSellForm(true);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Logs idCustomerServer, which holds a photo's server id, not the id being restored from
        // the bundle.
        Log.i("TNSA", "Restore instance state: " + idCustomerServer);
        if (savedInstanceState != null) {
            long id_customer = savedInstanceState.getLong("idCustomer");
            scannedKey = savedInstanceState.getString("Key");
            Action = savedInstanceState.getInt("Action");
            option = savedInstanceState.getInt("option");
            chkInsNewKey.setSelected(savedInstanceState.getBoolean("chkInsNewKey"));
            // Client is reloaded from the database only when none is held and the saved id is
            // above 0; the -1 written for a blank form skips the lookup.
            if (Client == null && id_customer > 0) {
                Client = dao.findClientby_id(id_customer);
            }

            // Recupera desde el Bundle.
            edDoc1.setText(savedInstanceState.getString("edDoc1"));
            edDoc2.setText(savedInstanceState.getString("edDoc2"));
            edFName.setText(savedInstanceState.getString("edFName"));
            edLName.setText(savedInstanceState.getString("edLName"));
            edAlias.setText(savedInstanceState.getString("edAlias"));
            edReference.setText(savedInstanceState.getString("edReference"));
            edAddress.setText(savedInstanceState.getString("edAddress"));
            edNeighborhood.setText(savedInstanceState.getString("edNeighborhood"));
            edCity.setText(savedInstanceState.getString("edCity"));
            edCEP.setText(savedInstanceState.getString("edCEP"));
            edLPhone.setText(savedInstanceState.getString("edLPhone"));
            edCelular.setText(savedInstanceState.getString("edCelular"));

            edValue.setText(savedInstanceState.getString("edValue"));

            edRateValue.setText(savedInstanceState.getString("edRateValue"));
        }
        // The parent reference is set here as well as in onResume, so it is available after a
        // restore.
        ParentActivity = (MainActivity) getParent();
    }

    /**
     * Writes the ids, action, option, key state and text fields that onRestoreInstanceState reads.
     * When no record is loaded it creates one with customer id -1 just to write that id, so
     * fullClient is non-null after this method returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fullClient == null) {
            fullClient = new dtClientFull();
            fullClient.setId_Customer(-1);
        }
        Log.i("TNSA", "onsaveinstance: " + fullClient.getId_Customer());
        outState.putLong("idCustomer", fullClient.getId_Customer());
        outState.putInt("Action", Action);
        outState.putInt("option", option);
        outState.putBoolean("chkInsNewKey", chkInsNewKey.isChecked());
        outState.putString("Key", scannedKey);

        // Guarda el estado de los campos de texto.
        outState.putString("edDoc1", edDoc1.getText().toString());
        outState.putString("edDoc2", edDoc2.getText().toString());
        outState.putString("edFName", edFName.getText().toString());
        outState.putString("edLName", edLName.getText().toString());
        outState.putString("edAlias", edAlias.getText().toString());
        outState.putString("edReference", edReference.getText().toString());
        outState.putString("edAddress", edAddress.getText().toString());
        outState.putString("edNeighborhood", edNeighborhood.getText().toString());
        outState.putString("edCity", edCity.getText().toString());
        outState.putString("edCEP", edCEP.getText().toString());
        outState.putString("edLPhone", edLPhone.getText().toString());
        outState.putString("edCelular", edCelular.getText().toString());

        outState.putString("edValue", edValue.getText().toString());

        outState.putString("edRateValue", edRateValue.getText().toString());
    }

    /**
     * Reconciles the tab with the parent's shared state whenever it is shown, except during the
     * photo step. The parent's RENEW_HELPER tab gives a soft reset and any other tab than 1 a full
     * reset; both set the current tab to 1, so a later resume with the tab already at 1 keeps the
     * form as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("TNSA", "onResume");

        // Solo proceder si NO estamos en proceso de toma de fotos
        if (!isTakingPhotos) {
            renovateSell = false;

            // Ocultar secciones de fotos y mostrar formulario
            showPhotosForm(false);
            showSellForm(true);

            if ((ParentActivity = (MainActivity) getParent()).getCurrentTab() == MainActivity.RENEW_HELPER) {
                softResetControlsAndData();
                ParentActivity.setCurrentTab(1);
            } else if (ParentActivity.getCurrentTab() != 1) {
                resetControls_andData();
                ParentActivity.setCurrentTab(1);
            }
            optionnew1.setVisibility(View.VISIBLE);
            // The no-internet banner is shown only when there is no connection, since server
            // lookups and code sending need one.
            if (Misc.IFInternetConnection(context))
                tlInternet.setVisibility(View.GONE);
            else
                tlInternet.setVisibility(View.VISIBLE);
            // Action is copied from the parent on each resume; the payment actions clear the
            // parent's value below so they do not repeat.
            Action = ParentActivity.getAction();
            dtRoute_Daily client = ParentActivity.getClient();

            // Acciones de pago manual (0) y sin pago (2)
            if ((Action == 0 || Action == 2) && client != null) {
                this.Client = client;
                Log.i("TabNewSellActivity", "Payment action detected. Client: " + Client.get_NickName() + " ID: " + Client.get_id_Customer());
            }

            // Falls back to the parent's client only when none is held here; a client set by a
            // search or scan stays unless a payment action replaced it above.
            if (this.Client == null)
                this.Client = client;
            // The record is looked up first by the route row id, then by loan id. If neither
            // exists a renewal record is built from defaults: amount 0, 20 payments, daily
            // frequency and interest 20, with names and cellphone filled later from the server.
            if (this.Client != null && ParentActivity.getClient() != null) {
                optionnew0.setSelected(true);
                fullClient = null;
                fullClient = dao.findFullClientby_Id_DRoute(this.Client.get_id0());
                if (fullClient == null)
                    fullClient = dao.findFullClientbyId(this.Client.get_id_Loan());
                if (fullClient == null) {
                    Log.i("TabNEwSellActivity", "Renovacion interes 20 ");
                    fullClient = new dtClientFull();
                    getClientDataFromServer();

                    tvSellTitle.setText(R.string.MOD_SELL_RENEW_SELL);
                    updateRenovationFields(View.GONE);

                    fullClient.setId_Customer(this.Client.get_id_Customer());
                    fullClient.setNickName(this.Client.get_NickName());
                    fullClient.setTelephone(this.Client.get_Phone());
                    fullClient.setAmount(0);
                    fullClient.setPayment_Number(20);
                    fullClient.setPay_frequency(PAY_FREQ_DAILY);
                    fullClient.setInterest_rate(20);
                    renovateSell = true;
                }
                fullClient.setId_Customer(this.Client.get_id_Customer());
                setGroupOptions();
                setControlsValues();
            }

            // Manejar acciones despues de setear el cliente
            if (Action == 0) {
                // PAGO MANUAL - Mostrar dialogo para ingreso de monto
                Log.i("TabNewSellActivity", "Action 0 - Pago manual for: " +
                        (Client != null ? Client.get_NickName() : "null"));
                // The dialog is posted 100 ms later so it opens after onResume finishes; the
                // parent's action is cleared right away so the next resume does not open it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showManualPaymentDialog();
                    }
                }, 100);

                // Resetear la accion para evitar repeticiones
                ParentActivity.setAction(-1);

            } else if (Action == 2) {
                // SIN PAGO - Mostrar dialogo con motivos
                Log.i("TabNewSellActivity", "Action 2 - Sin pago for: " +
                        (Client != null ? Client.get_NickName() : "null"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showNoPaymentReasonDialog();
                    }
                }, 100);

                // Resetear la accion para evitar repeticiones
                ParentActivity.setAction(-1);

            } else if (Action == MainActivity.RENEW_ACTION) {
                // A renewal-only action hides the new-sale option and keeps renewal selected.
                optionnew1.setSelected(false);
                optionnew1.setVisibility(View.INVISIBLE);
                optionnew0.setSelected(true);
            }

            // The product adapter is rebuilt on each resume so products changed in the database
            // are listed.
            productsAdapter = new CustomArrayAdapter<>(context, dao.getListProducts());
            lstProducts.setAdapter(productsAdapter);
        }
    }

    /**
     * Renewal mode shows the form only with a client and otherwise the search and scan table;
     * new-sale mode clears Client and shows the form with all customer fields.
     */
    private void setGroupOptions() {
        if (option == R.id.optionnew0) { // Renovacion de Venta, controles llenos
            if (Client != null)
                ShowControls(1);
            else
                ShowControls(0);
        } else if (option == R.id.optionnew1) { // Nueva venta
            Client = null;
            ShowControls(1);
            updateRenovationFields(View.VISIBLE);
        }
    }

    /**
     * Shows the form and copies the current fullClient into it, or blank defaults when fullClient
     * is null.
     */
    private void ScannedAndFound() { // Exito al leer la llave y encontrar Cliente o FullClient
        ShowControls(1);
        setControlsValues();
    }

    /**
     * Copies fullClient into the form or, when it is null, blanks the form to new-sale defaults:
     * first product, 20 quotas, first frequency and DEFAULT_INTEREST. Spinner positions are
     * derived from stored values: N payments select position N - 1, weekday W position W - 1, and
     * the frequency code goes through getPayFreqSpinnerPosition.
     */
    private void setControlsValues() {
        if (fullClient != null)
            try {
                edDoc1.setText(fullClient.getDocument_id());
                edDoc2.setText(fullClient.getDocument_Tax());
                edFName.setText(fullClient.getName());
                edLName.setText(fullClient.getSurName());
                edAlias.setText(fullClient.getNickName());
                edReference.setText(fullClient.getReference());
                edAddress.setText(fullClient.getAddress());
                edNeighborhood.setText(fullClient.getNeighborhood());
                edCity.setText(fullClient.getCity());
                edCEP.setText(fullClient.getPostalCode());
                edLPhone.setText(fullClient.getTelephone());
                edCelular.setText(fullClient.getCelular());
                edEmail.setText(fullClient.getEmail());
                // The product is found by its id, because spinner positions follow the stored list;
                // an id not listed (0 for a product that is not a service) gives the first entry.
                int productPosition = 0;
                for (int p = 0; p < productsAdapter.getCount(); p++)
                    if (productsAdapter.getItem(p).getId_product() == fullClient.getId_Product()) productPosition = p;
                lstProducts.setSelection(productPosition);
                // The amount is truncated to whole units; e.g. 150.75 is shown as 150.
                edValue.setText(Integer.toString((int) fullClient.getAmount()));
                lstQuotas.setSelection(fullClient.getPayment_Number() - 1);
                lstFrequency.setSelection(getPayFreqSpinnerPosition(fullClient.getPay_frequency()));
                lstWeekdays.setSelection(fullClient.getWeekDay_Collect() - 1);
                // el rate se muestra como double
                edRateValue.setText(String.valueOf(fullClient.getInterest_rate()));
                // fee value
                edFeeValue.setText(Integer.toString((int) fullClient.getPeriodValue_Collect()));

                // A cellphone already confirmed by call validation is locked against editing.
                if (fullClient.getCheck_Call() != null && fullClient.getCheck_Call().equals("Y"))
                    edCelular.setEnabled(false);

            } catch (Exception ex) {
                // An exception stops the copy at the failing setter: earlier fields keep the new
                // values and later ones keep their old text; the error goes to the server log with
                // config details.
                ServerLog.logError(ex, "TabNewSellActivity", ServerLog.configMessage(config));
                Log.d("setControlsValuesNewS", ex + "");

            }
        else {
            if (tvMsgRenew != null) tvMsgRenew.setVisibility(View.GONE);
            edDoc1.setText("");
            edDoc2.setText("");
            edFName.setText("");
            edLName.setText("");
            edAlias.setText("");
            edReference.setText("");
            edAddress.setText("");
            edNeighborhood.setText("");
            edCity.setText("");
            edCEP.setText("");
            edLPhone.setText("");
            edCelular.setText("");
            edEmail.setText("");
            lstProducts.setSelection(0);
            edValue.setText("");
            lstQuotas.setSelection(19);
            //Position 0 establecida por defecto para la frecuencia de pago.
            lstFrequency.setSelection(0);
            edRateValue.setText(DEFAULT_INTEREST);
            edAlias.setText("");
            // With a renewal client still set, the renewal banner and its nickname remain shown on
            // the blank form.
            if (Client != null) {
                tvMsgRenew.setVisibility(View.VISIBLE);
                edAlias.setText(Client.get_NickName());
            }

        }
    }

    /**
     * State 0 shows only the search and scan table, state 1 the customer, key, product and button
     * tables; other values change no table. The authorization key field is hidden in every case,
     * and its text is kept only after a key was accepted, so setFullClient can read it again.
     */
    private void ShowControls(int state) {
        if (state == 0) {
            tlScanvNew.setVisibility(View.VISIBLE);
            tlContent1.setVisibility(View.GONE);
            tladdKey.setVisibility(View.GONE);
            tlProduct.setVisibility(View.GONE);
            tlButtons.setVisibility(View.GONE);
        } else if (state == 1) {
            tlScanvNew.setVisibility(View.GONE);
            tlContent1.setVisibility(View.VISIBLE);
            tladdKey.setVisibility(View.VISIBLE);
            tlProduct.setVisibility(View.VISIBLE);
            tlButtons.setVisibility(View.VISIBLE);
        }
        edKeyAuth.setVisibility(View.GONE);
        tvkeyAuth.setVisibility(View.GONE);
        if (!isAuthKeyUsed)
            edKeyAuth.setText("");

    }

    /**
     * VISIBLE is used for a new sale and GONE for a renewal, where the stored document, address,
     * contact and email fields are not shown, and names and alias cannot be focused so they keep
     * the stored values.
     */
    private void updateRenovationFields(int visibility) {
        edDoc1.setVisibility(visibility);
        edDoc2.setVisibility(visibility);
        edAddress.setVisibility(visibility);
        edReference.setVisibility(visibility);
        edCEP.setVisibility(visibility);
        edLPhone.setVisibility(visibility);
        edNeighborhood.setVisibility(visibility);
        edCity.setVisibility(visibility);
        edEmail.setVisibility(visibility);
        tvDoc1.setVisibility(visibility);
        tvDoc2.setVisibility(visibility);
        tvReference.setVisibility(visibility);
        tvAddress.setVisibility(visibility);
        tvNeighborhood.setVisibility(visibility);
        tvCity.setVisibility(visibility);
        tvCEP.setVisibility(visibility);
        tvPhone.setVisibility(visibility);
        tvEmail.setVisibility(visibility);
        btnGetAddress.setVisibility(visibility);
        // los nombres no se editan cuando los campos de renovacion estan ocultos
        boolean editable = visibility != View.GONE;
        Log.i("TabNewSellActivity", "editable = " + (editable ? "true" : "false"));
        setEditable(edLName, editable);
        setEditable(edFName, editable);
        setEditable(edAlias, editable);
    }

    /**
     * The client is handed to the parent before switching, so the target tab can read it.
     */
    private void switchTab(dtRoute_Daily routeClient, int tab, int action) {
        MainActivity parent = (MainActivity) getParent();
        parent.setClient(routeClient);
        parent.switchTab(tab, action);
    }

    /**
     * Renewals skip document, names, address and city, because those fields are hidden. All
     * missing fields are listed in one message before validity is checked; e.g. empty alias and
     * value give one message naming both, and the cellphone format message appears only once every
     * required field is filled.
     */
    public boolean requiredFields(boolean isRenewal) {
        String strMessage = getString(R.string.required_fields_empty_must_be_filled);
        String strMessage2 = getString(R.string.invalid_fields_must_be_correct);
        boolean completed = true;
        boolean correct = true;
        if (!isRenewal) {
            if (edDoc1.getText().toString().trim().length() == 0) {
                completed = false;
                strMessage += "\n" + getString(R.string.document_1);
            }
            if (edFName.getText().toString().trim().length() == 0) {
                completed = false;
                strMessage += "\n" + getString(R.string.name);
            }
            if (edLName.getText().toString().trim().length() == 0) {
                completed = false;
                strMessage += "\n" + getString(R.string.last_name);
            }
            if (edAddress.getText().toString().trim().length() == 0) {
                completed = false;
                strMessage += "\n" + getString(R.string.address);
            }
            if (edCity.getText().toString().trim().length() == 0) {
                completed = false;
                strMessage += "\n" + getString(R.string.city);
            }
        }
        // alias
        if (edAlias.getText().toString().trim().length() == 0) {
            completed = false;
            strMessage += "\n" + getString(R.string.alias);
        }
        // celular
        String sCellPhone = edCelular.getText().toString().trim();
        if (sCellPhone.length() == 0) {
            completed = false;
            strMessage += "\n" + getString(R.string.celular);
        }
        // celular valido
        if (!isValidCellPhone(sCellPhone)) {
            correct = false;
            strMessage2 += "\n" + getString(R.string.celular);
        }
        if (edValue.getText().toString().trim().length() == 0) {
            completed = false;
            strMessage += "\n" + getString(R.string.value);
        }
        if (lstQuotas.getSelectedItem().toString().trim().length() == 0) {
            completed = false;
            strMessage += "\n" + getString(R.string.quotas);
        }
        if (!completed) {
            Misc.ShowMessage(getString(R.string.required_field), strMessage, context);
            return false;
        }
        if (!correct) {
            Misc.ShowMessage(getString(R.string.wrong_field), strMessage2, context);
            return false;
        }
        return true;
    }

    /**
     * Changes focus and clickability only; the field keeps its enabled look and its text stays
     * readable.
     */
    public void setEditable(EditText e, boolean opt) {
        e.setFocusable(opt);
        e.setFocusableInTouchMode(opt);
        e.setClickable(opt);
    }

    /**
     * Validates the form and, on success, writes every form value into fullClient, creating it if
     * needed. It returns false without changing stored data when a field is missing, a rule fails,
     * a key is rejected or the seller declines. A non-null Client means a renewal, which both
     * relaxes requiredFields and supplies the customer id; otherwise the id stays -1.
     */
    private boolean setFullClient() {
        Log.i("tabNewSellActivity", "setFullClient");
        long Client_id = -1;
        boolean renovacion = false;
        double rate;
        if (Client != null) {
            Client_id = Client.get_id_Customer();
            renovacion = true;
            Log.i("TabNewSell", "Es renovacion!");
        }

        if (fullClient == null)
            fullClient = new dtClientFull();

        // Required fields are checked before any parsing, so the amount, fee and rate fields are
        // not empty when read below.
        if (!requiredFields(renovacion))
            return false;

        dtConfig config = dao.getConfig();
        double amount = FormatAndParse.TryDoubleParse(edValue.getText().toString());
        double fee = FormatAndParse.TryDoubleParse(edFeeValue.getText().toString());
        rate = FormatAndParse.TryDoubleParse(edRateValue.getText().toString());
        // Spinner position p means p + 1 payments; e.g. position 19 gives 20.
        int quotas = lstQuotas.getSelectedItemPosition() + 1;
        //Get and updated with the RealKey
        String keyAuth = edKeyAuth.getText().toString();
        // The typed key goes through Key.getRealKey with the amount's text, e.g. "500.0" for 500,
        // and the result is what validateKey looks up and what is stored with the loan.
        keyAuth = Key.getRealKey(keyAuth, String.valueOf(amount));
        Log.i("Msg", "cuotas =" + quotas);
        Log.i("Msg", "feeValue =" + fee);
        Log.i("Msg", "Amount =" + amount);
        Log.i("Msg", "rate =" + rate);
        // Total collected in fixed-fee mode, truncated to int: e.g. 4 payments of 30.0 give 120.
        int collect_fees = (int) ((lstQuotas.getSelectedItemPosition() + 1) * fee);
        double MinInterestRate = config.getMinInterestRate();

        //se valida el campo del valor a prestar
        if (amount < 1) {
            // Amounts below 1 stop the save before any mode-specific rule runs.
            Misc.ShowMessage(getString(R.string.required_field),
                    getString(R.string.invalid_sale_value),
                    context);
            return false;
        }

        // Calcular Periodo Cobro FIJO si el modo es mensual y si el producto es sin interes.
        if (this.payFreqSelected == PAY_FREQ_MONTHLY && interesCero.equals("Y")) {
            // Monthly zero-interest products get a fixed fee of amount / quotas, e.g. 1200 over 12
            // gives 100, shown truncated in the fee field; the interest check is skipped in this
            // mode.
            fee = amount / quotas;
            // setear en el edFeeValue el monto calculado.
            edFeeValue.setText("" + (int) fee);
        } else if (this.payFreqSelected == PAY_FREQ_WEEKLY_FEES) {
            // Weekly by fees checks the fee and total with validateSellValues instead of the
            // interest rules.
            if (!validateSellValues(fee, collect_fees, amount)) return false;
        } else {
            //valida que tenga % de interes
            if (!validateSellInterest(rate, MinInterestRate)) return false;
        }

        //Si se requiere validar con llave, y no se ha validado aun
        if (sellRequireKey(amount) && !isAuthKeyUsed) {
            //Solicita clave de autorizacion si se excede el valor de prestamo permitido
            if (!validateKey(keyAuth, amount)) {
                return false;
            } else {
                Log.i("TabNewsellActivity", "validateKey amount = " + amount);
                // Marking the key as used here keeps a later press from asking again, unless the
                // seller declines below.
                isAuthKeyUsed = true;
            }
        }

        // The generator's boolean result is taken as the seller's answer; the amount is shown
        // truncated to whole units.
        confirm = dialogGenerator.dialogYesNoWithExecutionStop(
                getString(R.string.sale_confirmation),
                getString(R.string.you_want_to_confirm_this_sale) + "\n" +
                        getString(R.string.amount) + ": "
                        + (int) amount + "\n");
        // En cuotas fijas se pide una segunda confirmacion si el valor final es inusual
        if(this.payFreqSelected == PAY_FREQ_WEEKLY_FEES && collect_fees > (amount * 2)) {
            // e.g. an amount of 50 with 4 fees of 30 gives 120, above 100, and asks again; the
            // second answer replaces the first.
            confirm = dialogGenerator.dialogYesNoWithExecutionStop(
                    getString(R.string.sale_confirmation),
                    getString(R.string.fees_number_and_value_unusual_final_value) + " " + getString(R.string.you_want_to_confirm_this_sale) + "\n" +
                            getString(R.string.amount) + ": "
                            + amount + "\n" +
                            getString(R.string.final_value) + ": "
                            + collect_fees + "\n"
                    );
        }

        if (!confirm) {
            // Declining clears the accepted key, so it is asked for again on the next press.
            isAuthKeyUsed = false;
            return false;
        }


        if (isAuthKeyUsed) {
            // The key is recorded as used only after confirmation, against the cash id and amount.
            fullClient.setKeyAuth(keyAuth);
            dao.useKeyAuth(keyAuth, config.get_id_Cash(), amount, "S");
        }
        fullClient.setInterest_rate(rate);
        fullClient.setAmount(amount);
        fullClient.setPeriodValue_Collect(fee);
        // Payments are derived from the quota spinner again, matching quotas above.
        fullClient.setPayment_Number(lstQuotas.getSelectedItemPosition() + 1);
        // -1 for a new customer, or the renewal client's id.
        fullClient.setId_Customer(Client_id);
        fullClient.setDocument_Tax(edDoc2.getText().toString());
        fullClient.setDocument_id(edDoc1.getText().toString());
        fullClient.setName(edFName.getText().toString());
        fullClient.setSurName(edLName.getText().toString());
        fullClient.setNickName(edAlias.getText().toString());
        fullClient.setReference(edReference.getText().toString());
        fullClient.setAddress(edAddress.getText().toString());
        fullClient.setNeighborhood(edNeighborhood.getText().toString());
        fullClient.setCity(edCity.getText().toString());
        fullClient.setPostalCode(edCEP.getText().toString());
        fullClient.setTelephone(edLPhone.getText().toString());
        fullClient.setCelular(edCelular.getText().toString());
        // 0 unless a service product was chosen in ProductsAdapter.
        fullClient.setId_Product(id_product);
        fullClient.setSynchronized("N");
        // para agregar la forma de pago al prestamo
        fullClient.setPay_frequency(((DataSpinner)lstFrequency.getSelectedItem()).getCode());
        /* Si el tipo de frecuencia de pago es semanal o pagando por cuota fija se asigna el dia de la semana seleccionado,
        * de lo contrario se asigna 0 */
        if(this.payFreqSelected == PAY_FREQ_WEEKLY_FEES || this.payFreqSelected == PAY_FREQ_WEEKLY_INTEREST)
            fullClient.setWeekDay_Collect(lstWeekdays.getSelectedItemPosition() + 1);
        else
            fullClient.setWeekDay_Collect(0);

        // Stores the last scanned key, or the empty string set by initComponents when nothing was
        // scanned.
        fullClient.setNewKeys_id(scannedKey);
        fullClient.setEmail(edEmail.getText().toString());

        // Loans without an id get the next local id from setNextIdLoan, which counts down below
        // zero.
        if (fullClient.getId_Loan() == 0) {
            long id_loan = setNextIdLoan(context);
            fullClient.setId_Loan(id_loan);
        }
        fullClient.setService(service);

        return true;
    }

    /**
     * nextFloat lies in [0, 1), so scaling by 899900 and adding 100000 gives a six-digit code from
     * 100000 to 999899; e.g. 0.5 gives 549950.
     */
    public String createCodeValidationCall() {
        // se crea un numero entre 100000 y 999899
        int code = (int) (new SecureRandom().nextFloat() * 899900.0F) + 100000;


        return String.valueOf(code);
    }

    /**
     * Offline path of the call check: the typed code is combined with the cellphone's last six
     * characters through Key.getRealKey and must exist as a stored authorization key. A match
     * marks the call check done and records the key as used; an empty code returns false without a
     * message. E.g. cellphone 5512345678 uses 345678, so the cellphone needs at least six
     * characters.
     */
    public boolean validationCallWithKey() {
        // The code entry field is shown first so the seller can type a code on the next press.
        displayValidationForm(true);
        Log.i("TabnewSellActivity", "validationCallWithKey");
        String cellphone = "";
        cellphone = edCelular.getText().toString().trim();

        if (cellphone.compareTo("") == 0) {
            Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_INVALID_CELLPHONE), context);
            return false;
        }
        String code = "";
        code = etValidationCode.getText().toString().trim();
        if (!code.equals("")) {

            String realKey = Key.getRealKey(code, cellphone.substring(cellphone.length() - 6, cellphone.length()));
            if (!dao.ifFoundKeyAuth(realKey)) {

                Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_INVALID_CODE) + " " + getString(R.string.press), context);
                displayValidationForm(false);
                etValidationCode.setText("");
                return false;
            } else {
                fullClient.setCheck_Call("Y");
                fullClient.setKeyAuth(realKey);
                dao.useKeyAuth(realKey, dao.getConfig().get_id_Cash(), fullClient.getAmount(), "S");
                return true;
            }
        } else {

            return false;
        }
    }

    /**
     * Call-based code check used when config's validation call flag is 'Y'. Online, the first
     * press creates a code, sends it through ApiCallziClient and returns false; the next press
     * compares the typed code, uppercased, with it, and a wrong code clears it so the following
     * press sends a new one. Offline, validationCallWithKey decides. With the flag off the check
     * is marked 'N' and passes.
     */
    public boolean validationSellCallzi() {
        if (config.getValidationCall() != null
                && config.getValidationCall().compareTo("Y") == 0) {
            // se pide validar con llamada.
            if (Misc.IFInternetConnection(context)) {
                if (validationCode.compareTo("") == 0) {
                    // aun no se ha mandado el call
                    // crear codigo random y llamar al API de validacion de callzi.
                    validationCode = createCodeValidationCall();
                    // obtengo el celular
                    String cellphone = edCelular.getText().toString().trim();
                    if (cellphone.compareTo("") == 0) {
                        Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_INVALID_CELLPHONE), context);
                        return false;
                    }
                    String id_campaign = config.getCampaign().trim();
                    if (id_campaign.equals("")) {
                        Log.i("TabNewSellActivity", "ValidationCallzi: no existe id_campaign");
                        Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.error), context);
                        return false;
                    }
                    // se crea el thread que llama a la api de callzi.
                    // parametros separados por comas.
                    String params = id_campaign + ",CALLZI_USER,CALLZI_PASSWORD," + cellphone + "," + validationCode;
                    new ApiCallziClient(this).execute(params);

                    // Returns false so the save waits; onPostExecute shows the entry field once
                    // the code is sent.
                    return false;
                } else {
                    // ya se mando el call.
                    if (etValidationCode.getText().toString().trim().toUpperCase().compareTo(validationCode) == 0) {
                        //Se inserto el codigo de forma correcta
                        fullClient.setCheck_Call("Y");
                        return true;
                    } else {
                        // codigo incorrecto.
                        validationCode = "";
                        etValidationCode.setText("");
                        displayValidationForm(false);
                        Misc.ShowMessage(getString(R.string.ALERT_TITLE),
                                getString(R.string.SELL_VALIDATION_INVALID_CODE) + " " + getString(R.string.press),
                                context);
                        return false;
                    }
                }
            }
            else {
                // sin internet continua siempre que se haya introducido un codigo de
                // validacion correcto que este almacenado en el dao auth_key.
                if (etValidationCode.getText().toString().trim().equals(""))
                    Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_MESSAGE_SENT) + " [" + edCelular.getText() + "]", context);

                // Without internet the message about the sent code appears while the field is
                // empty, and validationCallWithKey then decides with the typed text.
                if (validationCallWithKey())
                    return true;
                else
                    return false;
            }
        } else {
            fullClient.setCheck_Call("N");
            return true;
        }
    }

    /**
     * A key is required when a positive loan limit is configured and the amount reaches it; e.g.
     * with limit 500 an amount of 500 needs a key and 499.99 does not, and limit 0 never requires
     * one. For a renewal with the validation key flag 'Y', an amount not above the client's
     * earlier amount needs none.
     */
    private boolean sellRequireKey(double amount) {
        boolean sellRequireKey = false;
        dtConfig config = dao.getConfig();
        sellRequireKey = (config.get_Limit_LoanValue() > 0 &&
                amount >= config.get_Limit_LoanValue());
        if (Client != null) {
            // en renovacion no se requiere llave si el monto no supera el anterior
            if (amount <= Client.getAmount() && this.config.getValidationKey() != null && this.config.getValidationKey().compareTo("Y") == 0)
                sellRequireKey = false;
        }
        return sellRequireKey;
    }

    /**
     * Looks the key up among stored authorization keys; on failure the key field is revealed and
     * cleared, and a message says the amount is not allowed, so the seller can type a key and
     * press save again.
     */
    private boolean validateKey(String key, double amount) {
        boolean valid = true;

        if (!dao.ifFoundKeyAuth(key)) {
            valid = false;
            edKeyAuth.setVisibility(View.VISIBLE);
            tvkeyAuth.setVisibility(View.VISIBLE);
            edKeyAuth.setText("");
            Misc.ShowMessage(
                    getString(R.string.key_required),
                    getString(R.string.sale_value) + " " + getString(R.string.currency_sign)
                            + (int) amount + ", " + getString(R.string.not_allowed),
                    context);
        }
        return valid;
    }

    /**
     * Local loan ids are negative and decreasing, kept in the preference LoanID. When none is
     * stored the start value is -1 if the lowest loan id in the database is above -1, otherwise
     * that lowest id; one is subtracted and saved. E.g. lowest id 3 gives -2; lowest id -7 gives
     * -8, then -9 on the next call.
     */
    private long setNextIdLoan(Context ctx) {
        long minIdLoan = dao.getMinIdLoan();
        long id_loan = PrefManager.getPrefInt("LoanID", (int) (minIdLoan > -1 ? -1 : minIdLoan), ctx) - 1;
        PrefManager.setPrefInt("LoanID", (int) id_loan, ctx);
        return id_loan;
    }

    /**
     * Routes a result by request code and typeOfActivity: code 0 without an image activity is a
     * scan; any other case is a gallery or camera result. Scanning is cleared first in every case.
     * Branches that return early show no toast; the scan-lookup branch also returns without a
     * toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Scanning = false;
        Toast toast;
        if (requestCode == 0 && typeOfActivity.compareTo("IMAGE") != 0) {
            if (resultCode != Activity.RESULT_OK)
                return;
            // The scanned text is kept in scannedKey, which setFullClient saves as the loan's new
            // key.
            scannedKey = intent.getStringExtra("SCAN_RESULT");

            // With the checkbox unchecked the scan looks up a customer; with it checked the key is
            // enrolled on the current record instead.
            if (!chkInsNewKey.isChecked()) {

                tvMsgRenew.setVisibility(View.GONE);
                // se carga el cliente usando la llave escaneada.
                dao = new DaoOpenHelper(this);
                Client = dao.findClientHistbyKey(scannedKey);
                // Returns without changing the view when no client matches and no record is
                // loaded.
                if (Client == null && fullClient == null)
                    return;
                Log.d("NewSell", "Found Client or fullClient! " + scannedKey);
                ScannedAndFound();
                return;
            }
            // enrolar solo llave
            dtRoute_Daily client = dao.findClientbyKey(scannedKey);
            // A key already assigned to a route client is refused, naming its owner's id and
            // nickname.
            if (client != null) {
                Misc.ShowMessage(getString(R.string.error),
                        getString(R.string.key_already_assigned) + client.get_id_Customer() + "-" + client.get_NickName(),
                        context);
                return;
            }
            if (fullClient == null)
                fullClient = new dtClientFull();
            fullClient.addNewKey(scannedKey);
            // The counter shown in the checkbox label rises with each enrolled key.
            newKeys++;
            setTextnewKey();
            toast = Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.MsgKeyAdded),
                    Toast.LENGTH_SHORT);
        } else {
            if (requestCode != Constants.TAKE_PHOTO_CODE) {
                if (requestCode == Constants.SELECT_PICTURE && resultCode == RESULT_OK) {
                    String picturePath;
                    Log.i("TabNewSellActivity", "data photo:" + intent.getData().getPath());

                    //ver la ruta completa de la foto
                    Uri uriimg = intent.getData();
                    // The MediaStore DATA column gives the file path of the picked image.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uriimg, filePathColumn,
                            null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);//columna
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                    // The image is saved only when its path contains '.jpg' or '.jpeg'; other
                    // paths show a message.
                    Log.i("TabNewSellActivity", "data photo:" + picturePath);
                    //solo se permiten archivos .jpg o .jpeg
                    if (picturePath.contains(".jpg") || picturePath.contains(".jpeg")) {
                        //PICTURE SAVED
                        PhotoService.savePicture(picturePath, idCustomerServer, photoName, photoTransaction, idCustomerLocal);
                    } else
                        Misc.ShowMessage(getString(R.string.invalid_value), "Solo se permiten imagenes en formato .JPG", context);
                }
                return;
            }

            Log.d("TabNewSellActivity", "========== ACTIVITY RESULT TAKE_PHOTO ==========");
            Log.d("TabNewSellActivity", "Request code: " + requestCode + ", Result code: " + resultCode);

            // Resetear el flag de la camara mediante CameraService
            CameraService.resetCameraFlag();
            // Clearing the flag here means the onResume that follows this result runs its normal
            // form handling again.
            isTakingPhotos = false;
            Log.d("TabNewSellActivity", "Camera operation completed, result code: " + resultCode + ", photo process flag reset");

            if (resultCode != RESULT_OK) {
                Log.d("TabNewSellActivity", "Photo capture was cancelled or failed");
                return;
            }
            Log.d("TabNewSellActivity", "Pic saved sell: " + idCustomerServer);
            //PICTURE SAVED
            PhotoService.savePicture("", idCustomerServer, photoName, photoTransaction, idCustomerLocal);
            toast = Toast.makeText(getApplicationContext(), context.getString(R.string.MOD_IMAGES_PHOTO_TAKEN), Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * Only the camera permission request is handled, and only during the photo step. Any denied
     * permission ends the photo step; when all are granted the capture is retried 100 ms later if
     * the last activity type was IMAGE, always with the camera option even if the gallery was
     * requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("TabNewSellActivity", "\ud83d\udcf1 onRequestPermissionsResult called - requestCode: " + requestCode);
        if (requestCode == Constants.PERMISSION_REQUEST_CAMERA) {
            Log.d("TabNewSellActivity", "\u2705 Received camera permission result");
            if (!isTakingPhotos) {
                Log.d("TabNewSellActivity", "\u274c Not in photo taking process, ignoring permission result");
                return;
            }
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    Log.d("TabNewSellActivity", "\u274c Permissions denied by user");
                    isTakingPhotos = false;
                    CameraService.resetCameraFlag();
                    Toast.makeText(this, "Se necesitan permisos de c\u00e1mara para tomar fotos", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            Log.d("TabNewSellActivity", "\u2705 All permissions granted, retrying photo capture");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("TabNewSellActivity", "\ud83d\udcf7 Retrying photo capture after permission grant");
                        if (typeOfActivity != null && typeOfActivity.equals("IMAGE")) {
                            actionPhoto(TAKE_PICTURE);
                        }
                    } catch (Exception e) {
                        Log.e("TabNewSellActivity", "Error retrying photo capture: " + e.getMessage());
                        isTakingPhotos = false;
                        CameraService.resetCameraFlag();
                    }
                }
            }, 100);
            return;
        }
        Log.d("TabNewSellActivity", "\u2753 Unhandled requestCode: " + requestCode);
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Resetear el flag de la camara.
        CameraService.resetCameraFlag();
        Log.i("TNSA", "Pausing the activity - camera flag reset");
    }

    /**
     * Muestra u oculta el formulario de fotos
     */
    private void showPhotosForm(boolean show) {
        // Hidden views use GONE so they take no space in the layout.
        int visibility = show ? View.VISIBLE : View.GONE;
        llFormAddPhotos.setVisibility(visibility);
    }

    // ===== Mostrar/ocultar titulo y formulario de venta ======
    private void showSellForm(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        tableFormSell.setVisibility(visibility);
        tvSellTitle.setVisibility(visibility);
    }

    /**
     * Resetea el formulario y vuelve a la pestana de clientes
     */
    private void actionEndSale() {
        // resetControls_andData sets Client to null before switchTab, so the parent moves to tab 2
        // with no client and action -1.
        resetControls_andData();
        switchTab(Client, 2, Action);
        renovateSell = false;
        showSellForm(true);
        showPhotosForm(false);
        isTakingPhotos = false; // Resetear flag
    }

    /**
     * Accion de tomar foto o elegirla de la galeria
     */
    private void actionPhoto(int typeOption) {
        // Needs `savedClient` and `fullClient` from a successful saveSell. The local id, server id and
        // transaction of that route record name the photo.
        idCustomerLocal = (int) savedClient.get_id0();
        // The server id comes from fullClient, which keeps the customer id set in setFullClient.
        idCustomerServer = (int) fullClient.getId_Customer();
        this.photoTransaction = savedClient.get_TransactionID();
        photoName = PhotoService.getImageName(idCustomerLocal);
        Log.d("TabNewSellActivity", "actionTakePhoto " + idCustomerServer);

        boolean resultReturn = false;
        if (typeOption == TAKE_PICTURE) {
            resultReturn = PhotoService.takePhoto(TAKE_PICTURE, idCustomerLocal, idCustomerServer, photoTransaction, photoName, this);
        } else if (typeOption == TAKE_PICK_GALLERY) {
            resultReturn = PhotoService.takePhoto(TAKE_PICK_GALLERY, idCustomerLocal, idCustomerServer, photoTransaction, photoName, this);
        }

        // Set after launching so onActivityResult treats the result as an image rather than a
        // scan, and so a later camera permission grant can retry the capture.
        typeOfActivity = "IMAGE";

        // takePhoto returning false is reported as the image limit being reached.
        if (!resultReturn)
            Toast.makeText(getApplicationContext(), context.getString(R.string.MOD_IMAGES_MAX_IMAGES_REACHED), Toast.LENGTH_LONG).show();
    }

    /**
     * Rebuilds the frequency spinner from the allowed frequencies and reattaches FrequencyAdapter;
     * selecting position 0 makes the first allowed frequency the default, and the listener updates
     * payFreqSelected when the spinner reports it.
     */
    public void updatePayFrequency() {
        CustomArrayAdapter<DataSpinner> payFreqSpinner = new CustomArrayAdapter<>(context, getPayFreqSpinnerData());
        lstFrequency.setAdapter(payFreqSpinner);
        lstFrequency.setOnItemSelectedListener(new FrequencyAdapter());
        lstFrequency.setSelection(0); // Default Position
    }

    /**
     * Builds spinner entries from config's allowed frequency list in a fixed display order; e.g.
     * allowed codes 0, 4 and 3 give daily, weekly by fees, monthly. When no code is allowed the
     * list, and so the spinner, is empty.
     */
    public ArrayList<DataSpinner> getPayFreqSpinnerData() {
        ArrayList<DataSpinner> lst = new ArrayList<>();
        // Recuperar la lista de ID de las frecuencias de prestamos permitidas.
        String _payFreqsAllowed = dao.getConfig().getPayFreqsAllowed();
        String[] payFreqsAllowed = Misc.getIntsFromString((_payFreqsAllowed));
        // Se valida si es Diario, Semanal por Interes, Semanal por Cuotas Fijas, Quincenal, Mensual.
        if (Misc.isIntInArray(payFreqsAllowed, PAY_FREQ_DAILY))
            lst.add(new DataSpinner(getString(R.string.payment_frequency_daily), PAY_FREQ_DAILY));
        //Frecuencia de Prestamo Semanal por interes.
        if (Misc.isIntInArray(payFreqsAllowed, PAY_FREQ_WEEKLY_INTEREST))
            lst.add(new DataSpinner(getString(R.string.payment_frequency_weekly_by_interest), PAY_FREQ_WEEKLY_INTEREST));
        //Frecuencia de Prestamo Semanal por cuotas fijas.
        if (Misc.isIntInArray(payFreqsAllowed, PAY_FREQ_WEEKLY_FEES))
            lst.add(new DataSpinner(getString(R.string.payment_frequency_weekly_by_fee), PAY_FREQ_WEEKLY_FEES));
        //Frecuencia de Prestamo quincenal.
        if (Misc.isIntInArray(payFreqsAllowed, PAY_FREQ_BIWEEKLY))
            lst.add(new DataSpinner(getString(R.string.payment_frequency_biweekly), PAY_FREQ_BIWEEKLY));
        //Frecuencia de Prestamo Mensual.
        if (Misc.isIntInArray(payFreqsAllowed, PAY_FREQ_MONTHLY))
            lst.add(new DataSpinner(getString(R.string.payment_frequency_monthly), PAY_FREQ_MONTHLY));
        return lst;
    }
    /**
     * Devuelve el indice en el cual se encuentra un valor segun el propio codigo del item.
     * @param code Codigo del item a buscar.
     * @return La posicion del Codigo segun el arreglo.
     */
    public int getPayFreqSpinnerPosition(int code) {
        // The list is rebuilt from config on each call, so positions match the spinner while
        // config is unchanged since updatePayFrequency. An unlisted code gives 0, e.g. code 2 when
        // biweekly is not allowed.
        ArrayList<DataSpinner> payFreqs = getPayFreqSpinnerData();
        for (DataSpinner payFreq: payFreqs) {
            if (payFreq.getCode() == code) {
                return payFreqs.indexOf(payFreq);
            }
        }
        return 0;
    }

    //validar el telefono celular con la expresion regular configurada
    public boolean isValidCellPhone(String sCellPhone) {
        final dtConfig config = dao.getConfig();
        final String sRegex = config.getPhoneRegex();
        boolean bResult = true; // por si no tiene regex para validar
        // The regex applies only when it is non-empty and the call center flag is 'Y'.
        // Pattern.matches must match the whole text; e.g. a regex of ten digits rejects '55 1234
        // 5678' with its spaces.
        if (!sRegex.equals("") && config.getCallCenter().equals("Y"))
            bResult = Pattern.matches(sRegex, sCellPhone);
        return bResult;
    }

    // mostrarle al usuario el codigo de validacion
    public void displayValidationForm(boolean show) {
        int visibility = View.GONE;
        if (show)
            visibility = View.VISIBLE;
        // The label and the entry field are shown or hidden together.
        tvValidationCode.setVisibility(visibility);
        etValidationCode.setVisibility(visibility);
    }

    /**
     * Mostrar el campo de entrada del pin sms para la validacion
     * @param show
     */
    public void displayValidationFormSms(boolean show) {
        int visibility = View.GONE;
        if (show)
            visibility = View.VISIBLE;
        tvValidationCodeSms.setVisibility(visibility);
        etValidationCodeSms.setVisibility(visibility);
    }

    private void setTextnewKey() {
        // The label ends with the enrolled count, e.g. ' (2)' after two keys.
        chkInsNewKey.setText(getResources().getString(R.string.lAddnewKey) + " (" + String.valueOf(newKeys) + ")");
    }

    /**
     * Fills address and city from a reverse geocoding of the current fix; nothing changes when
     * getLatLong returns no location. The View parameter is not used.
     */
    public void findAddressGPS(View view) {
        String latLong = getLatLong();
        if (latLong != "") {
            String[] params = latLong.split(",");
            ReverseGeoCoding rgc = new ReverseGeoCoding();
            rgc.getAddress(params[0], params[1]);
            edAddress.setText(rgc.getAddress1());
            edCity.setText(rgc.getCity());
        }

    }

    /**
     * Returns 'latitude,longitude' text, or an empty string when GPS use is off in config or no
     * fix is available; the GPS service is closed before returning.
     */
    private String getLatLong() {
        boolean gpsExists = dao.getConfig().is_UseGPS();
        String gpsLocationData = "";
        if (gpsExists) {
            GPSService gps = new GPSService(context);
            //get Location
            gps.getLocation();
            if (gps.isLocationAvailable)
                gpsLocationData = gps.getLatitude() + "," + gps.getLongitude();
            //close gps services
            gps.closeGPS();
        }
        return gpsLocationData;
    }

    /**
     * Posts the phone and code to the campaign's contact endpoint off the UI thread and reports
     * back on it. The single argument carries the comma-joined values built in
     * validationSellCallzi; the result holds the HTTP status code and message, or '0' after an
     * exception.
     */
    public class ApiCallziClient extends AsyncTask<String, String[], String[]> {
        static final String TAG = "ApiCallziClient";
        Context context;

        public ApiCallziClient(Context context) {
            this.context = context;
        }

        @Override
        protected String[] doInBackground(String... vars) {
            String[] result = new String[2];
            String[] params;

            // Values are taken by position after splitting on commas, so the order campaign, user,
            // password, phone, code must match the caller.
            params = vars[0].split(","); // ,
            if (params[0].equals(""))
                return result;
            //vars[0] viene separado por comas id_campaign,username,password,phone,pin
            String id_campaign = params[0];
            String username = params[1];
            String password = params[2];

            String phone = params[3];
            String pin = params[4];

            try {
                String creds = username + ":" + password;
                URL url = new URL("https://cloud.callzi.com/api/campaign/" + id_campaign + "/contact/");
                JSONObject paramsJO = new JSONObject();
                paramsJO.put("phone", phone);
                paramsJO.put("pin", pin);
                // Basic authentication: 'user:password' encoded in Base64 with NO_WRAP, so the
                // header value has no line breaks.
                String basicAuth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Authorization", basicAuth);
                // Connect and read each give up after 15 seconds, which ends in the catch below.
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                // The body is form-encoded text built by getPostDataString, written in UTF-8.
                writer.write(getPostDataString(paramsJO));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = connection.getResponseCode();
                String responseMessage = connection.getResponseMessage();
                result[0] = "" + responseCode;
                result[1] = responseMessage;

            } catch (Exception e) {
                android.util.Log.e(TAG, "Exception: " + e.getMessage());
                // After an exception only the code is set to '0'; the message entry stays unset.
                result[0] = "0";
            }
            return result;
        }


        /**
         * Only status 201 counts as sent. Any other status clears validationCode, so the next save
         * press creates and sends a new code; on success the code entry field is shown.
         */
        @Override
        protected void onPostExecute(String... result) {
            if (!result[0].equals("201")) {
                validationCode = "";
                Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_INVALID_RESPONSE) + " [" + edCelular.getText() + "]", context);

                return;
            }
            displayValidationForm(true);
            Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_MESSAGE_SENT) + " [" + edCelular.getText() + "]", context);

        }

        /**
         * Encodes each key and value with URLEncoder in UTF-8 and joins the pairs with '&' in the
         * JSONObject's key order; e.g. phone 5512345678 and pin 549950 give
         * phone=5512345678&pin=549950.
         */
        public String getPostDataString(JSONObject params) throws UnsupportedEncodingException,
                JSONException {
            StringBuilder result = new StringBuilder();
            boolean first = true;
            Iterator<String> itr = params.keys();
            while (itr.hasNext()) {
                String key = itr.next();
                Object value = params.get(key);
                if (first) {
                    first = false;
                }
                else
                    result.append("&");
                result.append(URLEncoder.encode(key, "UTF-8"));
                result.append("=");
                result.append(URLEncoder.encode(value.toString(), "UTF-8"));
            }
            return result.toString();
        }

    }

    /**
     * Reacts to a product choice. A service product sets service, product id and the zero-interest
     * flag, moves the frequency to the last listed entry, and sets fee, rate and quota fields for
     * either the monthly zero-interest layout or the interest-based one. Any other product resets
     * the flags and selects the first frequency. Exceptions are logged and ignored.
     */
    class ProductsAdapter implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The position indexes the list loaded in onCreate, not the adapter rebuilt by the
                // resets.
                if (products.get(position).getService().equals("Y")) {
                    service = "Y";
                    id_product = products.get(position).getId_product();
                    interesCero = products.get(position).getWhithout_interest();
                    Log.i("TabNewsellActivity", "ProductsAdapter id_product: " + id_product + ", interescero: " + interesCero);
                    // Seleccionar la ultima frecuencia cuando el producto es un servicio.
                    lstFrequency.setSelection(lstFrequency.getCount() - 1);
                    // producto sin interes en modo mensual
                    if (interesCero.equals("Y") && payFreqSelected == PAY_FREQ_MONTHLY) {
                        Log.i("TabNewsellActivity", "month int 0");
                        edFeeValue.setEnabled(false);
                        edRateValue.setEnabled(false);
                        trWeekday.setVisibility(View.GONE);
                        trFeeValue.setVisibility(View.VISIBLE);
                        trInterest.setVisibility(View.VISIBLE);

                        if (fullClient != null) {

                            edFeeValue.setText(Integer.toString((int) fullClient.getPeriodValue_Collect()));

                            edRateValue.setText(Integer.toString((int) fullClient.getInterest_rate()));
                            // si existe fullClient, setearle el numero que se guardo en la venta
                            lstQuotas.setSelection(fullClient.getPayment_Number() - 1);
                            // se setea tambien el dia de la semana
                            lstWeekdays.setSelection(fullClient.getWeekDay_Collect() - 1);
                        } else {// si no existe el full client, setearle por defecto.
                            // Position 11 is 12 payments, the default for a monthly zero-interest
                            // service without a stored record.
                            lstQuotas.setSelection(11);
                            edFeeValue.setText("0");
                            edRateValue.setText("0");
                        }

                    } else {

                        Log.i("TabNewsellActivity", "month int > 0");
                        edRateValue.setEnabled(true);
                        edFeeValue.setEnabled(true);
                        trWeekday.setVisibility(View.GONE);
                        trFeeValue.setVisibility(View.GONE);
                        trInterest.setVisibility(View.VISIBLE);
                        lstWeekdays.setSelection(0);
                        edFeeValue.setText("0");
                        if (fullClient != null) {

                            // A stored rate above 0 is shown truncated to an integer; otherwise
                            // DEFAULT_INTEREST is used.
                            if (fullClient.getInterest_rate() > 0) {
                                edRateValue.setText(Integer.toString((int) fullClient.getInterest_rate()));
                            } else {
                                edRateValue.setText(DEFAULT_INTEREST);
                            }
                            lstQuotas.setSelection(fullClient.getPayment_Number() - 1);
                        } else {
                            if (payFreqSelected == PAY_FREQ_MONTHLY && service.equals("Y"))
                                lstQuotas.setSelection(11);
                            else
                                lstQuotas.setSelection(19);
                            edRateValue.setText(DEFAULT_INTEREST);
                        }
                    }
                } else {
                    // Non-service products carry no product id and no zero-interest mode.
                    service = "N";
                    id_product = 0;
                    interesCero = "N";
                    lstFrequency.setSelection(0);
                }

            } catch (Exception e) {
                Log.e("TabNewsellActivity", "ProductsAdapter Exception: " + e);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Stores the chosen frequency code and shows the matching rows: weekday only for weekly modes,
     * fee for weekly by fees and monthly zero-interest, interest otherwise. With a loaded record
     * its values are restored; without one defaults apply: 20 quotas and DEFAULT_INTEREST for
     * interest modes, 12 quotas for a monthly service or monthly zero-interest, 4 quotas for
     * weekly by fees.
     */
    class FrequencyAdapter implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Reads the code from the spinner item, not the position, since positions depend on
            // which frequencies are allowed.
            payFreqSelected = ((DataSpinner) parent.getItemAtPosition(position)).getCode();
            if (payFreqSelected != PAY_FREQ_WEEKLY_INTEREST && payFreqSelected != PAY_FREQ_WEEKLY_FEES) {
                // Monthly with a zero-interest product falls through to the locked fee layout
                // below; every other non-weekly code takes this branch.
                if (payFreqSelected != PAY_FREQ_MONTHLY || !interesCero.equals("Y")) {
                    Log.i("TabNewsellActivity", "month int > 0");
                    edRateValue.setEnabled(true);
                    edFeeValue.setEnabled(true);
                    trWeekday.setVisibility(View.GONE);
                    trFeeValue.setVisibility(View.GONE);
                    trInterest.setVisibility(View.VISIBLE);
                    lstWeekdays.setSelection(0);
                    edFeeValue.setText("0");
                    if (fullClient != null) {
                        if (fullClient.getInterest_rate() > 0) {
                            edRateValue.setText(Integer.toString((int) fullClient.getInterest_rate()));
                        } else {
                            edRateValue.setText(DEFAULT_INTEREST);
                        }
                        // A stored payment count N selects position N - 1, and the method returns
                        // before the shared tail below.
                        lstQuotas.setSelection(fullClient.getPayment_Number() - 1);
                        return;
                    }
                    if (payFreqSelected == PAY_FREQ_MONTHLY && service.equals("Y"))
                        lstQuotas.setSelection(11);
                    else
                        lstQuotas.setSelection(19);
                    edRateValue.setText(DEFAULT_INTEREST);
                    return;
                }
                // mensual con producto sin interes
                Log.i("TabNewsellActivity", "month int 0");
                // Fee and rate are locked because saveSell derives the fee from amount and quotas
                // in this mode.
                edFeeValue.setEnabled(false);
                edRateValue.setEnabled(false);
                trWeekday.setVisibility(View.GONE);
                trFeeValue.setVisibility(View.VISIBLE);
                trInterest.setVisibility(View.VISIBLE);
                if (fullClient == null) {
                    lstQuotas.setSelection(11);
                    edFeeValue.setText("0");
                    edRateValue.setText("0");
                    return;
                }
                edFeeValue.setText(Integer.toString((int) fullClient.getPeriodValue_Collect()));
                edRateValue.setText(Integer.toString((int) fullClient.getInterest_rate()));
            } else {
                trWeekday.setVisibility(View.VISIBLE);
                if (payFreqSelected != PAY_FREQ_WEEKLY_FEES) {
                    // semanal por interes
                    trFeeValue.setVisibility(View.GONE);
                    trInterest.setVisibility(View.VISIBLE);
                    edFeeValue.setText("0");
                    if (fullClient == null) {
                        lstQuotas.setSelection(19);
                        edRateValue.setText(DEFAULT_INTEREST);
                        return;
                    }
                    if (fullClient.getInterest_rate() > 0) {
                        edRateValue.setText(Integer.toString((int) fullClient.getInterest_rate()));
                    } else {
                        edRateValue.setText(DEFAULT_INTEREST);
                    }
                } else {
                    // semanal por cuota fija
                    trFeeValue.setVisibility(View.VISIBLE);
                    trInterest.setVisibility(View.GONE);
                    if (fullClient == null) {
                        // Position 3 is 4 payments, the fixed-fee default without a stored record.
                        lstQuotas.setSelection(3);
                        edFeeValue.setText("0");
                        return;
                    }
                    edFeeValue.setText(Integer.toString((int) fullClient.getPeriodValue_Collect()));
                }
            }
            // Reached only with a loaded record, because every null case returned earlier: N
            // payments select position N - 1 and weekday W position W - 1.
            lstQuotas.setSelection(fullClient.getPayment_Number() - 1);
            lstWeekdays.setSelection(fullClient.getWeekDay_Collect() - 1);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Fixed-fee rules: the fee must be at least 1 and the total collected, which the numberFees
     * argument receives as quotas × fee, must not be below the loan. Both messages can show. E.g.
     * fee 30 with 4 quotas gives 120 against a loan of 150, which fails.
     */
    private boolean validateSellValues(double feeValue, double numberFees, double loanValue) {
        boolean isValid = true;
        if (feeValue < 1) {
            Misc.ShowMessage(getString(R.string.required_field), getString(R.string.invalid_fee_value), context);
            isValid = false;
        }

        if (numberFees < loanValue) {
            Misc.ShowMessage(getString(R.string.invalid_value), getString(R.string.invalid_fee_value_number_fees_less_than_sale_value), context);
            isValid = false;
        }

        return isValid;
    }

    // Validacion del interes al momento del guardado de la venta.
    public boolean validateSellInterest(double interes, double MinInterestRate) {
        boolean isValid = true;
        if ((interes < 1 && interesCero.equals("N"))) {
            Misc.ShowMessage(getString(R.string.required_field), getString(R.string.invalid_interest_value), context);
            isValid = false;
        }

        if (interes < MinInterestRate) {
            Misc.ShowMessage(getString(R.string.required_field), getString(R.string.invalid_interest_lower_than_min) + "\n " +
                    getString(R.string.interest_min) + ": " + MinInterestRate + "\n " +
                    getString(R.string.interest_input) + ": " + interes, context);
            isValid = false;
        }

        return isValid;
    }

    // validar la venta con codigo por sms
    private boolean validateSellCode() {
        // si esta activada la validacion por sms.
        if (config.getSellValidation() != null && config.getSellValidation().compareTo("Y") == 0) {
            // validationCodeSms vacio significa que es la primera vez que se entra
            // o que el codigo insertado no fue el correcto, por lo que se pide un codigo nuevo.
            if (validationCodeSms.compareTo("") == 0) {
                // First pass: needs a cellphone, creates a code through the SMS validator and
                // sends it with the cash, customer and loan ids (-1 for a new customer), then
                // returns false so the seller types the code and presses save again.
                String cellphone = edCelular.getText().toString().trim();
                if (cellphone.compareTo("") == 0) {
                    Misc.ShowMessage(getString(R.string.ALERT_TITLE),
                            getString(R.string.SELL_VALIDATION_INVALID_CELLPHONE),
                            context);
                    return false;
                }

                long id_cash = config.get_id_Cash();
                long id_customer = -1;
                long id_loan = -1;
                if(Client != null) {
                    id_customer = Client.get_id_Customer();
                    id_loan = Client.get_id_Loan();
                }

                validationCodeSms = SellValidationProvider.getInstance("SMS").getValidator().createCode();
                Log.i("TabNewSellActivi", "pinsms created");
                // enviar el codigo y tomar el response
                String response = SellValidationProvider.getInstance().getValidator()
                        .sendCode(cellphone, validationCodeSms, id_cash, id_customer, id_loan);
                Log.i("TabNewSellAct", "result send code = "+response);
                // The responses 'false' and 'exception' clear the code and stop; any other
                // response counts as sent.
                if (response.compareTo("false") == 0) {
                    // reinicio del control de validacion sms, hubo un error.
                    validationCodeSms = "";
                    Misc.ShowMessage(
                            getString(R.string.ALERT_TITLE),
                            getString(R.string.SELL_VALIDATION_INVALID_RESPONSE_SMS),
                            context
                    );
                    return false;
                }else if(response.compareTo("exception") == 0){
                    // reinicio del control de validacion sms, hubo un error.
                    validationCodeSms = "";
                    Misc.ShowMessage(
                            getString(R.string.ALERT_TITLE),
                            getString(R.string.MSG_NO_INTERNET),
                            context
                    );
                    return false;
                }

                // se muestra el campo para escribir el codigo enviado por sms.
                displayValidationFormSms(true);
                Misc.ShowMessage(
                        getString(R.string.ALERT_TITLE),
                        getString(R.string.SELL_VALIDATION_MESSAGE_SENT_SMS) + " [" + cellphone + "]",
                        context
                );
                return false;
            } else {  // ya se mando el sms.
                // The typed code is trimmed and uppercased before comparison; a wrong code clears
                // the pending one and hides the field, so the next press sends a new code.
                if (etValidationCodeSms.getText().toString().trim().toUpperCase().compareTo(validationCodeSms) == 0) {
                    //Se inserto el codigo de forma correcta
                    return true;
                }else {
                    // codigo incorrecto.
                    validationCodeSms = "";
                    etValidationCodeSms.setText("");
                    displayValidationFormSms(false);
                    Misc.ShowMessage(getString(R.string.ALERT_TITLE), getString(R.string.SELL_VALIDATION_INVALID_CODE_SMS) + " " + getString(R.string.press), context);
                }
                return false;
            }
        }

        // With SMS validation off the check passes at once.
        return true;
    }

    //Metodo para mostrar el dialog de pago manual.
    private void showManualPaymentDialog() {
        // Builds a dialog with a decimal amount field and the client's nickname and pending
        // balance (shown only when above 0, with two decimals). A positive amount goes through
        // processManualPayment and the parent returns to tab 0 with no action; cancel also returns
        // to tab 0.
        Log.i("TabNewSellActivity", "Showing manual payment dialog");

        // Crear el layout para el dialogo
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 50, 50, 50);

        // Crear el EditText para el monto
        final EditText input = new EditText(context);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Ingrese el monto del pago");
        layout.addView(input);

        // Obtener informacion del cliente
        String clientInfo = "";
        if (Client != null) {
            clientInfo = "Cliente: " + Client.get_NickName() + "\n";
            if (Client.get_FinalValue() > 0) {
                clientInfo += "Saldo pendiente: $" + String.format("%.2f", Client.get_FinalValue());
            }
        }

        // Crear y mostrar el dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Pago Manual")
                .setMessage(clientInfo)
                .setIcon(R.drawable.ic_pay)
                .setView(layout)
                .setPositiveButton("Registrar Pago", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amountStr = input.getText().toString().trim();

                        // AlertDialog buttons dismiss the dialog on any press, so an empty,
                        // non-positive or unparsable amount only shows a toast and the tab stays.
                        if (amountStr.isEmpty()) {
                            Toast.makeText(context, "Por favor ingrese un monto", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        try {
                            // NumberFormatException from this parse is caught below and reported
                            // as an invalid amount.
                            double amount = Double.parseDouble(amountStr);

                            if (amount <= 0) {
                                Toast.makeText(context, "El monto debe ser mayor a 0", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Procesar el pago manual
                            processManualPayment(amount);

                            Toast.makeText(context, "Pago registrado: $" + String.format("%.2f", amount),
                                    Toast.LENGTH_LONG).show();

                            // Volver a la pestana 0
                            switchTab(Client, 0, -1);

                        } catch (NumberFormatException e) {
                            Toast.makeText(context, "Monto inv\u00e1lido", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Volver a la pestana 0
                        switchTab(Client, 0, -1);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Metodo para mostrar el dialog de Sin Pago.

    private void showNoPaymentReasonDialog() {
        // Lists fixed reasons in a single-choice list of fixed 400-pixel height; the chosen text
        // is saved as a comment and the parent returns to tab 0. With no reason chosen only a
        // toast is shown.
        Log.i("TabNewSellActivity", "Showing no payment reason dialog");

        // Opciones de motivos predeterminados
        final String[] reasons = {
                "Cliente ausente",
                "Cliente no tiene dinero",
                "Cliente se mud\u00f3",
                "Cliente no quiere pagar",
                "Direcci\u00f3n incorrecta",
                "Otro motivo"
        };

        // Crear el layout para el dialogo
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(50, 50, 50, 50);

        // Crear el ListView para los motivos
        final ListView listView = new ListView(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_single_choice, reasons);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Configurar el tamano del ListView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                400  // altura fija en pixels
        );
        listView.setLayoutParams(params);

        layout.addView(listView);

        // Crear y mostrar el dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Seleccione el motivo de no pago")
                .setIcon(R.drawable.ic_admiration)
                .setView(layout)
                .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // INVALID_POSITION means no row was checked.
                        int selectedPosition = listView.getCheckedItemPosition();

                        if (selectedPosition != ListView.INVALID_POSITION) {
                            String selectedReason = reasons[selectedPosition];
                            Log.i("TabNewSellActivity", "Selected no payment reason: " + selectedReason);

                            // Guardar el motivo
                            saveNoPaymentReason(selectedReason);

                            Toast.makeText(context, "Motivo registrado: " + selectedReason,
                                    Toast.LENGTH_LONG).show();

                            // Volver a la pestana 0
                            switchTab(Client, 0, -1);
                        } else {
                            Toast.makeText(context, "Por favor seleccione un motivo",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Volver a la pestana 0
                        switchTab(Client, 0, -1);
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Applies a payment to the route record in memory and saves it: paid amounts and payment count
     * rise, the remaining balance drops but not below 0 (e.g. 150 less 200 gives 0), the record is
     * marked collected, and a timestamped note is appended after ' | '. Nothing happens without a
     * Client; exceptions show a toast.
     */
    private void processManualPayment(double amount) {
        try {
            if (Client != null) {
                // Actualizar el monto pagado
                double currentPaid = Client.get_Amount_paid();
                Client.set_Amount_paid(currentPaid + amount);

                // Actualizar el total pagado
                double totalPaid = Client.get_TAmount_paid();
                Client.set_TAmount_paid(totalPaid + amount);

                // Incrementar el numero de pagos
                int numPayments = Client.get_NumberPayments();
                Client.set_NumberPayments(numPayments + 1);

                // Actualizar el saldo restante
                double remainingBalance = Client.get_FinalValue() - amount;
                if (remainingBalance < 0) remainingBalance = 0;
                Client.set_FinalValue(remainingBalance);

                // Marcar como cobrado
                Client.set_Checked("Y");

                // Agregar comentario sobre el pago manual
                String comments = Client.get_Comments();
                // The note uses the device's default time zone and a day/month/year pattern with
                // hours and minutes.
                String newComment = "Pago manual: $" + String.format("%.2f", amount) +
                        " - " + new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());

                if (comments != null && !comments.isEmpty()) {
                    Client.set_Comments(comments + " | " + newComment);
                } else {
                    Client.set_Comments(newComment);
                }

                // Actualizar la fecha del ultimo pago
                Client.set_LastDPayment(new Date());

                // Guardar en la base de datos
                dao.updateClient(Client);

                Log.i("TabNewSellActivity", "Pago manual registrado - $" +
                        String.format("%.2f", amount) + " - Cliente: " + Client.get_NickName());
            }
        } catch (Exception e) {
            Log.e("TabNewSellActivity", "Error processing manual payment: " + e.getMessage());
            Toast.makeText(context, "Error al procesar el pago", Toast.LENGTH_SHORT).show();
        }
    }

    //Metodo para registrar el motivo de no pago
    private void saveNoPaymentReason(String reason) {
        // Marks the visit as not collected ('N') and appends 'Sin pago: ' with the reason to the
        // comments, joined with ' | ' when comments exist; amounts and balance are left unchanged.
        try {
            if (Client != null) {
                // Marcar la visita sin pago
                Client.set_Checked("N"); // No cobrado

                // Guardar el motivo en los comentarios
                String comments = Client.get_Comments();
                String newComment = "Sin pago: " + reason;

                if (comments != null && !comments.isEmpty()) {
                    Client.set_Comments(comments + " | " + newComment);
                } else {
                    Client.set_Comments(newComment);
                }

                // Guardar en la base de datos
                dao.updateClient(Client);

                Log.i("TabNewSellActivity", "Sin pago - " + reason + " - Cliente: " + Client.get_NickName());
            }
        } catch (Exception e) {
            Log.e("TabNewSellActivity", "Error saving no payment reason: " + e.getMessage());
            Toast.makeText(context, "Error al guardar el motivo", Toast.LENGTH_SHORT).show();
        }
    }

}
