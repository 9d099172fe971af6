package com.ralvelin.category;

/**
 * This package's name for the encyclopedia's folder helper; the work is done in
 * com.ralvelin.flowerInfo.CreateDirectory_mend.
 */
public class CreateDirectory_mend extends com.ralvelin.flowerInfo.CreateDirectory_mend {
}
