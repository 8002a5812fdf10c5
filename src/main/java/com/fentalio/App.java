/*
 * Fills AppGlobalData with the device's ANDROID_ID and the app's version name, then sets up
 * networking.
 */
package com.fentalio;

import android.app.Application;
import android.provider.Settings;

import com.fentalio.constant.AppGlobalData;
import com.fentalio.utils.HttpUtils;
import com.fentalio.utils.NetUtils;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppGlobalData.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            AppGlobalData.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // HttpUtils.init must run before any httpGet, which would otherwise use a null queue;
        // initNetHeader runs after deviceId is set because the header it builds carries that id.
        HttpUtils.init(this);
        NetUtils.init();
        NetUtils.initNetHeader();
    }
}
