/*
 * Keeps a local SQLite record of customer photos and uploads them to Dropbox, and also uploads
 * expense pictures from another table in the same database file. savePhoto inserts a row with
 * syncStorage 'N'. syncPhotosDropBox later replaces negative customer ids through the row's
 * Route_Details transaction, shrinks the file in place with createThumb, uploads it under a
 * zero-padded name built from config values, and marks the row 'Y', or 'E' when the thumbnail
 * fails. The helper is a process-wide singleton created by getInstance(Context); the no-argument
 * getInstance returns null until that call has run. Many methods close the shared database when
 * done, and the next getWritableDatabase call reopens it.
 */
package com.talrilix.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import androidx.annotation.Nullable;

import com.talrilix.model.dtConfig;
import com.talrilix.services.Log;
import com.talrilix.services.PhotoService;
import com.talrilix.tools.DropBoxManager;
import com.talrilix.web.Webservices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper over the file named by DATABASE_NAME; the constructor is private, so
 * instances come only from getInstance(Context).
 */
public class DaoPhotos extends SQLiteOpenHelper {

    private static final String PACKAGE_NAME="com.vendamas";
    /**
     * Application context kept from construction and passed on to Webservices, DaoOpenHelper,
     * PhotoService path helpers and DropBoxManager.
     */
    private Context context;
    private static final String DATABASE_NAME = "loanapay.db";
    /**
     * onCreate runs only when the file is new, and onUpgrade is empty, so changing this number
     * alone migrates nothing.
     */
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE_PHOTOS="Customer_Images";
    public static final String TABLE_ROUTE="Route_Details";
    /**
     * The expense sync below reads and updates this table, but the DDL in this class creates only
     * TABLE_PHOTOS.
     */
    public static final String TABLE_ROUTE_EXPENSES="Route_Expenses_Incomes";

    /**
     * Shared instance set by the first getInstance(Context) call; later calls ignore their context
     * argument.
     */
    private static DaoPhotos daoPhotos;

    /**
     * Returns the shared instance without creating it, so it is null until getInstance(Context)
     * has run; syncPhotosDropBox calls it on itself, when it is already set.
     */
    public static DaoPhotos getInstance(){
        return  daoPhotos;
    }

    public static DaoPhotos getInstance(Context context)
    {
        // Lazy creation: the first caller's context is kept for the rest of the process.
        if(daoPhotos == null)
        {
            daoPhotos = new DaoPhotos(context);
        }

        return daoPhotos;
    }
    private DaoPhotos(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context=context;
        // createTable calls getWritableDatabase, which opens or creates the file and runs onCreate
        // on a fresh one; both use CREATE TABLE IF NOT EXISTS, so running both is harmless.
        createTable();
    }


    /**
     * Opens the same file twice and copies a fixed set of exposure, GPS, camera and orientation
     * tags from one handle to the other. The returned handle is therefore bound to
     * originalImageLocation, and saveAttributes on it rewrites that path. Any exception, such as
     * an unreadable file, is logged and yields null.
     */
    @Nullable
    /**
     * copy exif metadata from one image to another
     * @param originalImageLocation
     */
    private ExifInterface copyImageMetadata(String originalImageLocation) {
        try {
            ExifInterface originalMetaData = new ExifInterface(originalImageLocation);
            ExifInterface newMetaData = new ExifInterface(originalImageLocation);

            if (originalMetaData.getAttribute(ExifInterface.TAG_F_NUMBER) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_F_NUMBER, originalMetaData.getAttribute(ExifInterface.TAG_F_NUMBER));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_EXPOSURE_TIME) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_EXPOSURE_TIME, originalMetaData.getAttribute(ExifInterface.TAG_EXPOSURE_TIME));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, originalMetaData.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_ALTITUDE) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, originalMetaData.getAttribute(ExifInterface.TAG_GPS_ALTITUDE));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, originalMetaData.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_FOCAL_LENGTH) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, originalMetaData.getAttribute(ExifInterface.TAG_FOCAL_LENGTH));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_DATESTAMP) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, originalMetaData.getAttribute(ExifInterface.TAG_GPS_DATESTAMP));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, originalMetaData.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "" + originalMetaData.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_DATETIME) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_DATETIME, originalMetaData.getAttribute(ExifInterface.TAG_DATETIME));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_FLASH) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_FLASH, originalMetaData.getAttribute(ExifInterface.TAG_FLASH));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_LATITUDE, originalMetaData.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, originalMetaData.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, originalMetaData.getAttribute(ExifInterface.TAG_GPS_LONGITUDE));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, originalMetaData.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_MAKE) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_MAKE, originalMetaData.getAttribute(ExifInterface.TAG_MAKE));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_MODEL) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_MODEL, originalMetaData.getAttribute(ExifInterface.TAG_MODEL));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_ORIENTATION) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_ORIENTATION, originalMetaData.getAttribute(ExifInterface.TAG_ORIENTATION));
            }
            if (originalMetaData.getAttribute(ExifInterface.TAG_WHITE_BALANCE) != null) {
                newMetaData.setAttribute(ExifInterface.TAG_WHITE_BALANCE, originalMetaData.getAttribute(ExifInterface.TAG_WHITE_BALANCE));
            }

            return newMetaData;
        } catch (Exception e) {
            Log.i("DAOPhotos", "Error getting image metadata" + e);
            e.printStackTrace();
        }
        return null;

    }

    /**
     * add padd to numbers
     * @param n
     * @param padd
     */
    private String paddValue(int n, int padd) {
        // Builds a format such as %05d, so paddValue(42, 5) gives 00042; longer numbers are not
        // cut (123456 with 4 gives 123456), and a negative number keeps its sign within the width
        // (-42 with 5 gives -0042).
        return String.format("%0" + padd + "d", n);
    }

    /**
     * Hands the customer id to Webservices; the return value is always true, so callers learn
     * nothing about the outcome from it.
     */
    private boolean savePhotoOnServer(int sqCustomer) {
        Webservices w = new Webservices(context);
        w.savePhotoOnServer(sqCustomer);


        return true;
    }
    public int countImages(int idCustomer){
        int count=0;
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // count(*) without GROUP BY yields exactly one row, so the getCount check only guards
            // against a null cursor; only CursorIndexOutOfBoundsException is caught, so other
            // database errors reach the caller.
            String sql = "SELECT  count(*) FROM Customer_Images WHERE id_Customer = " + idCustomer;
            Cursor c = db.rawQuery(sql, null);

            if (c!=null && c.getCount()>0){
                c.moveToFirst();
                count = c.getInt(0);
            }

        }catch(CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return count;

    }
    /**
     * count the number of images not sync
     */
    public int countImagesNotSync(){
        int count=0;
        try{


            SQLiteDatabase db = this.getWritableDatabase();
            // syncStorage is declared INT, but SQLite's INT affinity stores non-numeric text such
            // as 'N' as text, so comparing with the quoted letter matches.
            String sql = "SELECT  count(*) FROM Customer_Images WHERE syncStorage = 'N' ";
            Cursor c = db.rawQuery(sql, null);

            if (c!=null && c.getCount()>0){
                c.moveToFirst();
                count = c.getInt(0);
            }
        }catch(CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return count;

    }
    /**
     * count the number of images not sync for a specific customer
     */
    public int countImagesNotSyncCustomer(int customer){
        int count=0;
        try{


            SQLiteDatabase db = this.getWritableDatabase();
            String sql = "SELECT  count(*) FROM Customer_Images WHERE syncStorage = 'N' AND id_Customer = "+customer;
            Cursor c = db.rawQuery(sql, null);

            if (c!=null && c.getCount()>0){
                c.moveToFirst();
                count = c.getInt(0);
            }
        }catch(CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }

        return count;

    }
    /**
     * create photos table
     */
    public void createTable(){
        SQLiteDatabase db = this.getWritableDatabase();
        // transactionId links a photo to Route_Details while id_Customer is negative; syncStorage
        // holds 'N', 'Y' or 'E' text for the upload state; sync is set to 'N' on insert and not
        // changed elsewhere in this class.
        db.execSQL("CREATE TABLE IF NOT EXISTS ["+ TABLE_PHOTOS + "] ([_id] integer primary key autoincrement,  [id_Customer] INT, [imageLocalRoute] VARCHAR(100),  [imageServerRoute] VARCHAR(150),  [transactionId] VARCHAR(10),  [syncStorage] INT,  [sync] INT );");
        Log.i("","Creating customer photos images");

    }
    /**
     * create an small version of the original  image
     * @param imageOriginalUrl
     * @param ImageDestination
     * @return false when the original image is missing, empty or not an image
     */
    public boolean createThumb(String imageOriginalUrl,String ImageDestination){
        // This returns false when the source file is missing, empty or cannot be decoded.
        try{

            File original= new File(imageOriginalUrl);

            // An exception anywhere inside this branch is logged by the catch below, and control
            // then reaches return true, so only the explicit false returns report failure.
            if (original.exists() && original.length() > 0) {

                // Copy metadata
                ExifInterface copy = copyImageMetadata(imageOriginalUrl) ;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, decodeFile reads only the header into outWidth and
                // outHeight and allocates no pixels.
                BitmapFactory.decodeFile(original.getAbsolutePath(),options);


                /*
                 * Find the correct scale value. It should be the power of 2. We try to /fit the image to (800x800) px
                 */
                int width_tmp = options.outWidth, height_tmp = options.outHeight;
                float w=width_tmp;
                float h=height_tmp;
                int size=800;
                float scale_width=w/size;
                float scale_height=h/size;
                // scale is the smaller of the two ratios to 800 px, the one for the shorter side;
                // for a 3264x2448 photo that is 3.06, against 4.08 for the width.
                float scale=Math.min(scale_width, scale_height);
                Log.i("Photo", "Scale="+scale);

                int scale_pow2 = 1;
                // Rounds scale up to a power of two: 3.06 steps 1, 2, 4, so the photo decodes at
                // about 816x612. The factor is at least scale and less than twice it, so a larger
                // image's shorter side ends between 400 and 800 px. Images with a side of 800 px
                // or less, or with unreadable bounds (outWidth -1), keep a sample size of 1.
                while(scale_pow2 < scale)
                    scale_pow2*=2;

                Log.i("Photo", "Sample size="+scale_pow2);
                options.inSampleSize = scale_pow2;

                options.inJustDecodeBounds = false;
                options.inPurgeable = true;

                Bitmap resized = BitmapFactory.decodeFile(original.getAbsolutePath(), options);
                // A file that exists but cannot be decoded as an image stops here.
                if (resized == null) return false;

                File file = new File(ImageDestination);
                // When ImageDestination equals the source, as in both sync methods, this truncates
                // the original file, and the thumbnail replaces the full-size picture.
                FileOutputStream fos = new FileOutputStream(file);

                // JPEG at quality 90; a bitmap compressed this way carries no EXIF, which is why
                // the tags are written back afterwards.
                resized.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();

                // The handle from copyImageMetadata points at imageOriginalUrl, so the new
                // dimensions and copied tags are saved to that path; with the same source and
                // destination, that is the thumbnail just written.
                copy.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(resized.getHeight()));
                copy.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(resized.getWidth()));
                copy.saveAttributes();

                // Frees the pixel memory once the file and tags are on disk.
                resized.recycle();

            } else {
                return false;
            }
        }catch(Exception e){
            Log.i("Photo", "Exceptioon = "+e);
            e.printStackTrace();
        }

        return true;

    }


    /**
     * Get customer photos from local db
     * @param codeCustomer
     */
    public ArrayList<String> getCustomerPhotos(int codeCustomer){
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns at most two local paths of this customer's uploaded ('Y') photos, newest first
        // by _id, or an empty list; rows in 'N' or 'E' are left out.
        String sql = "SELECT  * FROM "+TABLE_PHOTOS+" WHERE id_Customer = "+codeCustomer+" AND syncStorage = 'Y' ORDER BY _id DESC LIMIT 2 ";
        Cursor c = db.rawQuery(sql, null);
        ArrayList<String> pl= new ArrayList<String>();

        if (c.moveToFirst()) {
            do {
                String rowId=c.getString(c.getColumnIndex("_id"));
                String idCustomer = c.getString(c.getColumnIndex("id_Customer"));
                String imageLocalRoute = c.getString(c.getColumnIndex("imageLocalRoute"));
                String sync = c.getString(c.getColumnIndex("syncStorage"));
                Log.i("Photos", " idCustomer = "+idCustomer);
                Log.i("Photos", " imageLocalRoute = "+imageLocalRoute);
                Log.i("Photos", " sync = "+sync);
                pl.add(imageLocalRoute);
            } while (c.moveToNext());
        }

        c.close();
        // Closes the helper's shared database; later calls reopen it through getWritableDatabase.
        db.close();

        return pl;
    }

    /**
     * get customer id given a transaction id
     * @param transaction
     */
    public String getCustomerRealId(String transaction){
        // Holds the empty literal unless a Route_Details row matches, and callers test for that
        // value before parsing; only the first matching row is read.
        String idCustomer="";
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT  * FROM "+TABLE_ROUTE+" WHERE TransactionId = ? ";
        // Bound parameter, so the transaction text is not spliced into SQL; String.valueOf turns a
        // null transaction into the text null.
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(transaction)});
        if (c.moveToFirst()) {

            idCustomer = c.getString(c.getColumnIndex("id_Customer"));

        }
        return idCustomer;
    }


    public String getPhotoNameInDropbox(String codeCustomer)
    {
        DaoOpenHelper daoConfig= new DaoOpenHelper(context);
        // Reads the partner and route from the config row through DaoOpenHelper on every call.
        dtConfig mConfig = daoConfig.getConfig();

        int partnerCode=mConfig.get_id_Partner();
        int route = mConfig.getRoute();
        // Partner (4 digits) + route (5) + customer (8) gives 17 characters when each value fits
        // its width: partner 7, route 12 and customer 345 give 00070001200000345. A non-numeric
        // codeCustomer throws NumberFormatException.
        return (paddValue(partnerCode,4)+paddValue(route,5)+paddValue(Integer.parseInt(codeCustomer), 8));

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the DDL is identical to createTable.
        db.execSQL("CREATE TABLE IF NOT EXISTS ["+ TABLE_PHOTOS + "] ([_id] integer primary key autoincrement,  [id_Customer] INT, [imageLocalRoute] VARCHAR(100),  [imageServerRoute] VARCHAR(150),  [transactionId] VARCHAR(10),  [syncStorage] INT,  [sync] INT );");
    }


    /**
     * Empty, so no change of version migrates or drops anything.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * reset customer images
     */
    public void resetImages(){

        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT  * FROM "+TABLE_PHOTOS;
        // Deletes each file the photo rows point to, then the local photo directory; no SQL delete
        // runs here, so the rows stay in Customer_Images.
        Cursor c = db.rawQuery(sql, null);
        ArrayList<String> pl= new ArrayList<String>();

        if (c.moveToFirst()) {
            do {
                String rowId=c.getString(c.getColumnIndex("_id"));
                String idCustomer = c.getString(c.getColumnIndex("id_Customer"));
                String imageLocalRoute = c.getString(c.getColumnIndex("imageLocalRoute"));
                String sync = c.getString(c.getColumnIndex("syncStorage"));
                Log.i("Photos", " Deleting images... ");
                Log.i("Photos", " idCustomer = "+idCustomer);
                Log.i("Photos", " imageLocalRoute = "+imageLocalRoute);
                Log.i("Photos", " sync = "+sync);
                File f=new File(imageLocalRoute);
                // Missing files are skipped; a failed delete is only logged, and the loop goes on.
                if(f.exists()){
                    if(f.delete())
                        Log.i("DaoPhotos","Deleted image "+imageLocalRoute);
                    else
                        Log.i("DaoPhotos","Error Deleting image "+imageLocalRoute);
                }
            } while (c.moveToNext());
        }

        c.close();
        db.close();

        //delete directory
        File path= new File(PhotoService.localDir);
        // Uses the static PhotoService.localDir field, while savePhoto builds its paths with
        // PhotoService.getLocalDir(context).
        PhotoService.deleteRecursive(path);


    }

    /**
     * save new photo for transmision to dropbox
     * @param file
     * @param idCustomer
     */
    public long savePhoto(String file,int idCustomer, String filename, String idTransaction, int idEmployee){
        // Returns the new row id, -1 when SQLiteDatabase.insert reports an error, or 0 when an
        // exception is thrown, for example by a null file argument.
        long idInserted=0;

        Log.i("daophotos", "savePhoto: "+idCustomer);
        SQLiteDatabase db = null;
        try {
            // This is the default location under the employee's folder, where CameraService
            // writes. The file name is also appended to the server path below.
            String imageLocalRoute=PhotoService.getLocalDir(context)+idEmployee+"/"+filename;

            // a given file path takes the place of the default local route
            if (file.compareTo("")!=0)
                imageLocalRoute=file;

            db = getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("id_Customer", idCustomer);
            values.put("imageLocalRoute", imageLocalRoute);

            // The server path always ends with filename, even when a custom file was given, so the
            // two paths can differ: file /x/y.jpg with filename a.jpg keeps /x/y.jpg locally but a
            // server path ending in a.jpg.
            String server=PhotoService.calculateRealPath("picture", idCustomer, context)+filename;

            values.put("imageServerRoute", server);
            values.put("transactionId", idTransaction);
            // Both flags start as 'N'; syncPhotosDropBox selects rows by syncStorage only.
            values.put("syncStorage", "N");
            values.put("sync", "N");

            // nullColumnHack only matters when values is empty, which cannot happen here.
            idInserted=db.insert("Customer_Images", "", values);

        }catch (Exception e){
            Log.e("C/I","Exception CustomerImage: "+e);
        }finally {
            // Closed in finally, so the handle is released on the success path and the exception
            // path alike.
            if(db!=null)
                db.close();
        }

        return idInserted;
    }

    public void syncCustomerPhotosCode(){

        SQLiteDatabase db = this.getWritableDatabase();
        // Walks every photo row and replaces a negative id_Customer with the id found through its
        // transactionId; rows with no match keep the negative id and are tried again on the next
        // call, and the upload status is untouched.
        String sql = "SELECT  * FROM "+TABLE_PHOTOS+"  ";
        Cursor c = db.rawQuery(sql, null);

        if (c.moveToFirst()) {
            do {
                String rowId=c.getString(c.getColumnIndex("_id"));

                String idCustomer = c.getString(c.getColumnIndex("id_Customer"));
                String transaction= c.getString(c.getColumnIndex("transactionId"));

                if ( Integer.valueOf(idCustomer)<0){
                    String realCustomerId= getCustomerRealId(transaction);
                    Log.i("TRA", "server id customer ="+realCustomerId);
                    if (realCustomerId.compareTo("")!=0){
                        updateIdCustomer(Integer.parseInt(rowId),Integer.valueOf(realCustomerId));
                    }
                }
            } while (c.moveToNext());
        }


    }

    /**
     * sync photos in database report server status
     * @return number of photos uploaded
     */
    public int syncPhotosDropBox(){

        int counter=0;
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Only pending 'N' rows are read. Each row ends the pass as 'Y' after upload, as 'E'
            // when the thumbnail fails, or still as 'N' when its customer id is unresolved or the
            // upload returns an empty result, which leaves it for the next pass.
            String sql = "SELECT  * FROM "+TABLE_PHOTOS+" WHERE syncStorage = 'N' ";
            Cursor c = db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                do {
                    String rowId=c.getString(c.getColumnIndex("_id"));

                    String idCustomer = c.getString(c.getColumnIndex("id_Customer"));

                    String transactionId= c.getString(c.getColumnIndex("transactionId"));
                    String imageLocalRoute = c.getString(c.getColumnIndex("imageLocalRoute"));
                    String sync = c.getString(c.getColumnIndex("syncStorage"));
                    Log.i("Photos", " idCustomer = "+idCustomer);
                    Log.i("Photos", " imageLocalRoute = "+imageLocalRoute);
                    Log.i("Photos", " sync = "+sync);
                    Log.i("Photos", " transaction = "+transactionId);

                    if ( Integer.valueOf(idCustomer)<0){
                        Log.d("DaoPhotos","search transaction id= "+transactionId);
                        // Resolves through the shared instance, which is this object; an unmatched
                        // transaction returns the empty literal.
                        String seachId =DaoPhotos.getInstance().getCustomerRealId(transactionId);
                        idCustomer= seachId;
                        if (seachId.compareTo("")!=0){
                            updateIdCustomer(Integer.parseInt(rowId),Integer.valueOf(seachId));
                            Log.d("DaoPhotos","search customer id= "+idCustomer);
                        }
                    }

                    //if customer id greater to zero and image ready to sync
                    if ( idCustomer!="" && Integer.valueOf(idCustomer)>0){

                        // create new thumb to synq
                        if (createThumb(imageLocalRoute,imageLocalRoute)){
                            // The uploader receives the thumbnail's path and a name built from
                            // config and the customer id, such as 00070001200000345.
                            String dropbox = getPhotoNameInDropbox(idCustomer);
                            Log.i("Photos", "DropName = "+dropbox);

                            int customerId = Integer.valueOf(idCustomer);
                            String success = DropBoxManager.getInstance(context).uploadCustomerPhoto(imageLocalRoute,dropbox,customerId);
                            Log.i("Photos", "result = "+success);
                            // An empty result means the upload did not go through: the row stays
                            // 'N' and no server notice is sent.
                            if (!success.equals("")){

                                updatePhotoSyncStatus(rowId, "Y");
                                // The row is marked before the server is notified with the
                                // customer id; only successful uploads raise the returned count.
                                savePhotoOnServer(Integer.valueOf(idCustomer));
                                ++counter;
                            }
                        }else {
                            // 'E' removes the row from every 'N' query, so it is neither retried
                            // nor counted as pending.
                            updatePhotoSyncStatus(rowId, "E");
                            Log.i("Photos", "could not create thumb "+imageLocalRoute);
                        }

                    } else {
                        Log.i("DaoPhotos","Customer not sync = "+idCustomer);
                    }

                } while (c.moveToNext());
            }
            c.close();
            db.close();

        } catch (Exception e){

            // Any exception ends the whole pass; rows already uploaded stay 'Y', and the count
            // reached so far is returned.
            Log.e("DaoPhotos","Error: syncPhotosDropBox"+e);


        }
        return  counter;

    }

    /**
     * Synchronize Expense Photos
     * @return number of photos uploaded
     */
    public int syncPhotosExpensesDropBox(){

        int counter=0;
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // Selects expense rows that are already synchronized, flagged as having a picture and
            // whose picture is not yet uploaded; PathPic gives the file and Description goes with
            // the upload.
            String sql = "SELECT  * FROM "+TABLE_ROUTE_EXPENSES+" WHERE Synchronized = 'Y' AND HasPic = 'Y' AND SyncPic = 'N' ";
            Cursor c = db.rawQuery(sql, null);

            if (c.moveToFirst()) {
                do {
                    String rowId=c.getString(c.getColumnIndex("_id"));

                    String imageLocalRoute = c.getString(c.getColumnIndex("PathPic"));
                    String description= c.getString(c.getColumnIndex("Description"));
                    Log.i("Photos", " imageLocalRoute = "+imageLocalRoute);

                    // create new thumb to synq
                    if (createThumb(imageLocalRoute,imageLocalRoute)){

                        String success = DropBoxManager.getInstance(context).uploadExpensePhoto(imageLocalRoute,description);
                        Log.i("Photos", "result = "+success);
                        // An empty result leaves SyncPic at 'N' for a later pass.
                        if (!success.equals("")){

                            updateExpensePhotoSyncStatus(rowId, "Y");
                            ++counter;
                        }
                    }else {
                        // Unlike customer photos, a thumbnail failure leaves SyncPic at 'N', so
                        // the row is tried again on every pass.
                        Log.i("Photos", "could not create thumb "+imageLocalRoute);
                    }


                } while (c.moveToNext());
            }
            c.close();
            db.close();
        } catch (Exception e){

            Log.e("DaoPhotos","Error: syncPhotosExpensesDropBox"+e);


        }
        return  counter;

    }
    /**
     * update server id of photo in database
     * @param rowId
     * @param customerCode
     */
    public  void updateIdCustomer(int rowId,int customerCode){
        // Matches the row by an _id built into the where clause from the int; errors are logged
        // rather than thrown, and the database is closed afterwards in both cases.
        SQLiteDatabase db = this.getWritableDatabase();
        try{

            ContentValues contentValues = new ContentValues();
            contentValues.put("id_Customer", customerCode );

            db.update(DaoPhotos.TABLE_PHOTOS, contentValues, "_id="+rowId, null);


        }catch (Exception e){
            Log.i("DAOPho","Error updating customer id"+e);
        }
        db.close();

    }

    /**
     * Update photo status
     * @param rowId
     * @param status
     */
    public  void updatePhotoSyncStatus(String rowId, String status){
        SQLiteDatabase db = this.getWritableDatabase();
        try{

            ContentValues contentValues = new ContentValues();
            contentValues.put("syncStorage", status );

            // rowId is joined into the where clause as given; callers pass the _id text read from
            // a cursor.
            db.update(DaoPhotos.TABLE_PHOTOS, contentValues, "_id="+rowId, null);


        }catch (Exception e){
            Log.i("DAOPho","Err updating photo status "+e);
        }
        db.close();

    }

    /**
     * Update photo status for expenses
     * @param rowId
     * @param status
     */
    public  void updateExpensePhotoSyncStatus(String rowId, String status){
        // Same pattern as updatePhotoSyncStatus, but it sets SyncPic on the expenses table.
        SQLiteDatabase db = this.getWritableDatabase();
        try{

            ContentValues contentValues = new ContentValues();
            contentValues.put("SyncPic", status );

            db.update(DaoPhotos.TABLE_ROUTE_EXPENSES, contentValues, "_id="+rowId, null);


        }catch (Exception e){
            Log.i("DAOPho","Err updating photo status "+e);
        }
        db.close();

    }

}
