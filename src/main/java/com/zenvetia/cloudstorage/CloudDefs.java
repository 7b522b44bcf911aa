package com.zenvetia.cloudstorage;

public class CloudDefs
{
    /**
     * Theme - Constant for using corresponding boolean of cloud initialization.
     */
	public static class Theme
	{
        /**
         * Values are bit flags, so further options should use distinct powers of two.
         */
        public final static int NONE = 0;
		public final static int RESOURCE_STYLE = (1 << 0);
	}

    /**
     * SortBy - Indicates the criteria of listing order of the files saved in cloud.
     */
	public static class SortBy
	{
        /**
         * Each value except NONE matches the CloudComparators comparator of the same name.
         */
        public final static int NONE = 0;
        public final static int MODIFIED_TIME_ASC = 1;	    //time, old->new
        public final static int MODIFIED_TIME_DESC = 2;		//time, new->old
        public final static int FILE_SIZE_ASC = 3;			//size, small->big
        public final static int FILE_SIZE_DESC = 4;			//size, big->small
        public final static int NAME_ALPHABET_ASC = 5;		//name, small->big
        public final static int NAME_ALPHABET_DESC = 6;		//name, big->small
	}
}
