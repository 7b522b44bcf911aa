/*
 * Holds the shared constants: float bounds for scaling a shown picture, and nested groups of int
 * codes for preferences, touch modes, storage choice and dialogs. The adapter compares its search
 * mode with Pref.DIRSEARCH and Pref.ALLFILESEARCH.
 */
package com.zenvetia.fileexplorer;

public class FEDefine {

	/** Default scale for showing picture */
	public static final float STANDARD_SCALE = 1.0f;
	/** Max scale for showing picture */
	public static final float MAX_SCALE = 4.0f;
	/** Max half scale for showing picture */
	public static final float MAX_HALF_SCALE = 2.0f;
	/** Min scale for showing picture */
	public static final float MIN_SCALE = 1.0f;
	public static final float IMAGE_SCALERATE = 2.0f;
	public static final float SENSOR_DISTANCE = 10F;
	public static final float MIN_DISTANCE = 10F;
	public static final int MAX_DISTANCE = 50;

	public static final class Pref {
		public static final String FILE_EXPLORER_PREF = "FILE_EXPLORER_PREF";
		public static final String FERESULT = "FERESULT";
		/**
		 * The choice, search and limit pairs each reuse the values 0 and 1, so a code only has
		 * meaning together with the setting it is stored under.
		 */
		public static final int MULTICHOICE = 0;
		public static final int SINGLECHOICE = 1;
		public static final int DIRSEARCH = 0;
		public static final int ALLFILESEARCH = 1;
		public static final int HASLIMIT = 0;
		public static final int HASNOLIMIT = 1;
	}

	public static final class MULTI_TOUCH {
		public static final int NONE = 0;
		public static final int DRAG = 1;
		public static final int ZOOM = 2;
	}

	public static final class SDcard {
		public static final int INTERNAL_SDCARD = 0;
		public static final int EXTERNAL_SDCARD = 1;
	}

	public static final class Dialog {
		/**
		 * The four limit codes are 0 to 3, apart from the dialog ids 1000 and 1001, so the two
		 * kinds can be told apart by value.
		 */
		public static final int INTERNAL_LIMIT_ALREADY_CHECK = 0;
		public static final int INTERNAL_LIMIT_NEVER_CHECK = 1;
		public static final int EXTERNAL_LIMIT_ALREADY_CHECK = 2;
		public static final int EXTERNAL_LIMIT_NEVER_CHECK = 3;
		public static final int DIALOG_LOAD_FILE = 1000;
		public static final int DIALOG_LOAD_EXTERNAL_FILE = 1001;
	}
}
