package com.lorrivia.host.drm;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays the images of this app's widgets with a drm hover state.
 */
class WidgetHelper {
	public static final String TAG = "WidgetHelper";
	/**
	 * Shared static list that is cleared on each update, so concurrent calls would corrupt each
	 * other's results.
	 */
	private static ArrayList<ImageView> imgViews = new ArrayList<ImageView>();

	/**
	 * Search through the composed view and replace all image views with a
	 * drm hover state (a translucent blue overlay with the hover text).
	 * 
	 * @param context
	 * 
	 * @param appWidgetManager
	 *            - So we can update the app widget with the modified remote
	 *            view
	 * @param appWidgetIds
	 */
	public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Cleared per widget, so each widget gets only its own layout's image views.
			imgViews.clear();
			try {
				AppWidgetProviderInfo displayInfo = appWidgetManager.getAppWidgetInfo(appWidgetIds[i]);

				if (displayInfo != null) {
					int layoutId = displayInfo.initialLayout;
					RemoteViews remoteView = new RemoteViews(context.getPackageName(), layoutId);

					// Inflate internal object with the remote views in order to
					// traverse it
					ViewGroup internal = new LinearLayout(context);
					// The layout is inflated locally only so its ImageViews can be found; the
					// overlays are then sent through the RemoteViews.
					View view = remoteView.apply(context, internal);

					// Search through the composed view and replace all image
					// views with a drm hover state
					filerImageViews(view);
					replaceBitmaps(context, remoteView, imgViews);
					remoteView.reapply(context, view);

					appWidgetManager.updateAppWidget(appWidgetIds[i], remoteView);
				}
			} catch (Exception ex) {
				Logger.printStackTrace(ex);
			}
		}
	}

	private static void filerImageViews(View vgRoot) {

		// The cast fails if the root is a single non-group view; the caller's catch then skips
		// that widget.
		ViewGroup vg = (ViewGroup) vgRoot;
		View current = null;
		for (int i = 0; i < vg.getChildCount(); i++) {
			current = vg.getChildAt(i);
			Logger.debug(current.getClass().getName());
			if (current instanceof ImageView) {
				View view = vg.getChildAt(i);
				imgViews.add((ImageView) view);
			} else if (current instanceof ViewGroup) {
				filerImageViews(current);
			}
		}
	}

	private static void replaceBitmaps(Context context, RemoteViews views, ArrayList<ImageView> imgs) {

		String hoverText = AssetsHelper.get(context, "LORRIVIA_WIDGET_HOVER_TEXT");
		
		for (int i = 0; i < imgs.size(); i++) {
			// A 200x200 blank bitmap is the fallback when the image is not a BitmapDrawable.
			Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			Drawable drawable = imgs.get(i).getDrawable();
			
			if (drawable != null) {
				if (drawable instanceof BitmapDrawable) {
					Bitmap srcBitmap = ((BitmapDrawable) drawable).getBitmap();
					if(srcBitmap != null){
						// Copies as mutable ARGB_8888 because a Canvas needs a mutable bitmap.
						bitmap = Bitmap.createBitmap(srcBitmap).copy(Bitmap.Config.ARGB_8888, true);
					}
				}
			}
			
			drawTextOnBitmap(context, bitmap, hoverText);
			// The image is replaced through the view id, so images without an id (NO_ID) cannot be
			// targeted.
			views.setBitmap(imgs.get(i).getId(), "setImageBitmap", bitmap);
		}
	}

	public static Bitmap drawTextOnBitmap(Context context, Bitmap bitmap, String msg) {
		// Overlay text on bitmap image
		Canvas canvas = new Canvas(bitmap);

		// new canvas
		canvas.save();

		float scale = context.getResources().getDisplayMetrics().density;
		// Integer division: a 200px bitmap gives 6, times the density, e.g. 12px at density 2.
		float scaledTextSize = (canvas.getWidth() / 32);

		Logger.debug("[width,height,scale]=(" + bitmap.getWidth() + ", " + bitmap.getHeight() + ", " + scale + ")");

		TextPaint paint = new TextPaint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(6);
		paint.setTextSize( scaledTextSize*scale );
		paint.setShadowLayer(4, 4, 4, Color.GRAY); // text and text shadow

		// Throws if msg is null, for example when the hover text asset is missing.
		StaticLayout textLayout = new StaticLayout(msg, paint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, (float) 1.0,
				(float) 0.0, false);
		canvas.restore();

		// lets put a rectangle behind the text of what we have entered
		Paint rectPaint = new Paint();
		rectPaint.setStyle(Paint.Style.FILL);
		rectPaint.setColor(Color.BLUE);
		rectPaint.setAlpha(128);

		Rect rect = new Rect();
		rect.top = 0;
		rect.left = 0;
		rect.bottom = canvas.getHeight();
		rect.right = canvas.getWidth();

		// A half-transparent blue layer over the whole bitmap, with the text drawn on top.
		canvas.drawRect(rect, rectPaint);
		textLayout.draw(canvas);

		return bitmap;

	}
	
	/**
	 * Updates the widgets of the first installed provider that belongs to
	 * this app's package.
	 * 
	 * @param context
	 * @throws NameNotFoundException
	 */
	public static void processWidgetFromAppContext(Context context) throws NameNotFoundException {

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

		List<AppWidgetProviderInfo> widgetList = appWidgetManager.getInstalledProviders();

		// Returns at once when the widget manager gives no list.
		if (null == widgetList) {
			// We don't have any widgets.
			return;
		}

		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
		ActivityInfo[] aiList = packageInfo.receivers;

		for (AppWidgetProviderInfo widgetInfo : widgetList) {
			ComponentName componentName = widgetInfo.provider;
			Logger.debug("processWidgetFromAppContext:" + componentName.getClassName());
			for (int i = 0; i < aiList.length; i++) {
				// Only the first provider whose package matches any receiver is updated; other
				// providers from this app are skipped.
				if (aiList[i].packageName.equals(componentName.getPackageName())) {
					int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
					updateWidget(context, appWidgetManager, appWidgetIds);
					return;
				}
			}
		}
	}
}
