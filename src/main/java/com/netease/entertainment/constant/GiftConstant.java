/*
 * Parallel gift tables: the title at index i and the drawable at images[i] describe the same gift.
 */
package com.netease.entertainment.constant;

import com.eltedor.traveltesti.R;

public class GiftConstant {
    public static final String[] titles = {
            "玫瑰",
            "巧克力",
            "小熊",
            "冰激凌"
    };

    /**
     * Entries run rose, chocolate, bear, ice cream, matching positions 0 to 3 and the GiftType
     * values.
     */
    public static final int[] images = {
            R.drawable.icon_gift_rose,
            R.drawable.icon_gift_chocolate,
            R.drawable.icon_gift_bear,
            R.drawable.icon_gift_icecream
    };

}
