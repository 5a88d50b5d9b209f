package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;
import com.talrilix.model.QuickMessage;
import com.talrilix.model.dtClientFull;
import com.talrilix.model.dtConfig;
import com.talrilix.model.dtDeviceInfo;
import com.talrilix.model.dtExpensesIncomes;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.model.temporal.ListNotPaid;
import com.talrilix.model.temporal.ListPaid;
import com.talrilix.services.Log;
import com.talrilix.services.ServerLog;
import com.talrilix.tools.FormatAndParse;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Reads and writes the local route, customer, expense, config and message tables. Each method
 * opens its own database handle and closes it before returning, except updateSQLTransaction.
 */
public class DaoOpenHelper extends SQLiteOpenHelper {
	/**
	 * This field is overwritten on every updateFullClient call, including the nested call made for
	 * a new sale.
	 */
	private dtRoute_Daily Client;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Context context;

	// Inserts or updates a row of Route_Expenses_Incomes
	public long updateExpensesIncomesRoute(dtExpensesIncomes dtExpensesIncomesCurrent) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		long rowId = -1;
		try {
			values.put("id_ExInc", dtExpensesIncomesCurrent.getId_ExInc());
			values.put("Description", dtExpensesIncomesCurrent.getDescription());
			// The date is stored as "yyyy-MM-dd HH:mm:ss" text, the same layout the queries read
			// back with strftime('%Y-%m-%d %H:%M:%S').
			values.put("dtExpense", dateFormat.format(dtExpensesIncomesCurrent.getDtExpense()));
			values.put("Amount", dtExpensesIncomesCurrent.getAmount());
			values.put("Comments", dtExpensesIncomesCurrent.getComments());
			values.put("TypeOfTran", dtExpensesIncomesCurrent.getTypeOfTran());
			values.put("Synchronized", dtExpensesIncomesCurrent.getSynchronized());
			values.put("keyAuth", dtExpensesIncomesCurrent.getKeyAuth());
			values.put("HasPic", dtExpensesIncomesCurrent.getHasPic());
			values.put("SyncPic", dtExpensesIncomesCurrent.getSyncPic());
			values.put("PathPic", dtExpensesIncomesCurrent.getPathPic());

			// An _id of 0 means the row is new. For an update, the stored _id is returned, not the
			// count of affected rows.
			if (dtExpensesIncomesCurrent.get_id() == 0) {
				rowId = db.insert("Route_Expenses_Incomes", "", values);
			} else {
				db.update("Route_Expenses_Incomes", values, "_id=?", new String[]{String.valueOf(dtExpensesIncomesCurrent.get_id())});
				rowId = dtExpensesIncomesCurrent.get_id();
			}
		} catch (Exception e) { // para capturar la excepcion
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
            Toast.makeText(context, "Error: " + e, Toast.LENGTH_LONG).show();
			// A -1 return signals failure, the same value the insert branch keeps when nothing is
			// written.
			rowId = -1;
		}
		closeResources(null, db);
		return rowId;
	}

	// Para clientes de venta de hoy
	// Funcion para insertar actualizar todos los datos de una nueva venta
	public long updateFullClient(dtClientFull dtClientFullCurrent) {
		ContentValues values = new ContentValues();
		SQLiteDatabase db = null;
		long rowId = -1;
		try {
			values.put("id_DRoute", dtClientFullCurrent.getId_DRoute());
			values.put("Document_id", dtClientFullCurrent.getDocument_id());
			values.put("Document_Tax", dtClientFullCurrent.getDocument_Tax());
			values.put("Name", dtClientFullCurrent.getName());
			values.put("SurName", dtClientFullCurrent.getSurName());
			values.put("NickName", dtClientFullCurrent.getNickName());
			values.put("Reference", dtClientFullCurrent.getReference());

			values.put("Address", dtClientFullCurrent.getAddress());
			values.put("City", dtClientFullCurrent.getCity());
			values.put("Neighborhood", dtClientFullCurrent.getNeighborhood());
			values.put("PostalCode", dtClientFullCurrent.getPostalCode());
			values.put("Telephone", dtClientFullCurrent.getTelephone());
			values.put("Celular", dtClientFullCurrent.getCelular());
			values.put("Synchronized", dtClientFullCurrent.getSynchronized());
			values.put("NewKeys_id", dtClientFullCurrent.getNewKeys_id());
			values.put("id_Product", dtClientFullCurrent.getId_Product());
			values.put("Amount", dtClientFullCurrent.getAmount());
			values.put("Payment_Number",
					dtClientFullCurrent.getPayment_Number());
			values.put("Pay_frequency",
					dtClientFullCurrent.getPay_frequency());
			values.put("Interest_rate",
					dtClientFullCurrent.getInterest_rate());
			values.put("id_Customer", dtClientFullCurrent.getId_Customer());
			values.put("id_Loan", dtClientFullCurrent.getId_Loan());
			values.put("KeyAuth", dtClientFullCurrent.getKeyAuth());
			values.put("email", dtClientFullCurrent.getEmail());

			values.put("Week_Day_Collect",
					dtClientFullCurrent.getWeekDay_Collect());
			values.put("Fee_Value",
					dtClientFullCurrent.getPeriodValue_Collect());
			values.put("Check_Call", dtClientFullCurrent.getCheck_Call());
			values.put("Service", dtClientFullCurrent.getService());
			Log.i("DaoOpenHelper 1610", "Nueva venta");
			Log.i("Nueva Venta",
					"Total =" + dtClientFullCurrent.getAmount());
			Log.i("Nueva Venta",
					"Interes =" + dtClientFullCurrent.getInterest_rate());
			Log.i("Nueva Venta",
					"Numero pago ="
							+ dtClientFullCurrent.getPayment_Number());

			// An _id below 1 marks a new sale. It is inserted into New_Customers and then mirrored
			// into the daily route. Any other value updates the existing row in place.
			if (dtClientFullCurrent.get_id() < 1) {
				int orderIndex = nextOrderIndex();
				dtClientFullCurrent.setOrderIndex(orderIndex);
				values.put("OrderIndex", orderIndex);
				db = getWritableDatabase();
				rowId = db.insert("New_Customers", "", values);

				dtClientFullCurrent.set_id(rowId);
				Log.i("DaoOpen", "id = " + rowId);
				Log.i("DaoOpen", "id customer = " + dtClientFullCurrent.getId_Customer());

				// Se añade al route_Daily
				Client = FullClient2Route_Daily(dtClientFullCurrent);
				// A new sale keeps OrderIndex at 0 and carries its position in OrderIndex_New,
				// using the same value stored in New_Customers.
				Client.set_OrderIndex(0);
				Client.set_OrderIndex_New(orderIndex);
				if (existRouteWithTransaction(Client.get_TransactionID())) {
					Log.e("DaoOpenHelper",
							"La transaccion esta siendo usada");
					// A -2 return tells the caller that the TransactionID is already present in
					// the daily route. The New_Customers row inserted above is kept, and its _id
					// is already set on the object.
					return -2;
				}
				long id_DRoute = NewRoute_Daily(db, Client);
				if (id_DRoute > 0) {
					dtClientFullCurrent
							.setId_DRoute(id_DRoute);
					// The call goes back into this method. Because _id was set from the insert, it
					// now takes the update branch and stores the new id_DRoute in New_Customers.
					updateFullClient(dtClientFullCurrent);
				}
			} else {
				db = getWritableDatabase();
				db.update(
						"New_Customers",
						values,
						"_id=?",
						new String[]{String.valueOf(dtClientFullCurrent.get_id())});
				rowId = dtClientFullCurrent.get_id();
				long idRootDaily = dtClientFullCurrent.getId_DRoute();

				Client = FullClient2Route_Daily(dtClientFullCurrent);
				Client.set_id0(idRootDaily);
				int updated = updateClient(Client);

				// No existe en el Route Daily
				if (updated == 0) {
					updateCustomerByIds(Client);
				}
			}

		} catch (Exception e) { // para capturar la excepcion
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.e("updateFullClient", "" + e);
			rowId = -1;
		}
		closeResources(null, db);
		return rowId;
	}

	public void updateIMEI(String imei) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();

			// Args -> Table Name, columns (null = ALL), select (null = ALL) ,
			// select Args, Group By, Having, Order by
			cursor = db.query("Config", dtConfig.columns, null, null, null,
					null, null);
			// Only the first Config row is changed. If the table is empty, nothing is written.
			if (cursor != null && cursor.moveToFirst()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));

				ContentValues values = new ContentValues();
				values.put("IMEI", imei);

				db.update("Config", values, "_id=?",
						new String[]{String.valueOf(_id)});

				Log.i("DaoOpenHelper", "IMEI updated successfully: " + imei);
				cursor.close();
			}
		} catch (Exception e) {
			ServerLog.logErrorDevice(e, "DaoOpenHelper");
			Log.e("updateIMEI", "" + e);
		}
		closeResources(null, db);
	}

	public void updateListNotPaid(ListNotPaid listNotPaidCurrent) {
		SQLiteDatabase db = this.getReadableDatabase();
		String selectQuery = "";
		Cursor cursor = null;

		try {
			// mLastDPayment is epoch milliseconds. daysPayment counts whole days since the last
			// payment, with integer division truncating, so 129600 seconds gives 1.
			selectQuery = ""
					+ "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, "
					+ "(strftime('%s',LastDPayment) * 1000) AS mLastDPayment,"
					+ " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment,"
					+ " LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments],"
					+ " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment,"
					+ " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,"
					+ "Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount "
					+ "FROM [Route_Details] WHERE (id_Loan = "
					+ listNotPaidCurrent.getIdLoan() + ") AND (id_Customer = "
					+ listNotPaidCurrent.getIdCustomer() + ")";

			Log.i("DOH", "updateListNotPaid" + selectQuery);

			cursor = db.rawQuery(selectQuery, new String[]{});

			// Only the first row matching the loan and customer is updated. If nothing matches,
			// nothing changes.
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				dtRoute_Daily dtRoute_Daily = setCursor2Client(cursor);

				dtRoute_Daily.set_Comments(listNotPaidCurrent
						.getComments());
				dtRoute_Daily
						.set_LastDPayment(FormatAndParse
								.TryDateParse(listNotPaidCurrent
										.getDateTimeCheked()));

				// The row is marked as both checked and synchronized, and its comments are
				// replaced with the ones from the list.
				dtRoute_Daily.set_Checked("Y");
				dtRoute_Daily.set_Synchronized("Y");

				Log.i("DOH", "updateListNotPaid "
						+ dtRoute_Daily.get_id_Customer());
				updateClient(dtRoute_Daily);
			}

		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateListNotPaid:", "" + ex);
			ex.printStackTrace();
		}

		closeResources(cursor, db);
	}

	public void updateListPaid(List<ListPaid> listListPaid) {
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "";
		Cursor cursor = null;
		// All items share one transaction. A failing item is logged and skipped, and the
		// transaction is still marked successful, so the items that worked are committed. An empty
		// list commits nothing.
		db.beginTransaction();

		for (ListPaid listPaidCurrent : listListPaid) {
			cursor = null;
			try {
				selectQuery = ""
						+ "SELECT [_id],  [id], [id_Customer], [id_Loan], [NickName], FinalValue, Amount_paid, TotNumPayments, "
						+ "(strftime('%s',LastDPayment) * 1000) AS mLastDPayment,"
						+ " strftime('%Y-%m-%d %H:%M:%S',LastDPayment) AS fLastDPayment,"
						+ " LastDPayment, [Keys_id], [NewKeys_id], [Payment_number], [TAmount_paid], [Comments],"
						+ " (strftime('%s',[Dateof_Payment]) * 1000) AS mDateof_Payment, strftime('%Y-%m-%d %H:%M:%S',[Dateof_Payment]) fDateof_Payment,"
						+ " [Dateof_Payment], [Checked], [Synchronized], NumberPayments, CollectPmwithKey, TransactionID, id_RoutePrefix,"
						+ "Phone, OrderIndex, OrderIndex_New,  ((((strftime('%s',current_timestamp)-strftime('%s',lastDPayment))/60)/60)/24) daysPayment, daysOverdue ,dataGPS ,keyAuth ,strftime('%Y-%m-%d %H:%M:%S',Dateof_Sale) Dateof_Sale , pay_frequency, Week_Day_Collect, Fee_Value , visible , rating , hasPhotos , amount FROM [Route_Details] WHERE "
						+ "(id_Loan = " + listPaidCurrent.getIdLoan()
						+ ") AND (id_Customer = "
						+ listPaidCurrent.getIdCustomer() + ")";

				cursor = db.rawQuery(selectQuery, new String[]{});
				Log.i("DOH", "updateListPaid" + selectQuery);

				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					dtRoute_Daily dtRoute_Daily = setCursor2Client(cursor);

					dtRoute_Daily.set_TAmount_paid(listPaidCurrent
							.getAmountPaid());
					dtRoute_Daily
							.set_LastDPayment(FormatAndParse
									.TryDateParse(listPaidCurrent
											.getDateTimeCheked()));
					dtRoute_Daily.set_Checked("Y");
					dtRoute_Daily.set_Synchronized("Y");

					Log.i("DOH", "updateListPaid "
							+ dtRoute_Daily.get_id_Customer());
					// The route is updated through the same db, so the change belongs to the open
					// transaction.
					updateClientTransaction(dtRoute_Daily, db);
				}
			} catch (Exception ex) {
				ServerLog.logErrorDevice(ex, "DaoOpenHelper");
				ex.printStackTrace();
				Log.e("updateListPaid:", "" + ex);
			}
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		closeResources(cursor, db);
	}

	// Actualiza el mensaje
	public void updateMessage(QuickMessage message) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("id", message.getId());
		values.put("sender", message.getSender());
		values.put("details", message.getDetails());
		values.put("body", message.getMessageBody());
		values.put("confirmed", message.getConfirmed());

		// updating row
		db.update("Messages", values, "id=?",
				new String[]{String.valueOf(message.getId())});
		closeResources(null, db);
	}

	public void updateOrderIndex(long id0, int newOrderIndex) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("OrderIndex_New", newOrderIndex);

			// Imprimir el valor actualizado (debug)
			int rowsUpdated = db.update("Route_Details", cv, "_id0 = ?",
					new String[]{String.valueOf(id0)});
			Log.i("DaoOpenHelper", "Updated OrderIndex_New to " + newOrderIndex + " for id0=" + id0 + " (rows updated: " + rowsUpdated + ")");
		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateOrderIndex", "Error updating OrderIndex: " + ex.getMessage());
		} finally {
			closeResources(null, db);
		}
	}

	// Runs a raw SQL statement; returns true on success
	public boolean updateSQL(String SQL) {
		SQLiteDatabase db = null;
		boolean bResp = false;
		try {
			db = this.getWritableDatabase();
			db.execSQL(SQL);
			bResp = true;
		} catch (SQLException ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateSQL", "" + ex);
			bResp = false;
		}
		closeResources(null, db);
		return bResp;
	}

	// Runs a raw SQL statement on a database already inside a transaction;
	// the database is not closed
	public boolean updateSQLTransaction(String SQL, SQLiteDatabase db) {
		boolean bResp = false;
		try {
			db.execSQL(SQL);
			bResp = true;
		} catch (SQLException ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("updateSQL", "" + ex);
			bResp = false;
		}
		return bResp;
	}

	// Updates the stored configuration with the device info
	public void update_DeviceInfo(dtDeviceInfo dtDevice) {
		try {
			String URLServer = dtDevice.getURLServer();
			String UseGPS = dtDevice.getUseGPS();
			// The limits are parsed from text by TryDoubleParse before they are stored.
			double dLimit_LoanValue = FormatAndParse
					.TryDoubleParse(dtDevice.getLimit_LoanValue());
			double dLimit_ExpenseDaily = FormatAndParse
					.TryDoubleParse(dtDevice.getLimit_ExpenseDaily());

			// Load previous config
			dtConfig dtConfig = getConfig();
			dtConfig
					.set_IMEI(dtDevice.getIMEI()); // asigna en la configuración el imei
			dtConfig.set_Password(dtDevice.getPassword());
			dtConfig.setServer(URLServer);
			dtConfig.set_UseGPS(UseGPS);
			dtConfig.set_Limit_LoanValue(dLimit_LoanValue);
			dtConfig.set_Limit_ExpenseDaily(dLimit_ExpenseDaily);

			UpdateConfig(dtConfig);
		} catch (Exception ex) {
			ServerLog.logErrorDevice(ex, "DaoOpenHelper");
			Log.e("update_DeviceInfo", "" + ex);
		}
	}

	public void useKeyAuth(String key, long id_Cash, double value_Auth,
						   String Sale_Expense) {
		// Single quotes are doubled so the values stay inside their SQL literals
		String SQL = "UPDATE KeysAuth SET [id_Cash]=" + id_Cash
				+ " ,[Value_Auth]=" + value_Auth + " ,[Sale_Expense]='"
				+ String.valueOf(Sale_Expense).replace("'", "''") + "' WHERE [Key] = '"
				+ String.valueOf(key).replace("'", "''")
				+ "' AND id_Cash=0;";

		updateSQL(SQL);
	}

}
