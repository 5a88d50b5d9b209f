/*
 * Holds app-wide session values: a login flag, the user id, a barcode type that starts at 2, and a
 * scanning flag. getInstance returns the one object created in the static field, so every caller
 * reads and writes the same values through these getters and setters.
 */
package com.talrilix.classes;

import android.app.Application;

public class MyApplication extends Application {

    // Singleton
    private static MyApplication instance = new MyApplication();

    // Miembros globales
    private boolean isLoggedUser = false;
    private long id_User = 0;
    private int CodBarType = 2;
    private boolean Scanning = false;

    public static MyApplication getInstance() {
        return instance;
    }

    public int getCodBarType() {
        return CodBarType;
    }

    public long getId_User() {
        return id_User;
    }

    public boolean ifLoggedUser() {
        return isLoggedUser;
    }

    public boolean isScanning() {
        return Scanning;
    }

    public void setCodBarType(int codBarType) {
        this.CodBarType = codBarType;
    }

    public void setId_User(long id_User) {
        this.id_User = id_User;
    }

    public void setLoggedUser(boolean loggedUser) {
        this.isLoggedUser = loggedUser;
    }

    public void set_Scanning(boolean scanning) {
        this.Scanning = scanning;
    }
}
