package com.galtavo.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.farsitel.bazaar.IUpdateCheckService$Stub;

/**
 * Update-check connection. A positive version code from the service forces the update dialog.
 */
class MainActivity$UpdateServiceConnection implements ServiceConnection {
    final MainActivity mainActivity;

    MainActivity$UpdateServiceConnection(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        mainActivity.service = IUpdateCheckService$Stub.asInterface(iBinder);
        try {
            long versionCode = mainActivity.service.getVersionCode(mainActivity.getPackageName());
            // Zero or negative values, and any exception during the call, leave the activity as it
            // is. Exceptions are only printed.
            if (versionCode > 0L)
                mainActivity.forceUpdateDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Cleared on disconnect so later code can see the binding is gone.
        mainActivity.service = null;
    }
}
