/*
 * Plain stand-in for Cafe Bazaar's update-check service, a host (the store app) that can't be
 * had here. Bound in its place, it answers that the store has no newer version of any package.
 */
package com.farsitel.bazaar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UpdateCheckServiceStandIn extends Service {
    /** The store's answer for "no newer version". */
    public static final long NO_NEWER_VERSION = -1L;

    private final IUpdateCheckService.Stub binder = new IUpdateCheckService.Stub() {
        @Override
        public long getVersionCode(String packageName) {
            return NO_NEWER_VERSION;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
