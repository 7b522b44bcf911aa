/*
 * Builds a single tracking GET request from values stored by the setters and sends it on a
 * background AsyncTask. Callers get the shared instance through getInstance, set all seven values
 * (server, site, user, unique id, URL, resolution, device info), then call sendTrace. sendTrace
 * checks every value, shows a toast and sends nothing if any is missing, and otherwise starts
 * SendInfoAsyncTask, which calls sendTraceContent off the main thread. Values persist on the
 * singleton between calls, so later traces reuse whatever was last set.
 */
package com.zenvetia.piwikaar;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PiwikObject {
    /**
     * Static and overwritten by every getInstance call; in the shown code it is used only for the
     * toast in sendTrace.
     */
    private static Context mContext;
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static PiwikObject mInstance;

    private String mServerAddress;
    private String mIDSite;

    /**
     * mRec and mApiv are fixed to "1" in the constructor and sent as the rec and apiv query
     * parameters.
     */
    private String mRec;
    private String mApiv;
    private String mUniqueID;
    private String mUserID;
    private String mURL;
    private String mDeviceInfo;
    private String mRes;

    /**
     * Milliseconds, applied to both the connect timeout and the read timeout.
     */
    private final int NETWORK_CONNECT_TIMEOUT = 15000;
    private final String INTERNET_ERROR = "connect time out";

    private PiwikObject( final Context context) {
        mRec = "1";
        mApiv = "1";
        init(context);
    }

    /**
     * The context argument replaces the stored context on every call, even when the instance
     * already exists; only the first call's context reaches the constructor and init.
     */
    public static PiwikObject getInstance( final Context context) {
        mContext = context;
        if(mInstance == null) {
            mInstance = new PiwikObject(context);
        }
        return mInstance;
    }

    // This API should be called before calling sendTrace method
    public void setDeviceInfo(String inDeviceInfo) {
        mDeviceInfo = inDeviceInfo;
    }

    // This API should be called before calling sendTrace method
    public void setRes(String inRes) {
        mRes = inRes;
    }

    // This API should be called before calling sendTrace method
    public void setURL(String inURL) {
        mURL = inURL;
    }

    // This API should be called before calling sendTrace method
    public void setUserID(String inUserID) {
        // The raw value is stored first, so if encoding throws, the unencoded id is kept.
        mUserID = inUserID;
        try {
            // UTF-8 form encoding, e.g. "a b&c" becomes "a+b%26c"; this is the only value encoded
            // before it goes into the query string.
            mUserID = URLEncoder.encode(inUserID, StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
    }

    // This API should be called before calling sendTrace method
    public void setUniqueID(String inUniqueID) {
        mUniqueID = inUniqueID;
    }

    // This API should be called before calling sendTrace method
    public void setIDSite(String inIDSite) {
        mIDSite = inIDSite;
    }

    // This API should be called before calling sendTrace method
    public void setTraceServerAddress(String inServerAddress) {
        mServerAddress = inServerAddress;
    }

    /**
     * Returns seven flags in a fixed order: 0 server, 1 unique id, 2 user id, 3 URL, 4 site id, 5
     * res, 6 device info; true means null or empty. The request itself runs asynchronously, so
     * all-false flags only mean it was started, not that it succeeded.
     */
    public boolean[] sendTrace() {
        boolean[]   errorOccurred       = new boolean[7];

        if (mServerAddress == null || mServerAddress.isEmpty())
            errorOccurred[0] = true;
        if (mUniqueID == null || mUniqueID.isEmpty())
            errorOccurred[1] = true;
        if (mUserID == null || mUserID.isEmpty())
            errorOccurred[2] = true;
        if (mURL == null || mURL.isEmpty())
            errorOccurred[3] = true;
        if (mIDSite == null || mIDSite.isEmpty())
            errorOccurred[4] = true;
        if (mRes == null || mRes.isEmpty())
            errorOccurred[5] = true;
        if (mDeviceInfo == null || mDeviceInfo.isEmpty())
            errorOccurred[6] = true;
        boolean anyErrorInSetting = false;
        for( boolean anyError: errorOccurred ) {
            if( anyError ) {
                anyErrorInSetting = true;
                break;
            }
        }

        // Example: if only setRes was never called, flag 5 is true, the toast shows, no task
        // starts, and the caller gets {false,false,false,false,false,true,false}.
        if( anyErrorInSetting == false )
            new SendInfoAsyncTask().execute();
        else {
            Toast.makeText(mContext, "has parameter not filled in", Toast.LENGTH_SHORT).show();
        }
        return errorOccurred;
    }

    /**
     * Only doInBackground does work; its "ok" result is ignored by the empty onPostExecute.
     */
    private class SendInfoAsyncTask extends AsyncTask<Void, Integer, String> {
        public SendInfoAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            sendTraceContent();
            return "ok";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result){
        }
    }

    private void sendTraceContent() {
        String a_urlstring = "http://"
                            + mServerAddress
                            + "/piwik.php?idsite=" + mIDSite
                            + "&rec=" + mRec
                            + "&apiv=" + mApiv
                            + "&uid=" + mUserID
                            + "&res=" + mRes
                            + "&_id=" + mUniqueID
                            + "&url=" + mURL;
        Log.d("20180925devLoga", "a urlstring: " + a_urlstring);

        HttpURLConnection conn = null;
        URL url = null;
        try {
            url = new URL(a_urlstring);
            conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {

                conn.setConnectTimeout(NETWORK_CONNECT_TIMEOUT);
                conn.setReadTimeout(NETWORK_CONNECT_TIMEOUT);
                conn.setRequestMethod("GET");
                // The device info string is sent as the User-Agent header.
                conn.setRequestProperty("User-Agent", mDeviceInfo);

                conn.connect();

                // Reads the response body line by line; line breaks are dropped and the text is
                // only logged.
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer sb = new StringBuffer();
                String tmp;
                while ((tmp = br.readLine()) != null) {
                    sb.append(tmp);
                }
                br.close();

                Log.d("20180903devLog", "html: " + sb.toString());
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch( Exception ex ) {
            ex.printStackTrace();
        } finally {
            // Runs on success and failure alike so the connection is always released once opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Empty body, so construction only sets mRec and mApiv.
     */
    private void init( final Context context ) {

    }
}
