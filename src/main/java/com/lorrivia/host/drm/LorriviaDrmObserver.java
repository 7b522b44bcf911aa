/*
 * Callback contract for one DRM check: one success method and two failure methods, each failure
 * carrying a status value and an ActionDialog for the receiver.
 */
package com.lorrivia.host.drm;

/**
 * Receives the outcome of one DRM check started by Lorrivia.startInitlization.
 */
interface LorriviaDrmObserver {
	void onVerifyAppSuccess();

	void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus status, String message, ActionDialog dialog);

	void onInitFailuer(Lorrivia.LorriviaDRMInitStatus status, ActionDialog dialog);
}
