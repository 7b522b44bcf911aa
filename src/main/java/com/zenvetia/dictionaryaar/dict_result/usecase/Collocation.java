/*
 * Holds a desc string and the list of UsecaseCollocationData items; Usecase holds one of these.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Collocation {
	public String desc;
	public ArrayList<UsecaseCollocationData> mUsecaseCollocationData;
}
