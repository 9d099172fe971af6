package com.ralvelin.category;

/**
 * This package's name for the storage helper; the work is done in
 * com.ralvelin.flowerInfo.CommonUtil_mend.
 */
public class CommonUtil_mend extends com.ralvelin.flowerInfo.CommonUtil_mend {
}
