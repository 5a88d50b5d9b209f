/*
 * Runs the sync screen. Each button starts one task that checks connectivity through
 * ConnectionChecker and, when online, drives Webservices, DaoOpenHelper, DaoPhotos or the database
 * backup, then reports with a dialog or toast posted to the main thread. Photo and customer syncs
 * go through a single-thread executor, so they run one at a time in click order. The other tasks
 * each start a new Thread per click and can overlap with each other and with repeated clicks. The
 * dao, ws, config and handler fields are set in onCreate and shared by all those threads.
 */
package com.talrilix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talrilix.model.QuickMessage;
import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.services.Log;
import com.talrilix.tools.DropBoxManager;
import com.talrilix.tools.Misc;
import com.talrilix.web.ConnectionChecker;
import com.talrilix.web.Webservices;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One button per sync task. Network work runs off the main thread, and results are posted back to
 * it because dialogs and toasts must be shown there. Except for the backup's, each message depends
 * only on the connectivity check, not on whether the remote call succeeded.
 */
public class SynchronizeActivity extends GenericActivity{

	/**
	 * Result code passed to setResult when the panic action is confirmed, so the calling activity
	 * receives 1.
	 */
	static final int EXIT_CODE = 1; 
    Button btnSyncApp;
    Button btnSyncCustomers;
    Button btnSyncGoods;
    Button btnSyncKeys;
    Button btnSyncConfig;
    Button btnSyncMessages;
    Button btnUpdateSeller;
    Button btnSynctoAudit;
    Button btnBackup;
    Button btnPanic;
    Button btnHelp;
    Button btnSyncPhotos;
    /**
     * This activity, used as the Context for dialogs, toasts, the DAO and Webservices from both
     * the main and the worker threads.
     */
    Context context;
	DaoOpenHelper dao;
    Webservices ws;
    /**
     * Loaded once in onCreate through getLocalConfig and never reloaded here. The config sync
     * therefore passes the route read when the screen opened.
     */
    dtConfig config;
    /**
     * Built with the no-argument constructor in onCreate, which runs on the main thread, so it
     * posts to the main looper just as mainHandler does.
     */
    Handler handler; 
    /**
     * A single worker thread, so a second photo or customer sync clicked during the first waits in
     * the queue instead of running in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Copies the app database to external storage under a timestamped name, uploads the copy
	 * through DropBoxManager, then deletes the local copy. Returns false, with nothing uploaded,
	 * when external storage is not writable or the copy or the upload fails.
	 */
	public boolean backupDatabase(Context context) {
	    try {
            File cdIn = Environment.getExternalStorageDirectory();

            // The name prefix is read from the DAO before the writability check, so the config is
            // queried even when no copy is made.
            String backupnamefile = getNameFile();

            if (cdIn.canWrite()) {
                Date date = new Date();
                // The file name is the prefix, a 14-digit timestamp and ".db". With partner 12 and
                // route 4 it starts with "12_4_"; without a prefix it starts with the timestamp.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
                String currentDate = dateFormat.format(date);

                String currentDBOut = backupnamefile + currentDate + ".db";

                // The file the app's database helpers open
                File dbIn = context.getDatabasePath("loanapay.db");
                File dbOut = new File(cdIn, currentDBOut);

                FileInputStream fis = new FileInputStream(dbIn);
                FileChannel src = fis.getChannel();
                FileOutputStream fs = new FileOutputStream(dbOut);
                FileChannel dst = fs.getChannel();
                // Copies the whole database, from position 0 for src.size() bytes, into the new
                // file.
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                DropBoxManager dropBox = DropBoxManager.getInstance(context);
                // An empty path means the upload failed.
                String uploaded = dropBox.uploadBackupFile(dbOut);
                // The local copy is deleted before the result is checked, so it is removed whether
                // the upload returned a path or not.
                dbOut.delete();
                return !uploaded.equals("");
            }
        } catch (Exception e) {

        }
        return false;
	}


	/**
	 * Reads the config through dao.getConfig, not the config field. It returns
	 * "<partner>_<route>_" only when both values are non-zero: partner 12 with route 4 gives
	 * "12_4_", while partner 12 with route 0 gives an empty prefix. It needs dao, so it only works
	 * after onCreate.
	 */
	public String getNameFile(){
        String name = "";
        dtConfig config = dao.getConfig();

		int idPartner = config.get_id_Partner();
		int route =  config.getRoute();

        if(idPartner != 0 && route != 0)
            name = idPartner + "_" + route + "_";

		return  name;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);    
        setContentView(R.layout.synchronize);
        context=this;
        // dao, ws, handler and config are all created before any listener is set, because every
        // click task uses them.
        dao = new DaoOpenHelper(context);
        ws=new Webservices(context);
        handler=new Handler();
        config=dao.getLocalConfig();

        btnSyncCustomers=(Button) this.findViewById(R.id.btnSyncCustomers);
        btnBackup=(Button) this.findViewById(R.id.btnBackup);
        btnSyncGoods=(Button) this.findViewById(R.id.btnSyncGoods);
        btnSyncKeys=(Button) this.findViewById(R.id.btnSyncKeys);
        btnSyncConfig=(Button) this.findViewById(R.id.btnSyncConfig);
        btnSyncMessages=(Button) this.findViewById(R.id.btnSyncMessages);
        btnUpdateSeller= (Button) this.findViewById(R.id.btnUpdateSellerData);
        // Opens the seller form without expecting a result back.
        btnUpdateSeller.setOnClickListener(v -> startActivity(new Intent(context, SellerUpdateActivity.class)));
        btnPanic=(Button) this.findViewById(R.id.btnPanicButton);
        btnHelp=(Button) findViewById(R.id.btnHelp);
        btnSyncApp=(Button) this.findViewById(R.id.btnSyncApp);
        btnSyncPhotos=(Button) this.findViewById(R.id.btnSyncPhotos);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpToSincr = new Intent(context, HelpActivity.class);
                startActivity(helpToSincr);
            }
        });

        btnSyncPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queued on the shared executor, so it waits behind any photo or customer sync
                // still running.
                executor.execute(() -> {
                    boolean hasInternet = ConnectionChecker.hasInternetAccess(context);
                    if(hasInternet) {
                        Log.i("SyncPhotos", "Starting photo sync to Dropbox...");

                        int syncedCustomerPhotos = 0;
                        int syncedExpensePhotos = 0;

                        // Without a DaoPhotos instance both counts stay 0, and the toast reports
                        // that nothing is pending.
                        if(DaoPhotos.getInstance() != null) {
                            // Sincronizar fotos de clientes
                            syncedCustomerPhotos = DaoPhotos.getInstance().syncPhotosDropBox();

                            // Sincronizar fotos de gastos
                            syncedExpensePhotos = DaoPhotos.getInstance().syncPhotosExpensesDropBox();
                        }

                        // Copied into new locals because a lambda can only capture effectively
                        // final variables, and the counts were reassigned above.
                        int finalSyncedCustomerPhotos = syncedCustomerPhotos;
                        int finalSyncedExpensePhotos = syncedExpensePhotos;

                        mainHandler.post(() -> {
                            String message = "Fotos sincronizadas:\n";
                            message += "Clientes: " + finalSyncedCustomerPhotos + " fotos\n";
                            message += "Gastos: " + finalSyncedExpensePhotos + " fotos";

                            // When both counts are zero, this message replaces the per-category
                            // counts.
                            if (finalSyncedCustomerPhotos == 0 && finalSyncedExpensePhotos == 0) {
                                message = "No hay fotos pendientes de sincronizar";
                            }

                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        });
                    } else {
                        mainHandler.post(() -> {
                            Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                        });
                    }
                });
            }
        });

        btnSyncCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executor.execute(() -> {
                    boolean hasInternet = ConnectionChecker.hasInternetAccess(context);
                    // The saved-keys table is recreated and the download runs only when online;
                    // offline, nothing local is touched.
                    if (hasInternet) {
                        // 1. Primero borrar los saved_Keys existentes
                        dao.recreateSaved_Keys();

                        // 2. Descargar nuevas claves desde el servidor
                        ws.loadCustomersSavedKeys();
                    }

                    mainHandler.post(() -> {
                        if (!hasInternet) {
                            Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                        } else {
                            Toast.makeText(context, "Sincronización de clientes completada", Toast.LENGTH_LONG).show();
                        }
                    });
                });
            }
        });

        btnSyncGoods.setOnClickListener(new View.OnClickListener() {
	    	
            @Override
            public void onClick(View v) {

            	(new Thread() {
                    public void run() {
                    	
                        // Declared final so the anonymous Runnable posted below can read it.
                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        if(hasInternet){
                            // 1. Primero borrar los productos existentes
                            dao.recreateProducts();

                            // 2. Descargar nuevos productos
                            ws.loadProducts();
                        }

                        // 3. Mostrar mensaje en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else {
                                    Toast.makeText(context, "Sincronización de productos completada", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
			}
		});
        
        btnSyncKeys.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		(new Thread() {
                    public void run() {
                    	
                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        // The keys sync makes this single Webservices call and touches nothing
                        // local directly.
                        if(hasInternet)
                            ws.loadKeysAuth();

                        // Mostrar mensaje en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else {
                                    Toast.makeText(context, "Sincronización de llaves completada", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
		});
        
        btnSyncConfig.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		(new Thread() {
                    public void run() {
                    	
                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        if(hasInternet){
                            // The server config is loaded first. The open-route check then uses
                            // the route from the config field read in onCreate, and its answer is
                            // only logged.
                            ws.loadConfigFromServer();
                            String isOpenRoute = ws.isOpenRoute(config.getRoute());
                            Log.i("SynchronizeActivity", "isOpenRoute=" + isOpenRoute);
                        }

                        // Mostrar mensaje en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else {
                                    Toast.makeText(context, "Configuración sincronizada correctamente", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
		});
        
        btnSyncMessages.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		(new Thread() {
                    public void run() {

                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        if(hasInternet) {
                            // Fetches messages first, then reads every local quick message and
                            // confirms each whose flag equals "N" ignoring case. For example,
                            // flags "N", "Y" and "n" lead to two confirm calls.
                            ws.getMessages();
                            List<QuickMessage> dbMessages = dao.getQuickMessages();
                            for (QuickMessage msg : dbMessages) {
                                if (msg.getConfirmed().equalsIgnoreCase("N")) {
                                    ws.confirmMessage(msg);
                                }
                            }

                        }


                        // Mostrar mensaje en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else {
                                    Toast.makeText(context, "Mensajes sincronizados correctamente", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
		});
        
        btnPanic.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        		// The confirmation text joins two string resources: a warning about possible
        		// information loss and a continue question.
        		builder.setMessage(getString(R.string.use_can_cause_lost_info)+getString(R.string.do_you_want_to_continue))
        	           .setTitle(R.string.warning_exclamation);
        		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	        	   // Runs on the main thread inside the dialog click, and completes before
        	        	   // the result is set and the activity finishes.
        	        	   ws.ReleaseRouteDaily();
        	        	   setResult(EXIT_CODE);
            			   finish();
        	           }
        	       });
        				
        	       // "No" does nothing beyond the dialog's default dismissal, and the screen stays
        	       // open.
        	       builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
        	           public void onClick(DialogInterface dialog, int id) {
        	                                       
        	           }
        	       });
        	       AlertDialog dialog = builder.create();
        	       dialog.show();
            }
		});

        btnSyncApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new Thread() {
                    public void run() {

                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        if(hasInternet) {
                            // The app sync is this one upload call, made only when online.
                            ws.sendtoServer();
                        }


                        // Mostrar resultado en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else {
                                    Toast.makeText(context, "Sincronización de aplicación completada", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });


        btnBackup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                (new Thread() {
                    public void run() {

                        final boolean hasInternet=ConnectionChecker.hasInternetAccess(context);
                        // The && short-circuits, so backupDatabase runs only when online; offline,
                        // backedUp is false and no file is touched.
                        final boolean backedUp=hasInternet && backupDatabase(context);
                        if(hasInternet) {
                            Log.i("SynchronizeActivity", "btnBackup");
                        }


                        // Mostrar resultado en UI thread
                        handler.post(new Runnable(){
                            public void run() {
                                if(!hasInternet){
                                    Misc.ShowMessage(getString(R.string.error), getString(R.string.internet_not_available), context);
                                } else if(!backedUp){
                                    Misc.ShowMessage(getString(R.string.error), "No se pudo completar el respaldo de base de datos", context);
                                } else {
                                    Toast.makeText(context, "Respaldo de base de datos completado", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }       

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The photo and customer sync thread ends once the work still queued has run.
        executor.shutdown();
    }
}
