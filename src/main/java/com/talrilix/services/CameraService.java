/*
 * Static helpers that either start the system camera to write a photo into a file under the
 * customer's folder, or open the gallery picker. Results reach the calling activity's
 * onActivityResult with Constants.TAKE_PHOTO_CODE or Constants.SELECT_PICTURE. takePicture keeps a
 * static timestamp that drops a repeated call within one second. When permissions are missing, it
 * only requests them and returns, so it must be called again once they are granted.
 */
package com.talrilix.services;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.talrilix.model.Constants;

import java.io.File;
import java.io.IOException;

public class CameraService {
    
    // Prevenir clicks dobles
    private static final long MIN_CLICK_INTERVAL_MS = 1000; // 1 segundo
    /**
     * 0 means no recent click; any other value is the time in milliseconds of the last accepted
     * call.
     */
    private static long lastCameraClickTime = 0;
    
    /**
     * Lets the next takePicture call run at once instead of waiting out the one-second window.
     */
    public static void resetCameraFlag() {
        // Resetear el timestamp del último click
        lastCameraClickTime = 0;
    }

    public static void takePicture(Activity activity, String filePhoto, int customer) {
        try {
            
            // Prevenir clicks dobles con debounce basado en tiempo
            long currentTime = System.currentTimeMillis();
            long timeSinceLastClick = currentTime - lastCameraClickTime;
            
            // If a call is accepted at t, a second one at t + 400 ms returns here and one at t +
            // 1200 ms goes on. The time is recorded before the permission check, so a call that
            // only asked for permissions also starts the window.
            if (lastCameraClickTime > 0 && timeSinceLastClick < MIN_CLICK_INTERVAL_MS) {
                return;
            }
            lastCameraClickTime = currentTime;

            // Check permissions based on Android version
            int apiLevel = android.os.Build.VERSION.SDK_INT;
            
            // Verificar permiso de cámara (siempre necesario)
            boolean hasCamera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
            
            // Verificar permiso de escritura solo si es necesario
            boolean hasWriteStorage = true;
            // Only below API 29 is WRITE_EXTERNAL_STORAGE checked and requested along with CAMERA.
            if (apiLevel < Build.VERSION_CODES.Q) {
                hasWriteStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
            
            
            if (!hasCamera || !hasWriteStorage) {
                // Solicitar permisos según la versión de Android
                String[] permissions;
                if (apiLevel >= Build.VERSION_CODES.Q) {
                    // Android 10+ (API 29+): Solo necesita CAMERA
                    permissions = new String[]{Manifest.permission.CAMERA};
                } else {
                    // Android 9 y anteriores: Necesita CAMERA y WRITE_EXTERNAL_STORAGE
                    permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }
                
                // The answer arrives in the activity's onRequestPermissionsResult with
                // Constants.PERMISSION_REQUEST_CAMERA; no photo is taken on this call.
                ActivityCompat.requestPermissions(activity, permissions, Constants.PERMISSION_REQUEST_CAMERA);
                return;
            }

            String folderPath = PhotoService.getLocalDir(activity) + "/" + customer + "/";
            
            File folder = new File(folderPath);
            if (!folder.exists()) {
                boolean created = folder.mkdirs();
            }

            String fileName = filePhoto;
            // Case-insensitive: "1234" becomes "1234.jpg", while "a.JPG" and "b.jpeg" are kept as
            // they are.
            if (!fileName.toLowerCase().endsWith(".jpg") && !fileName.toLowerCase().endsWith(".jpeg")) {
                fileName += ".jpg";
            }
            
            String photoPath = folderPath + fileName;
            
            File photoImage = new File(photoPath);
            // An older photo with the same name is removed, and a new empty file is created so the
            // URI below points to an existing file. If creation fails, no camera is started.
            if (photoImage.exists()) {
                boolean deleted = photoImage.delete();
            }

            try {
                boolean created = photoImage.createNewFile();
            } catch (IOException e) {
                android.util.Log.e("CameraService", "Error creating photo file", e);
                return;
            }

            // Android 7.0+ requiere FileProvider
            Uri photoUri = null;

            if (apiLevel >= Build.VERSION_CODES.N) {
                try {
                    // The authority must match a FileProvider declared for this app; otherwise
                    // getUriForFile throws and the method returns without starting the camera.
                    photoUri = FileProvider.getUriForFile(activity,
                            "com.talrilix.fileprovider",
                            photoImage);
                } catch (Exception e) {
                    android.util.Log.e("CameraService", "Error creating FileProvider URI", e);
                    return;
                }
            } else {
                photoUri = Uri.fromFile(photoImage);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            
            // Agregar flags para permisos de URI en Android 7.0+
            if (apiLevel >= Build.VERSION_CODES.N) {
                // Lets the camera app read and write the content URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }

            // resolveActivity returns null when no app handles the capture intent, and then a
            // toast is shown instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, Constants.TAKE_PHOTO_CODE);
            } else {
                android.util.Log.e("CameraService", "No camera app available");
                Toast.makeText(activity, "No hay aplicación de cámara disponible", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            android.util.Log.e("CameraService", "Error taking picture", e);
        }
    }
    
    public static void selectFromGallery(Activity activity) {
        try {
            // The picked image comes back with Constants.SELECT_PICTURE; without a gallery app,
            // only a log line is written.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, Constants.SELECT_PICTURE);
            } else {
                android.util.Log.e("CameraService", "No gallery app available");
            }
        } catch (Exception e) {
            android.util.Log.e("CameraService", "Error selecting from gallery", e);
        }
    }

    public static void syncImagesServer () {   }

}
