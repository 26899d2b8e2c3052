package com.galtavo.app;

import android.content.Intent;

import com.galtavo.app.service.HttpService;
import com.galtavo.app.settings.Settings;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the older (drawer) version's tests: each test has a new app, so that version's
 * singletons start over, and its HTTP queue's service is run as Android would run it.
 */
public abstract class OlderVersionTest extends AppTest {
    protected HttpService service;
    private int starts;

    @Before
    public void resetSingletons() throws Exception {
        for (String s : ("db.MainSqliteHelper.instance db.MainSqliteHelper.db data.MainUser._instance data.HotTags._instance "
                + "settings.OfflineGaltavoManager._instance settings.NotificationManager._instance "
                + "service.HttpConnectionHelper._instance util.DialogManager._instance").split(" "))
            field("com.galtavo.app." + s.substring(0, s.lastIndexOf('.')), s.substring(s.lastIndexOf('.') + 1)).set(null, null);
        Constructor<Settings> settings = Settings.class.getDeclaredConstructor();
        settings.setAccessible(true);
        field(Settings.class.getName(), "_instance").set(null, settings.newInstance());
    }

    protected static Field field(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @After
    public void tearDown() {
        if (service != null)
            service.onDestroy();
    }

    /**
     * Waits for the condition, handing HttpService its starts as Android would: a service that
     * stopped itself is destroyed, and the next start makes a new one.
     */
    protected void await(BooleanSupplier condition) {
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (service == null || shadowOf(service).isStoppedBySelf()) {
                    tearDown();
                    service = Robolectric.buildService(HttpService.class).create().get();
                }
                service.onStartCommand(intent, 0, ++starts);
            }
            return condition.getAsBoolean();
        });
    }
}
