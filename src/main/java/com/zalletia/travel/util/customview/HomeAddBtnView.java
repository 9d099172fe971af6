/*
 * Full-screen overlay menu with six square buttons in two rows of three under a title bar; it
 * starts hidden and is shown by open. initView inflates menu_home_add into this view, sizes the
 * title, buttons and icons from the screen size, and stores each button's row position in itemY
 * for open to read. One click listener sends taps to a HomeAddBtnViewCallBack set through
 * setHomeAddBtnViewCallBack, after calling close with the view remembered by open. showListView
 * and hideListView fade the six buttons out and back in. The isListView flag keeps repeated calls
 * from restarting those fades.
 */
package com.zalletia.travel.util.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.fastdevelop.utils.ParamsUtil;

public class HomeAddBtnView extends LinearLayout {

    // 主页的6个按钮
    private LinearLayout camera_ll; // 相机
    private LinearLayout photo_ll; // 相册
    private LinearLayout friend_ll; // 好友
    private LinearLayout group_chat_ll; // 群聊
    private LinearLayout invite_ll; // 邀请
    private LinearLayout feedback_ll; // 反馈

    // 主页的六个按钮上面的图标
    private ImageView camera_iv; // 相机
    private ImageView photo_iv; // 相册
    private ImageView friend_iv; // 好友
    private ImageView group_chat_iv; // 群聊
    private ImageView invite_iv; // 邀请
    private ImageView feedback_iv; // 反馈
    /**
     * Exit icon. It matches none of the button branches in mOnClickListener, so a tap on it only
     * closes.
     */
    private ImageView exit_iv;
    private ImageView addBtn;
    /**
     * Sized through ParamsUtil in setItemsSize instead of from the screen width.
     */
    private ImageView textIv;

    /**
     * Set in initView before initInflate uses it for inflation and screen measurements.
     */
    private Context mContext;


    /**
     * True while the six buttons are faded out by showListView; hideListView clears it. Each
     * method acts only on the opposite value, so repeated calls do nothing.
     */
    private boolean isListView = false;

    /**
     * Indices 0 to 2 hold the top row and 3 to 5 the bottom row, in the order camera, photo,
     * friend, group chat, invite, feedback. Filled in initInflate and read only by open.
     */
    private final int[] itemY = new int[6]; // 按钮的item的y轴
    private static float itemZoom = 0.2277778f; // 按钮的缩放比
    private static float scaleZoom = 0.6f;
    private int itemIvWidth; // 按钮上面的缩放的宽
    private int itemWidth; // 一行的宽
    /**
     * Also used as each button's width, so the buttons are square.
     */
    private int btnItemHeight; // 按钮item的高度
    private RelativeLayout blurImageView;
    private boolean initialization;
    /**
     * The view passed to open, handed back to close by the shared click listener.
     */
    private View bgView;
    private int height;
    /**
     * Milliseconds used for every fade here: the button fades, the start offset in hideListView
     * and the background fade from getBgAnim.
     */
    private final int btnDuration = 300;
    private final int scaleDuration = 8;
    private final int itemsDuration = 300;
    /**
     * Stagger step in open: delays of 0, 50 and 100 ms.
     */
    private final int delayDuration = 50;
    private boolean isAnimationing;
    private View downItemIv;
    /**
     * Null until set; while null, taps only close the menu.
     */
    HomeAddBtnViewCallBack mHomeAddBtnViewCallBack;



    /**
     * One method per button, each given the tapped button view.
     */
    public interface HomeAddBtnViewCallBack{
        public void PhotoClick(View view);
        public void CameraClick(View view);
        public void FriendClick(View view);
        public void GroupChatClick(View view);
        public void InviteClick(View view);
        public void FeedBackClick(View view);
    }

    public void setHomeAddBtnViewCallBack(HomeAddBtnViewCallBack HomeAddBtnViewCallBack){
        mHomeAddBtnViewCallBack = HomeAddBtnViewCallBack;
    }

    /**
     * Every constructor goes through initView, so inflation and sizing happen at construction,
     * whether from XML or from code.
     */
    public HomeAddBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public HomeAddBtnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public HomeAddBtnView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 显示主页按钮列表
     */
    private void showListView() {
        // Fades all six buttons out together, with no start offset.
        if (!isListView) {
            isListView = true;
            setHideAnim(camera_ll, 0);
            setHideAnim(photo_ll, 0);
            setHideAnim(friend_ll, 0);
            setHideAnim(group_chat_ll, 0);
            setHideAnim(invite_ll, 0);
            setHideAnim(feedback_ll, 0);
        }
    }

    /**
     * 收起主页按钮列表
     */
    private void hideListView() {
        // Fades the buttons back in after a 300 ms offset, so they reach full alpha 600 ms after
        // the call.
        if (isListView) {
            isListView = false;
            setShowAnim(camera_ll, btnDuration);
            setShowAnim(photo_ll, btnDuration);
            setShowAnim(friend_ll, btnDuration);
            setShowAnim(group_chat_ll, btnDuration);
            setShowAnim(invite_ll, btnDuration);
            setShowAnim(feedback_ll, btnDuration);
        }
    }

    /**
     * 收起动画
     *
     * @param v
     */
    private void setHideAnim(final View v, int startTime) {
        // fillAfter keeps v at zero alpha after the fade. The listener disables v as soon as the
        // fade starts, so it can't be tapped mid-fade, and makes it GONE at the end so it leaves
        // the layout.
        AlphaAnimation aa = new AlphaAnimation(1, 0);
        aa.setStartOffset(startTime);
        aa.setFillAfter(true);
        aa.setDuration(btnDuration);
        // Drops any fade still running on v so only the new one drives it.
        v.clearAnimation();
        v.setAnimation(aa);
        aa.start();
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                v.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 展开动画
     *
     * @param v
     */
    private void setShowAnim(final View v, int startTime) {
        // v is made VISIBLE at once but is re-enabled only when the fade-in ends. A button
        // disabled by setHideAnim therefore accepts taps only once it is fully shown.
        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setStartOffset(startTime);
        aa.setFillAfter(true);
        aa.setDuration(btnDuration);
        v.clearAnimation();
        v.setAnimation(aa);
        aa.start();
        aa.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setEnabled(true);
            }
        });
        v.setVisibility(View.VISIBLE);
    }

    private void initView(Context context) {
        mContext = context;
        // Stays GONE until open is called.
        this.setVisibility(View.GONE);
        setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Needs mContext, assigned above, for inflating and reading screen sizes.
        this.initInflate();

    }

    /**
     * 初始化界面的组件
     */
    public void initInflate() {
        // Passing this as root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below find them.
        View view = LayoutInflater.from(mContext).inflate(R.layout.menu_home_add, this);
        RelativeLayout title = (RelativeLayout) findViewById(R.id.title);
        // Truncated fraction of screen height: on a 1920 px tall screen, 0.07746479 × 1920 =
        // 148.7, giving 148 px. Also added into every itemY entry.
        int titleHeight = (int) (0.07746479f * FDDisplayManagerUtil.getHeight(mContext));
        title.getLayoutParams().width = FDDisplayManagerUtil.getWidth(mContext);
        title.getLayoutParams().height = titleHeight;

        TextView title_detail_tv = (TextView) title.findViewById(R.id.title_detail_tv);
        // The title text is set only when the layout has this view.
        if (title_detail_tv != null){
            title_detail_tv.setText(getResources().getString(R.string.more));
        }
        // The back row, exit icon and all six buttons share one listener, which calls
        // close(bgView) and, for a button, the registered callback.
        title.findViewById(R.id.detail_back_ll).setOnClickListener(mOnClickListener);
        camera_ll = (LinearLayout) findViewById(R.id.camera_ll);
        photo_ll = (LinearLayout) findViewById(R.id.photo_ll);
        friend_ll = (LinearLayout) findViewById(R.id.friend_ll);
        group_chat_ll = (LinearLayout) findViewById(R.id.group_chat_ll);
        invite_ll = (LinearLayout) findViewById(R.id.invite_ll);
        feedback_ll = (LinearLayout) findViewById(R.id.feedback_ll);

        camera_iv = (ImageView) findViewById(R.id.camera_iv);
        photo_iv = (ImageView) findViewById(R.id.photo_iv);
        friend_iv = (ImageView) findViewById(R.id.friend_iv);
        group_chat_iv = (ImageView) findViewById(R.id.group_chat_iv);
        invite_iv = (ImageView) findViewById(R.id.invite_iv);
        feedback_iv = (ImageView) findViewById(R.id.feedback_iv);
        exit_iv = (ImageView) findViewById(R.id.exit_iv);
        textIv = (ImageView) findViewById(R.id.text_iv);

        exit_iv.setOnClickListener(mOnClickListener);
        camera_ll.setOnClickListener(mOnClickListener);
        photo_ll.setOnClickListener(mOnClickListener);
        friend_ll.setOnClickListener(mOnClickListener);
        group_chat_ll.setOnClickListener(mOnClickListener);
        invite_ll.setOnClickListener(mOnClickListener);
        feedback_ll.setOnClickListener(mOnClickListener);
        // 模糊的背景
        blurImageView = (RelativeLayout) view.findViewById(R.id.blurImageView);
        blurImageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // One third of screen width, e.g. 360 px on a 1080 px wide screen. Used both as the side
        // of each button and as the spacing between rows.
        btnItemHeight = FDDisplayManagerUtil.getWidth(mContext) / 3;
        int topHeight = mContext.getResources().getDimensionPixelSize(
                R.dimen.home_menu_margin_top);
        // Top row y is the margin plus the title height, and the bottom row adds one button
        // height. With a 40 px margin, a 148 px title and 360 px buttons, the rows sit at 188 and
        // 548.
        itemY[0] = topHeight + titleHeight;
        itemY[1] = topHeight + titleHeight;
        itemY[2] = topHeight + titleHeight;
        itemY[3] = topHeight + titleHeight + btnItemHeight;
        itemY[4] = topHeight + titleHeight + btnItemHeight;
        itemY[5] = topHeight + titleHeight + btnItemHeight;

        // Must run after btnItemHeight is computed above.
        setItemsSize();
    }

    private void setItemsSize() {
        // 每个按钮为屏幕宽度的三分之一
        camera_ll.getLayoutParams().width = btnItemHeight;
        photo_ll.getLayoutParams().width = btnItemHeight;
        friend_ll.getLayoutParams().width = btnItemHeight;
        group_chat_ll.getLayoutParams().width = btnItemHeight;
        invite_ll.getLayoutParams().width = btnItemHeight;
        feedback_ll.getLayoutParams().width = btnItemHeight;

        camera_ll.getLayoutParams().height = btnItemHeight;
        photo_ll.getLayoutParams().height = btnItemHeight;
        friend_ll.getLayoutParams().height = btnItemHeight;
        group_chat_ll.getLayoutParams().height = btnItemHeight;
        invite_ll.getLayoutParams().height = btnItemHeight;
        feedback_ll.getLayoutParams().height = btnItemHeight;

        // 按钮上面的图片的布局中
        itemIvWidth = (int) (FDDisplayManagerUtil.getWidth(mContext) * itemZoom);
        height = FDDisplayManagerUtil.getHeight(mContext);
        camera_iv.getLayoutParams().width = itemIvWidth;
        photo_iv.getLayoutParams().width = itemIvWidth;
        friend_iv.getLayoutParams().width = itemIvWidth;
        group_chat_iv.getLayoutParams().width = itemIvWidth;
        invite_iv.getLayoutParams().width = itemIvWidth;
        feedback_iv.getLayoutParams().width = itemIvWidth;

        camera_iv.getLayoutParams().height = itemIvWidth;
        photo_iv.getLayoutParams().height = itemIvWidth;
        friend_iv.getLayoutParams().height = itemIvWidth;
        group_chat_iv.getLayoutParams().height = itemIvWidth;
        invite_iv.getLayoutParams().height = itemIvWidth;
        feedback_iv.getLayoutParams().height = itemIvWidth;
        ParamsUtil.getInstance(mContext).setViewSize1080P(exit_iv, 102, 102);
        ParamsUtil.getInstance(mContext).setViewSize1080P(textIv, 522, 49);
    }

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Closing happens before the callback check, so any tap closes the menu whether or not
            // a callback is set.
            close(bgView);
            if (mHomeAddBtnViewCallBack == null) {
                return;
            }
            // Dispatch compares references against the six button fields.
            if (v == camera_ll) {
                mHomeAddBtnViewCallBack.CameraClick(v);
            } else if (v == photo_ll) {
                mHomeAddBtnViewCallBack.PhotoClick(v);
            } else if (v == friend_ll) {
                mHomeAddBtnViewCallBack.FriendClick(v);
            } else if (v == group_chat_ll) {
                mHomeAddBtnViewCallBack.GroupChatClick(v);
            } else if (v == invite_ll) {
                mHomeAddBtnViewCallBack.InviteClick(v);
            } else if (v == feedback_ll) {
                mHomeAddBtnViewCallBack.FeedBackClick(v);
            }
        }

    };

    public AlphaAnimation getBgAnim(boolean open) {
        // Returns a new 0-to-1 fade of btnDuration ms. The open argument is not read, so both
        // values give the same fade.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(btnDuration);
        return alphaAnimation;

    }

    /**
     * Stores v for close() and shows the overlay. friend_ll and feedback_ll start at once,
     * photo_ll and invite_ll after 50 ms, camera_ll and group_chat_ll after 100 ms.
     */
    public void open(View v) {
        setVisibility(View.VISIBLE);

        bgView = v;

        // Writes btnItemHeight and itemY[0] to standard output on every open.
        System.out.println("btnItemHeight" + btnItemHeight + "itemY[0]" + itemY[0]);

        // The top row gets itemY[0] + btnItemHeight, which equals itemY[3] for the bottom row.
        // With the example values, all six calls pass y = 548.
        setEnterItemsAnim(camera_ll, 2 * delayDuration, itemY[0] + btnItemHeight);
        setEnterItemsAnim(photo_ll, 1 * delayDuration, itemY[1] + btnItemHeight);
        setEnterItemsAnim(friend_ll, 0 * delayDuration, itemY[2] + btnItemHeight);

        setEnterItemsAnim(group_chat_ll, (2 * delayDuration), itemY[3]);
        setEnterItemsAnim(invite_ll, 1 * delayDuration, itemY[4]);
        setEnterItemsAnim(feedback_ll, 0 * delayDuration, itemY[5]);

        // setAnimation followed by invalidate starts the background fade on the next draw, not
        // immediately.
        AlphaAnimation alphaAnimation = getBgAnim(true);
        this.clearAnimation();
        this.setAnimation(alphaAnimation);
        invalidate();

    }

    public void closeScale(View v) {
    }

    public void close(View v) {
    }

    private void setEnterItemsAnim(View v, int delay, int y) {
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString().trim();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
