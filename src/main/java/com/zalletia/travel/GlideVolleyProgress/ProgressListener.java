package com.zalletia.travel.GlideVolleyProgress;

/**
 * 图片加载进度的接收方。登记在 ZalletiaApp 的 url -> 监听 表里，按图片地址收进度。
 */
public interface ProgressListener {

    /**
     * @param progress 当前进度
     * @param url      图片地址
     * @param listener 收到这次进度的监听本身
     */
    void update(long progress, String url, ProgressListener listener);
}
