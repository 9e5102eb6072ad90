/*
 * Reads the active network from the system ConnectivityManager to tell whether the device is
 * connected and to sort the connection into a NetworkEvent.NetState. activeInfo is the one lookup
 * that isNetworkAvailable and getNetworkState share, and getNetworkType turns that state into a
 * short string. getIpAddress works apart from the Context: it walks the device's network
 * interfaces for a local IPv4 address.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalmerio.storybox.base.model.eventbus.NetworkEvent;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's connection: whether there is one, its kind (wifi, 2g, 3g, 4g...) and its IP address.
 */
public final class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service gives null, which both callers treat the same as having
        // no network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /** Same mapping as NetworkBroadCast: wifi, the mobile generations, unknown, or unnetwork. */
    public static NetworkEvent.NetState getNetworkState(Context context) {
        NetworkInfo info = activeInfo(context);
        // A null or not-yet-connected network is ruled out before the type is read, so a network
        // that is still connecting counts as unnetwork rather than wifi or mobile.
        if (info == null || !info.isConnected()) {
            return NetworkEvent.NetState.unnetwork;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkEvent.NetState.wifi;
        }
        // Any connected type other than wifi and mobile, such as ethernet, gives unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkEvent.NetState.unknown;
        }
        // The mobile subtype picks the generation; any subtype not listed here, including newer
        // generations, falls through to the generic mobile state.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkEvent.NetState._4g;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkEvent.NetState._3g;
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return NetworkEvent.NetState._2g;
            default:
                return NetworkEvent.NetState.mobile;
        }
    }

    public static String getNetworkType(Context context) {
        // Removing underscores gives plain strings, e.g. _4g becomes "4g" and _2g becomes "2g",
        // while wifi, mobile, unknown and unnetwork pass through unchanged.
        return getNetworkState(context).name().replace("_", "");
    }

    /** The first IPv4 address that is not the loopback one, or "" without one. */
    public static String getIpAddress(Context context) {
        try {
            // The platform's own order of interfaces and addresses decides which address counts as
            // first; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or addresses is printed and falls through to
            // the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
