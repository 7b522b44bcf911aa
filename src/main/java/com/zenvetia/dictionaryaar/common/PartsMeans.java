/*
 * Plain public-field holder for a part of speech, its meaning strings and related text values.
 */
package com.zenvetia.dictionaryaar.common;

public class PartsMeans
{

    public String part;
    public String[] means;
    public String beg_end;
    public String exp;
    public String has_mean;
    public String split;
    public String text;
    public String word_mean;
}
