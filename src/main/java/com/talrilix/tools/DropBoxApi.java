package com.talrilix.tools;

import android.content.Context;
import android.util.Log;

import com.talrilix.config.DropBoxConfig;

import java.io.File;

/**
 * Kept only for old callers. Every upload is forwarded to DropBoxManager, and this class's own
 * state is never used for it.
 */
@Deprecated
public class DropBoxApi {
    private static final DropBoxApi dropBoxApi = new DropBoxApi();
    private DropBoxConfig config;

    /**
     * Does not touch config. Uploads still work through this instance because they take their own
     * Context.
     */
    public static DropBoxApi getInstance(){
        return dropBoxApi;
    }

    public String uploadFile(File file, Context context) {
        Log.w("DropBoxApi", "DEPRECATED METHOD: Redirecting to DropBoxManager");
        return DropBoxManager.getInstance(context).uploadBackupFile(file);
    }

    /**
     * The overloads differ by arguments: with a customer id the file goes as a customer photo,
     * without one as an expense photo.
     */
    public String uploadFile(String aFile, String strID, int idCustomer, Context context) {
        Log.w("DropBoxApi", "DEPRECATED METHOD: Redirecting to DropBoxManager");
        return DropBoxManager.getInstance(context).uploadCustomerPhoto(aFile, strID, idCustomer);
    }

    public String uploadFile(String aFile, String strID, Context context) {
        Log.w("DropBoxApi", "DEPRECATED METHOD: Redirecting to DropBoxManager");
        return DropBoxManager.getInstance(context).uploadExpensePhoto(aFile, strID);
    }

    /**
     * Get the singleton instance and initialize with context
     */
    public static DropBoxApi getInstance(Context context) {
        // Runs initializeWithContext on every call, so the deprecation warning is logged each
        // time.
        dropBoxApi.initializeWithContext(context);
        return dropBoxApi;
    }

    /**
     * Private constructor for singleton pattern
     * The configuration is set when initializeWithContext() is called
     */
    private DropBoxApi() {
        // Note: Configuration will be loaded when needed via initializeWithContext(Context)
    }

    /**
     * Initialize the DropBoxApi with context for external configuration.
     * This legacy API is no longer functional; use DropBoxApiv2 instead.
     * @param context Application context
     */
    private void initializeWithContext(Context context) {
        Log.w("DropBoxApi", "DEPRECATED: This legacy API is no longer functional. Use DropBoxApiv2 instead.");
        this.config = DropBoxConfig.getInstance(context);
    }

    /**
     * Check if a file exists in Dropbox
     * @param tipo File type
     * @param strID File ID
     * @param context Application context
     * @return false (always - method not supported in legacy API)
     */
    public boolean fileExists(int tipo, String strID, Context context) {
        Log.w("DropBoxApi", "DEPRECATED METHOD: fileExists is no longer supported in modern API. Always returns false.");
        return false;
    }

}
