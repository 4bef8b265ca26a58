package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Umeng push SDK's PushAgent (the SDK is not available here): enable makes a
 * device token once, keeps it in the app's preferences and hands it to the callback. No push
 * messages are received.
 */
public class PushAgent {
    private static PushAgent instance;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(IUmengRegisterCallback callback) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).commit();
        }
        callback.onRegistered(token);
    }
}
