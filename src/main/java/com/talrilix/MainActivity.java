/*
 * Hosts the app's main tabbed screen: four child activities (charge, new sell, route, messages)
 * inside a TabHost, with a sync and signal status bar and an options menu. onCreate applies the
 * theme, opens the database helper and web service, and fetches a time-windowed news item on a
 * background thread. It also checks GPS when the stored config asks for it, then builds the tabs
 * and opens the route tab. Child tabs report back through the public getters and setters and
 * through switchTab, which records the target tab and action, may start a sync, and then either
 * opens the new-key screen or changes tab. Every tab change first runs checkRouteStatus, which can
 * show a blocking dialog that ends the activity.
 */
package com.talrilix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilix.classes.MyPhoneStateListener;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.persistence.PrefManager;
import com.talrilix.themes.ThemeManager;
import com.talrilix.tools.BackgroundFlag;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends TabActivity {
    /**
     * Client record handed over by a tab through setClient; switchTab with action 1 reads its id,
     * so it must be set before that call.
     */
    dtRoute_Daily myClient=null;
    TextView tvMsgSync;
    TextView tvSignal;
    ProgressBar pbSync;

    AsyncTaskSync myTask;
    DaoOpenHelper dao;
    dtConfig config;

    Context context;
    Webservices ws;

    // PDA to LINK GPS and SURETY
    protected LocationManager mLocationManager;

    // Phone signal
    TelephonyManager telManager;
    MyPhoneStateListener telSignalListener;

    // Tabs
    TabHost tabHost;

    // FOR ACTIVITY RESULT
    ImageButton menuButton;
    /**
     * Last action passed to switchTab; stays -1 until the first call.
     */
    int Action=-1;
    int resultCode;
    public int getAction() {
    	return Action;
    }
    
    public dtRoute_Daily getClient() { return myClient; };

	public int getCurrentTab() { return CurrentTab; }

	/**
	 * Tab index recorded by switchTab, or RENEW_HELPER in the renew case; tabHost.setCurrentTab
	 * does not update it, so after onCreate it reads 0 although the route tab is showing.
	 */
	int CurrentTab;

    // By default, renew action always goes back to the first available tab
    public static final int RENEW_ACTION = 3;
    /**
     * Stored in CurrentTab instead of a tab index when switchTab gets RENEW_ACTION; 10 lies
     * outside the tab indices 0 to 3.
     */
    public static final int RENEW_HELPER = 10;
    boolean cliUpdated=false;
    boolean insVerified=true;
    /**
     * Only read here, by doSynchronize; it changes solely through set_asyncTaskRunning.
     */
    boolean asyncTaskRunning=false;
    boolean routeOk=true;

    // FOR SHOWING THE RESULT
    ProgressDialog pd;
    private boolean Scanning=false;

    // *** INTERNAL METHODS *** //
    public boolean isCliUpdated() { return cliUpdated; }
    public boolean IsinsVerified() { return insVerified; }
    public boolean isAsyncTaskRunning() { return asyncTaskRunning;	}
    public boolean isRouteOk() { return routeOk; }

    public boolean isScanning() { return Scanning; }

    /**
     * Starts an AsyncTaskSync with the argument "isOpenRoute" unless the flag reports one running;
     * this method does not set the flag itself.
     */
    private void doSynchronize() {
    	if (!this.isAsyncTaskRunning()) {
    		myTask = new AsyncTaskSync(this);
    		myTask.execute("isOpenRoute");
    	}
    }

    /**
     * Offers the same two choices as showIconDialog with plain text labels; the close-route choice
     * passes the resultCode field as request code, and this class never assigns that field, so the
     * value is 0.
     */
    private void showFallbackDialog() {
        String[] options = {"🔴 Cerrar Ruta", "🎨 Cambiar Tema"};

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.more_options))
                .setItems(options, (dialog, which) -> {
                    if (which == 0) {
                        Intent closeRoute = new Intent(this, CloseRouteActivity.class);
                        startActivityForResult(closeRoute, resultCode);
                    } else if (which == 1) {
                        Intent themeSettings = new Intent(this, ThemeSettingsActivity.class);
                        startActivity(themeSettings);
                    }
                })
                .show();
    }

    /**
     * The options and icons arrays share indices, so they must keep the same length and order; row
     * 0 is close route and row 1 is theme.
     */
    private void showIconDialog() {
        final String[] options = {
                getString(R.string.menuCloseRoute),
                getString(R.string.change_theme)
        };

        final int[] icons = {
                R.drawable.ic_close,
                R.drawable.ic_theme
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.more_options));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, android.R.layout.select_dialog_item, android.R.id.text1, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the row built by the base adapter and only adds the drawable; for
                // example, position 1 picks R.drawable.ic_theme.
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                textView.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
                textView.setCompoundDrawablePadding(32); // spacing between icon and text
                return view;
            }
        };

        // which is the row index: 0 opens close route with a result that comes back to
        // onActivityResult, and 1 opens theme settings without a result.
        builder.setAdapter(adapter, (dialog, which) -> {
            if (which == 0) {
                Intent closeRoute = new Intent(this, CloseRouteActivity.class);
                startActivityForResult(closeRoute, resultCode);
            } else if (which == 1) {
                Intent themeSettings = new Intent(this, ThemeSettingsActivity.class);
                startActivity(themeSettings);
            }
        });

        builder.show();
    }

    /**
     * Reached from the menu item with id 99.
     */
    private void showMoreOptionsPopup() {
        // Use icon list dialog
        showIconDialog();
    }

    /**
     * Reads the stored "RouteStatus", defaulting to "yes". For "doclose", "reset", "no" or
     * "unlinked 0" it shows a non-cancelable dialog and returns false at once, before the user
     * presses OK. Any other value, "yes" included, returns true with no dialog. The comparisons
     * are exact, so for example "unlinked 1" passes as true.
     */
    public boolean checkRouteStatus()
    {
    	boolean result=true;
    	String Message;
    	AlertDialog.Builder builder;
    	
    	String RouteStatus=PrefManager.getPrefString("RouteStatus","yes",context);
    	if (RouteStatus.equals("doclose")) {
    			Message=context.getString(R.string.unit_closed_vendamas_will_close);
    			builder = new AlertDialog.Builder(context);
    			builder.setTitle(R.string.unit_closed_exclamation).setCancelable(false).setMessage(Message).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
    				public void onClick(final DialogInterface dialog,final int id) {
    					// Storing "yes" before finish() keeps the next start from showing the same
    					// dialog.
    					PrefManager.setPrefString("RouteStatus","yes",context);
    					finish();
    				}
    			});           
    			builder.show();
    			result=false;
    	}
    	else if (RouteStatus.equals("reset")) {
    			Message=context.getString(R.string.remote_purge_vendamas_will_close);
    			builder = new AlertDialog.Builder(context);
    			builder.setTitle(R.string.remote_purge).setCancelable(false).setMessage(Message).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
    				public void onClick(final DialogInterface dialog,final int id) {
    					// Purge path: the local database is reset and the daily route is released
    					// through the web service before the status returns to "yes" and the
    					// activity closes.
    					Misc.resetDB(Misc.isDebugMode(),context);
    					ws.ReleaseRouteDaily();
    					PrefManager.setPrefString("RouteStatus","yes",context);
    					finish();
    				}
    			});           
    			builder.show();
    			result=false;
    	}
    	else if (RouteStatus.equals("no")) {
    			Message=context.getString(R.string.unit_closed_vendamas_will_close);
    			builder = new AlertDialog.Builder(context);
    			builder.setTitle(R.string.unit_closed_exclamation).setCancelable(false).setMessage(Message).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
    				public void onClick(final DialogInterface dialog,final int id) {
    					PrefManager.setPrefString("RouteStatus","yes",context);
    					finish();
    				}
    			});           
    			builder.show();
    			result=false;
    	}
    	else if (RouteStatus.equals("unlinked 0")) {
    			Message=context.getString(R.string.device_unlinked_vendamas_will_close);
    			builder = new AlertDialog.Builder(context);
    			builder.setTitle(R.string.device_unlinked).setCancelable(false).setMessage(Message).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
    				public void onClick(final DialogInterface dialog,final int id) {
    					PrefManager.setPrefString("RouteStatus","yes",context);
    					finish();
    				}
    			});           
    			builder.show();
    			result=false;
    	}
    	return result;
    }
    
    // *** EVENT METHODS *** //
    
    protected void onActivityResult(int requestCode,int resultCode,final Intent data) {
    	// Trace for route configuration: requestCode 1001 with RESULT_OK (-1) marks the client
    	// updated, then switchTab(2, -1) runs; the negative action also starts a sync before the
    	// route tab opens.
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any child returning EXIT_CODE closes this activity too.
    	if (resultCode==EXIT_CODE) finish();
    	else if (requestCode == 1001 && resultCode == RESULT_OK) {
    		setCliUpdated(true);
			switchTab(2, RESULT_OK); // Switch to Route tab
    	}
    }

    // flag global
    final int EXIT_CODE=1;
    
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
	    // The theme is applied before super.onCreate and setContentView so the layout is inflated
	    // with it; any failure here is logged and rethrown.
	    try {
	    	Log.e("MAIN_DEBUG", "MainActivity onCreate() started");

	    	Log.e("MAIN_DEBUG", "About to apply theme");
	    	// Apply selected theme
	    	ThemeManager.applyTheme(this);
	    	Log.e("MAIN_DEBUG", "Theme applied successfully");

	        super.onCreate(savedInstanceState);
	        Log.e("MAIN_DEBUG", "super.onCreate() completed");

	        setContentView(R.layout.main);
	        Log.e("MAIN_DEBUG", "setContentView() completed");

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} catch (Exception e) {
			Log.e("MAIN_DEBUG", "CRASH in onCreate: " + e.getMessage());
			e.printStackTrace();
			throw e;
		}

		// context is the activity itself, which the dialogs built with it need.
		context = this;
		dao= new DaoOpenHelper(this);
		ws = new Webservices(context);
		// Read once for the news request below; the GPS check calls getConfig again.
		dtConfig config = dao.getConfig();
		
		// Both getInstance calls run for their setup with this activity; their results are not
		// kept.
		ModulePrivileges.getInstance(this);
		DaoPhotos.getInstance(this);
		  
			
		//NEWS
		// The web call runs on its own thread, since Android forbids it on the main thread; the
		// news screen is started back on the main thread.
		if(Misc.IFInternetConnection(context)) new Thread(() -> {
			// Slot layout used below: [0] start time, or "Error" on failure; [1] end time; [2]
			// text; [3] type.
			String[] news = ws.getNews(config.getDeviceCountry(), config.get_IMEI());
			
			if (!news[0].equals("Error")) {
				// The office writes 12-hour times with an English marker (AM/PM), whatever the device's language.
				DateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
				
				Date currentDate = new Date();	
				Date startDate;
				Date endDate;
				
				try {
					startDate = format.parse(news[0]);
					endDate = format.parse(news[1]);
				} catch (ParseException e) {
					// Both dates become a fresh "now" created after currentDate, so the window
					// check normally fails and no news is shown.
					startDate = new Date();
					endDate = new Date();
					e.printStackTrace();
				}
				
				// The window is inclusive at both ends and compared in epoch milliseconds.
				if (startDate.getTime()<=currentDate.getTime() && currentDate.getTime()<=endDate.getTime()){
					Intent intent = new Intent(getApplicationContext(), NewsWebviewActivity.class);
					intent.putExtra("type",news[3]);
					intent.putExtra("text",news[2]);
					// The background thread cannot start an activity's UI itself, so the start is
					// posted to the main thread.
					runOnUiThread(() -> startActivity(intent));
				}
				
			}
			
		}).start();
		//END NEWS

		if (dao.getConfig().is_UseGPS()) {
			mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			
			// With GPS required but the provider off, the only button opens location settings and
			// finishes this activity, so the user returns by starting the app again.
			if (!isGPSEnabled) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.location_not_available)
					.setMessage(R.string.please_activate_gps)
					.setCancelable(false)
					.setPositiveButton(R.string.open_options, new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						context.startActivity(callGPSSettingIntent);
						finish();
					}
				});
				builder.show();
			}
		}

		tvMsgSync=(TextView)findViewById(R.id.tvMsgSync);
		tvSignal=(TextView)findViewById(R.id.tvSignal);
		pbSync=(ProgressBar)findViewById(R.id.progressBar1);
		menuButton = findViewById(R.id.menuButton);
		
		// The sync message and progress bar start hidden.
		tvMsgSync.setVisibility(View.GONE);
		pbSync.setVisibility(View.GONE);

		Log.e("MAIN_DEBUG", "Starting to resolve theme attributes");

		// Get the actual tabBackgroundColor from THEME (not hardcoded)
		int tabBg;
		try {
			TypedValue tabBgColor = new TypedValue();
			Log.e("MAIN_DEBUG", "Created TypedValue, resolving tabBackgroundColor");

			// Passing true resolves references, so data holds the color value even when the theme
			// attribute points to a color resource; both the unresolved case and an exception fall
			// back to lendex_primary.
			if (getTheme().resolveAttribute(R.attr.tabBackgroundColor, tabBgColor, true)) {
				tabBg = tabBgColor.data;
				Log.e("MAIN_DEBUG", "tabBackgroundColor resolved successfully: " + Integer.toHexString(tabBg));
			} else {
				// Fallback to hardcoded Lendex primary if theme attribute not found
				Log.e("MAIN_DEBUG", "Failed to resolve tabBackgroundColor, using fallback");
				tabBg = getResources().getColor(R.color.lendex_primary);
			}
		} catch (Exception e) {
			Log.e("MAIN_DEBUG", "Exception resolving tabBackgroundColor: " + e.getMessage());
			tabBg = getResources().getColor(R.color.lendex_primary);
		}

		Log.e("MAIN_DEBUG", "Theme attribute resolution completed");

		// Highlight for the selected tab; every other tab is painted #333333.
		final int bgColor = tabBg; // Make final for use in listener
		// /////////////////////////////////////////////////////////////////////////////////////
		CurrentTab = 0;
		Log.e("MAIN_DEBUG", "CurrentTab set to 0");

		try {
			Resources res = getResources(); // Resource object to get Drawables
			Log.e("MAIN_DEBUG", "Got resources");

			tabHost = getTabHost(); // The activity TabHost
			Log.e("MAIN_DEBUG", "Got TabHost successfully");
			
			
			// The recolouring and keyboard hiding happen only when checkRouteStatus returns true;
			// on false the closing dialog is already up and the tabs are left as they were.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
    				if (checkRouteStatus()) {
    					for (int i=0; i<tabHost.getTabWidget().getChildCount(); i++){
    						tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#333333"));  
    					}
    					tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundColor(bgColor);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(tabHost.getApplicationWindowToken(), 0);
    				}
				}
			});	
			
			Log.e("MAIN_DEBUG", "About to create tabs");

	        Intent intent;
	        TabHost.TabSpec spec;
	        // charges
	        Log.e("MAIN_DEBUG", "Creating charge tab");
	        // The order of addTab fixes the indices that switchTab and onActivityResult use: 0
	        // charge, 1 new sell, 2 route, 3 messages.
	        intent = new Intent().setClass(this, tabChargemoneyActivity.class);
	        spec = tabHost.newTabSpec("charge").setIndicator(res.getString(R.string.tabCharge),res.getDrawable(R.drawable.tab_iconschargemoney)).setContent(intent);
			tabHost.addTab(spec);
			Log.e("MAIN_DEBUG", "Charge tab added");
	        // new sell
	        intent = new Intent().setClass(this, TabNewsellActivity.class);
	        spec = tabHost.newTabSpec("newsell").setIndicator(res.getString(R.string.tabNewSell),res.getDrawable(R.drawable.tab_iconsnewsell)).setContent(intent);
			tabHost.addTab(spec);
	        // ROUTE
	        intent = new Intent().setClass(this, tabRouteActivity.class);
	        spec = tabHost.newTabSpec("route").setIndicator(res.getString(R.string.tabRoute),res.getDrawable(R.drawable.tab_iconsroute)).setContent(intent);
			tabHost.addTab(spec);
	        // MESSAGES
	        intent = new Intent().setClass(this, TabMessagesActivity.class);
	        spec = tabHost.newTabSpec("messages").setIndicator(res.getString(R.string.title_activity_tab_messages), res.getDrawable(android.R.drawable.ic_dialog_email)).setContent(intent);
			tabHost.addTab(spec);

			// SET INITIAL TAB

			for (int i=0; i<tabHost.getTabWidget().getChildCount(); i++)
				tabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#333333"));

			Log.e("MAIN_DEBUG", "Setting initial tab colors");
			// Tab 0 is highlighted first; the following setCurrentTab(2) changes tab, so the
			// change listener checks the route status and moves the highlight to the route tab.
			tabHost.getTabWidget().setCurrentTab(0);
			tabHost.getTabWidget().getChildAt(0).setBackgroundColor(bgColor);

			Log.e("MAIN_DEBUG", "Initial tab colors set");

			tabHost.setCurrentTab(2);
			Log.e("MAIN_DEBUG", "Current tab set to 2");

        } catch (Exception tabError) {
        	Log.e("MAIN_DEBUG", "EXCEPTION in tab setup: " + tabError.getMessage());
        	tabError.printStackTrace();
        	throw tabError;
        }

		// Menu button opens the options menu
		menuButton.setOnClickListener(new View.OnClickListener() {
			// invalidateOptionsMenu makes onPrepareOptionsMenu run again, so item 5 gets its title
			// from the current config before the menu opens.
			public void onClick(View v) {
				// Rebuild the options menu before showing it
				invalidateOptionsMenu();
				openOptionsMenu();
			}
		});
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Items 6 and 7 (close route, theme) are hidden here and reached instead through the "Más"
        // item, id 99, and its icon dialog.
        getMenuInflater().inflate(R.menu.menuconfig, menu);
        
        menu.findItem(R.id.Menuitem6).setVisible(false);
        menu.findItem(R.id.Menuitem7).setVisible(false);
        
		// Add "More" menu item
		MenuItem moreItem = menu.add(0, 99, 99, "Más");
		moreItem.setIcon(android.R.drawable.ic_menu_more);
		moreItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The result of this first super call is ignored; known ids return true, and unknown ids
    	// return the result of a second super call.
    	super.onOptionsItemSelected(item);
    	int itemId = item.getItemId();
    	if (itemId == R.id.Menuitem1) {
    		// Closes every activity in this task and then ends the process.
    		finishAffinity();
    		System.exit(0);
    	} else if (itemId == R.id.Menuitem2) {
    		startActivityForResult(new Intent(this, SynchronizeActivity.class), resultCode);
    	} else if (itemId == R.id.Menuitem3) {
    		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info)
    			.setTitle(getString(R.string.menuResume)).setMessage(dao.getResume(false))
    			.setPositiveButton(getString(R.string.ok), null).show();
    	} else if (itemId == R.id.Menuitem4) {
    		startActivity(new Intent(this, ExpensesIncoActivity.class));
    	} else if (itemId == R.id.Menuitem5) {
    		// 1001 is the request code that onActivityResult matches to mark the client updated.
    		startActivityForResult(new Intent(this, RouteConfigurationActivity.class), 1001);
    	} else if (itemId == R.id.Menuitem6) {
    		startActivityForResult(new Intent(this, CloseRouteActivity.class), resultCode);
    	} else if (itemId == R.id.Menuitem7) {
    		startActivity(new Intent(this, ThemeSettingsActivity.class));
    	} else if (itemId == 99) { // "More" item
    		showMoreOptionsPopup();
    	} else {
    		return super.onOptionsItemSelected(item);
    	}
    	return true;
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	// Paired with activityResumed in onResume, so BackgroundFlag follows whether this screen
    	// is in front.
    	BackgroundFlag.activityPaused();
    }

	@Override
    public boolean onPrepareOptionsMenu(Menu menu) {

		dtConfig config = dao.getConfig();

		// A null config, or any value other than "Y", gets the "show verified" title.
		if (config!=null && config.get_insViewVerified().equals("Y")) {
			menu.findItem(R.id.Menuitem5).setTitle(R.string.menuViewchkList);	
		}
		else {
			menu.findItem(R.id.Menuitem5).setTitle(R.string.menu_show_verified);
		}
		return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	BackgroundFlag.activityResumed();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void openOptionsMenu() {
		// Temporarily marks the live resource configuration as a large screen while
		// super.openOptionsMenu runs, then restores the old layout; on any exception the menu is
		// opened again without the change.
		try {
			Configuration config = getResources().getConfiguration();
			int oldScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = oldScreenLayout;
		} catch(Exception e) {
			super.openOptionsMenu();
		}
    }

    // *** SETTERS *** //
    public void setAction(final int Action) {
    	this.Action=Action;
    }
    public void setCliUpdated(final boolean cliUpdated) {
    	this.cliUpdated=cliUpdated;
    }
    public void setClient(final dtRoute_Daily client) {
    	this.myClient=client;
    } 
    public void setCurrentTab(final int index) {
    	this.CurrentTab=index;
    }
    public void setRouteOk(final boolean bRouteOk) {
    	this.routeOk=bRouteOk;
    }
    public void set_Scanning(final boolean Scanning) {
    	this.Scanning=Scanning;
    }
    public void set_asyncTaskRunning(final boolean asyncTaskRunning) {
    	this.asyncTaskRunning=asyncTaskRunning;
    }
    public void set_insVerified(final boolean insVerified) {
    	this.insVerified=insVerified;
    }
    
	/**
	 * Traces: action -2 syncs first, stores tab and opens it; action 3 stores RENEW_HELPER (10)
	 * but still opens the given tab; action 1 stores the tab, opens newKeyActivity with the
	 * client's _id0, and leaves the current tab unchanged.
	 */
	public void switchTab(final int tab, final int action) {  // Process Interaction between ACTIVITIES

		// Network sync
		if (action<0) doSynchronize();

		// Store the current tab before switching (except for renew scenarios)
		if (action != RENEW_ACTION) {
			CurrentTab = tab;
		} else {
			// For renew scenarios, store that we want to return to the first tab
			CurrentTab = RENEW_HELPER; // Special value to indicate return to first available tab
		}

		Action = action;

		if (action==1) { // new key
			Bundle bundle = new Bundle();
			bundle.putLong("_id0", myClient.get_id0());
			Intent intent = new Intent(this, newKeyActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else {
			// Failures are only logged, so callers continue as if the switch had happened.
			if (tabHost == null) {
				Log.e("MainActivity", "ERROR: tabHost is NULL!");
			} else {
				try {
					tabHost.setCurrentTab(tab);
				} catch (Exception e) {
					Log.e("MainActivity", "ERROR switching tab: " + e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Loads data from the server, waits 1.5 s, then dismisses pd; unlike FinishThread it does not
     * check pd for null, so pd must be set before start.
     */
    class LoadingThread extends Thread {
		Handler handler;
		
		public LoadingThread(final Handler handler)
		{ this.handler = handler; }
		
		public void run() {
			try { ws.loadFromServer(); Thread.sleep(1500); }
			catch (InterruptedException e) {}
			pd.dismiss();
		} //run()
    }

    class FinishThread extends Thread {
		/**
		 * Dismisses the dialog only if one was created.
		 */
		public void run() { if (pd!=null) pd.dismiss(); }
    }

	/**
	 * Set in onCreate only when the config enables GPS; otherwise it stays false.
	 */
	private boolean isGPSEnabled = false;

}
