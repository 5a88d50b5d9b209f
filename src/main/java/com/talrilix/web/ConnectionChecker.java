package com.talrilix.web;

import android.content.Context;

import com.talrilix.services.Log;
import com.talrilix.tools.Misc;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Tells whether the back office can be reached now: the device has a connected network and a
 * socket to the host of the back office URL (the one Webservices calls) opens within a short
 * time. It blocks, so it is called off the UI thread.
 */
public class ConnectionChecker {

    private static final int CONNECT_TIMEOUT_MS = 3000;

    public static boolean hasInternetAccess(Context context) {
        if (!Misc.IFInternetConnection(context)) {
            Log.i("ConnectionChecker", "No network connected");
            return false;
        }
        Socket socket = new Socket();
        try {
            URL url = new URL(new Webservices(context).getCorrectURL());
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException e) {
            Log.i("ConnectionChecker", "Back office not reachable: " + e);
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
