package com.netease.im.session.emoji;

/**
 * 表情选中的ACTION事件监听接口
 */
public interface IEmoticonSelectedListener {

    /**
     * 显示表情
     *
     * @param text 文字表情
     */
    void onEmojiSelected(String text);

    /**
     * 显示图片表情
     *
     * @param category 目录
     * @param name     图片名字
     */
    void onStickerSelected(String category, String name);
}
