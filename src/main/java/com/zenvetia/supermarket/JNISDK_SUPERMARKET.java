/*
 * Holds the native encoder entry point from the jni-protection library, the server URL, and the
 * key names and command value that SuperStoreUtility writes as key:value lines of an order
 * message.
 */
package com.zenvetia.supermarket;

public class JNISDK_SUPERMARKET {
	static {
		System.loadLibrary("jni-protection");
	}

	/**
	 * SuperStoreUtility treats a return of zero or less as failure, and any other return as the
	 * number of bytes written to output.
	 */
	public static native int UrlEasyEncodeEx_Bin(byte[] input_bytes, final int input_size, byte[] output);

	public static String SERVER_URL_EZ = "http://license-server.example/Register/PPRManage.dll?v=100&dt=YOUR_DT_TOKEN";

	// Content for first line
	public static String PP_INFO_CMD = "cmd";

	// Content for other lines
	
	public static String PP_INFO_ProductName = "ProductName";
	public static String PP_INFO_Price = "Price";
	public static String PP_INFO_BuyCount = "BuyCount";
	public static String PP_INFO_UserName = "UserName";
	public static String PP_INFO_UserMobile = "UserMobile";
	public static String PP_INFO_Need_UN = "Need_UN";
	public static String PP_INFO_UN  = "UN";
	public static String PP_INFO_UN_Title = "UN_Title";
	public static String PP_INFO_StoreNo = "UN_StoreNo";
	public static String PP_INFO_UserMemo = "UserMemo";
	public static String PP_INFO_Info = "PPInfo";

	// Value for first line	
	public static String PP_CMD_order = "order";
}
