/*
 * Static helpers for customer photos: counting a customer's stored photo records through
 * DaoPhotos, building unique image file names, choosing the local image directory by Android
 * version, saving photo records, and starting a camera or gallery capture after a per-customer
 * limit check. countImagesFolder counts non-empty files in a directory and deletes the empty ones
 * as it goes. calculateRealPath builds relative storage paths from the device config's partner,
 * route and cash ids. The class holds no state apart from its path constants, so its methods can
 * be called in any order.
 */
package com.talrilix.services;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.talrilix.model.Constants;
import com.talrilix.model.dtConfig;
import com.talrilix.persistence.DaoOpenHelper;
import com.talrilix.persistence.DaoPhotos;
import com.talrilix.tools.FormatAndParse;

import java.io.File;
import java.util.Date;
import java.util.Random;

public class PhotoService {

    /**
     * Base relative path that calculateRealPath extends with partner, route and folder segments.
     */
    public static final String externalDir = "/talrilix/lendexpay/";
    public static final String externalDirPic = "picture";
    public static final String externalDirDB = "backup";
    /**
     * Evaluated once at class load from the shared external storage root; getLocalDir instead
     * picks the directory per Android version.
     */
    @Deprecated
    public static final String localDir = Environment.getExternalStorageDirectory() + "/Pictures/talrilix/.images/";

    /**
     * takePhoto compares this count against Constants.MAX_IMAGES before it allows another capture.
     */
    public static int countImages(int customerId) {

        return DaoPhotos.getInstance().countImages(customerId);
    }

    /**
     * Counts only the customer's photo records that DaoPhotos reports as not yet synced.
     */
    public static int countImagesNotSync(int customerId) {

        return DaoPhotos.getInstance().countImagesNotSyncCustomer(customerId);
    }

    /**
     * Depth-first, so a directory's children are removed before the directory itself; File.delete
     * does not remove a non-empty directory.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * The name has the form id_date_suffix.jpg, so customer 42 with suffix 57 gives "42_<formatted
     * date>_57.jpg".
     */
    public static String getImageName(long idCustomer) {
        // The cast keeps only the low 32 bits, so ids above Integer.MAX_VALUE appear as different,
        // possibly negative, numbers.
        int intIdCustomer = (int) idCustomer;
        String date = FormatAndParse.formatDatePhoto(new Date(), true);
        Random rand = new Random();
        // nextInt(100) yields 0 to 99, so the suffix ranges from 1 to 100.
        int suffix = rand.nextInt(100) + 1;

        return intIdCustomer + "_" + date + "_" + suffix + ".jpg";
    }

    public static String getLocalDir(Context context) {
        // On Android 10 and later this uses the app-specific external Pictures directory; older
        // versions use the shared public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/talrilix/.images/"; // Android 10+
        else
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/talrilix/.images/";
    }

    /**
     * The sync flag is passed to DaoPhotos.savePhoto unchanged.
     */
    public static void savePicture(String idTransaction, int idCustomer, String PictureName, String pictureString,
            int sync) {
        DaoPhotos daoPhotos = DaoPhotos.getInstance();
        Log.i("photoservice", "savePicture: " + idCustomer);
        daoPhotos.savePhoto(idTransaction, idCustomer, PictureName, pictureString, sync);
    }

    /**
     * True only means the camera or gallery was started; the captured image is handled later by
     * CameraService, not here.
     */
    public static boolean takePhoto(int actionPhoto, int idCustomerLocal, int idCustomerServer, String idTransaction,
            String PictureName, Activity activity) {
        try {
            Log.d("PhotoService", "takePhoto - Customer Server: " + idCustomerServer + 
                  ", Local: " + idCustomerLocal + ", Action: " + actionPhoto);
            
            // Validar si el activity es válido
            if (activity == null) {
                Log.e("PhotoService", "Activity is null");
                return false;
            }
            
            // Validar si el nombre de la foto es válido
            if (PictureName == null || PictureName.isEmpty()) {
                Log.e("PhotoService", "Photo name is null or empty");
                return false;
            }

            // Sólo validar límite de imágenes si hay un customerId válido (>0)
            if (idCustomerServer > 0) {
                int totalImagenes = PhotoService.countImages(idCustomerServer);
                Log.d("PhotoService", "Current images for customer: " + totalImagenes + " / 10");
                
                // A count equal to the limit is already rejected.
                if (totalImagenes >= Constants.MAX_IMAGES) {
                    Log.w("PhotoService", "Maximum images reached for customer");
                    Log.i("TRA", "ID customer reached max images = " + idCustomerLocal);
                    return false;
                }
            }

            Log.i("TRA", "ID customer take = " + idCustomerLocal);
            Log.i("TRA", "ID transaction = " + idTransaction);
            Log.i("TRA", "Picture = " + PictureName);

            // Tomar la foto según la acción especificada
            if (actionPhoto == 8) {
                Log.d("PhotoService", "Starting camera for photo capture");
                // The camera call gets the picture name and local customer id, while the gallery
                // call below gets only the activity.
                CameraService.takePicture(activity, PictureName, idCustomerLocal);
                return true;
            } else if (actionPhoto == 10) {
                Log.d("PhotoService", "Starting gallery selection");
                CameraService.selectFromGallery(activity);
                return true;
            }
            
            // Any action code other than 8 or 10 starts nothing and returns false.
            Log.e("PhotoService", "Unknown action photo: " + actionPhoto);
            return false;
        } catch (Exception e) {
            // Any exception thrown by the checks or by CameraService is logged and reported as
            // false.
            Log.e("PhotoService", "Error in takePhoto: " + e.getMessage());
            return false;
        }
    }

    /**
     * Example: a directory holding three files, one of them 0 bytes long, returns 2 and deletes
     * the empty file; a path that is not a directory returns 0.
     */
    public static int countImagesFolder(String strDirectory) {
        File f = new File(strDirectory);

        int count = 0;

        if (f.isDirectory()) {

            File[] files = f.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = new File(files[i].getAbsolutePath());

                if (file.exists() && file.length() > 0) {
                    count++;
                } else {
                    file.delete();
                }
            }
        }

        return count;

    }

    /**
     * Partner 3, route 7, "picture", transaction 15 gives
     * "/talrilix/lendexpay/3/7/picture/sales/15/". Transaction 0 switches to expenses/<cash id>/. If
     * partner or route is 0, the base directory is returned whatever the folder.
     */
    public static String calculateRealPath(String Folder, int idtransaction, Context context) {
        // The config is reloaded from the database on every call, so a change to partner, route or
        // cash takes effect on the next path built.
        DaoOpenHelper daoHelper = new DaoOpenHelper(context);
        dtConfig actualConfig = daoHelper.getConfig();
        int idPartner = actualConfig.get_id_Partner();
        int route = actualConfig.getRoute();
        int idCash = (int) actualConfig.get_id_Cash();

        if (idPartner == 0 || route == 0) {
            return PhotoService.externalDir;
        } else {

            if (Folder.equals(PhotoService.externalDirPic)) {

                // Sales photos are grouped by transaction id; transaction 0 instead groups expense
                // photos by the current cash id.
                if (idtransaction != 0) {
                    Log.i("PhotoService", "Path Picture: " + PhotoService.externalDir + idPartner + "/" + route + "/"
                            + Folder + "/sales/" + idtransaction + "/");
                    return PhotoService.externalDir + idPartner + "/" + route + "/" + Folder + "/sales/" + idtransaction
                            + "/";
                } else {
                    Log.i("PhotoService", "Path Picture Expenses: " + PhotoService.externalDir + idPartner + "/" + route
                            + "/" + Folder + "/expenses/" + idCash + "/");
                    return PhotoService.externalDir + idPartner + "/" + route + "/" + Folder + "/expenses/" + idCash + "/";
                }

            } else if (Folder.equals(PhotoService.externalDirDB)) {
                // Backups sit directly under partner and route, with no transaction or cash level.
                Log.i("PhotoService", "Path backup: " + PhotoService.externalDir + idPartner + "/" + route + "/" + Folder
                        + "/");
                return PhotoService.externalDir + idPartner + "/" + route + "/" + Folder + "/";
            } else {
                Log.i("PhotoService", "Path default: " + PhotoService.externalDir + Folder + "/");
                // Any other folder name ignores partner and route, so "x" gives
                // "/talrilix/lendexpay//x/".
                return PhotoService.externalDir + "/" + Folder + "/";
            }

        }
    }
}
