package com.talrilix;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilix.maps.MapActivity;
import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.route.CustomerDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.BackOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens that MainActivity and the route tab open, on the day's route loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
public class ScreensTest {

	BackOffice office;
	MainActivity main;
	DaoOpenHelper dao;

	@Before
	public void openMain() {
		office = AppFlow.office();
		BlockingDialogs.reset();
		main = AppFlow.openMain(office);
		dao = new DaoOpenHelper(main);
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

	/** MainActivity's "Cerrar ruta" and a tap on the screen's button. */
	private CloseRouteActivity clickCloseRoute() {
		shadowOf(main).clickMenuItem(R.id.Menuitem6);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		CloseRouteActivity activity = Robolectric.buildActivity(CloseRouteActivity.class, intent).setup().get();
		activity.findViewById(R_2.id.btnCloseRoute).performClick();
		AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	/** The route tab (MainActivity's tab 2), a tap on its first customer and on a menu entry. */
	private tabRouteActivity clickRouteMenu(int text) {
		tabRouteActivity tab = AppFlow.tab(main, tabRouteActivity.class);
		AppFlow.waitFor(() -> tab.getListAdapter() != null && tab.getListAdapter().getCount() > 0);
		ListView list = tab.getListView();
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		findText((ViewGroup) menu.getContentView(), tab.getString(text)).performClick();
		return tab;
	}

	private static View findText(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return group;
			View found = child instanceof ViewGroup ? findText((ViewGroup) child, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void closeRouteClosesTheCashAndMain() {
		CloseRouteActivity activity = clickCloseRoute();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppFlow.waitFor(activity::isFinishing);
		ShadowActivity closed = shadowOf(activity);
		shadowOf(main).receiveResult(activity.getIntent(), closed.getResultCode(), closed.getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(1, office.closings().size());
		assertTrue(office.closings().get(0).startsWith(office.cashId() + "|"));
	}

	@Test
	public void closeRouteIsRefusedWhileAPaymentIsUnsent() {
		charge(102, 7500, null);
		CloseRouteActivity activity = clickCloseRoute();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains(activity.getString(R_2.string.CLOSE_ROUTE_ERR_BALANCE)));
		assertFalse(activity.isFinishing());
		assertTrue(office.closings().isEmpty());
	}

	@Test
	public void mapListsTheCustomersWithAPosition() {
		charge(101, 10000, "3.45,-76.53");
		charge(103, 8000, "3.46,-76.50");
		ListView all = Robolectric.buildActivity(MapActivity.class).setup().get().findViewById(R.id.lstMap);
		assertEquals(2, all.getAdapter().getCount());
		Intent intent = new Intent(main, MapActivity.class).putExtra("customer", 103);
		ListView one = Robolectric.buildActivity(MapActivity.class, intent).setup().get().findViewById(R.id.lstMap);
		TextView position = one.getAdapter().getView(0, null, one).findViewById(android.R.id.text2);
		assertEquals(1, one.getAdapter().getCount());
		assertEquals("3.46,-76.50", position.getText().toString());
	}

	@Test
	public void customerInfoShowsTheBackOfficeData() {
		BlockingDialogs.answers.add(office.password());
		tabRouteActivity tab = clickRouteMenu(R.string.get_full_information);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		Robolectric.buildActivity(CustomerDetail.class, intent).setup();
		AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Carlos Ospina"));
	}

	@Test
	public void pixLinkIsCopiedForTheCustomer() {
		clickRouteMenu(R.string.pix_create_payment_link);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		AppFlow.waitFor(() -> !office.pixLinks().isEmpty() && clipboard.hasPrimaryClip());
		assertTrue(office.pixLinks().get(0).endsWith("-104"));
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(office.pixLinks().get(0)));
	}
}
