package com.zalletia.travel.util.customview.SwipeMenuLayout;

/**
 * This interface is helper for construction SwipeMenu for each item.
 * open、close SwipeMenu between SwipeMenu and ContentView, you can add one or more SwipeMenuItem.
 * 从SwipeMenu到ContentView，您可以添加一个或多个SwipeMenuItem。
 */
public interface SwipeMenuCreator {
    /**
     * the SwipeMenu.
     *
     * @param menu SwipeMenu is a container. You must addMenuItem.
     */
    void create(SwipeMenu menu);
}
