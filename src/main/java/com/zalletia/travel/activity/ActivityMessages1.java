/*
 * Shows messages as a two-page ViewPager, notices first and private messages second, with two
 * labels acting as tabs. The "PublishMsg" string from the starting intent is passed to the notices
 * fragment as an argument. Label clicks move the pager, and page selections recolour the labels
 * through showTab. The back area in the title bar finishes the screen.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.TabStringFragmentAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.personal_center.FragmentNotifacations;
import com.zalletia.travel.personal_center.FragmentPrivateMessages;

import java.util.Arrays;

/**
 * 消息: two tabs, the notices (FragmentNotifacations, given the caller's "PublishMsg" as its
 * argument) and the private messages (FragmentPrivateMessages). The red-dot counters are kept in
 * preferences, which the me tab reads again when this screen returns.
 */
public class ActivityMessages1 extends BaseActivity implements View.OnClickListener {

    /**
     * The adapter order, notices then private messages, fixes the indices 0 and 1 used in showTab
     * and onClick.
     */
    private ViewPager vPager;
    private TextView text_notifacations, text_private_messages;
    private FragmentNotifacations fragmentNotifacations;
    private FragmentPrivateMessages fragmentPrivateMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages1);
        initTitle();
        text_notifacations = (TextView) findViewById(R.id.text_notifacations);
        text_private_messages = (TextView) findViewById(R.id.text_private_messages);
        text_notifacations.setText("通知");
        text_private_messages.setText("私信");
        text_notifacations.setOnClickListener(this);
        text_private_messages.setOnClickListener(this);

        fragmentNotifacations = new FragmentNotifacations();
        Bundle bundle = new Bundle();
        // A missing extra becomes the empty string, so the fragment always finds a non-null
        // "PublishMsg" in its arguments.
        String PublishMsg = getIntent().getStringExtra("PublishMsg");
        bundle.putString("PublishMsg", PublishMsg != null ? PublishMsg : "");
        // Arguments are set here, before the adapter gives the fragment to the pager, because a
        // Fragment refuses new arguments once it has been added.
        fragmentNotifacations.setArguments(bundle);
        fragmentPrivateMessages = new FragmentPrivateMessages();

        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new TabStringFragmentAdapter(Arrays.<Fragment>asList(fragmentNotifacations, fragmentPrivateMessages),
                Arrays.asList("通知", "私信"), getSupportFragmentManager(), this));
        // Only page selection recolours the labels, so the first colours come from the layout.
        vPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showTab(index);
            }
        });
    }

    public void initTitle() {
        View titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("消息");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Index 0 highlights notices and index 1 highlights private messages. The other label gets the
     * unselected colour.
     */
    private void showTab(int index) {
        text_notifacations.setTextColor(getResources().getColor(index == 0 ? R.color.choose_corlor : R.color.not_choose));
        text_private_messages.setTextColor(getResources().getColor(index == 1 ? R.color.choose_corlor : R.color.not_choose));
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two labels are ignored.
        switch (v.getId()) {
            case R.id.text_notifacations:
                vPager.setCurrentItem(0);
                break;
            case R.id.text_private_messages:
                vPager.setCurrentItem(1);
                break;
        }
    }
}
