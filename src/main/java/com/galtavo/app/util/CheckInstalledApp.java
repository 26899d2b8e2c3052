/*
 * Reports whether a package with the given name is installed. It returns false when the package
 * manager cannot find that package or when any other throwable occurs.
 */
package com.galtavo.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckInstalledApp {
    static public boolean appInstalled(Context context, String bazaar) {
        try {
            boolean installed;
            PackageManager mPackageManager = context.getPackageManager();
            try {
                // Success alone marks the package as installed, and the returned info is ignored.
                // A missing package throws NameNotFoundException instead.
                mPackageManager.getPackageInfo(bazaar, PackageManager.GET_ACTIVITIES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            return installed;
        } catch (Throwable ignore) {
            return false;
        }
    }
}
