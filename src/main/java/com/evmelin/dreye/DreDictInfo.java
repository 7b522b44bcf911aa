/*
 * Integer ids for dictionaries and for locale groups. DictOperation reads the top four bits of an
 * id, mask 0xF000, as its locale, which is one of the Local constants, and openEngine clears bit
 * 0x0800 before it stores an id.
 */
package com.evmelin.dreye;

//////////////////////////////////////////////////////////////////////
///@Class DreDictInfo
///@Brief 詞典編號
//////////////////////////////////////////////////////////////////////
public class DreDictInfo {
	// definition of dictionary
	public static final int DICTID_ECGB = 0x0;
	/**
	 * Its top nibble 0x4000 equals LocalBig5, so a dictionary opened with this id decodes as BIG5.
	 */
	public static final int DICTID_ECBIG = 0x4000;
	public static final int DICTID_POAD = 0x14;
	public static final int DICTID_COAD = 0x812;
	public static final int DICTID_MANAGEGB = 0x10;
	public static final int DICTID_MANAGEBIG = 0x4010;
	public static final int DICTID_COED = 0x828;
	/**
	 * Its top nibble is 0xE000, LocalRussia, the one locale case in getCharset that checks a
	 * single id.
	 */
	public static final int DICTID_CORD = 0xE826;
	public static final int DICTID_JCBIG = 0xC002;
	public static final int DICTID_JCGB = 0x8002;
	public static final int DICTID_ARCHGB = 0x80A;
	public static final int DICTID_CCBIG = 0x4804;
	public static final int DICTID_CCGB = 0x804;
	public static final int DICTID_TRADEGB = 0x808;
	public static final int DICTID_AUTOBIG = 0x4806;
	public static final int DICTID_AUTOGB = 0x806;
	public static final int DICTID_FINANCEBIG = 0x480E;
	public static final int DICTID_FINANCEGB = 0xE;
	public static final int DICTID_LAWGB = 0xC;
	public static final int DICTID_DIALECT_WORD_GB = 0x81C;
	public static final int DICTID_DIALECT_WORD_BIG = 0x481C;
	public static final int DICTID_IDIOM = 0x816;
	public static final int DICTID_PPPE = 0x818;
	public static final int DICTID_STU = 0x81A;
	public static final int DICTID_COEDLITE = 0x16;
	public static final int DICTID_COEF = 0x81E;
	public static final int DICTID_COEI = 0x820;
	public static final int DICTID_COES = 0x822;
	public static final int DICTID_COSE = 0x824;
	public static final int DICTID_COJD = 0x002a;
	/**
	 * Zero, so it is also the ENtoEN direction value and the getCharset case for every id below
	 * 0x1000.
	 */
	public static final int LocalGb = 0x0000;
	public static final int LocalJisgb = 0x8000;
	public static final int LocalBig5 = 0x4000;
	public static final int LocalJisbig5 = 0xC000;
	public static final int LocalRussia = 0xE000;

	public static final int NEW_DICTID_MANAGEBIG = 0x4110;
	public static final int NEW_DICTID_LAWGB = 0x11C;
}
