/*
 * Describes a request to a DRM service: an id, the app's package name and signing key, a library
 * version, and a map of string details. toString turns it into JSON with the map nested as an
 * object. createNewRequest fills it from the calling app's context, and the result is what
 * BroadcastHelper sends.
 */
package com.lorrivia.host.drm;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DRMRequest {
	/**
	 * These ids are sent as the numeric "requestId" field.
	 */
	public static final int DRM_REQUEST_VERFIY_APP = 1;
	public static final int DRM_REQUEST_SERVICE_AVAILABLE = 16;
	public static final int DRM_REQUEST_APP_EXIT = 512;
	
	private int requestId;
	private String packageName;
	private String signature;
	private String libraryVersionName;
	private int libraryVersionCode;
	/**
	 * Both constructors overwrite this initializer; the map-taking one stores the caller's map as
	 * given.
	 */
	private Map<String, String> requestMap = new HashMap<String, String>();
	
	public DRMRequest(int requestId, String packageName, String signature, String libraryVersionName, int libraryVersionCode) {
		this.requestId = requestId;
		this.packageName = packageName;
		this.signature = signature;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		this.requestMap = new HashMap<String, String>();
	}
	
	public DRMRequest(int requestId, String packageName, String signature, String libraryVersionName, int libraryVersionCode, Map<String, String> requestMap) {
		this.requestId = requestId;
		this.packageName = packageName;
		this.signature = signature;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		// Later changes to the caller's map show up in the JSON, and a null map makes toString
		// throw NullPointerException, which the JSONException catch does not handle.
		this.requestMap = requestMap;
	}

	/**
	 * @return the requestId
	 */
	public int getRequestId() {
		return requestId;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @return the signature
	 */
	public String getSignature() {
		return signature;
	}

	/**
	 * @return the libraryVersionName
	 */
	public String getLibraryVersionName() {
		return libraryVersionName;
	}

	/**
	 * @return the requestMap
	 */
	public Map<String, String> getRequestMap() {
		return requestMap;
	}

	//-------------------------Helpers-----------------------------------------
	
	private String toJSONString() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("requestId", requestId);
		root.put("packageName", packageName);
		root.put("signature", signature);
		root.put("libraryVersionName", libraryVersionName);
		root.put("libraryVersionCode", libraryVersionCode);
		
		// Copies each entry into a nested object so the map appears under "requestMap" as JSON,
		// not as Map.toString text.
		Iterator<String> iter = requestMap.keySet().iterator();
		JSONObject responseMap = new JSONObject();
		while(iter.hasNext()) {
			String key = iter.next();
			responseMap.put(key, requestMap.get(key));
		}
		root.put("requestMap", responseMap);
		
		return root.toString();
	}
	
	@Override
	public String toString() {
		try {
			return toJSONString().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return super.toString();
		}
	}

	public static DRMRequest createNewRequest(int requestId, Context packageContext) {
		String packageName = packageContext.getPackageName();
		
		String signature = PackageHelper.getSHAKey(packageContext);
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("AndroidID", HardwareHelper.getDeviceId(packageContext));
		map.put("AppName", PackageHelper.getAppName(packageContext));
		map.put("PackageName", packageName);
		map.put("VersionName", PackageHelper.getVersionName(packageContext));
		map.put("VersionCode", PackageHelper.getStringVersionCode(packageContext));
				
		return new DRMRequest(requestId, packageName, signature, "0.0.0.4", 4, map);
	}
}
