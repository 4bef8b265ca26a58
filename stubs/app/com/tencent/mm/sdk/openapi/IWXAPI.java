package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's API handle (the SDK is not available here).
 */
public interface IWXAPI {
    boolean registerApp(String appId);
}
