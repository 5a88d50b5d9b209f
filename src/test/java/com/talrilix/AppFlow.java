package com.talrilix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrilix.model.ModulePrivileges;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.persistence.DaoSms;
import com.talrilix.sellvalidation.SellValidationProvider;
import com.talrilix.services.AppContext;
import com.talrilix.services.SmsService;
import com.talrilix.tools.DropBoxManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import standin.BackOffice;

/** Drives the app from its start, the way a collector does, against the stand-in back office. */
public final class AppFlow {
    public static final String PHONE = "3145550000";

    private AppFlow() {
    }

    /**
     * The running stand-in, back at its seed; and the app's singletons dropped, since each test
     * is a new install whose first screen makes them again.
     */
    public static BackOffice office() {
        for (Class<?> c : new Class<?>[] {ModulePrivileges.class, SmsService.class, AppContext.class, DaoPhotos.class,
                DaoSms.class, DropBoxManager.class, SellValidationProvider.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) ReflectionHelpers.setStaticField(f, null);
            }
        }
        BackOffice office = BackOffice.start();
        office.reset();
        return office;
    }

    /** Runs the main looper until the condition holds (background tasks run on their own threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            sleep();
        }
        throw new AssertionError("timed out");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static SplashScreen01 startSplash() {
        return Robolectric.buildActivity(SplashScreen01.class).setup().get();
    }

    /** First run: the phone number typed and sent; returns once the office has tied the phone. */
    public static SplashScreen01 register(BackOffice office) {
        SplashScreen01 splash = startSplash();
        ((EditText) splash.findViewById(R_2.id.editPhone)).setText(PHONE);
        splash.findViewById(R_2.id.btnAction).performClick();
        waitFor(() -> office.device() != null && splash.findViewById(R_2.id.btnAction).getVisibility() == View.VISIBLE);
        return splash;
    }

    /** "Consultar" with the password typed: the route loads and the splash hands on. */
    public static Intent handOff(SplashScreen01 splash, String password) {
        BlockingDialogs.answers.add(password);
        splash.findViewById(R_2.id.btnAction).performClick();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** As handOff, with the contract that a phone is shown until it agrees accepted there. */
    public static Intent consult(SplashScreen01 splash, String password) {
        Intent next = handOff(splash, password);
        if (!ContractActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        ContractActivity contract = Robolectric.buildActivity(ContractActivity.class, next).setup().get();
        contract.findViewById(R_2.id.agreeContractBtn).performClick();
        return shadowOf(contract).getNextStartedActivity();
    }

    /** The app from its start to the tab host, with the day's route loaded. */
    public static MainActivity openMain(BackOffice office) {
        Intent next = consult(register(office), office.password());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** A tab's screen with the tab host as its parent, as MainActivity's TabHost starts it. */
    public static <T extends Activity> T tab(MainActivity main, Class<T> tab) {
        ActivityController<T> controller = Robolectric.buildActivity(tab);
        shadowOf(controller.get()).setParent(main);
        return controller.setup().get();
    }

    public static String buttonText(Activity a) {
        return ((Button) a.findViewById(R_2.id.btnAction)).getText().toString();
    }

    /** The dialog's positive button; its click runs through the main looper. */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The charge tab with the customer and amount handed on from the route's "manual payment". */
    public static tabChargemoneyActivity chargeFor(MainActivity main, String nickName, String amount) {
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        pick(route, nickName, R.string.manual_payment);
        AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(manual).getView()).setText(amount);
        ok(manual);
        ShadowAlertDialog.reset();
        return AppFlow.tab(main, tabChargemoneyActivity.class);
    }

    /** chargeFor, then "Guardar" and its receipt confirmed; returns once the sync it starts has ended. */
    public static void pay(MainActivity main, String nickName, String amount) {
        chargeFor(main, nickName, amount).findViewById(R.id.btnSave).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> !main.isAsyncTaskRunning());
    }

    /** Taps the customer's row on the route and the popup entry with this text. */
    public static void pick(tabRouteActivity route, String nickName, int entry) {
        ((EditText) route.findViewById(R.id.edFind)).setText(nickName);
        pick(route, 0, entry);
    }

    public static void pick(tabRouteActivity route, int position, int entry) {
        ListView list = route.getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup.getContentView().findViewById(R.id.menu_container);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = items.getChildAt(i).findViewById(R.id.menu_text);
            if (label != null && label.getText().toString().equals(route.getString(entry))) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no popup entry " + route.getString(entry));
    }
}
