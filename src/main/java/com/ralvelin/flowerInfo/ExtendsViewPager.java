package com.ralvelin.flowerInfo;

import android.content.Context;
import android.util.AttributeSet;

import com.zalletia.travel.util.customview.DecoratorViewPager;

/**
 * 详情页顶部图片的ViewPager: keeps a sideways swipe for itself, so the scrolling page around it
 * does not take the gesture; an upright drag is left to the page (as DecoratorViewPager does).
 */
public class ExtendsViewPager extends DecoratorViewPager {

	public ExtendsViewPager(Context context) {
		super(context);
	}

	public ExtendsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
