/*
 * Stand-in for the AdWhirl ad banner. No ad network is reachable from here, so the banner stays
 * empty and never calls its AdWhirlInterface.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	private AdWhirlInterface mInterface;

	/**
	 * The key is ignored in this stub, whereas AdWhirl uses it to fetch its ad configuration and
	 * load ads.
	 */
	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}

	public void setAdWhirlInterface(AdWhirlInterface i) {
		mInterface = i;
	}
}
