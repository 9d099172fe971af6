package com.netease.im.session;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话模块代理，处理消息发送、输入面板与长按行为。
 */
public interface ModuleProxy {
    /**
     * 发送消息
     *
     * @param msg 待发送的消息
     */
    boolean sendMessage(IMMessage msg);

    /**
     * 点击输入框时回调
     */
    void onInputPanelExpand();

    /**
     * 收起输入面板
     */
    void shouldCollapseInputPanel();

    /**
     * 是否可以长按消息区域，弹出菜单。
     *
     * @return true 响应长按
     */
    boolean isLongClickEnabled();
}
