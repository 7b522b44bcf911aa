/*
 * Collects explanation text for each ExplainItem, appending text that is added more than once, and
 * maps each item to the engine sub-page it comes from. Only the All entry is read back, through
 * getAllText.
 */
package com.evmelin.dreye;

import com.evmelin.dreye.DictOperation.DictionaryDirection;

import java.util.HashMap;
import java.util.HashSet;

//////////////////////////////////////////////////////////////////////
///@Class ExplainGroup
///@Brief 解釋組合
//////////////////////////////////////////////////////////////////////
final class ExplainGroup {
	//////////////////////////////////////////////////////////////////////
	///@Enum DictType
	///@Brief 字典類型
	//////////////////////////////////////////////////////////////////////
	public enum DictType {
		///EcCe types of dictionary.
		EcCe,
		///Oxford types of dictionary.
		Oxford;
		
		public final DictionaryDirection defaultDictDirection() {
			return (this == Oxford) ? DictionaryDirection.ENtoEN : DictionaryDirection.ENtoCN;
		}
		
		/**
		 * Builds a new array on every call, listing the sections each dictionary type shows, in
		 * this order.
		 */
		public final ExplainItem[] getExplainItems() {
			return (this == Oxford) ? 
					new ExplainItem[] { ExplainItem.Mean, ExplainItem.Phrase, ExplainItem.Derive, ExplainItem.Origin, ExplainItem.Usage } :
						new ExplainItem[] { ExplainItem.Mean, ExplainItem.Change, ExplainItem.Phrase, ExplainItem.Synonymous, ExplainItem.Opposite };
		}
		
		public final boolean isOxford() {
			return this == Oxford;
		}
	}
	
	//////////////////////////////////////////////////////////////////////
	///@Enum ExplainItem
	///@Brief Item of Explain.
	//////////////////////////////////////////////////////////////////////
	public enum ExplainItem {
		///Means
		Mean,
		///Change
		Change,
		///Derive
		Derive,
		///Phrase
		Phrase,
		///Synonymous
		Synonymous,
		///Opposite
		Opposite,
		///Origin
		Origin,
		///Usage
		Usage,
		///All
		All;
		
		/**
		 * For EcCe, Change, Phrase, Synonymous and Opposite map to sub-pages 1, 2, 4 and 5, inside
		 * the range DictOperation.readSubPages walks. Every other item, and every Oxford item,
		 * gives 0.
		 */
		public final int getSubPageId(DictType dictType) {
			if (dictType == DictType.Oxford) {
				return 0;
			}
			switch (this) {
			case Change:
				return 1;
			case Phrase:
				return 2;
			case Synonymous:
				return 4;
			case Opposite:
				return 5;
			default:
				return 0;
			}
		}
	}
	
	/**
	 * Raw map keyed by ExplainItem, holding String values.
	 */
	private HashMap items = null;
	
	public ExplainGroup() {
		new HashSet();
		items = new HashMap();
	}
	
	/**
	 * Null or empty text is ignored. Text for an item already present is appended after the old
	 * text rather than replacing it.
	 */
	public final void addItem(ExplainItem item, String explain) {
		if (explain != null && explain.length() > 0) {
			if (items.containsKey(item)) {
				explain = (String)items.get(item) + explain;
			}
			items.put(item, explain);
		}
	}
	
	public final String getAllText() {
		if (items.containsKey(ExplainItem.All)) {
			return (String)items.get(ExplainItem.All);
		}
		// Null when nothing was added under All, even if other items hold text.
		return null;
	}
	
}
