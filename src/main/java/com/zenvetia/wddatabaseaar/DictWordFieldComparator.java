/*
 * Supplies ready-made sort orders for DictWordField and SimpleDictWordField lists, each a public
 * static Comparator usable with Collections.sort. Name and rating orders compare the mData or
 * mRating strings case-insensitively, and use checkValidString so that null or empty values land
 * after filled ones in both ascending and descending order. Created-time orders turn mCreateTime
 * into a long through Utility.parseStandardDate and reduce the difference to -1, 0 or 1 with
 * getOrderingFromLong. Each ascending and descending pair differs only in which argument is passed
 * first to the underlying comparison.
 */
package com.zenvetia.wddatabaseaar;

import java.util.Comparator;

public class DictWordFieldComparator
{

	public static Comparator<DictWordField> NAME_ALPHABET_ASC = new Comparator<DictWordField>()
	{
		// A null or empty mData always sorts after a non-empty one, in both directions. Two empty
		// values compare as equal.
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			if (checkValidString(lhs.mData))
			{
				if (checkValidString(rhs.mData))
				{
					// CASE_INSENSITIVE_ORDER compares character by character after case folding,
					// so "apple" comes before "Banana" even though 'B' precedes 'a' in plain
					// String order.
					return String.CASE_INSENSITIVE_ORDER.compare(lhs.mData, rhs.mData);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mData) ? 1 : 0;
			}
		}
	};

	/**
	 * Only the branch where both values are filled swaps lhs and rhs; the empty-value branches
	 * match the ascending order, so empty names stay at the end instead of moving to the front.
	 */
	public static Comparator<DictWordField> NAME_ALPHABET_DESC = new Comparator<DictWordField>()
	{
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			if (checkValidString(lhs.mData))
			{
				if (checkValidString(rhs.mData))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(rhs.mData, lhs.mData);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mData) ? 1 : 0;
			}
		}
	};

	/**
	 * Ratings are ordered as text, not as numbers: "10" sorts before "9" because '1' is lower than
	 * '9'.
	 */
	public static Comparator<DictWordField> RATING_ASC = new Comparator<DictWordField>()
	{
		@Override
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			if (checkValidString(lhs.mRating))
			{
				if (checkValidString(rhs.mRating))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(lhs.mRating, rhs.mRating);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mRating) ? 1 : 0;
			}
		}
	};

	public static Comparator<DictWordField> RATING_DESC = new Comparator<DictWordField>()
	{
		@Override
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			if (checkValidString(lhs.mRating))
			{
				if (checkValidString(rhs.mRating))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(rhs.mRating, lhs.mRating);	
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mRating) ? 1 : 0;
			}
		}
	};	
	
	public static Comparator<DictWordField> CREATED_TIME_ASC = new Comparator<DictWordField>()
	{
		@Override
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			// Example: create times "1500" and "1000" give a difference of 500, which yields 1, so
			// lhs sorts later. A value parseStandardDate cannot read counts as 0 and so sorts
			// first here.
			return getOrderingFromLong(Utility.parseStandardDate(lhs.mCreateTime) - 
					Utility.parseStandardDate(rhs.mCreateTime));
		}
	};

	public static Comparator<DictWordField> CREATED_TIME_DESC = new Comparator<DictWordField>()
	{
		@Override
		public int compare(DictWordField lhs, DictWordField rhs)
		{
			// The operands are swapped relative to CREATED_TIME_ASC, so the most recent time comes
			// first.
			return getOrderingFromLong(Utility.parseStandardDate(rhs.mCreateTime) - 
					Utility.parseStandardDate(lhs.mCreateTime));
		}
	};
	
	/**
	 * The SIMPLE_ orders apply the same rules as their DictWordField twins to the smaller
	 * SimpleDictWordField copy of an entry.
	 */
	public static Comparator<SimpleDictWordField> SIMPLE_NAME_ALPHABET_ASC = new Comparator<SimpleDictWordField>()
	{
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			if (checkValidString(lhs.mData))
			{
				if (checkValidString(rhs.mData))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(lhs.mData, rhs.mData);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mData) ? 1 : 0;
			}
		}
	};
	
	public static Comparator<SimpleDictWordField> SIMPLE_NAME_ALPHABET_DESC = new Comparator<SimpleDictWordField>()
	{
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			if (checkValidString(lhs.mData))
			{
				if (checkValidString(rhs.mData))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(rhs.mData, lhs.mData);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mData) ? 1 : 0;
			}
		}
	};
	
	public static Comparator<SimpleDictWordField> SIMPLE_RATING_ASC = new Comparator<SimpleDictWordField>()
	{
		@Override
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			if (checkValidString(lhs.mRating))
			{
				if (checkValidString(rhs.mRating))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(lhs.mRating, rhs.mRating);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mRating) ? 1 : 0;
			}
		}
	};	

	public static Comparator<SimpleDictWordField> SIMPLE_RATING_DESC = new Comparator<SimpleDictWordField>()
	{
		@Override
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			if (checkValidString(lhs.mRating))
			{
				if (checkValidString(rhs.mRating))
				{
					return String.CASE_INSENSITIVE_ORDER.compare(rhs.mRating, lhs.mRating);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				return checkValidString(rhs.mRating) ? 1 : 0;
			}
		}
	};

	public static Comparator<SimpleDictWordField> SIMPLE_CREATED_TIME_ASC = new Comparator<SimpleDictWordField>()
	{
		@Override
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			return getOrderingFromLong(Utility.parseStandardDate(lhs.mCreateTime) -
					Utility.parseStandardDate(rhs.mCreateTime));
		}
	};
	
	public static Comparator<SimpleDictWordField> SIMPLE_CREATED_TIME_DESC = new Comparator<SimpleDictWordField>()
	{
		@Override
		public int compare(SimpleDictWordField lhs, SimpleDictWordField rhs)
		{
			return getOrderingFromLong(Utility.parseStandardDate(rhs.mCreateTime) -
					Utility.parseStandardDate(lhs.mCreateTime));
		}
	};
	
	/**
	 * Only null and zero-length strings are rejected; a string of spaces counts as valid and is
	 * sorted by its characters.
	 */
	public static boolean checkValidString(final String str)
	{
		if(str != null && str.length() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Reducing the long to its sign avoids casting the difference to int, which could change the
	 * result: a difference of 4294967296 would cast to 0 and make two different times look equal.
	 */
	private static int getOrderingFromLong(long lValue)
	{
		if (lValue > 0) return 1;
		else if (lValue < 0) return -1;
		else return 0;		
	}
	
}
