/*
 * Reuses FoodActivity's nearby search screen and only swaps in 酒店 as both the search keyword and
 * the page title.
 */
package com.zalletia.travel.activity;

/**
 * 景区附近的酒店：和 FoodActivity 一样，搜索词是“酒店”。
 */
public class HotelActivity extends FoodActivity {

    @Override
    protected String getKeyword() {
        return "酒店";
    }

    @Override
    protected String getTitleText() {
        return "酒店";
    }
}
