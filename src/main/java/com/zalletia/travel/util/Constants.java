/*
 * Shared integer codes for data-fetch failure or success and a source marker.
 */
package com.zalletia.travel.util;

public class Constants {
    /** 获取数据失败 */
    public static final int GET_DATA_FAIL = -1;
    /** 获取数据成功 */
    public static final int GET_DATA_OK = 0;

    /** 来源:景区列表 */
    public static final int FROMVIEW_SCENIC = 1;
}
