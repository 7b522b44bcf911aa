/*
 * Checks the app's licence for widgets, activities and services by turning each public entry point
 * into an anonymous Lorrivia request and queuing it on the LorriviaDrmManager singleton. The
 * request's callbacks run later, when the manager reports the outcome of a check. A failed widget
 * check posts a notification and redraws the widgets through WidgetHelper. A failed activity check
 * shows a dialog built from asset strings and exits. A failed service check posts a notification
 * and stops the service, clearing the wallpaper first when the context is a WallpaperService.
 */
package com.lorrivia.host.drm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.service.wallpaper.WallpaperService;

/**
 * Entry points that check the app's licence before a widget, activity or service runs. Each builds
 * a Lorrivia request whose callbacks decide how that component reacts to a failed check. Success
 * only logs.
 */
class LorriviaDrmInspector {

	/**
	 * Used as the prefix of every log line this class writes.
	 */
	public static String TAG = LorriviaDrmInspector.class.getSimpleName();
	
	// validate a GadgetProvider
	public static void isValidWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int pAppWidgetIds){
		Logger.debug(TAG+": isValidWidgetUpdate");	
		// Wraps the single id in a one-element array so that both overloads share
		// initLorriviaForWidget; for example, id 7 becomes {7}.
		initLorriviaForWidget(context, appWidgetManager, new int[]{pAppWidgetIds});
	}
	
	// validate a GadgetProvider
	public static void isValidWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int[] pAppWidgetIds){
		Logger.debug(TAG+": isValidWidgetUpdate");	
		initLorriviaForWidget(context, appWidgetManager, pAppWidgetIds);
	}
	
	// validate an Activity; same as isValidActivity
	public static void isValidActivityWithExitOnly(Activity activity){
		// There is no separate exit-only path, so this behaves exactly like isValidActivity.
		isValidActivity(activity);
	}
	// validate an Activity
	public static void isValidActivity(Activity activity){
		Logger.debug(TAG+": isValidActivity");
		initLorriviaForActivity(activity);
	}

	// validate a Context
	public static void isValidContext(Context context){
		Logger.debug(TAG+": isValidContext");
		// A plain Context takes the service path, but killTheService stops nothing unless the
		// context is a Service, so on failure only the notification appears.
		isValidService(context);
	}
	
	// validate a Service
	public static void isValidService(Context context){
		Logger.debug(TAG+": isValidService");
		initLorriviaForService(context);
	}
	
	// validate an WallpaperService
	public static void isValidWallpaperService(WallpaperService wallpaperService){
		Logger.debug(TAG+": isValidWallpaperService");
		// WallpaperService is a Service subclass, so it shares the service builder; killTheService
		// then picks the wallpaper branch for it.
		initLorriviaForService(wallpaperService);
	}
	
	@SuppressLint("NewApi")
	private static void initLorriviaForWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] pAppWidgetIds) {
		// The request carries the component's class name and its application context; the
		// callbacks below close over the widget ids they must redraw.
		Lorrivia lorrivia = new Lorrivia(context.getClass().getName(), context.getApplicationContext()) {

			@Override
			public void onVerifyAppSuccess() {
				Logger.debug(TAG+": initLorriviaForWidget: onVerifyAppSuccess");
			}

			@Override
			public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus pLorriviaDRMResponseStatus,
					ActionDialog pActionDialog) {
				Logger.debug(TAG +": initLorriviaForWidget: onServiceFailure");
				// Only these five statuses react; any other status leaves the switch with nothing
				// done beyond the log line.
				switch (pLorriviaDRMResponseStatus) {
				
					case SERVICE_UNKNOWN_REQUEST_ERROR:
					case SERVICE_SUBSCRIPTION_EXPIRED:
					case SERVICE_SESSION_NOT_VALID:
					case APP_NOT_VALID:
					case SECURITY_THREAT:
						// The notification title comes from the LORRIVIA_TITLE asset string and
						// its text from the SDK dialog's message.
						NotificationHelper.sendStoreNotification(context, "com.lorrivia.xgen", AssetsHelper.get(context, "LORRIVIA_TITLE"), pActionDialog.getMessage());
						alterAppWidget(context, appWidgetManager, pAppWidgetIds);
						break;
				}
			}

			@Override
			public void onInitFailure(Lorrivia.LorriviaDRMInitStatus pLorriviaDRMInitStatus,
					ActionDialog pActionDialog) {
				Logger.debug(TAG +": initLorriviaForWidget: onInitDone: " + pLorriviaDRMInitStatus.name());
				
				String title = pActionDialog.getTitle();
				String message = pActionDialog.getMessage();

				String actionUrl = null;
					
				// The positive button may be absent, in which case actionUrl stays null and is
				// passed on as null.
				if (pActionDialog.getPosActionButton() != null) 
					actionUrl = pActionDialog.getPosActionButton().getAction();
					
				// All three handled init statuses get the same response, a web-view notification
				// followed by a widget redraw; any other status is only logged.
				switch (pLorriviaDRMInitStatus) {

					case REGISTRATION_FAILURE:
						
						Logger.debug(TAG +": initLorriviaForWidget: onInitDone: REGISTRATION_FAILURE");
						
						// send message and exit
						NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);
						alterAppWidget(context, appWidgetManager, pAppWidgetIds);
						break;

					case APP_STORE_NOT_INSTALLED_FAILURE:
						Logger.debug(TAG +": initLorriviaForWidget: onInitDone: APP_STORE_NOT_INSTALLED_FAILURE");
						
						// send message and exit
						NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);
						alterAppWidget(context, appWidgetManager, pAppWidgetIds);
						break;

					case DRM_SERVICE_NOT_AVAILABLE_FAILURE:
						Logger.debug(TAG +": initLorriviaForWidget: onInitDone: DRM_SERVICE_NOT_AVAILABLE_FAILURE");
						
						// send message and exit
						NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);
						alterAppWidget(context, appWidgetManager, pAppWidgetIds);
						break;
				}
			}
		};
		
		LorriviaDrmManager.getInstance().registerLorriviaRequest(lorrivia);
	}
	
	@SuppressWarnings("unused")
	private static void initLorriviaForActivity(final Activity activity) {
		// Unlike the widget and service builders, the activity callbacks ignore the status and
		// finish on every service or init failure.
		Lorrivia lorrivia = new Lorrivia(activity.getClass().getName(), activity.getApplicationContext()) {
			
			public void onVerifyAppSuccess() {
				Logger.debug(TAG+": initLorriviaForActivity: onVerifyAppSuccess");
			}
			
			public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus pLorriviaDRMResponseStatus, ActionDialog pActionDialog) {
				Logger.debug(TAG+": initLorriviaForActivity: onServiceFailure");
				finishTheActivity(activity, pActionDialog);
			}

			@Override
			public void onInitFailure(Lorrivia.LorriviaDRMInitStatus pLorriviaDRMInitStatus, ActionDialog pActionDialog) {
				Logger.debug(TAG+": initLorriviaForActivity: onInitDone: " + pLorriviaDRMInitStatus.name());
				finishTheActivity(activity, pActionDialog);
			}
		};
		
		LorriviaDrmManager.getInstance().registerLorriviaRequest(lorrivia);
	}
	
	private static void initLorriviaForService(final Context context) {
				// Mirrors the widget builder, except that each handled failure ends in
				// killTheService instead of a widget redraw.
				Lorrivia lorrivia = new Lorrivia(context.getClass().getName(), context.getApplicationContext()) {

					@Override
					public void onVerifyAppSuccess() {
						Logger.debug(TAG +": initLorriviaForContext: onVerifyAppSuccess");
					}

					@Override
					public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus pLorriviaDRMResponseStatus,
							ActionDialog pActionDialog) {
						Logger.debug(TAG+": initMyRunnable: onServiceFailure");
						// Reacts to the same five statuses as the widget path; any other status is
						// only logged.
						switch (pLorriviaDRMResponseStatus) {
							case SERVICE_UNKNOWN_REQUEST_ERROR:
							case SERVICE_SUBSCRIPTION_EXPIRED:
							case SERVICE_SESSION_NOT_VALID:
							case APP_NOT_VALID:
							case SECURITY_THREAT:
								NotificationHelper.sendStoreNotification(context, "com.lorrivia.xgen", AssetsHelper.get(context, "LORRIVIA_TITLE"), pActionDialog.getMessage());
								killTheService(context);
							break;
						}
					}

					@Override
					public void onInitFailure(Lorrivia.LorriviaDRMInitStatus pLorriviaDRMInitStatus,
							ActionDialog pActionDialog) {
						Logger.debug(TAG+": onInitDone: " + pLorriviaDRMInitStatus.name());
						
						String title = pActionDialog.getTitle();
						String message = pActionDialog.getMessage();

						String actionUrl = null;
						
						if (pActionDialog.getPosActionButton() != null) 
							actionUrl = pActionDialog.getPosActionButton().getAction();
							
						// Each of the three handled init statuses posts a web-view notification
						// and then stops the service.
						switch (pLorriviaDRMInitStatus) {

							case REGISTRATION_FAILURE:
								
								Logger.debug(TAG+": initLorriviaForContext: onInitDone: REGISTRATION_FAILURE");
								
								// send message and exit
								NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);
								killTheService(context);
								break;

							case APP_STORE_NOT_INSTALLED_FAILURE:
								Logger.debug(TAG+": initLorriviaForContext: onInitDone: APP_STORE_NOT_INSTALLED_FAILURE");
								// send message and exit
								NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);
								
								killTheService(context);
								break;

							case DRM_SERVICE_NOT_AVAILABLE_FAILURE:
								Logger.debug(TAG+": initLorriviaForContext: onInitDone: DRM_SERVICE_NOT_AVAILABLE_FAILURE");
								
								// send message and exit
								NotificationHelper.sendWebViewNotification(context, actionUrl, title, message);

								killTheService(context);
								break;
						}
					}
				};
				
				LorriviaDrmManager.getInstance().registerLorriviaRequest(lorrivia);
	}

	private static void alterAppWidget(Context context, AppWidgetManager appWidgetManager, int[] pAppWidgetIds) {
		// Redraws the given widget ids through WidgetHelper after a failed check.
		WidgetHelper.updateWidget(context, appWidgetManager, pAppWidgetIds);
	}
	
	private static void finishTheActivity(Activity activity, ActionDialog pActionDialog) {

			// The dialog's title, message and button label are read from asset strings, and the
			// SDK dialog is passed along as well.
			UiHelper.showDialogAndExit(activity, AssetsHelper.get(activity, "LORRIVIA_TITLE"), 
					AssetsHelper.get(activity, "LORRIVIA_READ_ERROR"), 
					AssetsHelper.get(activity, "LORRIVIA_DIALOG_BUTTON_POSITIVE"), pActionDialog);
	}
	
	private static void killTheService(Context context) {
		Logger.debug(TAG+": killTheService");
		// Any exception thrown while stopping is swallowed, so the failure callback and the
		// manager's loop that called it carry on.
		try {
			
			// WallpaperService is tested first because it is also a Service; reversing the order
			// would skip clearing the wallpaper.
			if (context instanceof WallpaperService) 
				killWallpaperService((WallpaperService) context);
			else 
				if (context instanceof Service) {
					((Service) context).stopSelf();
					// After a plain service stops itself, widgets are refreshed from its context.
					WidgetHelper.processWidgetFromAppContext(context);
				}
			
		} catch (Exception e) { }

	}
	
	private static void killWallpaperService(WallpaperService wallpaperService){
		// The wallpaper is cleared while the service is still running, before stopSelf and a
		// direct onDestroy call.
		clearWallpaper(wallpaperService);
		wallpaperService.stopSelf();
		wallpaperService.onDestroy();
	}
	
	@SuppressLint("NewApi")
	private static void clearWallpaper(Context context){
		
		Logger.debug(TAG+": clearWallpaper: ");

		try {
			// A failure to clear is logged, and the stop still goes ahead.
			WallpaperManager.getInstance(context).clear();
		} catch (Exception e) {
			Logger.printStackTrace(e);
		}
	}
}
