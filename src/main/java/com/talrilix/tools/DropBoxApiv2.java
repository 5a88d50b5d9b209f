/*
 * Uploads backup files and pictures to Dropbox through one client held by a static shared
 * instance. getInstance(Context) builds the client on first use from the access token in
 * DropBoxConfig, but getInstance() does not. uploadFile(File, Context) therefore works only after
 * some earlier call has built the client; before that, its NullPointerException is caught and it
 * returns an empty string. Picture uploads create any missing folders, name the file from the
 * folder's current entry count, and return the file revision, while backup uploads return the
 * display path.
 */
package com.talrilix.tools;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.talrilix.config.DropBoxConfig;
import com.talrilix.services.Log;
import com.talrilix.services.PhotoService;

import java.io.File;
import java.io.FileInputStream;

public class DropBoxApiv2 {

    /**
     * Null until initializeWithContext runs; after that the same client is reused for every
     * request.
     */
    DbxClientV2 client;
    private DropBoxConfig config;
    static DropBoxApiv2 dropBoxApiv2= new DropBoxApiv2();


    public static DropBoxApiv2 getInstance(){
        return dropBoxApiv2;
    }



    public String uploadFile(File aFile, Context context) {
        String strPath = "";
        try {

            FileInputStream inputStream = new FileInputStream(aFile);
            String target="backup";
            // The target is the "backup" folder path for id 0 followed by the local file name. No
            // folders are created for this upload, and any failure yields an empty string.
            FileMetadata metadata = client.files().uploadBuilder(PhotoService.calculateRealPath(target,0,context)+aFile.getName()).uploadAndFinish(inputStream);
            strPath = metadata.getPathDisplay();
        } catch (Exception e) {
            Log.e("DropBoxApiv2","Error: " + e);
        }
        return strPath;
    }
    public static DropBoxApiv2 getInstance(Context context){
           dropBoxApiv2.initializeWithContext(context);
        return dropBoxApiv2;
    }

    public String uploadFile(String imagePath,String imageName,int idCustomer,Context context) {
        String strPath = "";

        try {
            // Builds the client here even when the instance came from getInstance(), so this
            // overload does not depend on call order.
            initializeWithContext(context);

            // Verify the local file exists
            File localFile = new File(imagePath);
            if (!localFile.exists()) {
                Log.e("DropBoxApiv2", "Local file does not exist: " + imagePath);
                return strPath;
            }

            FileInputStream inputStream = new FileInputStream(localFile);
            // The name is computed before createFoldersIfNeeded runs. For a customer whose folder
            // does not exist yet, listFolder fails and the name falls back to imageName plus
            // ".jpg", with no number.
            String tempImageName = getRealName(imageName, idCustomer, context);

            // Get the target Dropbox path - this should be a FOLDER path
            String imageTarget = "picture";
            String dropboxFolderPath = PhotoService.calculateRealPath(imageTarget,idCustomer,context);

            Log.i("DBAPI", "Local file: " + imagePath);
            Log.i("DBAPI", "Dropbox path: " + dropboxFolderPath);
            Log.i("DBAPI", "Image name: " + tempImageName);

            createFoldersIfNeeded(dropboxFolderPath);

            // The correct way: append filename to folder path
            String fullDropboxPath = dropboxFolderPath + tempImageName;

            // The folder path and the file name are joined with no separator added between them.
            FileMetadata metadata = client.files().uploadBuilder(fullDropboxPath).uploadAndFinish(inputStream);

            Log.i("DB","Upload successful. File rev: " + metadata.getRev());
            Log.i("DB","Upload path: " + metadata.getPathDisplay());
            // Returns the revision id rather than the path, so the two upload overloads give
            // callers different kinds of strings.
            strPath = metadata.getRev();

        } catch (Exception e) {
            Log.e("DropBoxApiv2", "Upload error: " + e.getMessage());
            e.printStackTrace();
        }
        return strPath;
    }

    /**
     * Create each folder of the path in Dropbox if it doesn't exist
     * @param folderPath The full folder path to create
     */
    private void createFoldersIfNeeded(String folderPath) {
        try {
            // Split the path into individual folder components
            String[] pathParts;
            // A trailing slash is removed, and the leading slash yields an empty first part that
            // the loop skips. So "/pics/12/" is walked as "/pics" and then "/pics/12", each
            // checked with getMetadata and created when that lookup throws.
            if (folderPath.endsWith("/")) {
                folderPath = folderPath.substring(0, folderPath.length() - 1);
            }
            
            pathParts = folderPath.split("/");
            String currentPath = "";

            for (String part : pathParts) {
                if (part.isEmpty()) continue;
                
                currentPath += "/" + part;
                
                try {
                    // Check if this part of the path exists
                    client.files().getMetadata(currentPath);
                    Log.i("DropBoxApiv2", "Folder exists: " + currentPath);
                } catch (Exception e) {
                    // Folder doesn't exist, create it
                    try {
                        com.dropbox.core.v2.files.CreateFolderResult folder = client.files().createFolderV2(currentPath);
                        Log.i("DropBoxApiv2", "Created folder: " + folder.getMetadata().getPathDisplay());
                    } catch (Exception createException) {
                        // A failed create is only logged and the loop continues, so deeper folders
                        // are still attempted; the upload that follows reports any path that is
                        // still missing.
                        Log.w("DropBoxApiv2", "Failed to create folder " + currentPath + ": " + createException.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Log.e("DropBoxApiv2", "Error creating folders: " + e.getMessage());
        }
    }


    /**
     * Initialize the DropBoxApiv2 with context for external configuration
     * @param context Application context
     */
    private void initializeWithContext(Context context) {
        // The client is built only once, so later calls keep it and a token changed in
        // DropBoxConfig afterwards is not picked up by this instance.
        if (client == null) {
            Log.d("DropBoxApiv2", "Initializing DropBox API v2 with external configuration");
            
            config = DropBoxConfig.getInstance(context);
            String accessToken = config.getAccessToken();
            
            DbxRequestConfig requestConfig = new DbxRequestConfig("dropbox/java-tutorial", "en_US");
            client = new DbxClientV2(requestConfig, accessToken);
            
            Log.d("DropBoxApiv2", "DropBox API v2 initialized with " + config.getEnvironment() + " environment");
        }
    }

    public String getRealName(String strName,int id,Context context){
        String tempImageName = strName+".jpg";
        try {

            // Use the actual target folder path to list the contents
            String targetPath = PhotoService.calculateRealPath("picture",id,context);
            ListFolderResult result = client.files().listFolder(targetPath);
            Log.i("DropBoxApiv2","getList: " + result.getEntries().size());
            // The suffix is the entry count plus one, zero-padded to two digits. With 3 entries,
            // "img" becomes "img04.jpg"; from 99 entries on, the suffix grows to three digits. On
            // any failure, the plain "img.jpg" set above is returned.
            tempImageName= strName + String.format("%02d", (result.getEntries().size() + 1));
            tempImageName+=".jpg";

        }catch(Exception e){
            Log.e("DropBoxApiv2"," getName() Error: " + e);
        }
        return  tempImageName;
    }
}
