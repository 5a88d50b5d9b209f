/*
 * Robolectric tests open MainActivity with GPS and the map module turned on at the office, fine
 * location granted and the GPS provider enabled, then reach the close-route, map, customer-detail
 * and payment-link screens from the menu or the route tab's popup. charge sets the device's last
 * known position before a payment, and the map test later lists the positions stored that way.
 * Popup entries that ask for a password get it from the BlockingDialogs queue, filled just before
 * the click. Results are checked on the office's recorded closings, payments and links, and on the
 * clipboard.
 */
package com.talrilix;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilix.maps.MapActivity;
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

	@Before
	public void openMain() {
		office = AppFlow.office();
		BlockingDialogs.reset();
		// GPS and the map module are set on the office before MainActivity is opened.
		office.setUseGPS("Y");
		office.setModule("mapModule", "Y");
		main = AppFlow.openMain(office);
		// Location permission and an enabled GPS provider let payments read a position.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** A payment taken at this position through the route's "manual payment" and the charge tab. */
	private void charge(String nickName, String amount, double latitude, double longitude) {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		// The fix is stamped with the current time.
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		AppFlow.pay(main, nickName, amount);
		// Clears the payment's dialogs, so that later reads see only the next screen's dialog.
		ShadowAlertDialog.reset();
	}

	/** MainActivity's "Cerrar ruta" and a tap on the screen's button. */
	private CloseRouteActivity clickCloseRoute() {
		shadowOf(main).clickMenuItem(R.id.Menuitem6);
		// The close screen is started for a result, and that result is handed back to main in the
		// first test.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		CloseRouteActivity activity = Robolectric.buildActivity(CloseRouteActivity.class, intent).setup().get();
		activity.findViewById(R_2.id.btnCloseRoute).performClick();
		// Waits for the close screen's dialog to appear.
		AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	/** The route tab (MainActivity's tab 2) searched, a tap on its first customer and on a popup entry. */
	private tabRouteActivity clickRouteMenu(String find, int text) {
		tabRouteActivity tab = AppFlow.tab(main, tabRouteActivity.class);
		AppFlow.pick(tab, find, text);
		return tab;
	}

	@Test
	public void closeRouteClosesTheCashAndMain() {
		CloseRouteActivity activity = clickCloseRoute();
		// Confirms the close; the screen then finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppFlow.waitFor(activity::isFinishing);
		ShadowActivity closed = shadowOf(activity);
		// Passes the close screen's result code and intent back to main, which finishes in turn.
		shadowOf(main).receiveResult(activity.getIntent(), closed.getResultCode(), closed.getResultIntent());
		assertTrue(main.isFinishing());
		assertEquals(1, office.closings().size());
		// The office records one closing whose text starts with the cash id and a "|".
		assertTrue(office.closings().get(0).startsWith(office.cashId() + "|"));
	}

	@Test
	public void closeRouteIsRefusedWhileAPaymentIsUnsent() {
		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null); // taken offline: the sync sends nothing
		charge("José", "9000", 3.45, -76.53);
		// The network is back before the close, but the payment taken offline is still unsent.
		shadowOf(network).setActiveNetworkInfo(online);
		CloseRouteActivity activity = clickCloseRoute();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains(activity.getString(R_2.string.CLOSE_ROUTE_ERR_BALANCE)));
		assertFalse(activity.isFinishing());
		// The refused close sent neither the payment nor a closing.
		assertTrue(office.payments().isEmpty());
		assertTrue(office.closings().isEmpty());
	}

	@Test
	public void mapListsTheCustomersWithAPosition() {
		charge("José", "9000", 3.45, -76.53);
		charge("Luz", "12000", 3.46, -76.50);
		// The password answers the question that the map entry raises.
		BlockingDialogs.answers.add(office.password());
		tabRouteActivity tab = clickRouteMenu("", R.string.view_map);
		ListView all = Robolectric.buildActivity(MapActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get().findViewById(R.id.lstMap);
		// Both customers paid with a position, so both are listed.
		assertEquals(2, all.getAdapter().getCount());
		new DaoOpenHelper(main).set_insViewVerified(true); // the route also lists checked rows
		BlockingDialogs.answers.add(office.password());
		// Searching "Luz" and choosing the single-customer map lists only her row.
		tab = clickRouteMenu("Luz", R.string.view_customer_map);
		ListView one = Robolectric.buildActivity(MapActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get().findViewById(R.id.lstMap);
		TextView position = one.getAdapter().getView(0, null, one).findViewById(android.R.id.text2);
		assertEquals(1, one.getAdapter().getCount());
		// The position is shown as latitude and longitude; -76.50 appears as -76.5.
		assertEquals("3.46,-76.5", position.getText().toString());
	}

	@Test
	public void customerInfoShowsTheBackOfficeData() {
		BlockingDialogs.answers.add(office.password());
		tabRouteActivity tab = clickRouteMenu("", R.string.get_full_information);
		Intent intent = shadowOf(tab).getNextStartedActivity();
		Robolectric.buildActivity(CustomerDetail.class, intent).setup();
		AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message, message.contains("Carlos Ospina"));
	}

	@Test
	public void pixLinkIsCopiedForTheCustomer() {
		clickRouteMenu("", R.string.pix_create_payment_link);
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		AppFlow.waitFor(() -> !office.pixLinks().isEmpty() && clipboard.hasPrimaryClip());
		// One link was created at the office; its text ends in -104.
		assertTrue(office.pixLinks().get(0).endsWith("-104"));
		android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.pix_success_title), ((TextView) shown.findViewById(R.id.dialog_title)).getText().toString());
		// The copied clip contains that same link.
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(office.pixLinks().get(0)));
	}
}
