/*
 * Holds one response: a numeric id, a package name, the library version name and code, and a map
 * of string extras. The getters expose the fields without setters, and toString renders everything
 * as a JSON object with the map nested under "responseMap". The nested enum lists the outcome
 * statuses a caller can report.
 */
package com.lorrivia.host.drm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class SDKResponse {
	
	/**
	 * Each id sets a different single bit: 0x1, 0x10, 0x100, 0x1000.
	 */
	public static final int SDK_RESPONSE_SERVICE_AVAILABLE = 0x00000001;
	public static final int SDK_RESPONSE_VERIFY_APP = 0x00000010;
	public static final int SDK_RESPONSE_PARSE_ERROR = 0x00000100;
	public static final int SDK_RESPONSE_UNKNOWN_REQUEST_ID = 0x00001000;
	
	public static final String LORRIVIA_SDK_RESPONSE_ACTION_FILTER = "com.lorrivia.xgen.drm.TRIGGER_RESPONSE";
	
	private int responseId;
	private String packageName;
	private String libraryVersionName;
	private int libraryVersionCode;
	
	private Map<String, String> responseMap;

	public SDKResponse(int responseId, String packageName, String libraryVersionName, int libraryVersionCode) {
		this.responseId = responseId;
		this.packageName = packageName;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		this.responseMap = new HashMap<String, String>();
	}
	
	public SDKResponse(int responseId, String packageName, String libraryVersionName, int libraryVersionCode, Map<String, String> responseMap) {
		this.responseId = responseId;
		this.packageName = packageName;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		// Stores the caller's map itself, so later changes made through either reference show in
		// both. It must not be null, since toJSONString iterates it and toString catches only
		// JSONException.
		this.responseMap = responseMap;
	}
	
	public int getResponseId() {
		return responseId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLibraryVersionName() {
		return libraryVersionName;
	}

	public int getLibraryVersionCode() {
		return libraryVersionCode;
	}

	public Map<String, String> getResponseMap() {
		return responseMap;
	}

	private String toJSONString() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// org.json drops a key put with a null value, so a null packageName or libraryVersionName
		// is left out of the output.
		jsonObject.put("responseId", responseId);
		jsonObject.put("packageName", packageName);
		jsonObject.put("libraryVersionName", libraryVersionName);
		jsonObject.put("libraryVersionCode", libraryVersionCode);
		
		Iterator<String> keySet = responseMap.keySet().iterator();
		
		JSONObject rspMapJson = new JSONObject();
		while(keySet.hasNext()){
			String key = keySet.next();
			// A null map value likewise drops that key from the nested object.
			String value = responseMap.get(key);
			rspMapJson.put(key, value);
		}
		
		jsonObject.put("responseMap", rspMapJson);
		// Example: id 1, package "a.b", version "1.0", code 3 and map {k=v} give
		// {"responseId":1,"packageName":"a.b","libraryVersionName":"1.0","libraryVersionCode":3,"responseMap":{"k":"v"}},
		// key order aside.
		return jsonObject.toString();
	}
	
	@Override
	public String toString() {
		try {
			return toJSONString();
		} catch (JSONException e) {
			Logger.printStackTrace(e);
			// Falls back to Object's class-name-and-hash form if building the JSON fails.
			return super.toString();
		}
	}
	
	/**
	 * A list of possible response statuses.
	 * 
	 */
	public enum LorriviaDRMResponseStatus{
		
		/** Something went wrong trying to parse the response. */
		SERVICE_PARSER_ERROR,
		
		/** Occurs when there is a connection failure to the DRM service. */
		SERVICE_CONNECTION_ERROR,
		
		/** Unknown Exception Error. */
		SERVICE_EXCEPTION_ERROR,
			
		/** Security Threat Detected. */
		SECURITY_THREAT,
		
		/** Unknown request. */
		SERVICE_UNKNOWN_REQUEST_ERROR,
		
		/** The subscription has expired on the service. */
		SERVICE_SUBSCRIPTION_EXPIRED,
		
		/** The session is not valid or has expired. */
		SERVICE_SESSION_NOT_VALID,
		
		/** The DRM app is not valid. */
		APP_NOT_VALID,
		
		/** The DRM app is valid. */
		APP_IS_VALID;
	}
	
	
}
