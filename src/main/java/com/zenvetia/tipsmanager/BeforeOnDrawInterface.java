/*
 * Callback that BackgroundView runs at the start of every onDraw, passing the view's context.
 */
package com.zenvetia.tipsmanager;

import android.content.Context;

public interface BeforeOnDrawInterface {
	void OnBeforeDraw(Context context);
}
