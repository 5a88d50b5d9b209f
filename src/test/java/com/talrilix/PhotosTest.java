/*
 * Exercises the app's photo paths: pictures taken or picked from the route tab, the new-sale form
 * and the expenses screen. These are stored locally and in DaoPhotos, then uploaded into a folder
 * tree the back office writes, either by the sync screen or by DropBoxService. The camera app is
 * played by shoot, which fills the empty file the app created before launching the capture intent.
 * Results are delivered by calling onActivityResult directly, with request code 1 for the camera
 * and 2 for the gallery. setUp clears that tree, grants the permissions and registers a camera
 * handler, and stopService cancels the service's timer after each test.
 */
package com.talrilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.talrilix.model.dtRoute_Daily;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.photos.GalleryPictureActivity;
import com.talrilix.photos.GalleryWebView;
import com.talrilix.services.CameraService;
import com.talrilix.services.DropBoxService;
import com.talrilix.services.PhotoService;
import com.talrilix.tools.DropBoxApiv2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import standin.BackOffice;

/** Customer, sale and expense photos: taken, picked, shown and uploaded to the stand-in's Dropbox. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BlockingDialogs.class, TabIndicators.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosTest {
    BackOffice office;
    Application app;
    Path dropbox;
    // Set only by the service tests, so stopService knows whether there is a timer to cancel.
    ServiceController<DropBoxService> service;

    @Before
    public void setUp() throws Exception {
        office = AppFlow.office();
        BlockingDialogs.reset();
        app = RuntimeEnvironment.getApplication();
        // The camera flag is static state kept in the process, so it is reset before each test.
        CameraService.resetCameraFlag();
        // The Dropbox client is built once per process, with the token of the day it was built.
        ReflectionHelpers.setField(DropBoxApiv2.getInstance(), "client", null);
        // The route's upload folder; the 3 and 7 match the partner and route numbers checked in
        // the gallery URL and the backup file name below.
        dropbox = Paths.get(System.getProperty("standin.files", "target/standin-files"), "talrilix/lendexpay/3/7");
        // Files left from an earlier test would break the file counts, so the folder is emptied
        // first.
        delete(dropbox);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the camera intent resolves under
        // Robolectric.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), handler("camera"));
    }

    @After
    public void stopService() {
        // The service schedules its work on a Timer; cancelling it keeps the timer's thread from
        // running on after the test.
        if (service != null) ((Timer) ReflectionHelpers.getField(service.get(), "mTimer")).cancel();
    }

    private static ResolveInfo handler(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every file before its parent directory, since a directory must be
            // empty to be deleted; for example a/b/x.jpg goes first, then a/b, then a.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** The files uploaded under a folder of the route's Dropbox tree. */
    private List<Path> uploaded(String folder) throws IOException {
        Path dir = dropbox.resolve(folder);
        // A folder that was never created means nothing was uploaded, so this returns an empty
        // list instead of letting walk throw.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
    }

    private static void jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap is enough to give a decodable JPEG.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** What the camera app does: fills the empty file the app handed it. */
    private File shoot(byte[] bytes) throws IOException {
        File empty;
        // The first zero-length file under the app's photo folder is taken as the camera's target,
        // and orElseThrow fails the test when there is none.
        try (Stream<Path> s = Files.walk(Paths.get(PhotoService.getLocalDir(app)))) {
            empty = s.map(Path::toFile).filter(f -> f.isFile() && f.length() == 0).findFirst().orElseThrow();
        }
        // Null writes a real JPEG; any other bytes let a test store a file that is no image.
        if (bytes == null) jpeg(empty);
        else Files.write(empty.toPath(), bytes);
        return empty;
    }

    private tabRouteActivity route(MainActivity main) {
        tabRouteActivity route = AppFlow.tab(main, tabRouteActivity.class);
        AppFlow.waitFor(() -> route.getListView().getCount() > 0);
        return route;
    }

    /** A tap on the route row, then on the popup's item with that label. */
    private void menu(tabRouteActivity route, int row, int label) {
        // The row index is also passed as the item id.
        route.getListView().performItemClick(route.getListView().getAdapter().getView(row, null, route.getListView()), row, row);
        View item = find(shadowOf(route.getApplication()).getLatestPopupWindow().getContentView(), route.getString(label));
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int customer(tabRouteActivity route, int row) {
        return (int) ((dtRoute_Daily) route.getListAdapter().getItem(row)).get_id_Customer();
    }

    /** A customer's photo taken from the route tab's popup, as the camera app returns it. */
    private tabRouteActivity routePhoto(MainActivity main, byte[] bytes) throws IOException {
        tabRouteActivity route = route(main);
        menu(route, 0, R_2.string.take_picture);
        shoot(bytes);
        // Request code 1 is the camera; the data is null because the photo is already in the file
        // that shoot filled.
        route.onActivityResult(1, Activity.RESULT_OK, null);
        return route;
    }

    @Test
    public void routeTakesAPictureAndShowsTheCustomersPictures() throws Exception {
        tabRouteActivity route = routePhoto(AppFlow.openMain(office), null);
        // After one shot, exactly one image is counted for the first row's customer.
        assertEquals(1, PhotoService.countImages(customer(route, 0)));
        menu(route, 0, R_2.string.view_pictures);
        Intent shown = shadowOf(route).getNextStartedActivity();
        while (shown.getComponent() == null) shown = shadowOf(route).getNextStartedActivity();
        GalleryPictureActivity gallery = Robolectric.buildActivity(GalleryPictureActivity.class, shown).setup().get();
        GridView grid = gallery.findViewById(R_2.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Runs the work posted by the grid tap so that the picture is loaded before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ImageView picture = gallery.findViewById(R_2.id.imageView1);
        assertNotNull(picture.getDrawable());
        // On failure, the message shows the view's width by height.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), picture.getHeight() > 0 && picture.getWidth() > 0);
    }

    @Test
    public void aPictureThatIsNoImageStillHasItsCellInTheGallery() throws Exception {
        tabRouteActivity route = routePhoto(AppFlow.openMain(office), "no es una imagen".getBytes());
        menu(route, 0, R_2.string.view_pictures);
        Intent shown = shadowOf(route).getNextStartedActivity();
        while (shown.getComponent() == null) shown = shadowOf(route).getNextStartedActivity();
        GridView grid = Robolectric.buildActivity(GalleryPictureActivity.class, shown).setup().get().findViewById(R_2.id.gridview);
        // getView must still return a cell for a stored file that cannot be decoded as an image.
        assertNotNull(grid.getAdapter().getView(0, null, grid));
    }

    @Test
    public void routePicksFromTheGalleryUpToTheCap() throws Exception {
        tabRouteActivity route = route(AppFlow.openMain(office));
        File picked = new File(app.getExternalFilesDir(Environment.DIRECTORY_DCIM), "tienda.jpg");
        jpeg(picked);
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        // The app reads the picked file's path from a cursor on the returned URI; this cursor
        // answers every column with the JPEG written above.
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return picked.getPath(); }
            @Override public void close() { }
        });
        // Eleven picks against a cap of ten: the last is refused, and the toast checked below says
        // why.
        for (int i = 0; i < 11; i++) {
            menu(route, 1, R_2.string.picture_from_gallery);
            route.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
        }
        // After eleven picks, the second row's customer has ten images stored.
        assertEquals(10, PhotoService.countImages(customer(route, 1)));
        assertEquals(route.getString(R_2.string.MOD_IMAGES_MAX_IMAGES_REACHED), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newSaleTakesPhotosOfTheNewCustomer() throws Exception {
        MainActivity main = AppFlow.openMain(office);
        TabNewsellActivity sale = AppFlow.tab(main, TabNewsellActivity.class);
        sale.findViewById(R_2.id.optionnew1).performClick();
        int[] fields = {R_2.id.edDoc1, R_2.id.edFName, R_2.id.edLName, R_2.id.edAlias, R_2.id.edAddress, R_2.id.edCity,
                R_2.id.edCelular, R_2.id.edValue, R_2.id.edRateValue};
        String[] values = {"1032456899", "Rosa", "Díaz", "Rosa kiosco", "Cl 3 # 2-10", "Cali", "3145559876", "100000", "20"};
        for (int i = 0; i < fields.length; i++) ((EditText) sale.findViewById(fields[i])).setText(values[i]);
        // Answers yes to the sale's yes/no dialog.
        BlockingDialogs.answers.add(true);
        // The sale button ignores a tap within 1.5 s of the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        sale.findViewById(R_2.id.btnEnter).performClick();
        // Once the sale is entered, the add-photos panel is shown.
        assertEquals(View.VISIBLE, sale.findViewById(R_2.id.llFormAddPhotos).getVisibility());
        sale.findViewById(R_2.id.btSellTakePhoto).performClick();
        File photo = shoot(null);
        sale.onActivityResult(1, Activity.RESULT_OK, null);
        // The photo is recorded as not yet synced, and its row points at the very file the camera
        // filled.
        assertEquals(1, DaoPhotos.getInstance().countImagesNotSync());
        try (Cursor c = DaoPhotos.getInstance().getReadableDatabase()
                .rawQuery("SELECT imageLocalRoute FROM Customer_Images", null)) {
            c.moveToFirst();
            assertEquals(photo.getPath(), c.getString(0));
        }
    }

    @Test
    public void expenseTakesAPhotoThatTheSyncScreenUploads() throws Exception {
        ExpensesIncoActivity expenses = expensesWithPhotos();
        expenses.findViewById(R_2.id.btnAddNew).performClick();
        ((EditText) expenses.findViewById(R_2.id.edAmountExpInc)).setText("12000");
        // Answer 1 picks the camera, as the shoot call and request code 1 that follow show;
        // elsewhere 2 leads to a gallery pick and 3 saves without a photo.
        BlockingDialogs.answers.add(1);
        // Counts the entries before the save so the wait below sees the new expense reach the back
        // office.
        int before = office.entries().size();
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        shoot(null);
        expenses.onActivityResult(1, Activity.RESULT_OK, null);
        AppFlow.waitFor(() -> office.entries().size() > before);
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class).setup().get();
        sync.findViewById(R_2.id.btnSyncPhotos).performClick();
        // The toast may say the photos were synced or that there were none; either one ends the
        // wait, and the file count below decides the result.
        AppFlow.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("(?s)(Fotos sincronizadas|No hay fotos).*"));
        // Expense photos are uploaded under picture/expenses and the cash id.
        List<Path> files = uploaded("picture/expenses/" + office.cashId());
        assertEquals(1, files.size());
        assertTrue(Files.size(files.get(0)) > 0);
    }

    @Test
    public void aNewExpenseAfterOneWithAPhotoHasNone() throws Exception {
        ExpensesIncoActivity expenses = expensesWithPhotos();
        android.widget.ListView list = expenses.findViewById(R_2.id.lvExpenses);
        int photographed = list.getCount();
        expenses.findViewById(R_2.id.btnAddNew).performClick();
        ((EditText) expenses.findViewById(R_2.id.edAmountExpInc)).setText("12000");
        BlockingDialogs.answers.add(1);
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        shoot(null);
        expenses.onActivityResult(1, Activity.RESULT_OK, null);
        // Selects the expense just added, which sits at the index of the old count, so the next
        // new expense is created after a row that has a photo.
        list.performItemClick(null, photographed, 0);
        expenses.findViewById(R_2.id.btnAddNew).performClick();
        ((EditText) expenses.findViewById(R_2.id.edAmountExpInc)).setText("5000");
        BlockingDialogs.answers.add(3); // no photo
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        try (Cursor c = DaoPhotos.getInstance().getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM " + DaoPhotos.TABLE_ROUTE_EXPENSES + " WHERE HasPic = 'Y'", null)) {
            c.moveToFirst();
            // Only the first expense has HasPic 'Y'; the second must not take it over from the
            // selected row.
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void aGalleryPickWithoutAPathOrNoJpegSavesNothingAndKeepsTheLimitKey() {
        ExpensesIncoActivity expenses = expensesWithPhotos();
        android.widget.ListView list = expenses.findViewById(R_2.id.lvExpenses);
        int before = list.getCount();
        expenses.findViewById(R_2.id.btnAddNew).performClick();
        ((EditText) expenses.findViewById(R_2.id.edAmountExpInc)).setText("70000");
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick(); // past the daily limit: a key is asked
        ((EditText) expenses.findViewById(R_2.id.edKeyAuthExpInc)).setText(BackOffice.keyToType("1968", 70000));
        // Answer 2 picks the gallery; a pick whose path is empty saves nothing.
        BlockingDialogs.answers.add(2);
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        galleryPick(expenses, null); // a row whose data column is empty
        assertEquals(before, list.getCount());
        BlockingDialogs.answers.add(2);
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        // A PNG path is not a JPEG, so this pick is refused as well.
        galleryPick(expenses, "/sdcard/DCIM/recibo.png");
        assertEquals(before, list.getCount());
        BlockingDialogs.answers.add(3); // saved without a picture
        expenses.findViewById(R_2.id.btnSaveExpInc).performClick();
        // Only the save without a picture adds a row, one in all, which shows the key typed
        // earlier is still accepted after the two refused picks.
        assertEquals(before + 1, list.getCount());
    }

    /** The gallery's answer to the expense screen: a picked image whose data column holds this path. */
    /** The expenses screen, opened from main with the expense-photo module on. */
    private ExpensesIncoActivity expensesWithPhotos() {
        // Set before openMain so the module is on when the app starts.
        office.setModule("imageExpense", "Y");
        AppFlow.openMain(office);
        return Robolectric.buildActivity(ExpensesIncoActivity.class).setup().get();
    }

    // Hands the expense screen a gallery result with request code 2, whose cursor answers every
    // column with the given path, which may be null.
    private void galleryPick(ExpensesIncoActivity expenses, String path) {
        Uri uri = Uri.parse("content://com.example.gallery/images/8");
        shadowOf(app.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return 0; }
            @Override public String getString(int column) { return path; }
            @Override public void close() { }
        });
        expenses.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void serviceUploadsPendingPhotosInTheBackgroundAndTellsTheOffice() throws Exception {
        MainActivity main = AppFlow.openMain(office);
        // Opening main starts DropBoxService; its intent is kept to build the service by hand
        // below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DropBoxService.class.getName(), started.getComponent().getClassName());
        int id = customer(routePhoto(main, null), 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        service = Robolectric.buildService(DropBoxService.class, started).create();
        // The back office records the customer once its photo arrives, which ends the wait.
        AppFlow.waitFor(() -> office.photoCustomers().contains((long) id));
        // No photos are left pending after the upload.
        assertEquals(0, DaoPhotos.getInstance().countImagesNotSync());
        List<Path> files = uploaded("picture/sales/" + id);
        assertEquals(1, files.size());
        assertTrue(Files.size(files.get(0)) > 0);
    }

    @Test
    public void theServiceStopsItsTimerWhenItIsDestroyed() {
        AppFlow.openMain(office);
        service = Robolectric.buildService(DropBoxService.class, shadowOf(app).getNextStartedService()).create();
        Timer timer = ReflectionHelpers.getField(service.get(), "mTimer");
        service.destroy();
        // A cancelled Timer throws IllegalStateException when asked to schedule a task, which
        // proves that destroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new java.util.TimerTask() {
            @Override public void run() { }
        }, 0));
    }

    @Test
    public void backupUploadsTheDatabase() throws Exception {
        AppFlow.openMain(office);
        SynchronizeActivity sync = Robolectric.buildActivity(SynchronizeActivity.class).setup().get();
        sync.findViewById(R_2.id.btnBackup).performClick();
        AppFlow.waitFor(() -> "Respaldo de base de datos completado".equals(ShadowToast.getTextOfLatestToast()));
        List<Path> files = uploaded("backup");
        assertEquals(1, files.size());
        // The backup's name holds the partner and route numbers, then a 14-digit number, and ends
        // in .db.
        assertTrue(files.get(0).getFileName().toString().matches("3_7_\\d{14}\\.db"));
    }

    @Test
    public void galleryPageOpensForTheCash() {
        AppFlow.openMain(office);
        ExpensesIncoActivity expenses = Robolectric.buildActivity(ExpensesIncoActivity.class).setup().get();
        // The photo page asks for the password first, so the answer is queued before the tap.
        BlockingDialogs.answers.add(office.password());
        expenses.findViewById(R_2.id.btnViewPhoto).performClick();
        GalleryWebView page = Robolectric.buildActivity(GalleryWebView.class,
                shadowOf(expenses).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R_2.id.photoGalleryWebView)).getLastLoadedUrl();
        // The page URL carries the partner, the route, the cash id as the customer, type 0 and
        // tImage 1.
        assertTrue(url, url.startsWith("https://") && url.contains("partner=3&route=7&customer=" + office.cashId() + "&type=0&tImage=1"));
    }

    @Test
    public void aPhotoThatIsNoImageIsKeptAndNotUploaded() throws Exception {
        byte[] bytes = "no es una imagen".getBytes();
        routePhoto(AppFlow.openMain(office), bytes);
        // Runs the upload directly. The file that is no image must stay local with its bytes
        // intact, and nothing may reach the upload folder or the back office.
        DaoPhotos.getInstance().syncPhotosDropBox();
        File photo;
        try (Stream<Path> s = Files.walk(Paths.get(PhotoService.getLocalDir(app)))) {
            photo = s.map(Path::toFile).filter(File::isFile).findFirst().orElseThrow();
        }
        assertEquals(bytes.length, photo.length());
        assertTrue(uploaded("picture").isEmpty());
        assertTrue(office.photoCustomers().isEmpty());
    }
}
