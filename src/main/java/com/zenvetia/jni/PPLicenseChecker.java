/*
 * Registers or queries a device license with a remote server and reports the outcome as an int
 * code. getWifiMacAddress and getMACAddress produce a colon-free hardware id, getUrlData packs the
 * request fields into a text body, and doServerChecker POSTs that body after native encoding and
 * interprets the reply. A reply is either an "ng" error line whose number is returned directly, or
 * a hex string that is unpacked to bytes and passed to native decoding with the email and serial.
 * No instance state is shared between calls.
 */
package com.zenvetia.jni;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zenvetia.lite.JNISDK_LITE;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * @brief 提供雲端註冊或是執行註冊相關功能的函數的Class
 */
public class PPLicenseChecker
{
	//========================
	//
	// static, final define
	//
	//========================
	public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";
	
	public static final String URL								= "http://license-server.example/Register/Manage.dll?v=100&dt=YOUR_DT_TOKEN";
	private static final String PARAM_SNID		  				= "snid";
	private static final String PARAM_HWID		  				= "hwid";
	private static final String PARAM_RET_HWID					= "hwid";
	private static final String PARAM_CMD			  			= "cmd";
	private static final String PARAM_DTYPE		  				= "dtype";
	private static final String PARAM_EMAIL						= "email";
	
	public static final int PARAM_DTYPE_IPHONE  = 1;
	public static final int PARAM_DTYPE_ANDROID = 2;
	public static final int PARAM_DTYPE_WP7 	= 4;
	public static final int PARAM_DTYPE_WP8 	= 8;
	
	public static final String PARAM_CMD_REGISTER = "register";
	public static final String PARAM_CMD_QUERY = "query";
	
	private static final String PARAM_RET_CODE 				= "code";

	
	//========================
	//
	//	return value constants
	//
	//========================
	public static final int RET_UNKNOW_ERR = -1;
	/**
	 * Negative values are failures and positive ones success states; an "ng:-21" reply, for
	 * example, is parsed by doServerChecker into -21, RET_REGISTER_SN_ERR.
	 */
	public static final int RET_PARAM_ERR = -2;
	public static final int RET_SNID_ERR = -3;
	public static final int RET_QUOTA_ERR = -4;
	public static final int RET_NOFOUND = -11;
	
	public static final int RET_REGISTER_SVR_ERR = -24;
	public static final int RET_REGISTER_SN_ERR = -21;
	public static final int RET_REGISTER_PLATFORM_ERR = -30;
	public static final int RET_DEVID_NOFOUND = -25;
	
	public static final int RET_REGISTER_OK = 1;
	public static final int RET_QUERY_ACTIVED = 3;
	
	//========================
	//
	//	CheckLicense Error Code
	//
	//========================
	public static final int RET_LICENSE_CHECKER_UNKNOW_ERROR = -5000;
	public static final int RET_LICENSE_CHECKER_DATA_NULL_ERROR = -5001;
	public static final int RET_LICENSE_CHECKER_DATA_LENGTH_ERROR = -5002;
	public static final int RET_LICENSE_CHECKER_TIMEOUT_ERROR = -5003;
	public static final int RET_LICENSE_CHECKER_RECEIVE_DATA_NULL_ERROR = -5004;
	public static final int RET_LICENSE_CHECKER_URL_NULL_ERROR = -5005;
	
	//========================
	//
	//	Static Function
	//
	//========================
	public static String getWifiMacAddress(Context context)
	{
		// When WifiManager reports null or DEFAULT_MAC_ADDRESS, the address is read from the wlan0
		// interface, then from eth0. The result is always colon-free, e.g. "aa:bb:cc:dd:ee:ff"
		// becomes "AABBCCDDEEFF", and it is "" when neither interface yields an address.
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		String macAddress = null;
		if(wifiManager.getConnectionInfo().getMacAddress() == null || DEFAULT_MAC_ADDRESS.equalsIgnoreCase(wifiManager.getConnectionInfo().getMacAddress()))
		{
			macAddress = PPLicenseChecker.getMACAddress("wlan0");
			if(macAddress.length() == 0)
				macAddress = PPLicenseChecker.getMACAddress("eth0");
		}
		else
		{
			macAddress = wifiManager.getConnectionInfo().getMacAddress().toUpperCase();		
		}
		
		return macAddress.replace(":", "");
	}
	
	/**
	 * Returns the hardware address of the first interface whose name matches case-insensitively,
	 * or of the first interface at all when interfaceName is null, as upper-case hex with no
	 * separators. Returns "" when nothing matches, when the matched interface has no hardware
	 * address, or when enumeration throws.
	 */
	public static String getMACAddress(String interfaceName) 
	{
	    try 
	    {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        
	        for (NetworkInterface intf : interfaces) 
	        {
	            if (interfaceName != null)
	            	if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	            byte[] mac = intf.getHardwareAddress();
	            if (mac == null) return "";
				StringBuilder buf = new StringBuilder();
				for (int idx = 0; idx < mac.length; idx++)
					buf.append(String.format("%02X:", mac[idx]));
				if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
				return buf.toString().replace(":", "");
	        }
	    } catch (Exception ex) {
	    	// no address available, fall through to the empty result
	    }
	    return "";
	}
	
	/**
	 * Emits one "key:value\n" line per field in a fixed order, e.g. ("query","S1","AB12",2,"a@b")
	 * gives "cmd:query\nsnid:S1\nhwid:AB12\ndtype:2\nemail:a@b\n"; a null string is appended as
	 * the text "null".
	 */
	public static String getUrlData(String cmd, String snid, String hwid, int dType, String email)
	{
		String strUrlData = "";
		
		strUrlData += PARAM_CMD;
		strUrlData += ":";
		strUrlData += cmd;
		strUrlData += "\n";
		
		strUrlData += PARAM_SNID;
		strUrlData += ":";
		strUrlData += snid;
		strUrlData += "\n";
		
		strUrlData += PARAM_HWID;
		strUrlData += ":";
		strUrlData += hwid;
		strUrlData += "\n";
		
		strUrlData += PARAM_DTYPE;
		strUrlData += ":";
		strUrlData += dType;
		strUrlData += "\n";
		
		strUrlData += PARAM_EMAIL;
		strUrlData += ":";
		strUrlData += email;
		strUrlData += "\n";
		
		return strUrlData;
	}
	
	//========================
	//
	//	Class Function
	//
	//========================
	public int doServerChecker(String strUrl, String strData, String strSN, String strEmail)
	{
		// Stays at -5000 unless a reply is parsed or decoded, so any IOException (bad URL, refused
		// connection, connect timeout), a non-numeric "ng" tail and a non-hex reply all return
		// -5000.
		int nCurlRet = RET_LICENSE_CHECKER_UNKNOW_ERROR;
		
		try
		{
			if(strUrl == null || strData == null)
			{
				return RET_LICENSE_CHECKER_DATA_NULL_ERROR;
			}

			int nUrlLength = strUrl.length();
			int nDataSize = strData.length();
			if(nUrlLength <= 0 || nDataSize <= 0)
			{
				return RET_LICENSE_CHECKER_DATA_LENGTH_ERROR;
			}
			
			//
			// Android solution
			// 
			URL iUrl = new URL(strUrl);
			HttpURLConnection connection = (HttpURLConnection)iUrl.openConnection();
		     
			if(connection != null)
			{
			    connection.setRequestMethod("POST");
		    	connection.setDoOutput(true);
		    	connection.setDoInput(true);
		    	connection.setUseCaches(false); 
		    	connection.setConnectTimeout(5000);
		    	

				// Sized at twice the input length plus 10 (100 characters give 210 bytes); only
				// the first nRetSize bytes the encoder reports are sent.
				int nEncodeSize = nDataSize * 2 + 10;
				byte[] byEncodeBuffer = new byte[nEncodeSize];
				
				int nRetSize = JNISDK_LITE.UrlEasyEncodeEx_Bin(strData.getBytes(),  strData.getBytes().length, byEncodeBuffer, (byte)8);
				if(nRetSize <= 0)
				{
					return RET_LICENSE_CHECKER_URL_NULL_ERROR;
				}
			    
			    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			    // Content-Length equals nRetSize, matching the trimmed copy below rather than the
			    // whole buffer.
			    connection.setRequestProperty("Content-Length",String.valueOf(nRetSize));
			    
			    byte[] byNewContent = new byte[nRetSize];
			    for(int i = 0; i < nRetSize; i++)
			    {
			    	byNewContent[i] = byEncodeBuffer[i];
			    }
			    
			    //Send request
			    DataOutputStream wr = new DataOutputStream (connection.getOutputStream ());
			    wr.write(byNewContent);
			    
			    //Get Response
			    BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			    String line = "";
			    String strReaderData= "";
			    
			    // readLine drops line terminators, so a multi-line reply is joined without
			    // separators before it is classified.
			    while((line = rd.readLine()) != null)
				{
					strReaderData += line;
				}
			    
			    // Everything after the first three characters, the "ng:" prefix, is parsed as the
			    // code, so "ng:-4" yields -4 (RET_QUOTA_ERR). A bare "ng" leaves an empty tail,
			    // which fails parsing and keeps -5000.
			    if(strReaderData.length() >= 2 && strReaderData.charAt(0) == 'n' && strReaderData.charAt(1) == 'g')
		    	{
	    			int nNgErrorCodeLength = strReaderData.length();
	    			String strNgErrorCode = "";
	    			
	    			int nIndex = "ng:".length();
	    			for(int i = nIndex ;i < nNgErrorCodeLength;i++)
	    			{
	    				strNgErrorCode += strReaderData.charAt(i);
	    			}
	    			
	    			try
	    			{
	    				nCurlRet = Integer.valueOf(strNgErrorCode);
	    			}
	    			catch(NumberFormatException e)
	    			{
	    				e.printStackTrace();
	    			}
		    	}
			    else
				{
			    	if(!strReaderData.isEmpty())
					{
				    	// isOdd ends true only when the reply has an even length and every byte is
				    	// an ASCII hex digit (0-9, a-f, A-F); otherwise no decoding happens.
				    	boolean isOdd = true;
				    	byte []byTemp = strReaderData.getBytes();
				    	int nTempLength = byTemp.length;
				    	if(nTempLength%2 == 0)
				    	{
					    	for(int i = 0; i < nTempLength ; i++)
					    	{
					    		if((byTemp[i] >= (byte)(97) && byTemp[i] <= (byte)(102)) || 
					    		   (byTemp[i] >= (byte)(65) && byTemp[i] <= (byte)(70)) || 
					    		   (byTemp[i] >= (byte)(48) && byTemp[i] <= (byte)(57)))
					    		{
					    			continue;
					    		}
					    		else
					    		{
					    			isOdd = false;
					    			break;
					    		}
					    	}
				    	}
				    	else
				    	{
				    		isOdd = false;
				    	}

				    	if(isOdd == true)
			    		{
			    			// Each pair of hex characters becomes one byte, high nibble first, so
			    			// "1Fa0" becomes {0x1F, (byte)0xA0} and nIndex ends at 2, half the
			    			// reply length.
			    			byte[] byDecodeBuffer = new byte[nTempLength*2 + 10];
			    			
							int nIndex = 0;
						    
						    for(int i = 0;i < nTempLength ;i+=2,nIndex++)
							{
						    	byDecodeBuffer[nIndex] = (byte)(((byte)(Hex2Value(strReaderData.getBytes()[i]) << 4) & 0xf0));
						    	byDecodeBuffer[nIndex] |= (byte)((byte)(Hex2Value(strReaderData.getBytes()[i + 1])) & 0x0f);
							}
							
							// The native decoder's return value becomes the method's result;
							// strEmail and strSN are dereferenced only on this path.
							nCurlRet = JNISDK_LITE.ServerEasyDecodeEx_Bin(strEmail.getBytes(),  byDecodeBuffer, nIndex, strSN.toCharArray(), (byte)8);
						}
					}
					else
					{
						// Only an empty reply body yields -5004, which keeps it distinct from a
						// malformed reply.
						nCurlRet = RET_LICENSE_CHECKER_RECEIVE_DATA_NULL_ERROR;
					}
				}
			    rd.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	    
		return nCurlRet;
	}
	
	/**
	 * Maps '0'-'9' to 0-9 and letters from 'a' or 'A' upward to 10 and beyond, and returns any
	 * other byte unchanged. doServerChecker calls it only after the hex check, so there it always
	 * yields 0-15.
	 */
	private int Hex2Value(byte Hex)
	{
	    if (Hex >= 48 && Hex <= 57)
	    {
	        return (byte)((byte)Hex - 48);
	    }
	    else if (Hex >= 97 && Hex <= 122)
	    {
	        return (byte)((byte)Hex - 97 + 10);
	    }
	    else if (Hex >= 65 && Hex <=90)
	    {
	        return (byte)((byte)Hex - 65 + 10);
	    }
	    
	    return Hex;
	}
}
