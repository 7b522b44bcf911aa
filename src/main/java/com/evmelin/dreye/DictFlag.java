package com.evmelin.dreye;

//////////////////////////////////////////////////////////////////////
///@Enum DictFlag
///@Brief Dictionary Flag.
//////////////////////////////////////////////////////////////////////

public enum DictFlag {
	///EC/CE dictionary.
	ECCE_CHS,
	///EC/CE dictionary.
	ECCE_CHT,
	///Oxford dictionary
	OXFORD_EN;
	
	/**
	 * True only for OXFORD_EN; both ECCE constants answer false.
	 */
	public final boolean isOxford() {
		return this == OXFORD_EN;
	}
}
