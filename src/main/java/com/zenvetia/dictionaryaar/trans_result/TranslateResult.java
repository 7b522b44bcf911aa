/*
 * Gson-mapped top-level reply; both fields are created eagerly, so they stay non-null when the
 * JSON lacks their key.
 */
package com.zenvetia.dictionaryaar.trans_result;

import com.google.gson.annotations.SerializedName;
import com.zenvetia.dictionaryaar.dict_result.DictResult;

public class TranslateResult {
	@SerializedName("trans_result")
	public TransResult mTransResult = new TransResult();
	@SerializedName("dict_result")
	public DictResult mDictResult = new DictResult();

	public TranslateResult() {

	}

}
