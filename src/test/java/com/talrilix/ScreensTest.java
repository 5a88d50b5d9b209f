package com.talrilix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.maps.MapActivity;
import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.route.CustomerDetail;
import com.talrilix.services.KwiilApiService;
import com.talrilix.tools.Misc;
import com.talrilix.web.Webservices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

import standin.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that the route tab and MainActivity open, on a route loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	BackOffice office;
	Context context;
	DaoOpenHelper dao;

	@Before
	public void loadRoute() {
		office = BackOffice.start();
		office.reset();
		context = RuntimeEnvironment.getApplication();
		ModulePrivileges.getInstance(context);
		DaoPhotos.getInstance(context);
		dao = new DaoOpenHelper(context);
		dao.getLocalConfig();
		dao.updateIMEI("57|3145000000");
		Misc.CheckInitPhone(context);
		Webservices ws = new Webservices(context);
		ws.isOpenRoute(dao.getConfig().getRoute());
		ws.loadFromServer();
		ws.loadNewCustomersFromServer();
		ws.loadListPaid();
		ws.loadListNotPaid();
		ws.loadExpensesIncomes();
	}

	/** Saves a payment on the phone as the charge tab does, not yet sent. */
	private void charge(long idCustomer, double amount, String gps) {
		for (dtRoute_Daily row : dao.getAllRoute_Daily()) {
			if (row.get_id_Customer() != idCustomer) continue;
			row.set_TAmount_paid(amount);
			row.set_Checked("Y");
			row.set_Synchronized("N");
			row.setDataGPS(gps);
			dao.updateClient(row);
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private CloseRouteActivity clickCloseRoute() throws InterruptedException {
		CloseRouteActivity activity = Robolectric.buildActivity(CloseRouteActivity.class).setup().get();
		activity.findViewById(R_2.id.btnCloseRoute).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	@Test
	public void closeRouteClosesTheCashAndReturnsExit() throws Exception {
		CloseRouteActivity activity = clickCloseRoute();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(1, office.closings().size());
		assertTrue(office.closings().get(0).startsWith(office.cashId() + "|"));
	}

	@Test
	public void closeRouteIsRefusedWhileAPaymentIsUnsent() throws Exception {
		charge(102, 7500, null);
		CloseRouteActivity activity = clickCloseRoute();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains(context.getString(R_2.string.CLOSE_ROUTE_ERR_BALANCE)));
		assertFalse(activity.isFinishing());
		assertTrue(office.closings().isEmpty());
	}

	@Test
	public void mapListsTheCustomersWithAPosition() {
		charge(101, 10000, "3.45,-76.53");
		charge(103, 8000, "3.46,-76.50");
		ListView all = Robolectric.buildActivity(MapActivity.class).setup().get().findViewById(R.id.lstMap);
		assertEquals(2, all.getAdapter().getCount());
		Intent intent = new Intent(context, MapActivity.class).putExtra("customer", 103);
		ListView one = Robolectric.buildActivity(MapActivity.class, intent).setup().get().findViewById(R.id.lstMap);
		TextView position = one.getAdapter().getView(0, null, one).findViewById(android.R.id.text2);
		assertEquals(1, one.getAdapter().getCount());
		assertEquals("3.46,-76.50", position.getText().toString());
	}

	@Test
	public void customerDetailShowsTheBackOfficeData() throws Exception {
		Intent intent = new Intent(context, CustomerDetail.class).putExtra("idCustomer", 102);
		Robolectric.buildActivity(CustomerDetail.class, intent).setup();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("José Restrepo"));
	}

	@Test
	public void pixLinkComesBackOnTheMainThread() throws Exception {
		String[] link = new String[1];
		KwiilApiService.getPixPaymentLink(9002, 102, new KwiilApiService.ApiCallback() {
			@Override
			public void onSuccess(String paymentLink) {
				link[0] = Looper.myLooper() == Looper.getMainLooper() ? paymentLink : "off the main thread";
			}

			@Override
			public void onError(String message) {
				link[0] = message;
			}
		});
		await(() -> link[0] != null);
		assertEquals("[" + link[0] + "]", office.pixLinks().toString());
	}
}
