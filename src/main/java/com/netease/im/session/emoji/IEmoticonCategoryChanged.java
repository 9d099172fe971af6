/*
 * Callback reporting the index of the newly chosen emoticon category.
 */
package com.netease.im.session.emoji;

public interface IEmoticonCategoryChanged {

    void onCategoryChanged(int categoryIndex);
}
