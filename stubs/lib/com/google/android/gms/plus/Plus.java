/*
 * Plain stand-in for the Google+ API of Google Play services (com.google.android.gms.plus), a
 * sign-in host that can't be had here and that the served play-services-base/basement 8.4.0 do
 * not hold. Sign-in is never available: a GoogleApiClient that adds Plus.API never connects and
 * tells its OnConnectionFailedListener (SERVICE_MISSING from the served client where Play services
 * are absent; API_UNAVAILABLE from this API's own client where they are present).
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.zzf;
import com.google.android.gms.common.internal.zzp;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class Plus {
    private static final Api.zzc<UnavailableClient> CLIENT_KEY = new Api.zzc<UnavailableClient>();

    public static final Api<PlusOptions> API = new Api<PlusOptions>("Plus.API",
            new Api.zza<UnavailableClient, PlusOptions>() {
                @Override
                public UnavailableClient zza(Context context, Looper looper, zzf settings, PlusOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new UnavailableClient(looper);
                }
            }, CLIENT_KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope(Scopes.PLUS_LOGIN);

    public static final Account AccountApi = new Account();

    private Plus() {
    }

    /** Options of Plus.API; callers pass null. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {
        private PlusOptions() {
        }
    }

    /** The signed-in account. As no client ever connects, there never is one. */
    public static final class Account {
        private Account() {
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            // No account is ever chosen, so there is none to clear.
        }

        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected())
                throw new IllegalStateException("GoogleApiClient is not connected: Google+ sign-in is not available");
            return null;
        }

        public void revokeAccessAndDisconnect(GoogleApiClient client) {
            client.disconnect();
        }
    }

    /** The API's client: each connect attempt fails with API_UNAVAILABLE, posted to the looper. */
    static final class UnavailableClient implements Api.zzb {
        private final Handler handler;

        UnavailableClient(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void zza(final GoogleApiClient.zza connectionCallback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    connectionCallback.zza(new ConnectionResult(ConnectionResult.API_UNAVAILABLE, null));
                }
            });
        }

        @Override
        public void disconnect() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public void zza(zzp accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean zzmE() {
            return false;
        }

        @Override
        public boolean zznb() {
            return false;
        }

        @Override
        public android.content.Intent zznc() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder zzoT() {
            return null;
        }
    }
}
