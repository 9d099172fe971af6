/*
 * Holds the title and the head and last drawables for one item of a quick-action bar, and callers
 * read the public fields directly.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * @ClassName: TraceActionItem
 * @Description: quickaction bar item
 */
public class TraceActionItem {
    public Drawable mDrawablehead, mDrawablelast;
    public CharSequence mTitle;

    public TraceActionItem(Drawable drawablehead, Drawable drawablelast, CharSequence title) {
        this.mDrawablehead = drawablehead;
        this.mDrawablelast = drawablelast;
        this.mTitle = title;
    }

    /**
     * Resolves the title text and both drawables from resource ids through the context's
     * resources, so the ids must exist or the lookup throws.
     */
    public TraceActionItem(Context context, int titleId, int drawableId1, int drawableId2) {
        mTitle = context.getResources().getText(titleId);
        mDrawablehead = context.getResources().getDrawable(drawableId1);
        mDrawablelast = context.getResources().getDrawable(drawableId2);
    }

    public TraceActionItem(Context context, CharSequence title, int drawableId1, int drawableId2) {
        mTitle = title;
        mDrawablehead = context.getResources().getDrawable(drawableId1);
        mDrawablelast = context.getResources().getDrawable(drawableId2);
    }

    /**
     * Leaves both drawables null, so code that draws this item has to allow for missing icons.
     */
    public TraceActionItem(Context context, CharSequence title) {
        mTitle = title;
        mDrawablehead = null;
        mDrawablelast = null;
    }

}
