/*
 * Holds the integer and string constants shared by the image-processing code. They cover scale
 * limits, action and result codes, card-field indexes, preference keys, and turn, touch and
 * card-direction modes, each set grouped in a nested final class and read as Define.Group.NAME.
 */
package com.zenvetia.imageprocess;

public class Define {

    public static final float MIN_DISTANCE = 10.0f;
    public static final float SENSOR_DISTANCE = 10.0f;

    /**
     * The scale constants span 1.0 to 4.0, and the standard value equals the lower bound, so an
     * unzoomed image sits at the minimum.
     */
    public static final float STANDARD_SCALE = 1.0f;
    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_SCALE = 4.0f;

    public static final class Action {
        public static final int IMAGE_PROCESS = 0;
        public static final int ID_SELECT = 1;
        public static final int MANUALLY_IDENT = 2;
        public static final int COMBINATION_PROCESS = 3;
    }

    /**
     * The result codes 0 to 6 are all distinct, so an int holding one of them names exactly one
     * outcome; SUCCESS is 0 and FAIL is 1.
     */
    public static final class ResultCode {
        public static final int SUCCESS = 0;
        public static final int FAIL = 1;
        public static final int NO_FEIL = 2;
        public static final int IDENT_SUCCESS = 3;

        public static final int IMAGEPROCESS_FAIL = 4;
        public static final int NO_FILE_PATH = 5;
        public static final int NONE = 6;
    }

    /**
     * The field indexes run from 0 to 10 without gaps, so they can address an array of 11 entries
     * directly.
     */
    public static final class IdentField {
        public static final int NAME = 0;
        public static final int COMPANY = 1;
        public static final int DEPARTMENT = 2;
        public static final int TITLE = 3;
        public static final int TELEPHONE = 4;
        public static final int PHONE = 5;
        public static final int FAX = 6;
        public static final int EMAIL = 7;
        public static final int WEB = 8;
        public static final int ADDRESS = 9;
        public static final int IM = 10;
    }

    /**
     * These use exactly the same 0 to 10 values as IdentField, so a given index means the same
     * field in either set.
     */
    public static final class IdentENGField {
        public static final int NAME = 0;
        public static final int COMPANY = 1;
        public static final int DEPARTMENT = 2;
        public static final int TITLE = 3;
        public static final int TELEPHONE = 4;
        public static final int PHONE = 5;
        public static final int FAX = 6;
        public static final int EMAIL = 7;
        public static final int WEB = 8;
        public static final int ADDRESS = 9;
        public static final int IM = 10;
    }

    public static final class UpDownCard {
        public static final int UPCARD = 0;
        public static final int DOWNCARD = 1;
    }

    /**
     * REQUESTCODE is the only int here; the other members are string keys.
     */
    public static final class Pref {
        public static final int REQUESTCODE = 1000;
        public static final String IMAGE_PROCESS_PREF = "ImageProcessPref";
        public static final String IDENT_RESULT = "IDENT_RESULT";
        public static final String LANGUAGE = "LANGUAGE";
        public static final String JUDGE_CODE_ID = "JUDGE_CODE_ID";
        public static final String CARD_DIRECTIONT = "CARD_DIRECTIONT";
        public static final String FILED = "FILED";
    }

    /**
     * NONE is 0 here, as in MULTI_TOUCH, so an int field left at its default value reads as no
     * turn.
     */
    public static final class TurnImage {
        public static final int NONE = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
    }

    public static final class MULTI_TOUCH{
        public static final int NONE = 0;
        public static final int DRAG = 1;
        public static final int ZOOM = 2;
    }

    /**
     * The two directions are 0 and 1, the same values UpDownCard uses for UPCARD and DOWNCARD.
     */
    public static final class CardDirection {
        public static final int POSITIVE = 0;
        public static final int NEGATIVE = 1;
    }
}
