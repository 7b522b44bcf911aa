/*
 * Joins one Collocation with a list of Idiom entries; both fields start null until they are set.
 */
package com.zenvetia.dictionaryaar.dict_result.usecase;

import java.util.ArrayList;

public class Usecase {
	public Collocation mCollocation;
	public ArrayList<Idiom> mIdiom;
}
