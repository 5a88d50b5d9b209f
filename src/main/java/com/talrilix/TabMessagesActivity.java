/*
 * Shows the stored quick messages in a list and, on one background thread, sends a confirmation
 * through Webservices for each stored message still marked N. onCreate and onResume stop early
 * when Misc.checkRouteStatusSimple returns false; otherwise they read the messages from
 * DaoOpenHelper and bind a new MessageListAdapter. A confirmation pass starts from onCreate and
 * again from each onPause, guarded by isLoading, and onDestroy shuts the executor down. Menu
 * callbacks go to the parent MainActivity when the activity is hosted inside one.
 */
package com.talrilix;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.talrilix.adapters.MessageListAdapter;
import com.talrilix.model.QuickMessage;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TabMessagesActivity extends GenericActivity {

	Context context;
	ListView messageList;
	DaoOpenHelper dao;
	Webservices ws;
	ArrayList<QuickMessage> messages;
	QuickMessage messageTest;
	
	// Thread management
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Runs code back on the main thread, so isLoading is only read and written there.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean isLoading = false;

	/**
	 * Starts one confirmation pass unless one is still running. A call made during a running pass,
	 * such as an onPause soon after onCreate, returns without queuing anything, so those messages
	 * wait for the next call.
	 */
	private void confirmMessagesAsync() {
		if (isLoading) return; // Evitar múltiples llamadas simultáneas
		
		isLoading = true;
		executor.execute(() -> {
			// Obtener mensajes de la base de datos en el hilo background
			DaoOpenHelper tempDao = new DaoOpenHelper(context);
			// Uses its own DaoOpenHelper instead of the dao field, so the worker thread does not
			// share the main thread's instance. The list is read again here, so messages stored
			// after the screen loaded are also confirmed.
			ArrayList<QuickMessage> msgs = (ArrayList<QuickMessage>) tempDao.getQuickMessages();
			
			// Procesar confirmaciones en background
			for (QuickMessage msg : msgs) {
				// Only messages whose confirmed flag is N or n are sent. Each call runs in turn on
				// this single thread.
				if (msg.getConfirmed().equalsIgnoreCase("N")) {
					ws.confirmMessage(msg);
				}
			}
			
			// Volver al hilo principal para liberar el indicador de carga
			mainHandler.post(() -> {
				isLoading = false;
			});
		});
	}
	
	private void resetMainValues() {
		// The parent is cast to MainActivity without a check. Its client is cleared and its
		// current tab is set to 3.
		MainActivity m = (MainActivity) getParent();
		m.setClient(null);
		m.setCurrentTab(3);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (getParent() instanceof MainActivity) {
			MainActivity parent = (MainActivity) getParent();
			return parent.onCreateOptionsMenu(menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (getParent() instanceof MainActivity) {
			MainActivity parent = (MainActivity) getParent();
			return parent.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messages);
		context = this;
		// Set before the route check, since onPause, onResume and onRestoreInstanceState use them
		// even when the route was closed here.
		dao = new DaoOpenHelper(context);
		ws = new Webservices(context);

		messageList = (ListView) findViewById(R.id.messagesLV);
		
		//Verificar el estado de la ruta
		if(!Misc.checkRouteStatusSimple(TabMessagesActivity.this))
		{
			return;
		}
		messages = (ArrayList<QuickMessage>) dao.getQuickMessages();
		
		confirmMessagesAsync();

		messageList.setAdapter(new MessageListAdapter(context, R.layout.message_row, messages));

		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		confirmMessagesAsync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The worker thread ends once the confirmations queued by onPause have run.
		executor.shutdown();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	    
		// Cancels every notification this app has posted before the list is rebuilt from the
		// database.
		nm.cancelAll();
		
		messages = (ArrayList<QuickMessage>) dao.getQuickMessages();
		messageList.setAdapter(new MessageListAdapter(context, R.layout.message_row, messages));

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!Misc.checkRouteStatusSimple(TabMessagesActivity.this))
		{
			return;
		}
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);	    
		nm.cancelAll();
		
		messages = (ArrayList<QuickMessage>) dao.getQuickMessages();
		// On first launch this replaces the adapter that onCreate just set, because onResume
		// always follows onCreate.
		messageList.setAdapter(new MessageListAdapter(context, R.layout.message_row, messages));
		// Runs only when the route check passed, after the list has been rebound.
		resetMainValues();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (getParent() instanceof MainActivity) {
			MainActivity parent = (MainActivity) getParent();
			return parent.onPrepareOptionsMenu(menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

}
