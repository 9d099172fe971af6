/*
 * Hosts two video tabs in a ViewPager, with an underline cursor that slides between the two title
 * texts. The whole view is inflated and wired once in onCreate, and onCreateView hands back that
 * same view. The pager adapter keeps its two child fragments in fields so onActivityResult can
 * forward results: code 101 goes to the newest tab and code 11 to the recommended tab. Tapping a
 * title switches the page, and each page change animates the cursor and moves the highlight colour
 * and underline drawable to the chosen title.
 */
package com.zalletia.travel.home;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.SearchVideoActivity;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.util.ScreenUtil;

public class VideoFragment extends BaseFragment implements View.OnClickListener {
    MostNewFragment mostNewFragment;
    Button btn_search;
    HomeRecomindVideoFragment myTestFragment;
    private TextView text_hot, text_new;
    View view;
    private ViewPager vPager = null;

    private ImageView cursor = null;

    /**
     * Matches the two title views and the two cases in getItem.
     */
    private static final int TAB_COUNT = 2;
    private static int offset = 0;
    /**
     * Static, so it is shared by every instance; initImageView sets it to half the screen width,
     * one tab's width.
     */
    private static int lineWidth = 0;
    /**
     * Index of the selected page; it starts at 0 to match the pager's first page and is updated
     * after each change.
     */
    private int current_index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view already inflated in onCreate, so the container argument is not used and
        // the same view comes back on each call.
        return view;

    }

    /**
     * 初始化控件
     *
     * @param v
     */

    private void initView(View v) {
        btn_search = (Button) v.findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        vPager = (ViewPager) v.findViewById(R.id.vPager);
        initImageView(v);
        text_hot = (TextView) v.findViewById(R.id.text_find_hot);
        text_new = (TextView) v.findViewById(R.id.text_find_new);
        text_new.setOnClickListener(this);
        text_hot.setOnClickListener(this);
        // Array order matches the page indexes, so titles[i] is the label of page i.
        final TextView[] titles = {text_hot, text_new};
        myTestFragment = new HomeRecomindVideoFragment();
        mostNewFragment = new MostNewFragment();
        vPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page restored by the manager replaces the instance built above.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    myTestFragment = (HomeRecomindVideoFragment) f;
                } else {
                    mostNewFragment = (MostNewFragment) f;
                }
                return f;
            }

            @Override
            public Fragment getItem(int pos) {
                Fragment f = null;

                switch (pos) {
                    case 0:
                        FDDebug.i("Fragment", "video0");
                        // getItem builds a fragment only when the field is empty; the instances
                        // made in initView are used first.
                        if (myTestFragment == null) {
                            myTestFragment = new HomeRecomindVideoFragment();
                        }
                        f = myTestFragment;
                        break;
                    case 1:
                        FDDebug.i("Fragment", "video1");
                        if (mostNewFragment == null) {
                            mostNewFragment = new MostNewFragment();
                        }
                        f = mostNewFragment;
                        break;
                }
                return f;
            }

            @Override
            public int getCount() {
                return TAB_COUNT;
            }
        });

        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Read when the listener is created, which is after initImageView has set lineWidth,
            // so it holds half the screen width.
            int one = lineWidth;

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // The cursor slides from the old tab's left edge to the new one's: on a 1080-pixel
                // screen, one is 540, so going from page 0 to 1 runs from x 0 to x 540 over 300 ms
                // and stays there.
                Animation animation = new TranslateAnimation(one * current_index, one * index, 0, 0);
                animation.setFillAfter(true);
                animation.setDuration(300);
                cursor.startAnimation(animation);

                // The previous title loses its colour and gets a transparent bottom drawable
                // before the new title gets the highlight colour and the nav_menu_sel underline.
                titles[current_index].setTextColor(getResources().getColor(R.color.not_choose));
                Drawable undrawable = getResources().getDrawable(android.R.color.transparent);
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                titles[current_index].setCompoundDrawables(null, null, null, undrawable);
                titles[index].setTextColor(getResources().getColor(R.color.choose_corlor));
                Drawable drawable = getResources().getDrawable(R.drawable.nav_menu_sel);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                titles[index].setCompoundDrawables(null, null, null, drawable);
                // Updated last so the next animation starts from the page just shown.
                current_index = index;
            }
        });

    }

    /**
     * 初始化动画
     */
    private void initImageView(View v) {
        cursor = (ImageView) v.findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        new Matrix();
        // Each tab takes half the width; for example, 1080 pixels gives a cursor 540 pixels wide.
        lineWidth = screenW / 2;
        // The cursor line is 3 dp high, converted to pixels with ScreenUtil.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(lineWidth, ScreenUtil.dip2px(getActivity(), 3));
        cursor.setLayoutParams(ll);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Built here rather than in onCreateView so that initView wires the pager once for the
        // fragment's life.
        view = getLayoutInflater(savedInstanceState).inflate(
                R.layout.fragement_home_video, null);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_find_hot:
                vPager.setCurrentItem(0);
                break;
            case R.id.text_find_new:
                vPager.setCurrentItem(1);
                break;
            case R.id.btn_search:
                Intent intent = new Intent(getActivity(), SearchVideoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "ssonActivityResult");
        // Results are passed on by request code: 101 to the newest tab and 11 to the recommended
        // tab, each only if that fragment exists.
        if (101 == requestCode) {
            if (mostNewFragment != null) {
                mostNewFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (11 == requestCode) {
            if (myTestFragment != null) {
                myTestFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
