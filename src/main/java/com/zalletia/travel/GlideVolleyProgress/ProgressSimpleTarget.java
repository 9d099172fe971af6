package com.zalletia.travel.GlideVolleyProgress;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 带进度的 Glide 目标：资源就绪时由 SimpleTarget 回调，加载过程中由 ProgressListener 收进度。
 *
 * @param <Z> 资源类型
 */
public abstract class ProgressSimpleTarget<Z> extends SimpleTarget<Z> implements ProgressListener {
}
