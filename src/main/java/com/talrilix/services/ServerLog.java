/*
 * Builds a summary of the device's cash, route and partner ids from the current config and passes
 * it to logError with the exception and a category.
 */
package com.talrilix.services;

import com.talrilix.model.ModulePrivileges;
import com.talrilix.model.dtConfig;

public class ServerLog {

    public static void logError(Exception ex, String categoria, String mensaje) {
    }

    public static void logErrorDevice(Exception ex, String categoria) {
        String mensaje = configMessage(ModulePrivileges.getInstance().getActualConfig());
        logError(ex, categoria, mensaje);
    }

    public static String configMessage(dtConfig config) {
        // Cash 5, route 7, partner 3 gives "Cash:5 / Route:7/ Partner: 3".
        return "Cash:" + config.get_id_Cash() + " / Route:" + config.getRoute() + "/ Partner: " + config.get_id_Partner();
    }
}
