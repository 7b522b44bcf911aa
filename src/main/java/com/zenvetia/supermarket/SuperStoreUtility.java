/*
 * Turns a PPMarketOrder into newline-separated key:value text, passes it through the native
 * encoder, and posts the result to the configured server. getEncodeData produces the body that
 * executeCommand sends with Command_Send_Data, while Command_Check posts to the same URL with an
 * extra cc=1 parameter and no body. A call succeeds only when the reply is exactly ok:1.
 */
package com.zenvetia.supermarket;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SuperStoreUtility {

	public static int Command_Check = 0;
	public static int Command_Send_Data = 1;
	
	public static byte[] getEncodeData(PPMarketOrder order) {
		
		String info = "";
		info += JNISDK_SUPERMARKET.PP_INFO_CMD + ":" + JNISDK_SUPERMARKET.PP_CMD_order + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_ProductName + ":" + order.getProductName() + "\n";
		// The Price line carries the total price (count times unit price), not the unit price.
		info += JNISDK_SUPERMARKET.PP_INFO_Price + ":" + order.getProductTotalPrice() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_BuyCount + ":" + order.getProductCount() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_UserName + ":" + order.getCustomerName() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_UserMobile + ":" + order.getCustomerPhone() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_Need_UN + ":" + order.getIsNeedBusinessNumber() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_UN + ":" + order.getBusinessNumber() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_UN_Title + ":" + order.getBusinessTitle() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_StoreNo + ":" + order.getFamilyStoreNumber() + "\n";
		info += JNISDK_SUPERMARKET.PP_INFO_Info + ":" + order.getInfo() + "\n";
		// The replacement string \\\\n yields a literal backslash followed by n, so line breaks in
		// the note become that two-character sequence and the note stays on one line; a null note
		// throws NullPointerException here.
		info += JNISDK_SUPERMARKET.PP_INFO_UserMemo + ":" + order.getNote().replaceAll("\n", "\\\\n") + "\n";
		
		byte[] inputdata	= info.getBytes();
		// The buffer size comes from the character count, not the byte count: a 100-character
		// message gets 210 bytes.
		final byte[] sdata	= new byte[ info.length() * 2 + 10 ];

		int ret = JNISDK_SUPERMARKET.UrlEasyEncodeEx_Bin( inputdata, inputdata.length, sdata );
		if ( ret <= 0 ) {
			return null;
		} else {
			// Copies only the ret bytes the encoder reported, dropping the unused tail of sdata.
			final byte[] out	= new byte[ ret ];
			
			for ( int i = 0 ; i < ret ; ++i ) {
				out[ i ]	= sdata[ i ];
			}
			
			return out;
		}
	}
	
	public static boolean executeCommand(int command, byte[] data) {

		try {

			String serverURL_Str = JNISDK_SUPERMARKET.SERVER_URL_EZ;

			if ( command == Command_Check ) {
				serverURL_Str += "&cc=1";
			}
			
			URL serverURL = new URL( serverURL_Str );
			HttpURLConnection conn = (HttpURLConnection) serverURL.openConnection();
			BufferedReader ip;
			String line, inputline;

			if (conn != null) {
				int contentLen = 0;
				if (data != null) {
					contentLen = data.length;
				}

				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(10000);

				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(contentLen));

				if ( command == Command_Send_Data ) {

					// A send with no payload returns false before any bytes are written.
					if ( (data == null) || (data.length == 0) ) {
						return false;
					}

					DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
					wr.write(data);
				}

				ip = new BufferedReader( new InputStreamReader( conn.getInputStream(), "UTF-8" ) );
				line = "";
				// Lines are joined without separators, so a reply split over two lines as ok: and
				// 1 still matches.
				while ((inputline = ip.readLine()) != null) {
					line += inputline;
				}
				ip.close();

				if (line.equals("ok:1")) {
					return true;
				}
			}

		} catch (IOException e) {

			e.printStackTrace();
		}

		return false;
	}
}
