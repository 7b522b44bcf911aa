/*
 * Static helpers that query ConnectivityManager about network state, plus two helpers that issue a
 * bodiless POST. Each state check catches any exception, logs it, and falls back to false (or a
 * fixed message for the type name). The "available" checks use NetworkInfo.isAvailable only, while
 * the "connected" checks also require isConnected. isAvailable and isConnected look only at the
 * active network, and the others look at the mobile, Wi-Fi and Ethernet networks separately. The
 * POST helpers differ only in the connection class they cast to, and both return the response body
 * or an empty string.
 */
package com.zenvetia.ppbasicsupport;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class NetworkUtil {
    private static final String LOG_TAG = "NetworkUtil";


    /**
     * True only when an active network exists and reports available; it need not be connected.
     */
    public static boolean isAvailable(Context ctx) {
        try {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cmgr != null) {
                NetworkInfo networkInfo = cmgr.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable())
                    return true;
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return false;
    }

    //检查网络连接是否可用
    public static boolean isConnected(final Context ctx) {
        try {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cmgr != null) {
                NetworkInfo networkInfo = cmgr.getActiveNetworkInfo();
                // Stricter than isAvailable: the active network must be both available and
                // connected.
                if (networkInfo != null && networkInfo.isAvailable() &&
                        networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return false;
    }


    //检查网络连接方式
    public static String getNetworkTypeName(final Context ctx) {
        try {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cmgr != null) {
                NetworkInfo mNetworkInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo ethernetNetInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

                // Checked in the order mobile, Wi-Fi, Ethernet, and the first connected one wins;
                // with mobile and Wi-Fi both connected, the mobile type name is returned. The
                // fallback text is also returned after an exception, so callers cannot tell the
                // two cases apart.
                if (mNetworkInfo != null && mNetworkInfo.isAvailable() && mNetworkInfo.isConnected())
                    return mNetworkInfo.getTypeName();
                else if (wifiNetInfo != null && wifiNetInfo.isAvailable() && wifiNetInfo.isConnected())
                    return wifiNetInfo.getTypeName();
                else if (ethernetNetInfo != null && ethernetNetInfo.isAvailable() && ethernetNetInfo.isConnected())
                    return ethernetNetInfo.getTypeName();
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return "No network is connected";
    }


    /**
     * Despite checking Wi-Fi first, a connected Ethernet network also makes this true; the mobile
     * network is never consulted.
     */
    public static boolean isWifiConnected(final Context ctx) {
        try {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cmgr != null) {
                NetworkInfo networkInfo;
                networkInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean wifiConnected = networkInfo != null && networkInfo.isAvailable() &&
                        networkInfo.isConnected();
                if (wifiConnected)
                    return true;
                else {
                    networkInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                    return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
                }
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断是否有网络连接(Wifi、移动网络或以太网)
     *
     * @param ctx Context对象
     * @return true：有网络连接 false：没有网络连接
     */
    public static boolean isWifiOrMobileAvailable(final Context ctx) {
        try {
            ConnectivityManager cmgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cmgr != null) {
                NetworkInfo networkInfoWifi = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo networkInfoMobile = cmgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo ethernetNetInfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

                // Only availability is tested, so this can be true while none of the three
                // networks is connected.
                return ((networkInfoWifi != null) && networkInfoWifi.isAvailable()) ||
                        ((networkInfoMobile != null) && networkInfoMobile.isAvailable()) ||
                        ((ethernetNetInfo != null) && ethernetNetInfo.isAvailable());
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断是否有WIFI、移动网络或以太网连接
     *
     * @param ctx Context对象
     * @return true：有网络连接 false：没有网络连接
     */
    public static boolean isWifiOrMobileConnected(final Context ctx) {
        try {
            final ConnectivityManager connMgr;
            connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                final NetworkInfo wifiNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                final NetworkInfo mobileNetworkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                final NetworkInfo ethernetNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

                // True as soon as any one of Wi-Fi, mobile or Ethernet is both available and
                // connected.
                return (wifiNetworkInfo != null && wifiNetworkInfo.isAvailable() && wifiNetworkInfo.isConnected()) ||
                        (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable() && mobileNetworkInfo.isConnected()) ||
                        (ethernetNetInfo != null && ethernetNetInfo.isAvailable() && ethernetNetInfo.isConnected());
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Any parameters must travel in the URL, because nothing is written to the output stream.
     * Timeouts are 3 seconds each and redirects are followed. The result is the body text on HTTP
     * 200, or "" for any other status or any exception.
     */
    public static String httpUrlConnPost(String url) {
        String result = "";
        HttpURLConnection urlConnection = null;

        try {
            URL serverUrl = new URL(url);

            urlConnection = (HttpURLConnection) serverUrl.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setReadTimeout(3000); //read data timeout

            urlConnection.setDoInput(true);  //allow input, default set "true"
            urlConnection.setDoOutput(true); //allow output, default set "false"

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            // Only 200 is read, so a 201 or 204 reply also yields "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader
                        = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                StringBuffer response = new StringBuffer();
                // Lines are appended without separators, so a two-line body "a" and "b" becomes
                // "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                inputStream.close();
                bufferedReader.close();

                result = response.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }

    /**
     * Same flow as httpUrlConnPost, but the cast to HttpsURLConnection fails for an http URL; that
     * exception is caught and "" is returned.
     */
    public static String httpsUrlConnPost(String url) {
        String result = "";
        HttpsURLConnection urlConnection = null;

        try {
            URL serverUrl = new URL(url);

            urlConnection = (HttpsURLConnection) serverUrl.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.setReadTimeout(3000); //read data timeout

            urlConnection.setDoInput(true);  //allow input, default set "true"
            urlConnection.setDoOutput(true); //allow output, default set "false"

            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");

            urlConnection.connect();

            int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader
                        = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                StringBuffer response = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                inputStream.close();
                bufferedReader.close();

                result = response.toString();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return result;
    }
}
