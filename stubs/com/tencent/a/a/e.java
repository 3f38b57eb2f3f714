// Stand-in for the Tencent location SDK (com.tencent.a.a, obfuscated names as the app calls them): the location
// device. A request gets one answer, on the main thread after the call returns: the fix given by the system
// property stub.location, a JSON object {"lat":..,"lng":..,"address":"..","district":"..","city":"..",
// "province":".."}, or an error (1) when it is not set. a(Context) gives the manager, a(request, listener) asks,
// a(listener) stops the listener's answers.
package com.tencent.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class e {
    /** The system property that gives the fix. */
    public static final String FIX_PROPERTY = "stub.location";
    private static final int ERROR_NO_FIX = 1;

    private static e instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<d> listeners = new ArrayList<d>();

    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    public int a(g request, final d listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    if (!listeners.contains(listener)) {
                        return;
                    }
                }
                c fix = readFix();
                if (fix != null) {
                    listener.a(fix, 0, "");
                } else {
                    listener.a((c) null, ERROR_NO_FIX, "no location fix");
                }
            }
        });
        return 0;
    }

    public void a(d listener) {
        synchronized (listeners) {
            listeners.removeAll(Collections.singleton(listener));
        }
    }

    private static c readFix() {
        String setting = System.getProperty(FIX_PROPERTY);
        if (TextUtils.isEmpty(setting)) {
            return null;
        }
        try {
            JSONObject fix = new JSONObject(setting);
            return new c(fix.getDouble("lat"), fix.getDouble("lng"), fix.optString("address"),
                    fix.optString("district"), fix.optString("city"), fix.optString("province"));
        } catch (JSONException e) {
            return null;
        }
    }
}
