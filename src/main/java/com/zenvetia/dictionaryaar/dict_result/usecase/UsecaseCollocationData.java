/*
 * An item of Collocation.mUsecaseCollocationData: the p string and its ex list of
 * UsecaseCollocationDataEx pairs.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class UsecaseCollocationData {
	public String p;
	public ArrayList<UsecaseCollocationDataEx> ex;
}
