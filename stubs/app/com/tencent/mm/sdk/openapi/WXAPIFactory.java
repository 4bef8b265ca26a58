package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK's factory (the SDK is not available here): the handle only records
 * the app ID it was registered with; nothing is sent to WeChat.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }
        };
    }
}
