/*
 * Shows two swipeable tabs, each backed by a child list fragment, with a cursor bar under the
 * titles that slides half the screen width per tab. Tapping a title only calls setCurrentItem, and
 * the page-change listener then moves the cursor and restyles both titles. The tab shown is
 * tracked in current_index, which the listener reads as the old tab before overwriting it.
 * Activity results with request code 10 or 11 go to whichever child uses that code for its detail
 * screen.
 */
package com.zalletia.travel.home;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.util.ScreenUtil;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private ViewPager vPager=null;
    private ImageView cursor=null;
    private TextView text_hot,text_new;
    /**
     * Bounds the pager to positions 0 and 1, the only two cases getItem handles.
     */
    private static final int TAB_COUNT = 2;

    /**
     * Set by initImageView to half the screen width, which is one tab's width. Being static, the
     * value is shared by every instance of this class.
     */
    private static int lineWidth = 0;
    private static int offset = 0;
    /**
     * Index of the highlighted tab. Starts at 0 to match the pager's first page, and
     * onPageSelected uses it as the animation's start point.
     */
    private int current_index = 0;



    /**
     * Created eagerly in initView and kept here so onActivityResult can reach the same instances
     * the adapter hands to the pager.
     */
    FindHotFragment findHotFragment;
    FindNewFragment findNewFragment;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragement_home_find,null);
        initView(view);
        return view;
    }

    private void initView(View v) {
        vPager=(ViewPager)v.findViewById(R.id.vPager);
        // Must run before the page-change listener is built, because that listener copies
        // lineWidth once when it is constructed.
        initImageView(v);
        text_hot=(TextView)v.findViewById(R.id.text_find_hot);
        text_new=(TextView)v.findViewById(R.id.text_find_new);
        text_new.setOnClickListener(this);
        text_hot.setOnClickListener(this);

        // Indexed by page position (0 hot, 1 new), so its order must match the cases in getItem.
        final TextView[] titles={text_hot,text_new};

        findHotFragment=new FindHotFragment();
        findNewFragment=new FindNewFragment();


        vPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                Fragment fragment=null;
                // Any position other than 0 or 1 would return null; getCount keeps the pager
                // inside that range.
                switch (position){
                    case 0:
                        FDDebug.i("Fragment", "find0");
                        if(findHotFragment==null){
                            findHotFragment=new FindHotFragment();
                        }
                        fragment=findHotFragment;
                        break;
                    case 1:
                        FDDebug.i("Fragment", "find1");
                        if(findNewFragment==null){
                            findNewFragment=new FindNewFragment();
                        }
                        fragment=findNewFragment;
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return TAB_COUNT;
            }
        });
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured once at construction, so a later change to lineWidth does not affect the
            // cursor step.
            int one = lineWidth;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // X runs from the old tab's offset to the new one's. On a 1080 px screen, one is
                // 540, so moving from tab 0 to 1 animates 0 to 540 px. setFillAfter keeps the bar
                // where the animation ends.
                TranslateAnimation animation=new TranslateAnimation(one * current_index,one * index, 0,0);

                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);
                // The old tab is reset before the new one is styled, so if both indexes are equal
                // the tab still ends up highlighted.
                titles[current_index].setTextColor(getResources().getColor(R.color.not_choose));


                // A transparent drawable replaces the underline. setCompoundDrawables draws using
                // each drawable's own bounds, so bounds are set first.
                Drawable undrawable = getResources().getDrawable(android.R.color.transparent);
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                titles[current_index].setCompoundDrawables(null, null, null, undrawable);


                titles[index].setTextColor(getResources().getColor(R.color.choose_corlor));
                Drawable drawable = getResources().getDrawable(R.drawable.nav_menu_sel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titles[index].setCompoundDrawables(null, null, null, drawable);

                // Updated only after restyling, because every step above needs the previous index.
                current_index = index;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }






    private void initImageView(View v) {
        cursor=(ImageView)v.findViewById(R.id.cursor);
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth=dm.widthPixels;
        Matrix matrix=new Matrix();
        // Two tabs each take half the width. The cursor is one tab wide and 3 dp tall, converted
        // to pixels by ScreenUtil.dip2px.
        lineWidth = screenWidth / 2;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(lineWidth, ScreenUtil.dip2px(
                getActivity(), 3));
        cursor.setLayoutParams(layoutParams);

    }






    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.text_find_hot:
                // Changing the page fires onPageSelected, which does the cursor and title styling.
                vPager.setCurrentItem(0);
                break;
            case R.id.text_find_new:
                vPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is what FindNewFragment passes when opening details, and 11 is
        // FindHotFragment's. The null checks skip forwarding if a child was never created.
        if(10==requestCode&&findNewFragment!=null){
            findNewFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(11==requestCode&&findHotFragment!=null){
            findHotFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
