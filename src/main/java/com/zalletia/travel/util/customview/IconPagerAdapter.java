package com.zalletia.travel.util.customview;

/**
 * Supplies an icon resource for each page, next to the page count.
 */
public interface IconPagerAdapter {

    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
