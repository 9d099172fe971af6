/*
 * Hosts a three-page swipeable view of live content. onCreate reads the requested starting page
 * from the launching intent, initView builds the pager with three fragments and their tab titles
 * and links the tab strip to it, and initTitle wires the header. initView sets the adapter before
 * attaching the tab strip so the strip can take its titles from it, and only then moves the pager
 * to the requested page. Analytics sessions are opened in onResume and closed in onPause.
 */
package com.zalletia.travel.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.TabStringFragmentAdapter;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.util.ArrayList;
import java.util.List;

public class LiveCategoryActivity extends FragmentActivity {
    RadioButton rbtn_one;
    RadioButton rbtn_two;
    RadioButton rbtn_three;
    int currentPage;
    public int fragmentIndex;
    Context context;
    TabLayout tablayout;
    private boolean enableBackgroundAudio;
    private boolean playerNeedsPrepare;
    private EventLogger eventLogger;


    LiveBeautyScenicFragment liveBeautyScenicFragment;
    LiveForeshowFragment liveForeshowFragment;
    LivePlaybackFragment livePlaybackFragment;
    private List<Fragment> fragments;





    private View titleView;
    private LinearLayout ll_connection;
    RelativeLayout rlPinglun;
    private LinearLayout llComment;
    private TextView tvComment;
    private LinearLayout llShare;
    private TextView tvShare;
    private ImageView video_btn_more;
    private SeekBar seekbar;
    private TextView tv_comment_number;
    private TextView textView_playtime;
    private LinearLayout ll_like;
    private TextView tvZan;


    private int currentpossion;

    private StringRequest focoutStringRequest;
    private SessionCookieStringRequest connect_StringRequest;
    private String lastcoment_id = "0";
    private final int Prepared = 0;
    private boolean is_comment = false;
    private boolean is_fill = false;
    private boolean is_prepared = false;
    private boolean is_playing = false;
    private boolean is_click_like = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_category);
        context = this;
        // The index extra counts pages from 1; when absent it defaults to 0, which initView treats
        // as no preference and leaves the first page shown.
        fragmentIndex = getIntent().getIntExtra("index", 0);
        initView();
        initTitle();
    }



    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView
                .findViewById(R.id.title_detail_tv)).setText("\u6765\u5416Live");
        // The back area in the header closes this activity.
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private ViewPager vPager = null;
    private List<String> titleTags = new ArrayList<String>();

    private void initView() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        tablayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        titleTags.add("美景直播");
        titleTags.add("直播预告");
        titleTags.add("精彩回看");
        // The fragment list and titleTags are matched by position, so the three titles added above
        // must stay in the same order as the three fragments added below.
        fragments = new ArrayList<Fragment>();
        liveBeautyScenicFragment = new LiveBeautyScenicFragment();
        liveForeshowFragment = new LiveForeshowFragment();
        livePlaybackFragment = new LivePlaybackFragment();

        fragments.add(liveBeautyScenicFragment);
        fragments.add(liveForeshowFragment);
        fragments.add(livePlaybackFragment);
        // With three pages, keeping two off-screen pages alive means none of the fragments is torn
        // down while swiping, so each keeps its loaded list.
        vPager.setOffscreenPageLimit(2);
        vPager.setAdapter(new TabStringFragmentAdapter(fragments, titleTags, getSupportFragmentManager(), context));
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selected_possion = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Linking the tabs after setAdapter lets TabLayout build one tab per adapter page with the
        // adapter's titles, and keeps tab and page selection in step.
        tablayout.setupWithViewPager(vPager);
        // Shifting by one maps the 1-based extra onto pager positions: index 1 opens page 0 and
        // index 3 opens page 2; index 0, a missing extra or any value above 3 falls to default and
        // the pager stays on its first page.
        switch (fragmentIndex-1) {
            case 0:
                vPager.setCurrentItem(0);
                break;
            case 1:
                vPager.setCurrentItem(1);
                break;
            case 2:
                vPager.setCurrentItem(2);
                break;
            default:
                break;

        }


    }

    int selected_possion;
    int comment_num;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs the onResume and onPause calls paired for each visible
        // period of the activity.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    public void closes() {
        finish();
    }





    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes later getIntent calls return it instead of the one that
        // created the activity.
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    /**
     * These values equal the pager positions used by the switch in initView.
     */
    public static final int TAB_ONE= 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_THIRD = 2;


}
