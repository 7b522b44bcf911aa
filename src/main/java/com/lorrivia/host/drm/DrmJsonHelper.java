/*
 * Parses a response JSON string into an SDKResponse that mirrors the request layout, with
 * responseId in place of requestId and no signature. Missing fields get defaults: responseId -1,
 * strings null, version code 0, and an empty map. Malformed JSON or fields of the wrong type throw
 * JSONException to the caller.
 */
package com.lorrivia.host.drm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DrmJsonHelper {

	public static SDKResponse getSDKResponse(final String jsonStr) throws JSONException {
		int responseId;
		
		String packageName;
		
		String libraryVersionName;
		int libraryVersionCode;
		
		Map<String, String> responseMap = new HashMap<String, String>();
		
		JSONObject root = new JSONObject(jsonStr);
		
		if(root.has("responseId")) {
			responseId = root.getInt("responseId");
		} else {
			responseId=-1;
		}
		
		if(root.has("packageName")) {
			packageName = root.getString("packageName");
		} else {
			packageName=null;
		}
		
		if(root.has("libraryVersionName")) {
			libraryVersionName = root.getString("libraryVersionName");
		} else {
			libraryVersionName=null;
		}
		
		if(root.has("libraryVersionCode")) {
			libraryVersionCode = root.getInt("libraryVersionCode");
		} else {
			libraryVersionCode=0;
		}
		
		if(root.has("responseMap")) {
			JSONObject rsp = root.getJSONObject("responseMap");
			
			Iterator<String> iter = rsp.keys();
			
			while(iter.hasNext()) {
				String key = iter.next();
				// Every map value is read with getString and stored as a String.
				String value = rsp.getString(key);
				
				responseMap.put(key, value);
			}
		}
				
		return new SDKResponse(responseId, packageName, libraryVersionName, libraryVersionCode, responseMap);
	}

}
