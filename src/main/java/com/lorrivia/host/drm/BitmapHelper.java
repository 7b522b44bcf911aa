/*
 * Renders a bitmap the size of the display: a half-transparent blue fill with the given text on
 * top. The text is wrapped into lines about half the screen wide. Each line is centered
 * horizontally, the first at the vertical center and the rest stacked below it.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.ArrayList;

class BitmapHelper {
	public final static String TAG = "BitmapHelper";
	
	public static Bitmap createBitmapForWallpaer(Context context, String altWallpaperText) {
		if(altWallpaperText == null)
			altWallpaperText = new String();
		Logger.debug(TAG + ": createBitmapForWallpaer:");
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		Logger.debug(TAG + ": createBitmapForWallpaer: (w,h):" + w + "," + h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(bitmap);

		canvas.save();

		float scale = context.getResources().getDisplayMetrics().density;
		// The width is divided as an int before scaling: a width of 1080 gives 21, and at density
		// 2.75 the text size is 57.75.
		float textSize = (bitmap.getWidth() / 50) * scale;
		Logger.debug(TAG + "[width,height,scale,textSize]=" +
				"(" + bitmap.getWidth() + ", " + bitmap.getHeight() + ", " + scale + ", " + textSize + ")");
		TextPaint p1 = new TextPaint();
		p1.setColor(Color.WHITE);
		p1.setStyle(Paint.Style.FILL);
		p1.setAntiAlias(true);
		p1.setStrokeWidth(6);
		p1.setTextSize(textSize);
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLUE);
		paint.setAlpha(128);
		
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = 0;
		rect.bottom = canvas.getHeight();
		rect.right = canvas.getWidth();
		canvas.drawRect(rect, paint);
		
		String[] words = altWallpaperText.split(" ");
		
		//Wrap words into lines no wider than half the screen
		ArrayList<String> linesList = new ArrayList<String>();
		String line = new String();
		int cnt = 0;
		while(cnt < words.length)
		{
			line += words[cnt] + " ";
			// If adding a word brings the line to half the width or more, and the line holds more
			// than that word, the word is taken off, the line is emitted, and cnt-- processes the
			// word again on a fresh line. A single word wider than the limit fails the second test
			// and stays alone on its line, so the loop always ends.
			if((p1.measureText(line) * 2) >= w && line.length() > words[cnt].length() + 1)
			{		
				// Removes the word and its trailing space; the emitted line keeps the space after
				// its last word.
				linesList.add(line.substring(0, line.length() - words[cnt].length() - 1));
				line = new String();
				cnt--;
			}
			cnt++;
		}
		if(line.trim().length()>0)
			linesList.add(line);
		
		if(linesList.size() > 0)
		{
			for(int i =0; i< linesList.size(); i++) {
				String s = linesList.get(i);
				
				Rect bounds = new Rect();
				p1.getTextBounds(s, 0, s.length(), bounds);
					
				// The y offset subtracts half of descent plus ascent, which centers the first
				// baseline on the screen. Each later line moves down by its own text-bounds
				// height, so spacing follows the glyphs in each line.
				canvas.drawText(s, (w - bounds.width()) / 2, (int)((canvas.getHeight() / 2) - ((p1.descent() + p1.ascent()) / 2)) + bounds.height() * i, p1);
			}
		}
		else
		{
			// Reached only when wrapping produced no non-blank line, such as for empty or
			// all-space text.
			Rect bounds = new Rect();
			p1.getTextBounds(altWallpaperText,0,altWallpaperText.length(),bounds);
			canvas.drawText(altWallpaperText, (w - bounds.width()) / 2, (int)((canvas.getHeight() / 2) - ((p1.descent() + p1.ascent()) / 2)), p1);
		}
		
		canvas.restore();

		return bitmap;
	}
}
