package com.zalletia.travel.bean;

import android.content.Context;

/**
 * @ClassName: ActionItem
 * @Description: one entry of a title-bar popup menu (TitlePopup); only its text is shown.
 */
public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title) {
        this.mTitle = title;
    }
}
