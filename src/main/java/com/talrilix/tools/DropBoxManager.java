package com.talrilix.tools;

import android.content.Context;

import com.talrilix.services.Log;

import java.io.File;

/**
 * Centralized Dropbox Manager
 * Provides a single way to access Dropbox functionality with unified context handling
 */
public class DropBoxManager {
    /**
     * Lazily created on first getInstance. The Context passed on later calls is ignored.
     */
    private static DropBoxManager instance;
    private Context context;

    private DropBoxManager(Context context) {
        // Keeps the application context rather than the caller's, so an Activity is not held for
        // the app's lifetime.
        this.context = context.getApplicationContext();
    }

    /**
     * Get the singleton instance of DropBoxManager
     * @param context Application context
     * @return DropBoxManager instance
     */
    public static DropBoxManager getInstance(Context context) {
        if (instance == null) {
            instance = new DropBoxManager(context);
        }
        return instance;
    }

    /**
     * Get the current context
     * @return Application context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Check if the DropBoxManager is properly initialized
     * @return true if initialized, false otherwise
     */
    public boolean isInitialized() {
        return context != null;
    }

    /**
     * Upload a backup file to Dropbox
     * @param file Local file to upload
     * @return Dropbox path of the uploaded file or empty string if failed
     */
    public String uploadBackupFile(File file) {
        // Returns the Dropbox display path. Customer and expense uploads return the rev instead,
        // so callers must not treat the two results alike.
        try {
            Log.i("DropBoxManager", "Uploading backup file: " + file.getAbsolutePath());
            return DropBoxApiv2.getInstance(context).uploadFile(file, context);
        } catch (Exception e) {
            Log.e("DropBoxManager", "Failed to upload backup file: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Upload a customer photo to Dropbox
     * @param imagePath Local image file path
     * @param imageName Image name (without extension)
     * @param idCustomer Customer ID
     * @return Rev string or empty string if failed
     */
    public String uploadCustomerPhoto(String imagePath, String imageName, int idCustomer) {
        try {
            Log.i("DropBoxManager", "Uploading customer photo - Customer: " + idCustomer + ", File: " + imagePath);
            return DropBoxApiv2.getInstance(context).uploadFile(imagePath, imageName, idCustomer, context);
        } catch (Exception e) {
            Log.e("DropBoxManager", "Failed to upload customer photo: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Upload an expense photo to Dropbox
     * @param imagePath Local image file path
     * @param imageName Image name (without extension)
     * @return Rev string or empty string if failed
     */
    public String uploadExpensePhoto(String imagePath, String imageName) {
        try {
            Log.i("DropBoxManager", "Uploading expense photo - File: " + imagePath + ", Description: " + imageName);
            // Customer id 0 is the value the path calculation receives for expense photos, since
            // they have no customer.
            return DropBoxApiv2.getInstance(context).uploadFile(imagePath, imageName, 0, context); // Use 0 for expense photos
        } catch (Exception e) {
            Log.e("DropBoxManager", "Failed to upload expense photo: " + e.getMessage());
            e.printStackTrace();
            return "";
        }
    }
}
