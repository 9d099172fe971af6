package com.zalletia.travel.util.customview.SwipeMenuLayout;

/**
 * The menu a SwipeMenuCreator fills for one list item. Nothing in the app builds swipe menus
 * yet, so it carries no items.
 */
public class SwipeMenu {
}
