package com.zenvetia.cloudstorage;

import android.util.Log;

import java.text.ParseException;
import java.util.Comparator;

/**
 * CloudComparators - Comparators for sorting result of listing file in Cloud.
 *
 */
public class CloudComparators
{
    /**
     * A comparator used to sort drive items by modified time in ascending order.
     */
    protected static Comparator<CloudEntry> MODIFIED_TIME_ASC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            long kidTime;
            try
            {
                // A date that cannot be parsed makes kid sort after elder, so entries with bad
                // dates collect at the end. If both dates are bad the entries compare equal.
                kidTime = CloudUtils.convertStringToUnixTime(kid.mModifiedTime, CloudEntry.DATE_PATTERN);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                log("ParseException: " + e.getMessage());
                return hasParseableModifiedTime(elder) ? 1 : 0;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                log("Exception: " + e.getMessage());
                return hasParseableModifiedTime(elder) ? 1 : 0;
            }

            long elderTime;
            try
            {
                // kid parsed but elder did not, so kid goes first and unparseable entries stay
                // last.
                elderTime = CloudUtils.convertStringToUnixTime(elder.mModifiedTime, CloudEntry.DATE_PATTERN);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                log("ParseException: " + e.getMessage());
                return -1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log("Exception: " + e.getMessage());
                return -1;
            }

            // The difference is reduced to its sign rather than cast to int, so large millisecond
            // gaps cannot overflow into the wrong sign.
            return getOrderingFromLong(kidTime - elderTime);
        }
    };

    /**
     * A comparator used to sort drive items by modified time in descending order.
     */
    protected static Comparator<CloudEntry> MODIFIED_TIME_DESC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            long kidTime;
            try
            {
                // Unparseable dates still sort last in descending order; only the final
                // subtraction is reversed.
                kidTime = CloudUtils.convertStringToUnixTime(kid.mModifiedTime, CloudEntry.DATE_PATTERN);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                log("ParseException: " + e.getMessage());
                return hasParseableModifiedTime(elder) ? 1 : 0;
            }
            catch(Exception e)
            {
                e.printStackTrace();
                log("Exception: " + e.getMessage());
                return hasParseableModifiedTime(elder) ? 1 : 0;
            }

            long elderTime;
            try
            {
                elderTime = CloudUtils.convertStringToUnixTime(elder.mModifiedTime, CloudEntry.DATE_PATTERN);
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                log("ParseException: " + e.getMessage());
                return -1;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                log("Exception: " + e.getMessage());
                return -1;
            }

            // Operands are swapped for newest first, for example 2000 - 1000 gives 1, which places
            // the older kid after elder.
            return getOrderingFromLong(elderTime - kidTime);
        }
    };

    /**
     * A comparator used to sort drive items by file size in ascending order.
     */
    protected static Comparator<CloudEntry> FILE_SIZE_ASC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            // A null size counts as whatever filterNull returns. The sizes are subtracted as
            // longs, and only the sign is used.
            return getOrderingFromLong(CloudUtils.filterNull(kid.mFileSize) - CloudUtils.filterNull(elder.mFileSize));
        }
    };

    /**
     * A comparator used to sort drive items by file size in descending order.
     */
    protected static Comparator<CloudEntry> FILE_SIZE_DESC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            // Operands are swapped for descending order, so the largest file comes first.
            return getOrderingFromLong(CloudUtils.filterNull(elder.mFileSize) - CloudUtils.filterNull(kid.mFileSize));
        }
    };

    /**
     * A comparator used to sort drive items by name in ascending order.
     */
    protected static Comparator<CloudEntry> NAME_ALPHABET_ASC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            // An entry without a valid name sorts after one with a valid name. If both are
            // invalid, the entries compare equal.
            if (!CloudUtils.checkValidString(kid.mName))
                return CloudUtils.checkValidString(elder.mName) ? 1 : 0;

            if (!CloudUtils.checkValidString(elder.mName))
                return -1;

            // Case is ignored, so "a" and "A" compare equal and keep their relative order under a
            // stable sort.
            return String.CASE_INSENSITIVE_ORDER.compare(kid.mName, elder.mName);
        }
    };

    /**
     * A comparator used to sort drive items by name in descending order.
     */
    protected static Comparator<CloudEntry> NAME_ALPHABET_DESC = new Comparator<CloudEntry>()
    {
        @Override
        public int compare(CloudEntry kid, CloudEntry elder)
        {
            // Invalid names stay last in descending order too; only the valid-name comparison is
            // reversed.
            if (!CloudUtils.checkValidString(kid.mName))
                return CloudUtils.checkValidString(elder.mName) ? 1 : 0;

            if (!CloudUtils.checkValidString(elder.mName))
                return -1;

            return String.CASE_INSENSITIVE_ORDER.compare(elder.mName, kid.mName);
        }
    };


    private static void log(String message)
    {
        Log.d(CloudComparators.class.getName(), "" + message);
    }

    private static boolean hasParseableModifiedTime(CloudEntry entry)
    {
        try
        {
            CloudUtils.convertStringToUnixTime(entry.mModifiedTime, CloudEntry.DATE_PATTERN);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Gets same order as the given number.
     *
     * @param number a long number.
     * @return 1 if number > 0, -1 if number < 0, 0 if number ==  0.
     */
    private static int getOrderingFromLong(long number)
    {
        // Maps any long to -1, 0 or 1 so that a difference of entire longs never reaches an int
        // cast.
        if (number > 0)
            return 1;
        else if (number < 0)
            return -1;
        else
            return 0;
    }
}
