/*
 * Decides whether a feature module may be used by reading flags from the configuration that
 * DaoOpenHelper loads, and can show a stop dialog and end the process. One instance is kept
 * statically, and getInstance(Context) must run before the no-argument getInstance, which returns
 * null until then.
 */
package com.talrilix.model;

import android.content.Context;

import com.talrilix.classes.ExecStopDialogGenerator;
import com.talrilix.persistence.DaoOpenHelper;

public class ModulePrivileges {
    public static final int MODULE_IMAGES = Constants.MODULE_IMAGES;
    private static ModulePrivileges modulePrivileges;

    private Context context;
    private DaoOpenHelper daoOpenHelper;

    public static ModulePrivileges getInstance() {
        if (modulePrivileges == null) {
            return null;
        }
        return modulePrivileges;
    }

    /**
     * The context from the first call is kept for the life of the instance, and contexts passed
     * later are ignored.
     */
    public static ModulePrivileges getInstance(Context context) {
        if (modulePrivileges == null) {
            modulePrivileges = new ModulePrivileges(context);
        }
        return modulePrivileges;
    }

    private ModulePrivileges(Context context) {
        this.context = context;
    }

    /**
     * Images and maps need their flag to equal "Y" exactly. Module 2, sell validation, and any
     * unknown code give false.
     */
    public boolean canAccess(int module) {
        boolean canAccess;
        // A new helper reads the config on every call, before the branch, so even MODULE_BASIC
        // touches the database.
        final dtConfig dtConfig = new DaoOpenHelper(context).getConfig();

        if (module == Constants.MODULE_BASIC) {
            canAccess = true;
        } else if (module == Constants.MODULE_IMAGES) {
            canAccess = (dtConfig.getImageModule() != null) && (dtConfig.getImageModule().compareTo(Constants.ACTIVE) == 0);
        } else if (module == Constants.MODULE_MAPS) {
            canAccess = (dtConfig.getMapModule() != null) && (dtConfig.getMapModule().compareTo(Constants.ACTIVE) == 0);
        } else {
            canAccess = false;
        }

        return canAccess;
    }

    public dtConfig getActualConfig() {
        daoOpenHelper = new DaoOpenHelper(context);
        return daoOpenHelper.getConfig();
    }

    /**
     * Ends the whole JVM with status 0.
     */
    public void killApp() {
        System.exit(0);
    }

    public void msgAppOldVersion() {
        ExecStopDialogGenerator execStopDialog = new ExecStopDialogGenerator(context);
        execStopDialog.dialogInfoWithExecutionStop("Old version", "update app");
        killApp();
    }
}
