/*
 * Lets callers drive pull-to-zoom on any view type T by exposing its root, header, zoom views and
 * state flags.
 */
package com.zalletia.travel.util;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

	T getPullRootView();

	View getHeaderView();

	View getZoomView();

	boolean isParallax();

	boolean isZooming();

    boolean isHideHeader();

	void handleStyledAttributes(TypedArray typedArray);

	boolean isPullToZoomEnabled();
}
