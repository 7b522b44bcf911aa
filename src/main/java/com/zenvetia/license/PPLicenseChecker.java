/*
 * Registers or queries a license by POSTing an encoded request to a server and turning the reply
 * into an int status. getUrlData builds the plain request body from command, serial, hardware id,
 * device type and email. getWifiMacAddress and getMACAddress supply a MAC address as uppercase hex
 * with no separators. doServerChecker encodes the body through JNISDK_LITE, sends it and reads the
 * whole reply. A reply starting with "ng" yields a numeric code; an even-length all-hex reply is
 * unpacked to bytes and passed with a path and key to the native decoder, whose result is
 * returned.
 */
package com.zenvetia.license;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.zenvetia.lite.JNISDK_LITE;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class PPLicenseChecker {

	private static final String TAG = "PPLicenseChecker";
	private static final boolean	DEBUG = false;
	
	////// Constant //////
	public static final String URL = "http://license-server.example/Register/PPRManage.dll?v=100&dt=YOUR_DT_TOKEN";
	
	/**
	 * Keys of the request body; getUrlData writes each one as the key of a "key:value" line.
	 */
	private static final String PARAM_CMD = "cmd";
	public static final String PARAM_CMD_REGISTER = "register";
	public static final String PARAM_CMD_QUERY = "query";
	private static final String PARAM_SNID = "snid";
	private static final String PARAM_DTYPE = "dtype";
	private static final String PARAM_HWID = "hwid";
	private static final String PARAM_EMAIL = "email";
	private static final String PARAM_RET_HWID = "hwid";
	private static final String PARAM_RET_CODE = "code";
	
	/**
	 * Device types are distinct single-bit values (1, 2, 4, 8), one of which is sent as the dtype
	 * line.
	 */
	public static final int PARAM_DTYPE_IPHONE = (1), PARAM_DTYPE_ANDROID = (2), PARAM_DTYPE_WP7 = (4), PARAM_DTYPE_WP8 = (8);
	
	////// Error code //////
	public static final int RET_REGISTER_PLATFORM_ERR = -30, RET_DEVID_NOFOUND = -25, RET_CODE_REGISTER_SVR_ERR = -24,  RET_REGISTER_SN_ERR = -21, RET_NOFOUND = -11, RET_QUOTA_ERR = -4, RET_SNID_ERR = -3, RET_PARAM_ERR = -2, RET_UNKNOW_ERR = -1, RET_REGISTER_OK = 1, RET_QUERY_ACTIVED = 3;
	
	///////////////////////////////////
	
	private int Hex2Value(byte wOne) 
	{
	    // Maps one ASCII hex digit to its value, e.g. '7' -> 7, 'b' -> 11, 'B' -> 11; any byte
	    // outside these ranges is returned unchanged.
	    if (wOne >= '0' && wOne <= '9') {
	        wOne -= '0';
	    } else if (wOne >= 'a' && wOne <= 'z') { 
	        wOne = (byte) ((wOne - 'a') + 10);
	    } else if (wOne >= 'A' && wOne <= 'Z') {
	         wOne = (byte) ((wOne - 'A') + 10);
	    }
	    return wOne;
	}
	
	/**
	 * Prefers the MAC reported by WifiManager, uppercased; when that is null it reads the wlan0
	 * interface and then eth0, so the result is empty only if both fail.
	 */
	public static String getWifiMacAddress(Context aContext) 
	{
		////// Get WIFI MAC Adress of target smart phone or pad //////
		WifiManager getWifiManager = (WifiManager) aContext.getSystemService(Context.WIFI_SERVICE);
		String getMacAddress = "";
		if (getWifiManager.getConnectionInfo().getMacAddress() != null)
		{
			getMacAddress = getWifiManager.getConnectionInfo().getMacAddress().toUpperCase();
		}
		else
		{
			// getMACAddress returns "" rather than null on every failure path, so length() here
			// never sees null.
			getMacAddress = getMACAddress("wlan0");
			if (getMacAddress.length() == 0)
				getMacAddress = getMACAddress("eth0");
		}
		// Both branches yield uppercase hex, since the fallback formats with %02X; e.g.
		// "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
		return (getMacAddress.replace(":", ""));
	}
	
	/**
	 * Returns the hardware address of the first interface whose name matches ignoring case, or of
	 * the very first interface when the name is null; any exception or no match gives "".
	 */
	public static String getMACAddress(String aInterfaceName) 
	{
		////// Get MAC Adress of the named network interface //////
	   try {
	       List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	       for (NetworkInterface intf : interfaces) {
	           if (aInterfaceName != null) {
	               if (!intf.getName().equalsIgnoreCase(aInterfaceName)) continue;
	           }
	           byte[] mac = intf.getHardwareAddress();
	           // A matching interface without a hardware address ends the search instead of moving
	           // to later interfaces.
	           if (mac==null) return "";
	           StringBuilder buf = new StringBuilder();
	           	for (int idx=0; idx<mac.length; idx++) {
	               // %02X prints a negative byte as its unsigned value, e.g. (byte)0xA4 gives
	               // "A4:".
	               buf.append(String.format("%02X:", mac[idx]));               
	           }        
	           // The trailing colon is dropped and then all colons are removed, so a 6-byte
	           // address gives 12 hex characters.
	           if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	           return (buf.toString().replace(":", ""));
	       }
	   } catch (Exception ex) { } // for now eat exceptions
	   return "";
	}
	
	/**
	 * Lines come in the fixed order cmd, snid, hwid, dtype, email, each ending in a newline; e.g.
	 * dtype 2 contributes "dtype:2\n".
	 */
	public static String getUrlData(String aCmd, String aSN, String aHWID, int aDeviceType, String aEmail)
	{
		////// Generate new data format of data string that sends data to server //////
		String getUrlData = "";
		getUrlData += PPLicenseChecker.PARAM_CMD;
		getUrlData += ":";
		getUrlData += aCmd;
		getUrlData += "\n";
		getUrlData += PPLicenseChecker.PARAM_SNID;
		getUrlData += ":";
		getUrlData += aSN;
		getUrlData += "\n";
		getUrlData += PPLicenseChecker.PARAM_HWID;
		getUrlData += ":";
		getUrlData += aHWID;
		getUrlData += "\n";
		getUrlData += PPLicenseChecker.PARAM_DTYPE;
		getUrlData += ":";
		getUrlData += aDeviceType;
		getUrlData += "\n";
		getUrlData += PPLicenseChecker.PARAM_EMAIL;
		getUrlData += ":";
		getUrlData += aEmail;
		getUrlData += "\n";
		return (getUrlData);
	}
	
	/**
	 * Returns the native decoder's result for a hex reply, the server's code for an "ng" reply, or
	 * a local code: -5001 null URL or data, -5002 empty URL or data, -5004 empty reply, -5005
	 * encoding failed, -5000 otherwise.
	 */
	public int doServerChecker(String aURL, String aSendData, String aKey, String aPath)
	{
		////// Send data to server and get response data //////
		Log.i("LicenseApp", "******** Checker 1, URL = "+aURL);
		Log.i("LicenseApp", "******** Checker 2, DATA = "+aSendData);
		Log.i("LicenseApp", "******** Checker 3, PIN = ***");
		Log.i("LicenseApp", "******** Checker 4, PATH = "+aPath);
		int doSuccess, nURLSize, nDataSize;
		
        // -5000 stays as the result when an IOException occurs or the reply is odd-length or not
        // all hex.
        doSuccess = -5000;

        if (aURL != null && aSendData != null)
        {
            nURLSize = aURL.length();
            nDataSize = aSendData.length();
            if (nURLSize > 0 && nDataSize > 0)
            {
                try
                {
                    java.net.URL getURL = new java.net.URL(aURL);
                    if (getURL != null)
                    {
                    	Log.i("LicenseApp", "******** getURL = "+getURL);
                    	java.net.HttpURLConnection getURLConnect = (java.net.HttpURLConnection) getURL.openConnection();
                    	if (getURLConnect != null)
                    	{
	                    	getURLConnect.setRequestMethod("POST");
	                    
	                    	getURLConnect.setDoOutput(true);
	                    	getURLConnect.setDoInput(true);
	                    	getURLConnect.setUseCaches(false); 
	                    	getURLConnect.setConnectTimeout(5000);
	                    	
	                    	// Encoder output is sized at twice the data length plus 10, e.g. 40
	                    	// characters give 90 bytes; a return of 0 or less is taken as failure.
	                    	byte encode_output[] = new byte[(nDataSize*2)+10];
							int retCode = JNISDK_LITE.UrlEasyEncodeEx_Bin(aSendData.getBytes(), aSendData.getBytes().length, encode_output);
							if (retCode > 0)
		                    {
		                    	getURLConnect.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		                    	// Content-Length is the encoded byte count, which matches
		                    	// send_data exactly.
		                    	getURLConnect.setRequestProperty("Content-Length", String.valueOf(retCode));
		                    	
		                    	// Copying just retCode bytes keeps the unused tail of
		                    	// encode_output out of the request.
		                    	byte send_data[] = new byte[retCode];
		                    	for (int i=0; i<retCode; i++)
		                    		send_data[i] = encode_output[i];
		                    	java.io.DataOutputStream getOutputStream = new java.io.DataOutputStream(getURLConnect.getOutputStream());
		                    	if (getOutputStream != null)
		                    	{
		                    		getOutputStream.write(send_data);
		                    		
		                    		// Opening the input stream completes the request; the reply is
		                    		// decoded as UTF-8.
		                    		java.io.BufferedReader getBufferedReader = new java.io.BufferedReader(new java.io.InputStreamReader(getURLConnect.getInputStream(), "UTF-8"));
		
		                    		if (getBufferedReader != null)
		                    		{
			                    		String getLineData;
			                    		String getReceiveData = "";
			                    		while(true)
			                    		{
			                    			// Lines are joined without separators, so a multi-line
			                    			// reply is handled as one string.
			                    			getLineData = getBufferedReader.readLine();
			                    			if (getLineData == null)
			                    				break;
			                    			Log.i("LicenseApp", "******** getLineData = "+getLineData);
			                    			getReceiveData += getLineData;
			                    		}
			                    		// "ng" prefix: server reported an error code after the third character
			                    		if (getReceiveData.length() >= 2 && getReceiveData.charAt(0) == 'n' && getReceiveData.charAt(1) == 'g')
			                    		{
			                    			String getErrCode = "";
			                    			int length = getReceiveData.length();
			                    			// Characters from index 3 on form the code, e.g.
			                    			// "ngX-21" gives "-21".
			                    			for (int i=3; i<length; i++)
			                    				getErrCode += getReceiveData.charAt(i);
			                    			// Integer.valueOf throws NumberFormatException for
			                    			// non-numeric text, and only IOException is caught
			                    			// below.
			                    			doSuccess = Integer.valueOf(getErrCode);
			                    		}
			                    		else
			                    		{
			                    			if (getReceiveData.length() > 0)
			                    			{
			                    				int count, nReceiveDataSize;
			                    				nReceiveDataSize = getReceiveData.getBytes().length;
			                    				// Only an even byte count can be read as hex pairs.
			                    				if ((nReceiveDataSize % 2) == 0)
			                    				{
			                    					boolean doDataVaild = true;
			                    					byte getByte;
			                    					// A single byte outside 0-9, a-f, A-F stops the
			                    					// check and leaves the result at -5000.
			                    					for (int i=0; i<nReceiveDataSize; i++)
			                    					{
			                    						getByte = getReceiveData.getBytes()[i];
			                    						if (!(getByte >= 'a' && getByte <= 'f') && !(getByte >= 'A' && getByte <= 'F') && !(getByte >= '0' && getByte <= '9'))
			                    						{
			                    							doDataVaild = false;
			                    							break;
			                    						}
			                    					}
			                    					if (doDataVaild)
			                    					{
			                    						count = 0;
			                    						// Two hex digits make one byte, so count ends at
			                    						// half the reply length, e.g. "A41F" gives 0xA4,
			                    						// 0x1F and count 2.
			                    						byte getData[] = new byte[(nReceiveDataSize*2)+10];
				                    					if (getData != null)
				                    					{
				                    						for (int i=0; i<nReceiveDataSize; i+=2, count++)
				                    						{
					                    						// The first digit fills the high nibble and the
					                    						// second is ORed into the low nibble.
					                    						getData[count] = (byte)((Hex2Value(getReceiveData.getBytes()[i]) << 4) & 0xf0);			       
					                    						getData[count] |= (byte)(Hex2Value(getReceiveData.getBytes()[i+1]) & 0x0F);
				                    						}
				                    					}
				                    					// The decoder gets the path bytes, the unpacked
				                    					// bytes with their count, and the key characters.
				                    					doSuccess = JNISDK_LITE.ServerEasyDecodeEx_Bin(aPath.getBytes(), getData, count, aKey.toCharArray());
			                    					}
			                    				}
			                    			}
			                    			else
			                    				doSuccess = -5004;
			                    		}
		                    			getBufferedReader.close();
		                    		}
		                    	}
		                    }
							else
								doSuccess = -5005;
                    	}
                    }
                }
                catch(java.io.IOException e2)
                {
                	// HttpURLConnection also reports connection failures and HTTP error statuses
                	// as IOException from getInputStream, so those end here too.
                	e2.printStackTrace();
                }
            }
            else
                doSuccess = -5002;
        }
        else
            doSuccess = -5001;

        return (doSuccess);
	}
}
