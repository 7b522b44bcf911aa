/*
 * Posts and clears one app-level status-bar notification whose tap opens either a URI or another
 * installed app. The two senders build a PendingIntent, hand it to buildNotification, and post the
 * result under the shared NOTIFICATION_ID, so each post replaces whatever either sender showed
 * before and clearNotification removes it. buildNotification picks the Notification.Builder path
 * or a bare Notification by API level, and adds the app icon as large icon through
 * LoadAppIconBitmap, getImageOptions, getResizedBitmap and dpToPx. The public methods catch and
 * log exceptions instead of throwing.
 */
package com.lorrivia.host.drm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;

class NotificationHelper {
	/**
	 * Single id shared by both senders and clearNotification.
	 */
	public static final int NOTIFICATION_ID = 1001;
	
	public static void sendWebViewNotification(Context context, String pkgName, String msgTitle, String msg) {
		try{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			Intent notify = new Intent(Intent.ACTION_VIEW);
			// The pkgName argument is parsed as a URI and becomes the intent data, so the view
			// intent opens whatever that URI resolves to.
			notify.setData(Uri.parse(pkgName));
			// Request code 0 with FLAG_UPDATE_CURRENT: an existing PendingIntent for an equal
			// intent is reused with its extras replaced.
			PendingIntent pendingNotify = PendingIntent.getActivity(context, 0, notify, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notification = buildNotification(context, msgTitle, msg, pendingNotify);
	
			if(notification != null){
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}

	public static void sendStoreNotification(Context context, String storePackageName, String msgTitle, String msg) {
		try{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	
			// Returns null when the package is not installed or has no launch activity; any
			// exception from here on is caught and logged below.
			Intent storeIntent = context.getPackageManager().getLaunchIntentForPackage(storePackageName);
			PendingIntent pendingStoreIntent = PendingIntent.getActivity(context, 0, storeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notification = buildNotification(context, msgTitle, msg, pendingStoreIntent);
	
			if(notification != null){
				notificationManager.notify(NOTIFICATION_ID, notification);
			}
		}catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}
	
	@SuppressLint("NewApi")
	private static Notification buildNotification(Context context, String msgTitle, String msg, PendingIntent pendingIntent){
		
		// Notification.Builder exists from API 11; older devices take the bare Notification
		// branch, which carries no title or text.
		if (Build.VERSION.SDK_INT >= 11) {
			Notification.Builder notificationBuilder = new Notification.Builder(context);
			notificationBuilder.setWhen(System.currentTimeMillis());
			notificationBuilder.setSmallIcon(android.R.drawable.ic_dialog_alert);
			notificationBuilder.setContentTitle(msgTitle);
			// From API 16 the message goes in the sub text while the content text holds the app
			// name.
			if (android.os.Build.VERSION.SDK_INT >= 16){
				notificationBuilder.setSubText(msg);
			}
			notificationBuilder.setOngoing(false);
			notificationBuilder.setOnlyAlertOnce(true);
			notificationBuilder.setAutoCancel(true);
			notificationBuilder.setContentIntent(pendingIntent);
	
			// The app label is read through its resource id; if getString throws, the caller's
			// catch logs it and nothing is posted.
			String appName = context.getString(context.getApplicationInfo().labelRes);
			notificationBuilder.setContentText(appName);
			if (android.os.Build.VERSION.SDK_INT < 16){
				// no sub text before API 16, so append the message to the content text
				String prepStr = "";
				if(appName != null && appName.trim().length() > 0){
					prepStr = ": ";
				}
				// Example: app name "Notes" and message "Expired" give "Notes: Expired"; an empty
				// name gives just "Expired".
				notificationBuilder.setContentText(appName + prepStr + msg);
			}
			
			Bitmap appIcon = LoadAppIconBitmap(context);
			if(appIcon != null){
				// Both sides are scaled to 48 dp, so the icon becomes square and its aspect ratio
				// is not kept.
				Bitmap scaled = getResizedBitmap(appIcon, dpToPx(context, 48), dpToPx(context, 48));
				notificationBuilder.setLargeIcon(scaled);
				notificationBuilder.setSmallIcon(android.R.drawable.ic_dialog_alert);
			}
			Notification notification;
			// build() exists from API 16; getNotification() is the earlier equivalent.
			if (Build.VERSION.SDK_INT >= 16){
				notification = notificationBuilder.build();
			}else {
				notification = notificationBuilder.getNotification();
			}
			// Both branches end with FLAG_AUTO_CANCEL set, so a tap dismisses the notification.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			return notification;
		}else{
			Notification notification = new Notification();
			notification.contentIntent = pendingIntent;
			notification.icon = android.R.drawable.ic_notification_overlay;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			return notification;
		}
		
	}
	
	public static void clearNotification(Context context){
		try{
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_ID);
		}catch(Exception ex){
			Logger.printStackTrace(ex);
		}
	}

	/**
	 * Returns null on any exception, and decodeResource itself returns null when the icon cannot
	 * be decoded as a bitmap; the caller then skips the large icon.
	 */
	private static Bitmap LoadAppIconBitmap(Context context) {
		try{
			int appIconResource = context.getApplicationInfo().icon;
			Resources res = context.getResources();
			BitmapFactory.Options options = getImageOptions();
			Bitmap bitmap = BitmapFactory.decodeResource(res, appIconResource, options);
			return bitmap;
		}catch(Exception ex){
			return null;
		}
	}
	
	private static BitmapFactory.Options getImageOptions() {
		BitmapFactory.Options bmfOpts = new BitmapFactory.Options();
		bmfOpts.inDither = true;
		bmfOpts.inScaled = true;
		// 16 KB scratch buffer for decoding; inScaled lets the decoder scale the resource to the
		// screen density.
		bmfOpts.inTempStorage = new byte[16 * 1024];
		bmfOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bmfOpts.inPurgeable = true;
		return bmfOpts;
	}
	
	/**
	 * Scales each axis on its own: a 192 x 144 source resized to 96 x 96 uses factors 0.5 and
	 * about 0.667.
	 */
	private static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// RECREATE THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;

	}
	
	private static int dpToPx(Context context, int dp){
		// 160 dpi is the baseline where 1 dp equals 1 px; with xdpi 320, 48 dp gives 96 px. xdpi
		// is the physical horizontal density, not the rounded density bucket.
		float px = dp * (context.getResources().getDisplayMetrics().xdpi / 160f);
		return Math.round(px);
	}
}
