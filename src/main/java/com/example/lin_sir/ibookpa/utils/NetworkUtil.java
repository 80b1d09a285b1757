/*
 * Classifies the device's active network into three int codes using the ConnectivityManager from
 * the application context; hasNetwork builds on getNetworkType.
 */
package com.example.lin_sir.ibookpa.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.lin_sir.ibookpa.app.MyApplication;

public class NetworkUtil {

    public static final int TYPE_NONE = -1;//无网络
    public static final int TYPE_MOBILE = 0;//移动网络
    public static final int TYPE_WIFI = 1;//wifi网络

    /**
     * 获取当前网络状态
     */
    public static int getNetworkType() {
        // Stays TYPE_NONE both when there is no active network and when its type is neither mobile
        // nor wifi.
        int status = TYPE_NONE;
        ConnectivityManager connMgr = (ConnectivityManager) MyApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no default network is active.
        if (netInfo != null) {
            int networkType = netInfo.getType();
            switch (networkType) {
                case ConnectivityManager.TYPE_MOBILE:
                    status = TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    status = TYPE_WIFI;
                    break;
            }
        }
        return status;
    }

    /**
     * 判断是否有网络
     */
    public static boolean hasNetwork() {
        // An active network of any other type, such as Ethernet, still yields false here.
        return getNetworkType() != TYPE_NONE;
    }
}
