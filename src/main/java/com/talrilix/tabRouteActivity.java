package com.talrilix;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.talrilix.adapters.CustomRouteListAdapter;
import com.talrilix.adapters.EndlessScrollListener;
import com.talrilix.asynctask.LoanReportsAsyncTask;
import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.maps.MapActivity;
import com.talrilix.model.Constants;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.payments.HistoryPayments;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.photos.GalleryPictureActivity;
import com.talrilix.services.CameraService;
import com.talrilix.services.Log;
import com.talrilix.services.PhotoService;
import com.talrilix.themes.ThemeManager;
import com.talrilix.tools.BackgroundFlag;
import com.talrilix.tools.FormatAndParse;
import com.talrilix.tools.Key;
import com.talrilix.tools.Misc;
import com.talrilix.ui.ModernContextMenu;
import com.talrilix.web.Webservices;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Vector;

public class tabRouteActivity extends ListActivity {

    /**
     * Matched in onRequestPermissionsResult; any other request code is only logged.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 100;

    dtConfig config;
    DaoOpenHelper dao;
    int totalCustomers;
    int checkedCustomers;
    /**
     * TAmount_paid above quotaLimit quotas makes a renewal require an authorization key; 0 turns
     * the check off.
     */
    int quotaLimit;
    Context context;
    Context activityContext;
    dtRoute_Daily rowData; // contains data for active row
    private CustomRouteListAdapter adapter;
    Webservices ws;
    private Vector<dtRoute_Daily> data;
    ExecStopDialogGenerator dialogGenerator;
    /**
     * Holds at most one pending runnable, dragRunnable.
     */
    private Handler dragHandler = new Handler();
    private Runnable dragRunnable;
    boolean isDragging = false;
    /**
     * -1 means no row's menu is open.
     */
    int contextMenuPosition = -1; // Store which item's context menu was opened
    private TableLayout tlInternet;

    //number variables for dialog actions
    private final int SELL_HISTORY = 7;
    private final int TAKE_PICTURE = 8;
    private final int VIEW_PICTURES = 9;
    private final int TAKE_PICK_GALLERY = 10;
    private final int VIEW_MAP = 11;
    private final int VIEW_MAP_CUSTOMER = 12;
    private final int HISTORY_PAYMENTS = 13;

    //view objects
    private TextView routeAndCashTV;
    private TabHost tabHost;

    //Activity variables
    private String photoTransaction;
    private String photoName;
    private int idCustomerServer;
    private int idCustomerLocal;
    /**
     * Result of the last gallery photo request, read when request code 2 returns.
     */
    private boolean resultPhotoProcess;
    private boolean showRouteDay = true;

    //GUI Components
    private ImageView imgFind;
    private EditText edFind;
    private List<dtRoute_Daily> lstRoute;

    //Endless ScrollListener
    private int limit = 10;
    /**
     * Rows fetched per page by loadMoreData.
     */
    private final int QUANTITY = 10;
    private List<dtRoute_Daily> lstRouteActual;
    private String lastFilter = "";
    private int lastLimit = -1;
    /**
     * True from the start of getRoute until 500 ms after the adapter is set; loadMoreData does
     * nothing in between.
     */
    private boolean isInitialLoad = false;

    // Menú contextual moderno
    private ModernContextMenu modernContextMenu;
    /**
     * Time of the last accepted take-picture tap, used by the 500 ms throttle.
     */
    private long lastMenuClickTime = 0;

    // Flag para evitar múltiples procesos de foto simultáneos
    private boolean isPhotoProcessActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route);

        // Evitar que el teclado se abra automáticamente
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Apply theme colors
        applyThemeColors();

        context = getApplicationContext();
        activityContext = this;
        dialogGenerator = new ExecStopDialogGenerator(this);
        ws = new Webservices(activityContext);
        dao = new DaoOpenHelper(activityContext);
        config = dao.getConfig();
        // quotaLimit is read once here; later config reloads in this class do not change it.
        quotaLimit = config.getQuotaLimit();
        // dao and config must exist before this call, because linkGuiComponents ends with
        // updateRouteAndCashText, which queries both.
        linkGuiComponents();
        registerForContextMenu(getListView());
        rowData = new dtRoute_Daily();
        Log.d("Message", "Cargando ruta ...");
        // Listeners are attached only after linkGuiComponents has bound imgFind and edFind.
        imgFindListener();
        showKeyBoard();
        textWatcherListener();
    }

    /**
     * Apply theme colors to the route header
     */
    private void applyThemeColors() {
        // Colors the header row found next to tlInternet. The sibling scan, and with it the
        // coloring, runs only when no view named tableLayout is found under that parent. In the
        // scan, the first other TableLayout whose first child is a TableRow gets the color. Any
        // failure is only logged, so onCreate carries on.
        try {
            String currentTheme = ThemeManager.getSelectedTheme(this);

            // Find the TableLayout in the activity or its parent
            TableLayout tableLayout = (TableLayout) findViewById(R.id.tlInternet);
            if (tableLayout != null) {
                // Look for the parent TableLayout that contains the route header
                View parentView = (View) tableLayout.getParent();
                if (parentView != null) {
                    // Try to find the table row with the route info
                    View headerTable = parentView.findViewById(
                        parentView.getResources().getIdentifier("tableLayout", "id", getPackageName()));

                    // If we can't find it by ID, let's search for the TableLayout with the route info
                    if (headerTable == null) {
                        for (int i = 0; i < ((ViewGroup) parentView).getChildCount(); i++) {
                            View child = ((ViewGroup) parentView).getChildAt(i);
                            if (child instanceof TableLayout && child != tableLayout) {
                                TableLayout table = (TableLayout) child;
                                if (table.getChildCount() > 0) {
                                    View firstChild = table.getChildAt(0);
                                    if (firstChild instanceof TableRow) {
                                        TableRow row = (TableRow) firstChild;
                                        // Apply background color to the header row
                                        if ("lendex_pay".equals(currentTheme)) {
                                            // The lendex_pay theme uses its primary color; every
                                            // other theme uses light_blue.
                                            row.setBackgroundColor(getResources().getColor(R.color.lendex_primary));
                                        } else {
                                            row.setBackgroundColor(getResources().getColor(R.color.light_blue));
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("tabRouteActivity", "Error applying theme colors: " + e.getMessage());
        }
    }

    private void imgFindListener() {
        imgFind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getRoute(edFind.getText().toString().trim());
                hideKeyBoard();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//menu option item selected
        // Inside MainActivity the options menu belongs to the parent, so all three option-menu
        // callbacks are passed up to it.
        if (this.getParent() instanceof MainActivity) {
            return ((MainActivity) this.getParent()).onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.getParent() instanceof MainActivity) {
            return ((MainActivity) this.getParent()).onPrepareOptionsMenu(menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (this.getParent() instanceof MainActivity) {
            return ((MainActivity) this.getParent()).onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundFlag.activityPaused();
        // Reset camera flag when activity is paused
        CameraService.resetCameraFlag();
        Log.i("TRA", "Pausing the activity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        BackgroundFlag.activityResumed();

        Log.i("TRA", "=== onResume STARTED ===");

        setInternetStatus();
        // getParent() must be a MainActivity here; this tab is only used hosted inside it.
        MainActivity parentActivity = ((MainActivity) this.getParent());

        Log.i("TRA", "ParentActivity.isCliUpdated(): " + parentActivity.isCliUpdated());
        Log.i("TRA", "Client count: " + dao.countClients(config.isShowAllCustomers()));

        // Both branches clear the search and reload the list; only the first also resets the
        // parent's cliUpdated flag.
        if (parentActivity.isCliUpdated() || (dao.countClients(config.isShowAllCustomers()) < 1)) {
            Log.i("TRA", "Refreshing route list (cliUpdated or no clients)");
            edFind.setText("");
            getRoute(edFind.getText().toString().trim());//load route
            parentActivity.setCliUpdated(false);
        } else {
            Log.i("TRA", "Refreshing route list (normal)");
            // Always refresh the route list
            edFind.setText("");
            getRoute(edFind.getText().toString().trim());//load route
        }
        //update total and loaded customers
        totalCustomers = dao.countClients(config.isShowAllCustomers());
        checkedCustomers = dao.countCheckedClients();
        Log.i("TRA", "Total customers: " + totalCustomers + ", Checked: " + checkedCustomers);
        updateRouteAndCashText();
        resetMainValues();
        Log.i("TRA", "=== onResume COMPLETED ===");
    }

    /**
     * Shows the no-internet banner only while there is no connection
     */
    public void setInternetStatus() {
        if (Misc.IFInternetConnection(activityContext))
            tlInternet.setVisibility(View.GONE);
        else
            tlInternet.setVisibility(View.VISIBLE);
    }

    private void linkGuiComponents() {
        lstRoute = new ArrayList<dtRoute_Daily>();
        imgFind = (ImageView) findViewById(R.id.imgFind);
        edFind = (EditText) findViewById(R.id.edFind);
        routeAndCashTV = (TextView) findViewById(R.id.route_tv_routecash);
        tlInternet = (TableLayout) findViewById(R.id.tlInternet);
        updateRouteAndCashText();
    }

    private void showKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edFind, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edFind.getWindowToken(), 0);
    }

    private void textWatcherListener() {
        TextWatcher searchWatch = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Runs on every change, including setText calls from code, so clearing edFind
                // elsewhere also reloads the route. Every reload starts again at offset 0 with the
                // current limit.
                getRoute(edFind.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            public void afterTextChanged(Editable s) {
            }

            private boolean filterLongEnough() {
                return edFind.getText().toString().trim().length() > 1;
            }
        };
        edFind.addTextChangedListener(searchWatch);
    }


    /**
     * Reloads config and both counters on every call, so the header reflects the database at that
     * moment. The config field itself is replaced here too.
     */
    private void updateRouteAndCashText() {
        //Get data from configuration table
        config = dao.getConfig();
        totalCustomers = dao.countClients(config.isShowAllCustomers());
        checkedCustomers = dao.countCheckedClients();
        Log.i("RouteActivity", "total = " + totalCustomers + " checked=" + checkedCustomers);
        String strDate = FormatAndParse.formatDateRoute(new Date(), true);
        // Example: partner 5, route 12, cash 3 and 4 of 20 customers checked give "   U:5-12|<cash
        // label>:3|<date>| C:4/20 V<version>".
        String strRoute = "   U:" + config.get_id_Partner() + "-" + config.getRoute() + "|" + getString(R.string.cash) + ":" + config.get_id_Cash() + "|" + strDate
                + "| C:" + checkedCustomers + "/" + totalCustomers + " V" + getVersionName();
        routeAndCashTV.setText(strRoute);
    }


    private String getVersionName() {
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            // Used when the package info cannot be read, so the header always shows some version.
            return "1.04";
        }
    }

    /**
     * On every resume of this tab, the parent's selected client is cleared and its current tab set
     * to 2.
     */
    private void resetMainValues() {
        MainActivity parentActivity = ((MainActivity) tabRouteActivity.this.getParent());
        //reset client and indicator of client exist
        parentActivity.setClient(null);
        parentActivity.setCurrentTab(2);
    }

    /**
     * Builds a new adapter on lstRoute and rowData every time and installs the endless-scroll
     * listener, which also replaces a drag-mode scroll listener. The modern context menu is
     * recreated here as well.
     */
    public void setRouteDataInAdapter() {
        adapter = new CustomRouteListAdapter(this, R.layout.route_list, R.id.lName, lstRoute, rowData);

		/* assign model view to list view */
        setListAdapter(adapter);
        getListView().setTextFilterEnabled(true);

        getListView().setFastScrollEnabled(true);

        // Inicializar menú contextual moderno
        initializeModernContextMenu();

        getListView().setOnScrollListener(new EndlessScrollListener() {

            @Override
            public int getFooterViewType() {
                return -1;
            }

            @Override
            public boolean onLoadMore(int page, int totalItemsCount) {
                Log.i("TabRoute", "scrollaction tab route " + String.valueOf(page));
                return loadMoreData(totalItemsCount);
            }
        });

        // Prevent immediate loadMoreData triggers after initial load
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 500 ms after the list is set, paging is allowed again; scroll callbacks from the
                // new list before then are ignored by loadMoreData.
                isInitialLoad = false;
                Log.i("TabRoute", "Initial load flag cleared - endless scroll now enabled");
            }
        }, 500);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Log.d("DragandDrop", "onCreateContextMenu called, isDragging=" + isDragging);

        // AVOID CONTEXT MENU CREATION DURING DRAG MODE
        if (isDragging) {
            Log.d("DragandDrop", "Skipping context menu creation - in drag mode");
            return;
        }

        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) menuInfo;
        // rowData is replaced with the pressed row, and every menu handler afterwards acts on it.
        rowData = (dtRoute_Daily) getListAdapter().getItem(info.position);

        // Store position for later use (when reorder is selected)
        contextMenuPosition = info.position;
        Log.d("DragandDrop", "Context menu created for position: " + info.position);

        // Highlight the row when context menu opens
        if (adapter != null) {
            adapter.setSelectedPosition(info.position);
        }

        MenuInflater inflater = getMenuInflater();
        // Order matters here. applyModernContextMenuStyling sets the header item to the
        // upper-cased nickname, then updateHeaderMenuItem replaces that title with the status mark
        // and name, so the second call decides what shows.
        inflater.inflate(R.menu.context_menu_route, menu);

        // Apply theme-based styling to context menu
        applyModernContextMenuStyling(menu);

        // Update header menu item with customer name and status
        updateHeaderMenuItem(menu);

        // Hide menu items based on module permissions
        hideMenuItemsBasedOnPermissions(menu);

        // Don't add the customer name as a separate header title since it's already
        // in the first menu item. This prevents the title from appearing as a tooltip
        // on long press and against the first option
        menu.setHeaderTitle(null);

        // Start timer for drag detection (2 seconds)
        startDragTimer(info.position);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Prevent drag mode from starting when a menu item is clicked
        Log.d("DragandDrop", "onContextItemSelected called - menu item clicked");
        cancelDragTimer();

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        Log.d("DragandDrop", "Menu item selected: " + menuItemIndex);

        // Handle header item click (should not do anything)
        if (menuItemIndex == R.id.menu_header_item) {
            return true; // Just close the menu, don't do anything
        }

        if (info.position > getListAdapter().getCount()) return true;
        rowData = (dtRoute_Daily) getListAdapter().getItem(info.position);
        // Protected items follow one pattern. Where needed, the connection is checked first, then
        // the configured password. A mismatch shows the wrong-password message and opens nothing.
        if (menuItemIndex == R.id.menu_sales_report) {
            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {//compare password
                    int idCustomer = (int) rowData.get_id_Customer();
                    Intent intent = new Intent(getApplicationContext(), SellHistoryActivity.class);
                    intent.putExtra("idCustomer", idCustomer);
                    startActivity(intent);
                    new LoanReportsAsyncTask(ws, activityContext);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }

            } else
                Misc.ShowMessage(getString(R.string.sale_history_title), getString(R.string.this_query_requires_internet_please_connect), activityContext);
            return true;
        }

        if (menuItemIndex == R.id.menu_take_picture) {
            try {
                // Prevent rapid/double menu clicks
                long currentTime = System.currentTimeMillis();
                // Taps less than 500 ms apart count once. Example: taps at 1000 ms and 1400 ms run
                // only the first; a third at 1600 ms is 600 ms after the last accepted one and
                // runs.
                if (currentTime - lastMenuClickTime < 500) { // 500ms throttle
                    Log.d("TakingPicture", "Menu click too soon after last one, ignoring");
                    return true;
                }
                lastMenuClickTime = currentTime;

                Log.d("TakingPicture", "========== TAKE PICTURE START ==========");
                Log.d("TakingPicture", "Menu item clicked: menu_take_picture");

                // Prevent multiple simultaneous photo processes
                if (isPhotoProcessActive) {
                    Log.d("TakingPicture", "Photo process already active, ignoring duplicate call");
                    return true;
                }

                // Set before any check. Every early return below clears it again; on the camera
                // path it stays set until the camera result reaches onActivityResult.
                isPhotoProcessActive = true;
                Log.d("TakingPicture", "Photo process flag set to active");

                // Validate critical data
                if (rowData == null) {
                    Log.e("TakingPicture", "❌ CRITICAL ERROR: rowData is null");
                    Toast.makeText(this, "Error: No se pudo obtener información del cliente", Toast.LENGTH_LONG).show();
                    isPhotoProcessActive = false;
                    return true;
                }
                Log.d("TakingPicture", "✅ rowData validated successfully");

                idCustomerLocal = (int) rowData.get_id0();
                idCustomerServer = (int) rowData.get_id_Customer();
                photoTransaction = rowData.get_TransactionID();

                Log.d("TakingPicture", "Customer Local ID: " + idCustomerLocal + ", Server ID: " + idCustomerServer + ", Transaction: " + photoTransaction);

                // Validate customer IDs
                if (idCustomerLocal <= 0 || idCustomerServer <= 0) {
                    // Both ids must be positive: the local id goes into the file name and the
                    // server id goes to CameraService.
                    Log.e("TakingPicture", "❌ CRITICAL ERROR: Invalid customer IDs - Local: " + idCustomerLocal + ", Server: " + idCustomerServer);
                    Toast.makeText(this, "Error: ID de cliente inválido", Toast.LENGTH_LONG).show();
                    isPhotoProcessActive = false;
                    return true;
                }
                Log.d("TakingPicture", "✅ Customer IDs validated successfully");

                // Check photo module permissions
                try {
                    Log.d("TakingPicture", "Checking photo module permissions...");
                    ModulePrivileges mp = ModulePrivileges.getInstance(this);
                    // A null ModulePrivileges is only logged and the photo still goes ahead; only
                    // an explicit lack of MODULE_IMAGES stops it.
                    if (mp == null) {
                        Log.e("TakingPicture", "❌ ModulePrivileges is null");
                    } else if (!mp.canAccess(ModulePrivileges.MODULE_IMAGES)) {
                        Log.e("TakingPicture", "❌ Photo module not enabled - MODULE_IMAGES: " + ModulePrivileges.MODULE_IMAGES);
                        Toast.makeText(this, "Módulo de fotos no habilitado", Toast.LENGTH_LONG).show();
                        isPhotoProcessActive = false;
                        return true;
                    } else {
                        Log.d("TakingPicture", "✅ Photo module permissions OK");
                    }
                } catch (Exception e) {
                    Log.e("TakingPicture", "❌ Error checking photo permissions: " + e.getMessage());
                    e.printStackTrace();
                    // Continue anyway - this might not be critical
                }

                Log.d("TakingPicture", "Generating photo name...");

                // A number from 1 to 100 is added to the name, as the popup does. Local id 42 and a draw
                // of 7 give Cliente_42_7; CameraService adds ".jpg".
                int numeroAleatorio = new Random().nextInt(100) + 1;
                photoName = "Cliente_" + idCustomerLocal + "_" + numeroAleatorio;
                Log.d("TakingPicture", "Generated photo name: " + photoName);

                // Check camera permissions
                Log.d("TakingPicture", "Checking camera permissions...");
                if (checkCameraPermissions()) {
                    Log.d("TakingPicture", "✅ Camera permissions OK, taking photo");
                    Log.d("TakingPicture", "🚀 CALLING CameraService.takePicture()");
                    CameraService.takePicture(this, photoName, idCustomerServer);
                    Log.d("TakingPicture", "✅ CameraService.takePicture called successfully");
                } else {
                    Log.w("TakingPicture", "⚠️ Missing camera permissions - requesting permissions");
                    requestCameraPermissions();
                    // No photo is taken now. onRequestPermissionsResult starts the camera if the
                    // camera permission is granted.
                    isPhotoProcessActive = false; // Reset flag since we're not proceeding
                }

                Log.d("TakingPicture", "========== TAKE PICTURE END ==========");
            } catch (Exception e) {
                Log.e("TakingPicture", "❌ EXCEPTION in take picture: " + e.getMessage());
                Log.e("TakingPicture", "Exception type: " + e.getClass().getSimpleName());
                Toast.makeText(this, "Error al tomar foto: " + e.getMessage(), Toast.LENGTH_LONG).show();
                isPhotoProcessActive = false; // Reset flag on error
                e.printStackTrace();
            }
            return true;
        }

        if (menuItemIndex == R.id.menu_gallery_picture) {
            //Get id from customer
            idCustomerLocal = (int) rowData.get_id0();
            idCustomerServer = (int) rowData.get_id_Customer();
            photoTransaction = rowData.get_TransactionID();
            photoName = PhotoService.getImageName(idCustomerLocal);
            // The result is kept in resultPhotoProcess and read when the gallery result comes back
            // in onActivityResult.
            resultPhotoProcess = PhotoService.takePhoto(TAKE_PICK_GALLERY, idCustomerLocal, idCustomerServer, photoTransaction, photoName, tabRouteActivity.this);
            return true;
        }

        if (menuItemIndex == R.id.menu_view_pictures) {
            // Check password first
            String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
            if (!config.get_Password().equals(pass)) {
                Misc.ShowMessage(getString(R.string.wrong_password),
                    getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), this);
                return true;
            }

            // 1. Get customer ID from the selected item
            int customerId = (int) rowData.get_id_Customer();

            // 2. Build folder path using customer ID
            String root = Environment.getExternalStorageDirectory().toString();
            // Photos are kept per server customer id. Example: customer 57 uses <external
            // storage>/Pictures/talrilix/57/.
            String folderPath = root + "/Pictures/talrilix/" + customerId + "/";

            // 3. Check if folder exists and has images
            File customerFolder = new File(folderPath);

            // An existing but empty folder is treated the same as a missing one.
            if (customerFolder.exists() && PhotoService.countImagesFolder(folderPath) > 0) {
                // Folder exists and has images → Open gallery with path
                Intent galleryIntent = new Intent(getApplicationContext(), GalleryPictureActivity.class);
                galleryIntent.putExtra("path", folderPath);
                startActivity(galleryIntent);
                Log.i("TabRoute", "Opened local gallery for customer: " + customerId);
            } else {
                // Folder doesn't exist → No photos found
                Toast.makeText(getApplicationContext(),
                    "No hay fotos para este cliente",
                    Toast.LENGTH_SHORT).show();
                Log.i("TabRoute", "No photos found for customer: " + customerId);
            }
            return true;
        }

        if (menuItemIndex == R.id.menu_view_map) {
            String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
            if (config.get_Password().equals(pass)) {
                Log.i("TRA", "View map =" + (int) rowData.get_id_Customer());
                Intent mapList = new Intent(getApplicationContext(), MapActivity.class);
                startActivity(mapList);
            } else {
                Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
            }

            return true;
        }

        if (menuItemIndex == R.id.menu_view_customer_map) {
            Log.i("Mapview", "=== VIEW CUSTOMER MAP SELECTED ===");
            Log.i("Mapview", "Customer ID: " + rowData.get_id_Customer());
            Log.i("Mapview", "Customer Name: " + rowData.get_NickName());

            String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
            if (config.get_Password().equals(pass)) {
                Log.i("Mapview", "Password correct - starting MapActivity");
                int customer = (int) rowData.get_id_Customer();
                Intent mapViewCustomer = new Intent(getApplicationContext(), MapActivity.class);
                mapViewCustomer.putExtra("customer", customer);
                Log.i("Mapview", "Starting MapActivity with customer: " + customer);
                startActivity(mapViewCustomer);
            } else {
                Log.i("Mapview", "Wrong password entered for maps");
                Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
            }
            return true;
        }

        if (menuItemIndex == R.id.menu_update_customer) {
            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {//compare password
                    int cliId = (int) rowData.get_id_Customer();
                    Log.i("TRA", "update customer =" + cliId);
                    Intent updateCli = new Intent(getApplicationContext(), UpdateCustomer.class);//send id client
                    updateCli.putExtra("IDCUSTOMER", cliId);
                    startActivity(updateCli);

                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            } else
                Misc.ShowMessage(getString(R.string.title_activity_update_customer), getString(R.string.this_query_requires_internet_please_connect), activityContext);

            return true;
        }

        if (menuItemIndex == R.id.menu_customer_info) {
            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {//compare password
                    try {
                        int cliId = (int) rowData.get_id_Customer();
                        Log.d("CustomerDetail", "Opening customer info for ID: " + cliId);
                        Intent customerDetail = new Intent(getApplicationContext(), com.talrilix.route.CustomerDetail.class);
                        customerDetail.putExtra("idCustomer", cliId);
                        startActivity(customerDetail);
                    } catch (Exception e) {
                        Log.e("TabRoute", "Error opening customer detail: " + e.getMessage());
                        Misc.ShowMessage(getString(R.string.error), getString(R.string.could_not_open_customer_info), activityContext);
                    }

                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            } else
                Misc.ShowMessage(getString(R.string.customer_info_title), getString(R.string.this_query_requires_internet_please_connect), activityContext);

            return true;
        }

        if (menuItemIndex == R.id.menu_sort_unit) {
            showSortDialog();
            return false;
        }

        if (menuItemIndex == R.id.menu_reorder_item) {
            // This option should only appear when ordering by collection sequence
            // But let's double-check here for safety
            if (dao.getConfig().get_OrderByRoute() == dtConfig.OrderByRoute.COLLECTION) {
                // Start the drag mode for the selected item (contextMenuPosition has the correct position)
                cancelDragTimer(); // Cancel timer since user explicitly chose reorder
                startDragMode(contextMenuPosition); // Use stored position instead of info.position
                closeContextMenu(); // Close the context menu after the action
            } else {
                Toast.makeText(this, "Debe ordenar por secuencia de cobro para cambiar posiciones", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        if (menuItemIndex == R.id.menu_new_key) {
            switchTab(rowData, 1, 1);
            return true;
        }

        if (menuItemIndex == R.id.menu_new_sale) {
            Log.i("TabRouteActivity", "onContextItemSelected");
            if (renewalAllowed()) switchTab(rowData, 1, MainActivity.RENEW_ACTION);
            return true;
        }

        if (menuItemIndex == R.id.menu_manual_payment) {
            //Has registers that are checked or with payment TAmount_Paid and has the same Id_customer then display message and don't allow to modify
            if (rowData.get_Checked().equalsIgnoreCase("Y") && rowData.get_id() != 0) {
                // A checked row with a nonzero id whose customer has more than one sale is locked,
                // and its payment cannot be changed from here.
                int sales_same_customer = dao.countRepeats(rowData.get_id_Customer());
                if (sales_same_customer > 1) {
                    Misc.ShowMessage(getString(R.string.update_not_allowed_exclamation), getString(R.string.payment_update_not_allowed_sale_was_renew), activityContext);
                    return false;
                }
            }

            // Mostrar dialog de pago manual aquí mismo
            Log.i("TabRouteActivity", "Manual payment selected for: " + rowData.get_NickName());
            showManualPaymentDialogHere(rowData);
            return true;
        }

        if (menuItemIndex == R.id.menu_without_payment) {
            //If registers is checked or with payment TAmount_Paid and has the same Id_customer then display message and don't allow to modify
            if (rowData.get_Checked().equalsIgnoreCase("Y") && rowData.get_id() != 0) {
                // Same lock as the manual payment: checked, nonzero id and more than one sale for
                // the customer.
                int sales_same_customer = dao.countRepeats(rowData.get_id_Customer());
                if (sales_same_customer > 1) {
                    Misc.ShowMessage(getString(R.string.update_not_allowed_exclamation), getString(R.string.payment_update_not_allowed_sale_was_renew), activityContext);
                    return false;
                }
            }

            // Mostrar dialog de sin pago aquí mismo
            Log.i("TabRouteActivity", "No payment selected for: " + rowData.get_NickName());
            showNoPaymentDialogHere(rowData);
            return true;
        }

        if (menuItemIndex == R.id.menu_payment_history) {

            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {
                    int loanId = (int) rowData.get_id_Loan();
                    Intent intent = new Intent(getApplicationContext(), HistoryPayments.class);
                    intent.putExtra("id_loan", loanId);
                    startActivity(intent);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            } else
                Misc.ShowMessage("Historial Pagos", getString(R.string.this_query_requires_internet_please_connect), activityContext);
            return true;
        }

        // Fallback for items without a handler here
        Log.w("TabRoute", "Unhandled menu item: " + menuItemIndex);
        return true;
    }

    /*
     * Shows the modern context menu for the clicked row; ignored while reordering
     */

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A tap opens the modern menu for the row and arms the drag timer. While dragging, taps
        // are ignored here because the touch listener handles them.
        Log.d("DragandDrop", "onListItemClick called at position: " + position + ", isDragging=" + isDragging);

        if (isDragging) {
            // In drag mode, touch events are handled by onTouch listener in startDragMode()
            // Ignore regular click events to prevent conflicts with drag mode
            Log.d("DragandDrop", "Ignoring onListItemClick during drag mode (handled by touch)");
            return;
        }

        // Normal click - show context menu for this item
        Log.d("DragandDrop", "Normal click (not in drag mode) at position: " + position);
        rowData = (dtRoute_Daily) getListAdapter().getItem(position);
        contextMenuPosition = position; // Store position for menu actions

        // Highlight the row when context menu opens
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }

        // Show modern context menu
        showModernContextMenu(v);

        // Start timer for drag detection (2 seconds)
        startDragTimer(position);
    }

    /**
     * When the list is ordered by collection sequence, drag mode starts for this row 2 seconds
     * after its menu opens, unless cancelDragTimer runs first. Picking a popup or platform
     * context-menu item or closing the platform context menu all call it. Other sort orders never
     * start the timer.
     */
    private void startDragTimer(final int position) {
        Log.d("DragandDrop", "startDragTimer called for position: " + position);
        if (dao.getConfig().get_OrderByRoute() != dtConfig.OrderByRoute.COLLECTION) {
            Log.d("DragandDrop", "Timer NOT started - not ordered by collection sequence");
            return; // only enable timed drag mode when ordered by collection sequence
        }

        Log.d("DragandDrop", "Starting 2-second timer for auto-drag at position: " + position);
        // Only one timer may be pending, so an earlier row's timer is dropped before it can start
        // drag mode on the wrong row.
        cancelDragTimer();

        // Durante 2 segundos si el usuario no ha seleccionado un item del menú, entonces activa el modo de arrastres de los elementos de la lista
        dragRunnable = new Runnable() {
            @Override
            public void run() {
                startDragMode(position);
            }
        };
        dragHandler.postDelayed(dragRunnable, 2000); // 2 seconds
        Log.d("DragandDrop", "2-second timer scheduled successfully");
    }

    // Cancels the pending drag timer, if any
    private void cancelDragTimer() {
        // dragRunnable doubles as the pending flag: null means nothing is scheduled on
        // dragHandler.
        if (dragRunnable != null) {
            Log.d("DragandDrop", "Cancelling drag timer");
            dragHandler.removeCallbacks(dragRunnable);
            dragRunnable = null;
        } else {
            Log.d("DragandDrop", "cancelDragTimer called but no timer was active");
        }
    }

    /**
     * Enters reorder mode for the row at position. It records and highlights the row, then
     * replaces the list's touch, long-click and scroll listeners. Replacing the scroll listener
     * removes the endless-scroll listener; cancelDrag clears it, and it only comes back when
     * setRouteDataInAdapter runs again. Does nothing for a negative position, a null adapter or a
     * null row.
     */
    final void startDragMode(int position) {
        Log.d("DragandDrop", "startDragMode called for position: " + position);

        if (position < 0 || adapter == null) {
            Log.w("DragandDrop", "Cannot start drag - invalid position or adapter is null");
            return;
        }

        // ACTIVATE CLICK-BASED REORDERING MODE
        isDragging = true;
        draggedItemPosition = position; // Store dragged item position
        originalPosition = position;    // Store original position for cancellation
        draggedItem = adapter.getItem(position); // Store the actual dragged item for handleDrop

        if (draggedItem == null) {
            Log.e("DragandDrop", "Cannot get item at position " + position);
            isDragging = false;
            return;
        }

        Log.d("DragandDrop", "Drag mode starting for: " + draggedItem.get_NickName());

        // Close the context menu immediately after menu item is selected
        try {
            Log.d("DragandDrop", "Final attempt to close context menu");
            closeContextMenu();
            getWindow().closeAllPanels();
        } catch (Exception e) {
            Log.w("DragandDrop", "Error in final menu close attempt: " + e.getMessage());
        }

        // The context menu stays registered, since the user still interacts with the rows
        Log.d("DragandDrop", "Keeping context menu registered (not unregistering)");

        // Highlight the selected item as visual feedback
        adapter.setSelectedPosition(position);
        Log.d("DragandDrop", "Item highlighted at position: " + position);

        // Vibrate for feedback, where the device can
        try {
            android.os.Vibrator v = (android.os.Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (v != null) {
                v.vibrate(50); // 50ms vibration
                Log.d("DragandDrop", "Vibration feedback activated");
            }
        } catch (Exception e) {
            Log.w("DragandDrop", "Could not vibrate: " + e.getMessage());
        }

        // Show the user instructions, with a hint about scrolling
        String message = "📍 Moviendo: " + draggedItem.get_NickName() +
                "\n✋ Mantenga 2 seg. en destino" +
                "\n↩️ Retroceso para cancelar";

        // Add hint about scrolling if list is long
        if (adapter.getCount() > 10) {
            message += "\n📜 Puede desplazar la lista";
        }

        Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();

        Log.d("DragandDrop", "Drag mode ACTIVE - waiting for destination selection");

        // Scroll the list to show the selected item (helps with visibility)
        getListView().setSelection(position);

        Log.d("DragandDrop", "Drag mode ready - clicks will be handled by onListItemClick");

        // 2-second timer for the drop
        // This captures the touch location to determine where to drop the item
        final android.os.Handler dropHandler = new android.os.Handler();
        // One-element arrays hold state that the touch listener and the runnables it creates all
        // change; plain locals captured by these anonymous classes would have to stay unchanged.
        final Runnable[] dropRunnable = {null};
        final int[] touchedPosition = {-1};
        final boolean[] isLongPressing = {false};

        // A drop needs the finger to stay on one row for 2 seconds. DOWN on a row starts the
        // timer; MOVE onto another row, UP or CANCEL stops it. Only one drop runnable is pending
        // at a time.
        getListView().setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                if (!isDragging) return false;

                int touchedPos = getListView().pointToPosition((int) event.getX(), (int) event.getY());

                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    Log.d("DragandDrop", "Touch DOWN at position: " + touchedPos);
                    // pointToPosition returns INVALID_POSITION for touches between or below rows,
                    // and such touches start no timer.
                    if (touchedPos != AdapterView.INVALID_POSITION && touchedPos >= 0) {
                        touchedPosition[0] = touchedPos;
                        isLongPressing[0] = false;

                        // Cancelar timer anterior si existe
                        if (dropRunnable[0] != null) {
                            dropHandler.removeCallbacks(dropRunnable[0]);
                        }

                        // Create new 2-second timer for drop
                        final int finalTouchedPos = touchedPos;
                        dropRunnable[0] = new Runnable() {
                            @Override
                            public void run() {
                                // Guards against a runnable that outlived its touch. It acts only
                                // if the finger is still on the same row and drag mode is still
                                // on.
                                if (touchedPosition[0] == finalTouchedPos && isDragging) {
                                    Log.d("DragandDrop", "2-second hold confirmed at position: " + finalTouchedPos);
                                    isLongPressing[0] = true;

                                    // Vibrate for feedback
                                    try {
                                        android.os.Vibrator vibrator = (android.os.Vibrator) getSystemService(VIBRATOR_SERVICE);
                                        if (vibrator != null) {
                                            vibrator.vibrate(100);
                                        }
                                    } catch (Exception e) { }

                                    // Show visual feedback
                                    showToastTop("✅ Soltando en posición " + (finalTouchedPos + 1));

                                    // Execute actual drop
                                    if (draggedItem != null) {
                                        handleDrop(finalTouchedPos);
                                    }
                                }
                            }
                        };

                        // Show immediate feedback that long-press started
                        if (touchedPos == draggedItemPosition) {
                            // Holding on the dragged row's own position still runs the timer.
                            // handleDrop then keeps drag mode on and moves nothing.
                            showToastTop("⚠️ Misma posición");
                        } else {
                            showToastTop("👆 Mantenga 2 seg. para confirmar posición " + (touchedPos + 1));
                        }

                        dropHandler.postDelayed(dropRunnable[0], 2000); // 2 seconds

                    }
                } else if (event.getAction() == android.view.MotionEvent.ACTION_MOVE) {
                    // Cancelar timer si moviéndose a diferente posición
                    if (touchedPos != touchedPosition[0]) {
                        // Leaving the row cancels the pending drop. touchedPosition -1 marks no
                        // row as held, so the release hint below is not shown for it.
                        Log.d("DragandDrop", "Moved to different position - cancelling timer");
                        if (dropRunnable[0] != null) {
                            dropHandler.removeCallbacks(dropRunnable[0]);
                            dropRunnable[0] = null;
                        }
                        touchedPosition[0] = -1;
                    }
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP ||
                        event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
                    Log.d("DragandDrop", "Touch UP/CANCEL - timer cancelled");
                    if (dropRunnable[0] != null) {
                        dropHandler.removeCallbacks(dropRunnable[0]);
                        dropRunnable[0] = null;
                    }

                    // If released before 2 seconds, show hint
                    if (!isLongPressing[0] && touchedPosition[0] >= 0) {
                        // The hint shows only when a touch began on a row and was released before
                        // the 2-second confirmation.
                        showToastTop("⏱️ Mantenga presionado 2 segundos para confirmar");
                    }

                    touchedPosition[0] = -1;
                    isLongPressing[0] = false;
                }

                return true; // Consume event during drag mode
            }
        });

        // A long press on any item cancels drag mode
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // Registered only for drag mode; there a long press ends the reorder and moves
            // nothing.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
                if (isDragging) {
                    cancelDrag();
                    Toast.makeText(tabRouteActivity.this, "Reordenamiento cancelado", Toast.LENGTH_SHORT).show();
                    return true; // Consume the event
                }
                return false; // Let default behavior work if not in drag mode
            }
        });

        // Keep scrolling enabled while dragging
        enableDragScrolling();
    }

    // Shows a short toast at the top-right corner of the screen
    private void showToastTop(String message) {
        // Posted to the UI thread, so it can be called from timers and handler runnables alike.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(tabRouteActivity.this, message, Toast.LENGTH_SHORT);
                // Gravity.END with x 50 and y 100 puts it near the top right, apart from the drag
                // instructions shown at the top centre.
                toast.setGravity(Gravity.TOP | Gravity.END, 50, 100);
                toast.show();
            }
        });
    }

    // Enable scrolling while dragging
    private void enableDragScrolling() {
        // The scroll will be handled by ListView naturally
        // But we need to ensure it continues during touch events
        getListView().setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            // While dragging, every scroll callback redraws the rows so the highlight stays on the
            // moved row.
            @Override
            public void onScroll(android.widget.AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Maintain selected position visibility during scroll
                if (isDragging && adapter != null && draggedItemPosition >= 0) {
                    // Keep the selected item highlighted
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                // Allow free scrolling while dragging
                if (isDragging && scrollState == android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // After scrolling stops, ensure the dragged item is still selected
                    adapter.setSelectedPosition(draggedItemPosition);
                }
            }
        });
    }

    // Position-based sequence reordering
    private int draggedItemPosition = -1;      // Position where drag started
    /**
     * draggedItem is null and the positions are -1 whenever drag mode is off.
     */
    private dtRoute_Daily draggedItem = null;      // The item being moved
    private int originalPosition = -1;         // For cancellation/undo

    private void handleDrop(int toPosition) {
        Log.d("DragandDrop", "handleDrop called. From position: " + draggedItemPosition + " to position: " + toPosition);

        // A drop on the starting row is not a cancel. Drag mode stays on until Back, a long press,
        // or a drop on another row.
        if (draggedItemPosition == toPosition) {
            // User tapped/held on same position - don't cancel, keep drag active
            Log.d("DragandDrop", "Same position - keeping drag active");
            // Don't call cancelDrag() here - let user confirm or cancel with back button
            return;
        }

        // Process the move directly without confirmation dialog
        // The 2-second hold already confirmed the user's intention
        Log.d("DragandDrop", "Processing position change without dialog (confirmed by 2-second hold)");
        // The reorder must run before cancelDrag, because cancelDrag clears draggedItem and
        // draggedItemPosition, which the reorder reads.
        reorderCustomerInSequence(draggedItem, draggedItemPosition, toPosition);
        cancelDrag();
        Log.d("DragandDrop", "Reorder complete - list should refresh");
    }

    // Reorder items in sequence by rewriting the OrderIndex_New of every listed item
    // so that the stored sequence follows the new list order
    private void reorderCustomerInSequence(dtRoute_Daily itemToMove, int fromPosition, int toPosition) {
        // Only the rows currently loaded in the adapter are renumbered, among their own numbers;
        // rows not yet paged in, or hidden by the search or the checked filter, keep their stored
        // OrderIndex_New. Any exception, including a position outside the loaded rows, lands in
        // the catch, which shows a toast and schedules no refresh. Index updates already written
        // before the failure stay written.
        Log.d("DragandDrop", "========== REORDERING START ==========");
        Log.d("DragandDrop", "reorderCustomerInSequence called");
        Log.i("TabRoute", "Moving: " + itemToMove.get_NickName() + " (ID: " + itemToMove.get_id0() + ")");
        Log.i("TabRoute", "From position: " + (fromPosition + 1) + " to position: " + (toPosition + 1));
        Log.i("TabRoute", "Current OrderIndex_New: " + itemToMove.get_OrderIndex_New());

        try {
            // Get current list from adapter
            List<dtRoute_Daily> items = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                items.add(adapter.getItem(i));
            }
            // Below, the moved row is removed from a copy of the loaded rows and reinserted at
            // toPosition, so toPosition is its index in the final order. Example: moving from 1 to
            // 3 in A,B,C,D,E gives A,C,D,B,E.
            Log.i("TabRoute", "Total items in list: " + items.size());

            // Work with the actual list positions
            // Remove item from original position
            dtRoute_Daily movedItem = items.get(fromPosition);

            // Create a new list with proper order
            List<dtRoute_Daily> reorderedItems = new ArrayList<>(items);

            // Remove from original position
            reorderedItems.remove(fromPosition);

            // Insert at new position
            reorderedItems.add(toPosition, movedItem);

            // The listed rows' own numbers, in rising order; a row still at 9999 brings the next
            // free number instead.
            List<Integer> orderNumbers = new ArrayList<>();
            int nextOrderNumber = dao.nextOrderIndex();
            for (dtRoute_Daily item : items) orderNumbers.add(item.get_OrderIndex_New() == 9999 ? nextOrderNumber++ : item.get_OrderIndex_New());
            Collections.sort(orderNumbers);

            // Update OrderIndex_New for ALL items to reflect new order
            int updateCount = 0;
            for (int i = 0; i < reorderedItems.size(); i++) {
                dtRoute_Daily item = reorderedItems.get(i);
                // Rows take those numbers in list order, and only rows whose stored
                // OrderIndex_New differs are written. Example: A,B,C,D are listed as 2,4,5,7 and C
                // is moved to the top, giving C,A,B,D. C becomes 2, A becomes 4, B becomes 5 and D
                // stays 7, so there are three writes.
                int newOrderNumber = orderNumbers.get(i);

                // Only update if OrderNew needs to change
                if (item.get_OrderIndex_New() != newOrderNumber || item.get_OrderIndex_New() == 9999) {
                    Log.i("TabRoute", "Updating: " + item.get_NickName() + " from OrderIndex " +
                            item.get_OrderIndex_New() + " to " + newOrderNumber);

                    // Update in database
                    dao.updateOrderIndex(item.get_id0(), newOrderNumber);
                    updateCount++;

                    Log.i("TabRoute", "✓ Updated " + item.get_NickName() + " (ID: " + item.get_id0() +
                            ") to position " + newOrderNumber);
                    Log.d("DragandDrop", "DB Update: " + item.get_NickName() + " -> OrderIndex=" + newOrderNumber);
                }
            }

            Log.i("TabRoute", "Total items updated: " + updateCount);
            Log.d("DragandDrop", "Database update complete: " + updateCount + " items updated");
            Log.i("TabRoute", "========== REORDERING COMPLETE ==========");

            // Force immediate UI refresh with extended limit to show all reordered items
            showToastTop("✓ Posición actualizada (" + updateCount + " cambios guardados)");

            // IMMEDIATE LIST REFRESH with force reload
            Log.d("DragandDrop", "Scheduling immediate list refresh...");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("DragandDrop", "Refreshing list view now...");

                    // Force complete adapter reset
                    if (adapter != null) {
                        // With the adapter dropped first, the list shows nothing until getRoute
                        // installs a new one.
                        adapter = null;
                        setListAdapter(null);
                        Log.d("DragandDrop", "Adapter cleared");
                    }

                    // Temporarily increase limit to show all items after reorder
                    Log.d("DragandDrop", "Reloading with extended limit to show all reordered items");
                    int originalLimit = limit;
                    // getRoute runs synchronously and reads limit only during the call. Raising
                    // limit to 100 and restoring it right after therefore affects this one reload:
                    // up to 100 rows come back, and later paging works from the old limit.
                    limit = 100; // Show more items temporarily to see the reordering

                    // Force reload
                    getRoute(edFind.getText().toString().trim());

                    // Restore original limit after reload
                    limit = originalLimit;
                    Log.d("DragandDrop", "Limit restored to: " + originalLimit);

                    // Force UI update
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getListView().invalidateViews();
                            Log.d("DragandDrop", "ListView invalidated and refreshed");
                        }
                    });
                }
            }, 100); // Small delay for database operations to complete

        } catch (Exception e) {
            Log.e("TabRoute", "ERROR in reorderCustomerInSequence: " + e.getMessage());
            e.printStackTrace();
            Toast.makeText(this, "Error al actualizar posiciones: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Leaves drag mode. It clears the highlight and the drag fields (-1 and null) and removes the
     * three listeners startDragMode installed.
     */
    private void cancelDrag() {
        Log.d("DragandDrop", "cancelDrag called - exiting drag mode");

        isDragging = false;
        if (adapter != null) {
            adapter.setSelectedPosition(-1); // Clear selection
            Log.d("DragandDrop", "Selection cleared");
        }

        // Reset drag tracking variables
        draggedItemPosition = -1;
        draggedItem = null;
        originalPosition = -1;

        // Remove touch listener to return to normal mode
        getListView().setOnTouchListener(null);

        // Remove long-click listener
        getListView().setOnItemLongClickListener(null);
        // The scroll listener is cleared as well, so endless paging stays off until the next
        // getRoute builds the adapter again.
        Log.d("DragandDrop", "Listeners removed");

        // Remove auto-scroll listener
        getListView().setOnScrollListener(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // Handle back button to cancel drag mode
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && isDragging) {
            // Back is consumed only while dragging; otherwise the usual key handling runs.
            Log.d("DragandDrop", "Back button pressed during drag - cancelling");
            cancelDrag();
            showToastTop("❌ Reordenamiento cancelado");
            return true; // Consume the event
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        Log.d("DragandDrop", "onContextMenuClosed called. isDragging=" + isDragging);
        // Closing the platform menu always cancels the pending drag timer. The highlight is kept
        // once drag mode has started, because it then marks the row being moved.
        super.onContextMenuClosed(menu);

        // Cancel the 2-second timer when context menu is closed
        cancelDragTimer();

        // Don't clear selection if we're in drag mode
        if (!isDragging && adapter != null) {
            Log.d("DragandDrop", "Clearing selection (not in drag mode)");
            adapter.setSelectedPosition(-1);
        } else {
            Log.d("DragandDrop", "Keeping selection (in drag mode)");
        }

        // Clear position tracking
        contextMenuPosition = -1;
        Log.d("DragandDrop", "Context menu closed - position reset");
    }

    /**
     * Update the header menu item with customer name and status indicator
     */
    private void updateHeaderMenuItem(ContextMenu menu) {
        // Get customer name
        String customerName = rowData.get_NickName();
        if (customerName == null || customerName.trim().isEmpty()) {
            customerName = getString(R.string.customer);
        }

        // Determine customer status and icon
        String statusIndicator = "";
        int statusIcon = R.drawable.ic_admiration; // Default icon

        try {
            // Get payment status based on data
            double finalValue = rowData.get_FinalValue();
            double amountPaid = rowData.get_Amount_paid();
            int daysOverdue = rowData.get_daysOverdue();

            // These bands are not those of getCustomerStatusIcon. Here Amount_paid alone is
            // compared with FinalValue, and 1 to 5 days overdue has its own band. Example: a row 3
            // days overdue shows 🟠 in the header but the green icon in the modern menu.
            if (amountPaid >= finalValue) {
                // Customer has paid everything
                statusIndicator = "✅";
                statusIcon = R.drawable.ic_go_selected; // Use green check as closed/completed icon
            } else if (daysOverdue > 10) {
                // Very overdue
                statusIndicator = "🔴";
                statusIcon = R.drawable.ic_close; // Use red X icon for overdue
            } else if (daysOverdue > 5) {
                // Moderately overdue
                statusIndicator = "🟡";
                statusIcon = R.drawable.ic_expenses;
            } else if (daysOverdue > 0) {
                // Slightly overdue
                statusIndicator = "🟠";
                statusIcon = R.drawable.ic_config;
            } else {
                // On time or advanced
                statusIndicator = "🟢";
                statusIcon = R.drawable.ic_admiration;
            }
        } catch (Exception e) {
            Log.w("TabRoute", "Error determining customer status for header item: " + e.getMessage());
            statusIndicator = "📋";
        }

        // Find and update the header menu item
        MenuItem headerItem = menu.findItem(R.id.menu_header_item);
        if (headerItem != null) {
            // Set the customer name with status indicator
            headerItem.setTitle(statusIndicator + " " + customerName);

            // Set the status icon
            headerItem.setIcon(statusIcon);
        }
    }

    /*
     * Apply theme-based styling to the context menu
     */
    private void applyModernContextMenuStyling(ContextMenu menu) {
        try {
            // Get the current theme
            String currentTheme = com.talrilix.themes.ThemeManager.getSelectedTheme(this);

            // Update customer name in header
            MenuItem headerItem = menu.findItem(R.id.menu_header_item);
            if (headerItem != null) {
                headerItem.setTitle((rowData != null ? rowData.get_NickName() : "Cliente").toUpperCase());
            }

            // Size the menu item icons
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                if (menuItem.getIcon() != null) {
                    // Fixed 48 by 48 pixel bounds give every item icon the same size.
                    menuItem.getIcon().setBounds(0, 0, 48, 48);
                }
            }

        } catch (Exception e) {
            Log.e("TabRouteActivity", "Error applying modern context menu styling: " + e.getMessage());
        }
    }

    /**
     * Context menu background color for the selected theme
     */
    private int getContextMenuBackgroundColor() {
        // theme1, theme3, theme4 and theme5 have their own colors; theme2 and any other name get
        // the theme2 color. A null name throws NullPointerException in a switch on String.
        String selectedTheme = ThemeManager.getSelectedTheme(this);
        Resources resources = getResources();
        switch (selectedTheme) {
            case "theme1":
                return resources.getColor(R.color.context_menu_background_theme1);
            case "theme3":
                return resources.getColor(R.color.context_menu_background_theme3);
            case "theme4":
                return resources.getColor(R.color.context_menu_background_theme4);
            case "theme5":
                return resources.getColor(R.color.context_menu_background_theme5);
            default:
                return resources.getColor(R.color.context_menu_background_theme2);
        }
    }




    /**
     * Reloads the list from offset 0 with limit rows, refreshes the header and always builds a
     * fresh adapter through setRouteDataInAdapter. Config is read again on every call, so a sort
     * order or visibility setting saved elsewhere applies here. isInitialLoad is raised first so
     * that scroll callbacks fired by the new list cannot page in more rows. setRouteDataInAdapter
     * clears it 500 ms later.
     */
    protected void getRoute(String nickName) {
        Log.i("TabRoute", "=== GETTING ROUTE DATA ===");
        Log.i("TabRoute", "Calling getRoute with filter: '" + nickName + "', limit: " + limit);

        // Prevent loadMoreData from firing immediately after initial load
        isInitialLoad = true;

        dtConfig config = dao.getConfig();
        Log.i("TabRoute", "Config - ShowVerified: " + config.get_insViewVerified());
        Log.i("TabRoute", "Config - ShowAllCustomers: " + config.getShowAllCustomers());
        Log.i("TabRoute", "Config - is_insViewVerified(): " + config.is_insViewVerified());
        Log.i("TabRoute", "Config - isShowAllCustomers(): " + config.isShowAllCustomers());

        updateRouteAndCashText();

        boolean showVerified = config.is_insViewVerified();
        // The inverse of the show-all setting. dao.getRouteDay receives it as limitToZone, as the
        // log below shows.
        boolean onlyVisibles = !config.isShowAllCustomers();
        int offset = 0;

        Log.i("TabRoute", "Calling dao.getRouteDay with:");
        Log.i("TabRoute", "  - filterNickName: '" + nickName + "'");
        Log.i("TabRoute", "  - showVerified: " + showVerified);
        Log.i("TabRoute", "  - limitToZone: " + onlyVisibles);
        Log.i("TabRoute", "  - offset: " + offset);
        Log.i("TabRoute", "  - quantity: " + limit);

        lstRoute = dao.getRouteDay(nickName, showVerified,
                onlyVisibles, offset, limit);

        Log.i("TabRoute", "Retrieved " + (lstRoute != null ? lstRoute.size() : 0) + " route items");
        Log.i("TabRoute", "=== END GETTING ROUTE DATA ===");

        // Call setRouteDataInAdapter to actually display the data
        setRouteDataInAdapter();
    }

    /**
     * Called by the endless-scroll listener with the number of rows already in the list. That
     * count is the offset of the next page of QUANTITY rows. Example: with 10 rows shown, rows 11
     * to 20 are fetched and appended. limit is left equal to that count, so a later getRoute,
     * which always starts at offset 0, reloads as many rows as were shown before this page. After
     * the 10-to-20 page limit is 10; after the 20-to-30 page it is 20. Returns false while
     * isInitialLoad is set, and also when the page comes back empty.
     */
    public boolean loadMoreData(int totalItemsCount) {
        Log.i("TabRoute", "Load more data = " + totalItemsCount);

        // Skip if this is triggered during initial load
        if (isInitialLoad) {
            Log.i("TabRoute", "Skipping loadMoreData - initial load in progress");
            return false;
        }

        dtConfig config = dao.getConfig();
        String filter = edFind.getText().toString().trim();
        boolean showVerified = config.is_insViewVerified();
        boolean onlyVisibles = !config.isShowAllCustomers();

        // Set the new limit based on the number of items loaded
        limit = totalItemsCount;

        lstRouteActual = dao.getRouteDay(filter, showVerified, onlyVisibles, limit, QUANTITY);
        if (lstRouteActual.size() > 0) {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                public void run() {

                    // The rows are appended to lstRoute, the same list object the current adapter
                    // was built on, so notifyDataSetChanged shows them without a new adapter. The
                    // append is posted, so it runs after the scroll callback has returned.
                    lstRoute.addAll(lstRouteActual);
                    adapter.notifyDataSetChanged();
                }
            });

            return true;
        } else {
            return false;
        }


    }

    /**
     * Handle the result of the camera (request 1) and of the gallery picker (request 2)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the camera result. The busy flag is cleared for every result code, so
        // a new photo can be started even after a cancel.
        if (requestCode == Constants.TAKE_PHOTO_CODE) { // Camera request code
            // Reset the camera flag
            isPhotoProcessActive = false;

            if (resultCode == RESULT_OK) {
                // Photo was taken successfully
                Log.d("TabRouteActivity", "Photo taken successfully, saving...");
                // The file CameraService wrote: the server id's folder, the name with ".jpg"
                String dataPath = PhotoService.getLocalDir(this) + idCustomerServer + "/" + photoName + ".jpg";

                try {
                    PhotoService.savePicture(dataPath, idCustomerServer, photoName, photoTransaction, idCustomerLocal);
                    Toast.makeText(getApplicationContext(), "Foto guardada exitosamente", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("TabRouteActivity", "Error saving photo: " + e.getMessage());
                    Toast.makeText(getApplicationContext(), "Error al guardar foto: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Log.d("TabRouteActivity", "Photo cancelled by user");
            }
        } else if (requestCode == Constants.SELECT_PICTURE) {// Gallery request code
            if (resultCode == RESULT_OK) {
                // resultPhotoProcess holds what the earlier gallery request reported. When it is
                // false, the maximum-images message is shown and nothing is saved.
                if (!resultPhotoProcess) {
                    Toast.makeText(getApplicationContext(),
                        context.getString(R.string.MOD_IMAGES_MAX_IMAGES_REACHED),
                        Toast.LENGTH_LONG).show();
                } else {
                    if (data != null && data.getData() != null) {
                        try {
                            Uri uri = data.getData();
                            String filePathColumn[] = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);

                            if (cursor != null) {
                                // Only the first row of the query is read; its DATA column gives
                                // the picked image's file path.
                                cursor.moveToFirst();
                                String dataPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                                cursor.close();

                                // The extension check below is a case-insensitive substring test.
                                // Example: /x/photo.JPEG passes and /x/photo.webp does not.
                                Log.i("TabRouteActivity", "Gallery photo selected: " + dataPath);
                                Log.i("TabRouteActivity", "Will save to customer folder: " + idCustomerServer);

                                // Verify it's an image file
                                if (dataPath != null && (dataPath.toLowerCase().contains(".jpg") ||
                                    dataPath.toLowerCase().contains(".jpeg") || dataPath.toLowerCase().contains(".png"))) {
                                    PhotoService.savePicture(dataPath, idCustomerServer, photoName, photoTransaction, idCustomerLocal);
                                    Toast.makeText(getApplicationContext(), "Foto guardada en carpeta de sincronización", Toast.LENGTH_SHORT).show();
                                    Log.i("TabRouteActivity", "Photo saved successfully for customer: " + idCustomerServer);
                                } else {
                                    Misc.ShowMessage(getString(R.string.invalid_value), "Solo se permiten imágenes JPG/PNG", activityContext);
                                }
                            } else {
                                Log.e("TabRouteActivity", "Failed to get cursor for selected image");
                                Toast.makeText(getApplicationContext(), "Error al seleccionar la foto", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("TabRouteActivity", "Error processing gallery selection: " + e.getMessage());
                            Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Check if all necessary camera permissions are granted
     */
    private boolean checkCameraPermissions() {
        // Check camera permission
        boolean hasCameraPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        // Check storage permissions based on Android version
        boolean hasStoragePermission = checkStoragePermissions();

        // Camera and storage must both be granted; if either is missing, the caller goes to
        // requestCameraPermissions.
        return hasCameraPermission && hasStoragePermission;
    }

    /**
     * Check if storage permissions are granted based on Android version
     */
    private boolean checkStoragePermissions() {
        // From Android 13 (API 33), READ_MEDIA_IMAGES replaces the external-storage pair. Before
        // that, both read and write must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ uses new media permissions
            return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        } else {
            // Older versions use legacy storage permissions
            return ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Request all necessary camera and storage permissions
     */
    private void requestCameraPermissions() {
        // CAMERA must stay first in both arrays, because onRequestPermissionsResult checks only
        // grantResults[0].
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ permissions
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            // Older versions permissions
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Handle user's response to permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d("TakingPicture", "🔐 onRequestPermissionsResult called - requestCode: " + requestCode);
        Log.d("TakingPicture", "🔐 Expected requestCode: " + CAMERA_PERMISSION_REQUEST_CODE);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            Log.d("TakingPicture", "🔐 Camera permission request result received");
            Log.d("TakingPicture", "🔐 Permissions array length: " + permissions.length);
            Log.d("TakingPicture", "🔐 Grant results array length: " + grantResults.length);

            // Log the permission details
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                String status = (grantResults[i] == PackageManager.PERMISSION_GRANTED) ? "GRANTED" : "DENIED";
                Log.d("TakingPicture", "🔐 Permission[" + i + "]: " + permissions[i] + " = " + status);
            }

            // Only the first result decides. That is CAMERA, because requestCameraPermissions
            // lists it first; the storage results are only logged above.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, proceed with taking picture
                Log.d("TakingPicture", "✅ Camera permission GRANTED - taking photo");
                // The name is drawn again here, using the idCustomerLocal saved when the menu item
                // was picked.
                int numeroAleatorio = new Random().nextInt(100) + 1;
                photoName = "Cliente_" + idCustomerLocal + "_" + numeroAleatorio;
                Log.d("TakingPicture", "📸 Calling CameraService.takePicture with: " + photoName + ", customer: " + idCustomerServer);
                CameraService.takePicture(this, photoName, idCustomerServer);
            } else {
                // Permission denied
                Log.w("TakingPicture", "❌ Camera permission DENIED");
                Toast.makeText(this, "Se requieren permisos de cámara para tomar fotos", Toast.LENGTH_LONG).show();
                isPhotoProcessActive = false; // Reset flag
            }
        } else {
            Log.d("TakingPicture", "🔐 Unhandled requestCode: " + requestCode);
        }
    }

    /**
     * Switch to a tab with customer data
     */
    private void switchTab(dtRoute_Daily client, int opId, int extra) {
        // The parent gets the client first, then switches to tab opId with extra.
        Log.d("Route", "Change tab");
        Log.d("Route", "visible =" + client.get_id_Customer() + " " + client.getVisible());
        MainActivity parentActivity = (MainActivity) this.getParent();
        parentActivity.setClient(client);
        parentActivity.switchTab(opId, extra);
    }

    /**
     * Initialize the modern context menu
     */
    private void initializeModernContextMenu() {
        // Menu choices go to handleModernMenuItemClick; the menu is rebuilt each time
        // setRouteDataInAdapter runs.
        modernContextMenu = new ModernContextMenu(this);
        modernContextMenu.setOnMenuItemClickListener(new ModernContextMenu.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int itemId) {
                handleModernMenuItemClick(itemId);
            }
        });
    }

    /**
     * Show the modern context menu for the selected row
     */
    private void showModernContextMenu(android.view.View anchor) {
        // Does nothing when no row has been selected.
        if (modernContextMenu == null) {
            initializeModernContextMenu();
        }

        if (rowData == null) return;

        // Build permissions array: images module, maps module, ordered by collection
        boolean[] permissions = new boolean[3];
        permissions[0] = ModulePrivileges.getInstance().canAccess(ModulePrivileges.MODULE_IMAGES);
        // Module 3 is the maps module, as in hideMenuItemsBasedOnPermissions.
        permissions[1] = ModulePrivileges.getInstance().canAccess(Constants.MODULE_MAPS);
        permissions[2] = dao.getConfig().get_OrderByRoute() == dtConfig.OrderByRoute.COLLECTION; // Orden de ruta

        // Get customer status
        int customerStatus = getCustomerStatusIcon(rowData);

        // Show the menu anchored to the clicked row
        modernContextMenu.show(anchor, rowData, permissions, customerStatus);
    }

    /**
     * The sort dialog of the long-press and popup menus.
     */
    private void showSortDialog() {
        String[] items = {getString(R.string.by_name), getString(R.string.by_charge_sequence)};

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.customer) + " :")
                .setSingleChoiceItems(items, 0, null)
                .setPositiveButton(getString(R.string.sort) + ":", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The sort dialog opens with item 0 checked. 0 saves name order and 1
                        // collection sequence, and the saved order then decides whether the
                        // reorder item and the drag timer are offered.
                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        dtConfig config = dao.getConfig();
                        if (selectedPosition == 0) {
                            config.set_OrderByRoute("CUSTOMERNAME");
                        } else if (selectedPosition == 1) {
                            config.set_OrderByRoute("COLLECTION");
                        }
                        dao.UpdateConfig(config);
                        edFind.setText("");
                        getRoute(edFind.getText().toString().trim());//load route
                    }

                });

        builder.show();
    }

    /**
     * The platform menu's lock on the payment entries: a checked row with a nonzero id whose
     * customer has more than one sale keeps its payment, and the message says why.
     */
    private boolean paymentLocked(dtRoute_Daily rowData) {
        if (rowData.get_Checked().equalsIgnoreCase("Y") && rowData.get_id() != 0 && dao.countRepeats(rowData.get_id_Customer()) > 1) {
            Misc.ShowMessage(getString(R.string.update_not_allowed_exclamation), getString(R.string.payment_update_not_allowed_sale_was_renew), activityContext);
            return true;
        }
        return false;
    }

    /**
     * Renewal checks for rowData; false when a message refused it.
     */
    private boolean renewalAllowed() {
        Log.i("TabRouteActivity", "Renovacion de venta");

        // Renewal checks. parcial ends up as FinalValue minus Amount_paid minus what this sale
        // counts as paid. That is Payment_number quotas of the rounded quota value, or
        // TAmount_paid when no quota is counted. Example: FinalValue 1200 over 12 payments
        // gives a quota of 100. With Amount_paid 900 and Payment_number 2, paidAmount is 200
        // and parcial is 1200 - 900 - 200 = 100, which blocks renewal of a row with ID > 0.
        double parcial = rowData.get_FinalValue() - rowData.get_Amount_paid();
        // A NumberPayments of zero or less counts as 1, so the division below never divides by
        // zero and the quota is then the whole FinalValue.
        int totalQuotas = rowData.get_NumberPayments() > 0 ? rowData.get_NumberPayments() : 1;
        double valuePayment = rowData.get_FinalValue() / totalQuotas;
        valuePayment = FormatAndParse.round(valuePayment, 0, 0);
        int paymentsDone = rowData.get_Payment_number();
        int countLoans = dao.countLoans(rowData.get_id_Customer());
        double paidAmount = (paymentsDone > 0 ? paymentsDone * valuePayment : rowData.get_TAmount_paid());

        parcial = parcial - paidAmount;
        String strMsg = "";

        // A row with ID 0 and a payment recorded is always refused. With a balance left, the
        // message names it; otherwise a fixed message is shown.
        if (rowData.getID() == 0 && rowData.get_TAmount_paid() > 0) {// si el
            // registro
            // no ha sido
            // renovado
            // anteriormente
            // y tiene
            // pago
            // parciales
            // se debe
            // mostrar
            if (parcial > 0) {
                strMsg = getString(R.string.impossible_to_renew_sale_not_paid_value) + "" + getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(parcial, 0);
            } else {
                strMsg = "No es posible renovar una venta nueva, aún cuando esté pagada a totalidad.";
            }
            Misc.ShowMessage(getString(R.string.impossible_to_renew), strMsg, activityContext);
            return false;
        }

        if (parcial > 0 && rowData.getID() > 0) {// si tiene un saldo
            // pendiente y el registro no
            // ha sido renovado
            // anteriormente mostrar el
            // mensaje
            strMsg = getString(R.string.impossible_to_renew_sale_not_paid_value) + getString(R.string.currency_sign) + FormatAndParse.FormatCurrency(parcial, 0);

            Misc.ShowMessage(getString(R.string.impossible_to_renew), strMsg, activityContext);
            return false;
        }

        // More than one loan for the customer blocks renewal of a row with ID > 0.
        if (countLoans > 1 && rowData.getID() > 0) {// no permite renovar
            // clientes con otras
            // ventas activas
            strMsg = getString(R.string.impossible_to_renew_customer_with_more_sales);
            Misc.ShowMessage(getString(R.string.impossible_to_renew), strMsg, activityContext);
            return false;
        }

        // quotaLimit 0 turns this check off. Otherwise a TAmount_paid above quotaLimit quotas
        // needs an authorization key. Example: quotaLimit 3 and a quota of 100 require a key
        // once TAmount_paid exceeds 300.
        if (quotaLimit != 0 && rowData.get_TAmount_paid() > quotaLimit * valuePayment)
        {
            String message = getString(R.string.key_required);
            String pass = "";
            String key = "";
            String result = "";

            pass = dialogGenerator.dialogOnlyNumbersWithExecutionStop(message);
            result = String.valueOf(rowData.get_TAmount_paid());
            // The typed digits and the paid amount together give the key that is looked up. A
            // found key is recorded as used against this cash; one that is not found stops the
            // renewal.
            key = Key.getRealKey(pass, result);
            if (dao.ifFoundKeyAuth(key)) {
                dao.useKeyAuth(key, config.get_id_Cash(), 0, "N");
            } else {
                message = getString(R.string.renew_sale) + ", " + getString(R.string.not_allowed_without_authkey);
                Misc.ShowMessage(getString(R.string.key_required), message, activityContext);
                return false;
            }
        }
        return true;
    }

    /**
     * Handle menu item click from modern context menu
     */
    private void handleModernMenuItemClick(int itemId) {
        // Acts on the rowData saved by onListItemClick. At the end the highlight and
        // contextMenuPosition are always cleared, whichever item was picked.
        cancelDragTimer();
        if (rowData == null) return;

        if (itemId == R.id.menu_payment_history) {
            // Historial de pagos de la venta
            Log.i("MenuClick", "Payment history selected for: " + rowData.get_NickName());
            if (!Misc.IFInternetConnection(activityContext)) {
                Misc.ShowMessage(getString(R.string.sale_history_title), getString(R.string.this_query_requires_internet_please_connect), activityContext);
            } else {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {
                    int loanId = (int) rowData.get_id_Loan();
                    Intent intent = new Intent(getApplicationContext(), HistoryPayments.class);
                    intent.putExtra("id_loan", loanId);
                    startActivity(intent);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            }

        } else if (itemId == R.id.menu_without_payment) {
            Log.i("MenuClick", "Without payment selected for: " + rowData.get_NickName());
            if (!paymentLocked(rowData)) showNoPaymentDialogHere(rowData);

        } else if (itemId == R.id.menu_manual_payment) {
            Log.i("MenuClick", "Manual payment selected for: " + rowData.get_NickName());
            if (!paymentLocked(rowData)) showManualPaymentDialogHere(rowData);

        } else if (itemId == R.id.menu_take_picture) {
            // Tomar foto de cámara
            Log.i("MenuClick", "Take picture selected for: " + rowData.get_NickName());
            if (!isPhotoProcessActive) {
                isPhotoProcessActive = true;
                idCustomerLocal = (int) rowData.get_id0();
                idCustomerServer = (int) rowData.get_id_Customer();
                photoTransaction = rowData.get_TransactionID();

                int numeroAleatorio = new Random().nextInt(100) + 1;
                photoName = "Cliente_" + idCustomerLocal + "_" + numeroAleatorio;

                if (checkCameraPermissions()) {
                    CameraService.takePicture(this, photoName, idCustomerServer);
                } else {
                    requestCameraPermissions();
                    isPhotoProcessActive = false;
                }
            }

        } else if (itemId == R.id.menu_view_pictures) {
            // Ver fotos del cliente (una sola opción)
            Log.i("MenuClick", "View pictures selected for: " + rowData.get_NickName());
            int customerId = (int) rowData.get_id_Customer();

            // Build folder path using customer ID: the folder the camera writes to
            String folderPath = PhotoService.getLocalDir(this) + customerId + "/";

            File customerFolder = new File(folderPath);

            if (customerFolder.exists() && PhotoService.countImagesFolder(folderPath) > 0) {
                Intent galleryIntent = new Intent(this, GalleryPictureActivity.class);
                galleryIntent.putExtra("path", folderPath);
                startActivity(galleryIntent);
                Log.i("MenuClick", "Opened local gallery for customer: " + customerId);
            } else {
                Toast.makeText(getApplicationContext(),
                    "No hay fotos para este cliente",
                    Toast.LENGTH_SHORT).show();
                Log.i("MenuClick", "No photos found for customer: " + customerId);
            }

        } else if (itemId == R.id.menu_gallery_picture) {
            // Seleccionar imagen de la galería
            Log.i("MenuClick", "Gallery picture selected for: " + rowData.get_NickName());
            int customerId = (int) rowData.get_id_Customer();
            String folderPath = PhotoService.getLocalDir(this) + customerId + "/";

            File customerFolder = new File(folderPath);

            // If the customer's folder already has photos, that folder's gallery opens; only an
            // empty or missing folder leads to the system picker.
            if (customerFolder.exists() && PhotoService.countImagesFolder(folderPath) > 0) {
                // Has customer folder with photos → Open gallery
                Intent galleryIntent = new Intent(this, GalleryPictureActivity.class);
                galleryIntent.putExtra("path", folderPath);
                startActivity(galleryIntent);
            } else {
                // No customer folder → Open default android gallery directly
                Log.i("MenuClick", "No customer folder, opening default Android gallery");

                idCustomerServer = (int) rowData.get_id_Customer();
                idCustomerLocal = (int) rowData.get_id0();
                photoName = PhotoService.getImageName(idCustomerServer);
                photoTransaction = rowData.get_TransactionID();
                // True while the customer is under the photo cap, so that the request-2 branch of
                // onActivityResult saves the picked image instead of showing the maximum-images message.
                resultPhotoProcess = PhotoService.countImages(idCustomerServer) < Constants.MAX_IMAGES;

                // Open default Android gallery picker directly
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickIntent.setType("image/*");
                // Request code 2 is what onActivityResult treats as a gallery pick.
                startActivityForResult(pickIntent, Constants.SELECT_PICTURE);
            }

        } else if (itemId == R.id.menu_view_map) {
            // Ver mapa
            Log.i("MenuClick", "View all customers in maps selected");
            String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
            if (config.get_Password().equals(pass)) {
                Intent mapList = new Intent(getApplicationContext(), MapActivity.class);
                startActivity(mapList);
            } else {
                Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
            }

        } else if (itemId == R.id.menu_view_customer_map) {
            // Ver ubicación
            Log.i("MenuClick", "View customer in map selected for: " + rowData.get_NickName());
            String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
            if (config.get_Password().equals(pass)) {
                int customer = (int) rowData.get_id_Customer();
                Intent mapViewCustomer = new Intent(getApplicationContext(), MapActivity.class);
                mapViewCustomer.putExtra("customer", customer);
                Log.i("Mapview", "Starting MapActivity with customer: " + customer);
                startActivity(mapViewCustomer);
            } else {
                Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
            }

        } else if (itemId == R.id.menu_reorder_item) {
            // Reordenar customer in sequence
            Log.i("MenuClick", "Reorder selected for: " + rowData.get_NickName());
            // Pass contextMenuPosition for the position-based reordering
            startDragMode(contextMenuPosition);

        } else if (itemId == R.id.menu_customer_info) {
            // Información del cliente
            Log.i("MenuClick", "Customer info selected for: " + rowData.get_NickName());
            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {
                    int cliId = (int) rowData.get_id_Customer();
                    Intent customerDetail = new Intent(getApplicationContext(), com.talrilix.route.CustomerDetail.class);
                    customerDetail.putExtra("idCustomer", cliId);
                    startActivity(customerDetail);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            }

        } else if (itemId == R.id.menu_update_customer) {
            // Editar cliente
            Log.i("MenuClick", "Update customer selected for: " + rowData.get_NickName());
            if (Misc.IFInternetConnection(activityContext)) {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {
                    int cliId = (int) rowData.get_id_Customer();
                    Intent updateCli = new Intent(getApplicationContext(), UpdateCustomer.class);
                    updateCli.putExtra("IDCUSTOMER", cliId);
                    startActivity(updateCli);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            }

        } else if (itemId == R.id.menu_new_key) {
            // Nueva clave
            Log.i("MenuClick", "New key selected for: " + rowData.get_NickName());
            switchTab(rowData, 1, 1);

        } else if (itemId == R.id.menu_new_sale) {
            // Nueva venta / Renovar venta
            Log.i("MenuClick", "New sale/renew selected for: " + rowData.get_NickName());
            if (renewalAllowed()) switchTab(rowData, 1, MainActivity.RENEW_ACTION);

        } else if (itemId == R.id.menu_sales_report) {
            // Reporte de ventas del cliente (SellHistoryActivity)
            Log.i("MenuClick", "Sales report selected for: " + rowData.get_NickName());
            if (!Misc.IFInternetConnection(activityContext)) {
                Misc.ShowMessage(getString(R.string.sale_history_title), getString(R.string.this_query_requires_internet_please_connect), activityContext);
            } else {
                String pass = dialogGenerator.dialogPassWithExecutionStop(getString(R.string.password));
                if (config.get_Password().equals(pass)) {
                    int idCustomer = (int) rowData.get_id_Customer();
                    Intent intent = new Intent(getApplicationContext(), SellHistoryActivity.class);
                    intent.putExtra("idCustomer", idCustomer);
                    startActivity(intent);
                } else {
                    Misc.ShowMessage(getString(R.string.wrong_password), getString(R.string.a_valid_key_is_needed_to_get_full_customer_data), activityContext);
                }
            }

        } else if (itemId == R.id.menu_pix_payment_link) {
            // Enviar link de pago por PIX
            Log.i("MenuClick", "PIX payment link selected for: " + rowData.get_NickName());
            handlePixPaymentLinkRequest(rowData);

        } else if (itemId == R.id.menu_sort_unit) {
            // Ordenar unidad
            Log.i("MenuClick", "Sort unit selected for: " + rowData.get_NickName());
            showSortDialog();
        }

        // Limpiar selección después de menú
        if (adapter != null) {
            adapter.setSelectedPosition(-1);
        }
        contextMenuPosition = -1;
    }

    /**
     * Hide menu items based on module permissions
     * Only shows menu items that the user has permission to access based on ModulePrivileges
     *
     * Module codes used here:
     * - 1 = MODULE_IMAGES (Take picture + view pictures + gallery picture)
     * - 3 = maps (View map + view customer map)
     */
    private void hideMenuItemsBasedOnPermissions(ContextMenu menu) {
        // Hide image-related menu items if user doesn't have MODULE_IMAGES permission (code 1)
        if (!ModulePrivileges.getInstance().canAccess(ModulePrivileges.MODULE_IMAGES)) {
            // findItem is used without a null check for the image and map ids, so they must exist
            // in context_menu_route; only the reorder item below is checked for null.
            menu.findItem(R.id.menu_take_picture).setVisible(false);
            menu.findItem(R.id.menu_view_pictures).setVisible(false);
            menu.findItem(R.id.menu_gallery_picture).setVisible(false);
        }

        // Hide map-related menu items if user doesn't have the maps permission (code 3)
        boolean canAccessMaps = ModulePrivileges.getInstance().canAccess(Constants.MODULE_MAPS);
        Log.i("Mapview", "Map module access check: " + canAccessMaps);
        if (!canAccessMaps) {
            Log.i("Mapview", "Hiding map menu items - module disabled");
            menu.findItem(R.id.menu_view_map).setVisible(false);
            menu.findItem(R.id.menu_view_customer_map).setVisible(false);
        } else {
            Log.i("Mapview", "Map menu items visible - module enabled");
        }

        // Hide reorder menu item if NOT ordered by collection sequence
        if (dao.getConfig().get_OrderByRoute() != dtConfig.OrderByRoute.COLLECTION) {
            MenuItem reorderItem = menu.findItem(R.id.menu_reorder_item);
            if (reorderItem != null) {
                reorderItem.setVisible(false);
            }
        }
    }

    /**
     * Get customer status icon based on payment status
     */
    private int getCustomerStatusIcon(dtRoute_Daily item) {
        // The balance counts TAmount_paid as well as Amount_paid. Example: FinalValue 1000,
        // Amount_paid 700 and TAmount_paid 300 give 0, which shows the paid icon. !(balance > 0)
        // also treats a NaN balance as paid.
        double balance = item.get_FinalValue() - item.get_Amount_paid() - item.get_TAmount_paid();

        if (!(balance > 0)) {
            // Cliente Pagado en Su Totalidad
            return R.drawable.ic_paid;
        }

        // Rows with id 0 are told apart by the customer's sale count: more than one means renewed,
        // otherwise new. Other rows go by days overdue: up to 5 is green, 6 to 10 yellow, more
        // than 10 red.
        if (item.get_id() == 0) {
            // Cliente Nuevo o Renovado (sin pago aún)
            int sales = dao.countRepeats(item.get_id_Customer());
            if (sales > 1) {
                // Cliente Renovado
                return R.drawable.ic_renew;
            } else {
                // Cliente Nuevo
                return R.drawable.ic_white;
            }
        } else if (item.get_daysOverdue() <= 5) {
            // Cliente al Día
            return R.drawable.ic_green;
        } else if (item.get_daysOverdue() <= 10) {
            // Cliente Moderadamente Vencido
            return R.drawable.ic_yellow;
        } else {
            // Cliente Muy Vencido
            return R.drawable.ic_red;
        }
    }

    /**
     * Mostrar dialog de pago manual directamente desde la ruta
     */
    private void showManualPaymentDialogHere(final dtRoute_Daily client) {
        Log.i("TabRouteActivity", "Showing manual payment dialog for: " + client.get_NickName());

        // Accepts digits and a decimal point, with no sign.
        final EditText input = new EditText(activityContext);
        input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("Ingrese el monto del pago");

        // Calculate suggested amount
        double dueAmount = 0;
        // Suggested amount: PeriodValue_Collect when positive, else FinalValue spread over
        // NumberPayments, else 0. It is rounded to a whole number for the field. Example:
        // FinalValue 1200 over 12 payments suggests 100.
        if (client.getPeriodValue_Collect() > 0) {
            dueAmount = client.getPeriodValue_Collect();
        } else if (client.get_NumberPayments() > 0) {
            dueAmount = client.get_FinalValue() / client.get_NumberPayments();
        }
        input.setText(String.valueOf(Math.round(dueAmount)));

        String message = "Cliente: " + client.get_NickName() + "\n";
        // Same balance as getCustomerStatusIcon, shown with no decimals.
        double balance = client.get_FinalValue() - client.get_Amount_paid() - client.get_TAmount_paid();
        message += "Saldo pendiente: $" + String.format("%.0f", balance);

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle("Pago Manual")
            .setMessage(message)
            .setIcon(R.drawable.ic_pay)
            .setView(input)
            .setPositiveButton("Registrar Pago", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String value = input.getText().toString().trim();
                    if (value.isEmpty()) {
                        Toast.makeText(activityContext, "Por favor ingrese un monto", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        double amount = Double.parseDouble(value);
                        // Only amounts above zero go on. Empty text and text that does not parse
                        // are refused by the checks around this one.
                        if (amount <= 0) {
                            Toast.makeText(activityContext, "El monto debe ser mayor a 0", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Log.d("TabRoute", "=== START MANUAL PAYMENT PROCESS ===");
                        Log.d("TabRoute", "Payment amount: " + amount);
                        Log.d("TabRoute", "Client: " + client.get_NickName());

                        // Prepare the payment data on the client
                        processManualPaymentHere(client, amount);

                        Log.d("TabRoute", "Payment processed, data prepared");

                        // Show success toast
                        Toast.makeText(activityContext, "Pago registrado: $" + String.format("%.2f", amount), Toast.LENGTH_LONG).show();

                        Log.d("TabRoute", "Toast shown");

                        // Get parent activity
                        Log.d("TabRoute", "Getting parent activity...");
                        MainActivity parent = (MainActivity) tabRouteActivity.this.getParent();

                        if (parent == null) {
                            Log.e("TabRoute", "ERROR: ParentActivity is NULL!");
                            Toast.makeText(activityContext, "Error: No se pudo acceder a la actividad principal", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Log.d("TabRoute", "ParentActivity obtained successfully");

                        // Set the client data so tabChargeMoneyActivity can use it
                        Log.d("TabRoute", "Setting client data in ParentActivity...");
                        // processManualPaymentHere only set fields on this row object. The parent
                        // receives that same object, and the tab opened below gets it from there.
                        parent.setClient(client);

                        // Set action to 0 (manual payment)
                        Log.d("TabRoute", "Setting Action to 0 (manual payment)...");
                        // Action 0 with switchTab(0, 0) is the manual-payment pairing; the
                        // no-payment dialog uses action 2 with switchTab(0, 2).
                        parent.setAction(0);

                        // Switch to tabChargeMoneyActivity (section 0 = manual payment)
                        Log.d("TabRoute", "Calling switchTab(0, 0) to go to tabChargeMoneyActivity...");
                        parent.switchTab(0, 0);

                        Log.d("TabRoute", "switchTab called successfully");
                        Log.d("TabRoute", "=== END MANUAL PAYMENT PROCESS ===");

                    } catch (NumberFormatException e) {
                        Toast.makeText(activityContext, "Monto inválido", Toast.LENGTH_SHORT).show();
                    }
                }
            })
            .setNegativeButton("Cancelar", null);

        builder.create().show();
    }

    /**
     * Mostrar dialog de sin pago directamente desde la ruta
     */
    private void showNoPaymentDialogHere(final dtRoute_Daily client) {
        Log.i("TabRouteActivity", "Showing no payment dialog for: " + client.get_NickName());

        final String[] reasons = {
            "Cliente ausente",
            "Cliente no tiene dinero",
            "Cliente se mudó",
            "Cliente no quiere pagar",
            "Dirección incorrecta",
            "Otro motivo"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle("Seleccione el motivo de no pago")
            .setIcon(R.drawable.ic_admiration)
            .setSingleChoiceItems(reasons, -1, null)
            .setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Get the selected reason
                    AlertDialog alertDialog = (AlertDialog) dialog;
                    // -1 means no reason was picked, since the list starts with nothing checked.
                    // The dialog still closes, and the toast below asks for a reason.
                    int selectedPosition = alertDialog.getListView().getCheckedItemPosition();

                    if (selectedPosition != -1) {
                        String selectedReason = reasons[selectedPosition];
                        Log.i("TabRouteActivity", "Selected no payment reason: " + selectedReason);

                        // Prepare the no payment reason on the client
                        saveNoPaymentReasonHere(client, selectedReason);

                        // Show confirmation
                        Toast.makeText(activityContext, "Motivo registrado: " + selectedReason, Toast.LENGTH_LONG).show();

                        // Navigate to tabChargeMoneyActivity to finalize
                        // This way the user can review the data and confirm it's correct
                        MainActivity parent = (MainActivity) tabRouteActivity.this.getParent();

                        // Set the client data so tabChargeMoneyActivity can display it
                        parent.setClient(client);

                        // Set action to 2 (without payment)
                        parent.setAction(2);

                        // Switch to tabChargeMoneyActivity (section 2 = without payment)
                        parent.switchTab(0, 2);
                    } else {
                        Toast.makeText(activityContext, "Por favor seleccione un motivo", Toast.LENGTH_SHORT).show();
                    }
                }
            })
            .setNegativeButton("Cancelar", null);

        builder.create().show();
    }

    /**
     * Preparar los datos del pago manual en el cliente para que tabChargeMoneyActivity los confirme
     */
    private void processManualPaymentHere(dtRoute_Daily client, double amount) {
        // Prepares the row for the charge tab: TAmount_paid becomes the entered amount and a
        // pending comment is set; the quota count is left to the charge tab's save. Errors are
        // logged and shown as a toast, and the caller carries on.
        try {
            // Preparar los datos del cliente para que tabChargeMoneyActivity pueda usarlos
            client.set_TAmount_paid(amount);
            client.set_Comments("Pago manual pendiente: $" + String.format("%.2f", amount));

            Log.i("TabRouteActivity", "Pago manual preparado (pendiente confirmación) - $" + String.format("%.2f", amount) +
                " - Cliente: " + client.get_NickName());

        } catch (Exception e) {
            Log.e("TabRouteActivity", "Error processing manual payment: " + e.getMessage());
            Toast.makeText(activityContext, "Error al procesar el pago", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Update the route list to reflect latest payment data
     */
    private void refreshListAfterPayment() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.e("TabRouteActivity", "Error refreshing list: " + e.getMessage());
        }
    }

    /**
     * Preparar el motivo de no pago en el cliente sin ir a tabChargeMoneyActivity
     */
    private void saveNoPaymentReasonHere(dtRoute_Daily client, String reason) {
        // TAmount_paid is zeroed so a no-payment visit carries no amount, and the reason goes into
        // the comment.
        try {
            // Preparar valores para que tabChargeMoneyActivity los use
            client.set_Comments("Sin pago pendiente: " + reason);
            client.set_TAmount_paid(0);
            Log.i("TabRouteActivity", "Sin pago preparado (pendiente confirmación) - " + reason +
                " - Cliente: " + client.get_NickName());

        } catch (Exception e) {
            Log.e("TabRouteActivity", "Error preparing no payment reason: " + e.getMessage());
            Toast.makeText(activityContext, "Error al preparar el motivo", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle PIX payment link generation and copying
     */
    private void handlePixPaymentLinkRequest(dtRoute_Daily client) {
        // Validate internet connectivity
        if (!Misc.IFInternetConnection(activityContext)) {
            Toast.makeText(this, getString(R.string.pix_error_no_internet), Toast.LENGTH_LONG).show();
            return;
        }

        // Get sale and customer IDs
        int saleId = (int) client.get_id();
        // Sends the sale id and customer id. The link comes back through the callback, which
        // builds a message with the customer's name and copies it to the clipboard.
        int customerId = (int) client.get_id_Customer();

        Log.i("PIX", "Generating payment link for Sale ID: " + saleId + ", Customer ID: " + customerId);

        // Show loading message
        Toast.makeText(this, getString(R.string.pix_generating_link), Toast.LENGTH_SHORT).show();

        // Call API service
        com.talrilix.services.KwiilApiService.getPixPaymentLink(saleId, customerId,
            new com.talrilix.services.KwiilApiService.ApiCallback() {
                @Override
                public void onSuccess(String paymentLink) {
                    Log.i("PIX", "Payment link generated successfully: " + paymentLink);

                    // Get the customer's name from the database, else the first word of the NickName
                    String customerName;
                    try {
                        dtClientFull clientFull = dao.findFullClientby_Id_DRoute(client.get_id());
                        // Uses the full name from the local database when present and not blank;
                        // otherwise the first word of NickName. Example: NickName "North Shop 12"
                        // gives "North".
                        if (clientFull != null && clientFull.getName() != null && !clientFull.getName().trim().isEmpty()) {
                            customerName = clientFull.getName().trim();
                            Log.i("PIX", "Using customer Name from database: " + customerName);
                        } else {
                            // Fallback to NickName if Name is not available
                            customerName = client.get_NickName();
                            if (customerName != null && customerName.contains(" ")) {
                                customerName = customerName.substring(0, customerName.indexOf(" "));
                            }
                            Log.i("PIX", "Using first name from NickName: " + customerName);
                        }
                    } catch (Exception e) {
                        // Fallback to NickName if there's an error
                        customerName = client.get_NickName();
                        if (customerName != null && customerName.contains(" ")) {
                            customerName = customerName.substring(0, customerName.indexOf(" "));
                        }
                        Log.w("PIX", "Error getting customer name, using NickName: " + e.getMessage());
                    }

                    // Generate personalized message with the customer's name and the payment link
                    String message = getString(R.string.pix_message_template, customerName, paymentLink);

                    // Copy the message to the clipboard
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The clipboard gets the whole message built from pix_message_template, with
                    // the name as the first argument and the link as the second, not the bare
                    // link.
                    ClipData clip = ClipData.newPlainText("PIX Payment Link", message);
                    clipboard.setPrimaryClip(clip);

                    Log.i("PIX", "Personalized message copied: " + message);

                    // Show success dialog
                    showPixSuccessDialog();
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("PIX", "Error generating payment link: " + errorMessage);
                    Toast.makeText(tabRouteActivity.this,
                        getString(R.string.pix_error_generating) + "\n" + errorMessage,
                        Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Show PIX success dialog to notify user
     */
    private void showPixSuccessDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_pix_success);
        dialog.setCancelable(true);
        // A transparent window background lets the layout's own shape show at the dialog edges.
        dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btnOk = dialog.findViewById(R.id.dialog_button_ok);
        btnOk.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
