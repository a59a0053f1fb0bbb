package com.ralrobex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Network figures of the phone-info screen and the toolbar notification (not android.net.NetworkInfo).
 */
public class NetworkInfo {
    private static long lastTx, lastRx, lastTime;

    /**
     * @return "WIFI", the mobile network's subtype (e.g. "LTE") or the network's type name; "--"
     * when not connected
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "--";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtypeName() : info.getTypeName();
    }

    /**
     * @return the addresses of the interfaces that are up, loopback left out
     */
    public static List<String> getIpAddresses() {
        List<String> addresses = new ArrayList<String>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                        String text = address.getHostAddress();
                        // an IPv6 address ends in its %zone
                        addresses.add(text.contains("%") ? text.substring(0, text.indexOf('%')) : text);
                    }
                }
            }
        } catch (Exception e) {
        }
        return addresses;
    }

    /**
     * @return the SSID of the Wi-Fi network in use, or "--"
     */
    public static String getWifiName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        return info == null || info.getNetworkId() == -1 ? "--" : info.getSSID().replace("\"", "");
    }

    /**
     * @return {upload, download} speed since the previous call, e.g. "12.5KB/s"
     */
    public static synchronized String[] getTrafficSpeeds() {
        long tx = TrafficStats.getTotalTxBytes(), rx = TrafficStats.getTotalRxBytes(), now = SystemClock.elapsedRealtime();
        long elapsed = now - lastTime;
        String[] speeds = new String[2];
        speeds[0] = SizeFormatter.formatSize(lastTime == 0 || elapsed <= 0 ? 0 : Math.max(0, tx - lastTx) * 1000 / elapsed, 1) + "/s";
        speeds[1] = SizeFormatter.formatSize(lastTime == 0 || elapsed <= 0 ? 0 : Math.max(0, rx - lastRx) * 1000 / elapsed, 1) + "/s";
        lastTx = tx;
        lastRx = rx;
        lastTime = now;
        return speeds;
    }
}
