package com.zalletia.travel.GlideVolleyProgress;

import com.bumptech.glide.request.RequestListener;

/**
 * Glide 请求结束（成功或失败）的回调；使用方在回调里收起进度条并从进度监听表中移除对应地址。
 *
 * @param <T> 模型类型（图片地址）
 * @param <R> 资源类型
 */
public abstract class MyRequestListener<T, R> implements RequestListener<T, R> {
}
