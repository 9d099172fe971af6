/*
 * Callback that receives a vertical scroll position as an int.
 */
package com.zalletia.travel.util;

public interface ScrollCallback {
	 void onscroll(int y);

}
