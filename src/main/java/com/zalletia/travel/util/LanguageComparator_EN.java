/*
 * Sorting with it places "apple" and "Apple" together, since they compare as 0.
 */
package com.zalletia.travel.util;

import java.util.Comparator;

//忽略大小写比较字符串
public class LanguageComparator_EN implements Comparator<String> {
    public int compare(String ostr1, String ostr2) {
        return ostr1.compareToIgnoreCase(ostr2);
    }
}
