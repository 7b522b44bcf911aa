/*
 * Stand-in for the CA Reward SDK's server calls. The reward server cannot be reached from here, so
 * each query answers as a failed request: null.
 */
package jp.co.CAReward_Media;

import android.content.Context;

public class CARMCommon {

	public String getHttpDate(int timeout) {
		return null;
	}

	public String getHttpResult(String url, int timeout) {
		return null;
	}

	public String[] getUuid(String appKey, int timeout) {
		return null;
	}

	public String[] getUuidHttp(String ownerId, String userId, String platformId, String appKey, int timeout) {
		return null;
	}

	public String[] getUuidSpf(Context context, String appKey) {
		return null;
	}
}
