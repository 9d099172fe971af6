/*
 * Shows a full-screen, swipeable set of pictures that arrives as JSON in the launching intent,
 * with a "current / total" label and an optional slideshow. Each page is a PicturesFragment that
 * loads its picture with Glide. During a slideshow, each finished load asks the static handlerPaly
 * to advance the pager two seconds later. The pager and the slideshow flags are static so the
 * handler and the static fragment class can reach them, and onDestroy clears them. Like and unlike
 * callbacks and the comment screen's reply update zan and AddHotNum, which finish() turns into
 * result code 2 or 3 for the caller.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.PictureInfo;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.customview.HackyViewPager;
import com.zalletia.travel.util.customview.photoview.PhotoView;
import com.zalletia.travel.util.customview.photoview.PhotoViewAttacher;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BigImgsActivity extends FragmentActivity implements Refresh {

    /**
     * Static so the static handler and the fragments' load callbacks can move it. onDestroy nulls
     * it only when it belongs to the instance being destroyed.
     */
    private static HackyViewPager vp_productImgs;
    private static LinearLayout lin_content;
    private static RelativeLayout rel_tit;
    private static RelativeLayout rel_fooler;
    /**
     * Replaced in onCreate by the parsed list. The handler and the fragment's background thread
     * read it statically to bound the slideshow position.
     */
    private static List<PictureInfo> imageList = new ArrayList<>();
    private int index;
    private static final String ISLOCKED_ARG = "isLocked";
    ArrayList<String> imgs;
    private TextView textViewCountNum;
    private TextView textViewIndexNum;
    private VPImagesAdapter vpImagesAdapter;
    private TextView txt_comment;
    private TextView txt_time;
    private TextView text_splace;
    private TextView txt_like;
    private TextView tv_introduce;
    private ImageView img_like;
    private ImageView imgPaly;
    /**
     * Records what changed for the caller: 0 nothing, 1 liked, 2 like cancelled, 3 returned from
     * the comment screen. finish() picks its result code from this value.
     */
    private int zan = 0;
    private int groupPosition;
    private int childPosition;
    Bundle bundle;
    private HotBean hotBean;
    /**
     * Net change in the hot count that is reported back. It moves +2 per like and -2 per cancel,
     * plus whatever the comment screen returns.
     */
    private int AddHotNum = 0;
    private Intent intent;
    private String tel;
    /**
     * True while the slideshow runs. finish() resets it because the flag is static and would
     * otherwise outlive this screen.
     */
    private static boolean isPaly = false;

    /**
     * Page the next slideshow step moves to. Each load callback sets it to the current item plus
     * one, and every page change sets it to the selected position.
     */
    private static int palyNum = 0;
    /**
     * Set by the first successful load. Until then, starting the slideshow does not jump to
     * palyNum.
     */
    private static boolean is_ready = false;

    /**
     * Moves the pager to msg.arg1, wrapping to the start past the end. With 5 pictures, arg1 5
     * exceeds index 4, so the second call sends the pager back to page 0.
     */
    static Handler handlerPaly = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can still arrive after onDestroy has cleared the pager.
            if (vp_productImgs == null) {
                return;
            }
            vp_productImgs.setCurrentItem(msg.arg1);
            if (msg.arg1 > imageList.size() - 1) {
                vp_productImgs.setCurrentItem(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_imgs_viewpager);
        vp_productImgs = (HackyViewPager) findViewById(R.id.vp_shop_product_detail_productImgs);
        intent = getIntent();
        bundle = getIntent().getExtras();
        index = bundle.getInt("index");
        childPosition = bundle.getInt("childPosition", 0);
        // Both positions are only carried through and passed back to the caller. groupPosition
        // defaults to 1 and childPosition to 0.
        groupPosition = bundle.getInt("groupPosition", 1);
        tel = PreferenceUtils.getPrefString(this, "tel", "");
        // "picurls" holds a JSON array of PictureInfo. The adapter is created only when parsing
        // gives a list.
        imageList = Json.StringToList(bundle.getString("picurls"), PictureInfo.class);
        if (imageList != null) {
            vpImagesAdapter = new VPImagesAdapter(
                    getSupportFragmentManager(), this, imageList);
        }
        vp_productImgs.setAdapter(vpImagesAdapter);
        // Set after the adapter so the starting index maps onto an existing page.
        vp_productImgs.setCurrentItem(index);
        // Restores the swipe lock saved in onSaveInstanceState, so a running slideshow stays
        // locked after recreation.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            vp_productImgs.setLocked(isLocked);
        }
        // Runs after imageList and index are set, because it fills the count and index labels from
        // them.
        initView();
        vp_productImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                initSetIndex(index);
                palyNum = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
        rel_tit = (RelativeLayout) findViewById(R.id.rel_tit);
        rel_fooler = (RelativeLayout) findViewById(R.id.rel_fooler);
        lin_content = (LinearLayout) findViewById(R.id.lin_content);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        txt_time = (TextView) findViewById(R.id.txt_time);
        text_splace = (TextView) findViewById(R.id.text_splace);
        txt_like = (TextView) findViewById(R.id.txt_like);
        txt_comment = (TextView) findViewById(R.id.txt_comment);
        img_like = (ImageView) findViewById(R.id.img_like);
        textViewCountNum = (TextView) findViewById(R.id.textViewCountNum);
        textViewIndexNum = (TextView) findViewById(R.id.textViewIndexNum);
        initSetCount();
        initSetIndex(index);

    }

    public void initSetCount() {
        textViewCountNum.setText(String.format("%d", imageList.size()));
    }

    public void initSetIndex(int x) {
        // The label is 1-based: page 0 shows "1".
        textViewIndexNum.setText(String.format("%d", x + 1));
    }

    private void setData(PictureInfo pictureInfo) {
        txt_like.setText("");
    }

    public void clickComment(View view) {
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("type", "picture");
        intent.putExtra("indexID", "video@" + imageList.get(index).getTraceID() + "@0");
        intent.putExtra("isTrace", true);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("PicIndex", index);
        startActivityForResult(intent, 3);
    }

    /**
     * Toggles the slideshow. Starting it locks the pager against swipes and, once a picture has
     * loaded, jumps to palyNum; later loads schedule each following step. Stopping it restores the
     * play icon and unlocks the pager.
     */
    public void clickPlay(View view) {
        imgPaly = (ImageView) view;
        if (!isPaly) {
            isPaly = true;
            imgPaly.setImageResource(R.drawable.btn_travel_suspend);
            if (is_ready) {
                vp_productImgs.setCurrentItem(palyNum);
                FDDebug.i("palyNum", "" + palyNum);
            }
            vp_productImgs.setLocked(true);
        } else {
            isPaly = false;
            imgPaly.setImageResource(R.drawable.btn_travel_paly);
            vp_productImgs.setLocked(false);
        }
    }

    @Override
    public void onPrepare(int taskId) {

    }

    /**
     * Like (CLIENTLIKE) sets zan to 1 and adds 2 to AddHotNum. Cancel (CLICKCANCL) sets zan to 2
     * and subtracts 2. In both cases the picture at index is written back into its own slot.
     */
    @Override
    public void onRefresh(int taskId, Object... params) {
        PictureInfo pictureInfo = imageList.get(index);
        switch (taskId) {
            case Tasks.CLIENTLIKE:
                zan = 1;
                AddHotNum += 2;
                imageList.set(index, pictureInfo);
                break;
            case Tasks.CLICKCANCL:
                zan = 2;
                AddHotNum -= 2;
                imageList.set(index, pictureInfo);
                break;
        }
    }

    @Override
    public void onEnd(int taskId) {

    }

    @Override
    public void onErrorResponse(int taskId) {

    }

    @Override
    public void onFailed(int taskId, String errorMsg) {

    }

    @Override
    public void onLoading(int taskId, long count, long current) {

    }

    public void back(View view) {
        finish();
    }

    @Override
    public boolean isCallBack() {
        return false;
    }

    /**
     * Creates a new PicturesFragment for each position, handing it the whole list and its
     * position. Being a state adapter, it destroys off-screen pages and keeps their saved state.
     */
    class VPImagesAdapter extends FragmentStatePagerAdapter {

        protected static final String TAG = "VPImagesAdapter";

        private Context context;
        private LayoutInflater inflater;
        private List<PictureInfo> urlList;
        private View imageCountItem;

        public VPImagesAdapter(FragmentManager fm, Context context, List<PictureInfo> urlImages) {
            super(fm);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.urlList = urlImages;
        }

        @Override
        public Fragment getItem(int position) {
            PicturesFragment picturesFragment = new PicturesFragment();
            // newInstance is an instance method, so a throwaway fragment is built just to call it.
            return picturesFragment.newInstance(position, urlList);
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        private void initImageCount() {
            for (int i = 1; i <= urlList.size(); i++) {
                imageCountItem = inflater.inflate(R.layout.turism_images_viewpager_item, null);

            }
        }

        private class ViewHolder implements ProgressListener {
            private PhotoView image;
            private RoundProgressBarWidthNumber id_progress02;

            @Override
            public void update(long progress, String url, ProgressListener listener) {
                id_progress02.setProgress((int) progress);
            }
        }

    }

    /**
     * Static so the framework can recreate it. It reads its position and picture list from its
     * arguments rather than from the activity.
     */
    public static class PicturesFragment extends Fragment implements ProgressListener {
        private PhotoView iv_images_viewpager_image;
        private ProgressBar progress_bar;
        private String SceWords;
        private int mNum;
        private List<PictureInfo> pictureInfos = new ArrayList<>();

        /**
         * Create a new PicturesFragment, providing "num" and the picture list as
         * arguments.
         */
        public PicturesFragment newInstance(int num, List<PictureInfo> PictureInfos) {
            PicturesFragment f = new PicturesFragment();

            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            // The cast requires the passed list to implement Serializable, or a ClassCastException
            // is thrown.
            args.putSerializable("PictureInfos", (Serializable) PictureInfos);
            f.setArguments(args);

            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                mNum = bundle.getInt("num");
                SceWords = bundle.getString("SceWords");
                pictureInfos = (List<PictureInfo>) bundle.getSerializable("PictureInfos");
            }
        }

        /**
         * Inflates the page and loads this instance's picture into the photo view.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.turism_images_viewpager_item, container, false);
            // mNum selects this page's picture. Its URL is NetUrl.BASEIMGURL followed by the
            // picture path.
            final PictureInfo pictureInfo = pictureInfos.get(mNum);
            final String image_url = NetUrl.BASEIMGURL + pictureInfo.getPicPath();
            iv_images_viewpager_image = (PhotoView) view.findViewById(R.id.iv_images_viewpager_image);
            iv_images_viewpager_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                }
            });
            progress_bar = (ProgressBar) view.findViewById(R.id.id_progress_in_details);

            // Both callbacks hide the spinner, drop this URL's progress listener from the app-wide
            // map and set palyNum to the page after the current one. A failed picture therefore
            // still moves the slideshow on.
            MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (e != null) {
                        FDDebug.d(e.getMessage());
                    }
                    progress_bar.setVisibility(View.GONE);
                    // On failure, the next step goes straight onto the handler with a 2000 ms
                    // delay.
                    palyNum = vp_productImgs.getCurrentItem() + 1;
                    if (isPaly) {
                        Message me = new Message();
                        me.arg1 = palyNum;
                        handlerPaly.sendMessageDelayed(me, 2000);
                    }
                    ZalletiaApp.getInstance().GetUrlMap().remove("NetUrl.BASEIMGURL + img");
                    Map<String, ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
                    if (listenerMap != null && listenerMap.containsKey(image_url)) {
                        listenerMap.remove(image_url);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    FDDebug.i("onResourceReady", model + "完成");
                    progress_bar.setVisibility(View.GONE);
                    Map<String, ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
                    if (listenerMap != null && listenerMap.containsKey(image_url)) {
                        listenerMap.remove(image_url);
                    }
                    palyNum = vp_productImgs.getCurrentItem() + 1;
                    // isPaly is checked before the 2-second sleep, so a step already sleeping
                    // still posts its page. obj carries the picture, or null once palyNum is past
                    // the end; the handler uses only arg1.
                    new Thread() {
                        public void run() {
                            /*
                             * 消息延时2秒
							 */
                            try {
                                if (isPaly) {
                                    sleep(2000);
                                    Message me = new Message();
                                    me.arg1 = palyNum;
                                    me.obj = palyNum < BigImgsActivity.imageList.size() ? BigImgsActivity.imageList.get(palyNum) : null;
                                    handlerPaly.sendMessageDelayed(me, 0);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                    // Lets clickPlay jump to palyNum from now on.
                    is_ready = true;
                    // Returning false lets Glide put the drawable into the view itself.
                    return false;
                }
            };
            if (pictureInfos.size() > 0) {
                // Registers this fragment under its URL so download progress reaches update(). The
                // load callbacks remove it again.
                ZalletiaApp.getInstance().InsertPicture(image_url, this);
                Glide.with(getActivity())
                        .load(image_url)
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .listener(myRequestListener)
                        .into(iv_images_viewpager_image);
                FDDebug.i("urlList", image_url);
            }
            return view;
        }

        @Override
        public void update(long progress, String url, ProgressListener listener) {
            progress_bar.setProgress((int) progress);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves whether the slideshow lock is on, for onCreate to restore.
        if (vp_productImgs != null) {
            outState.putBoolean(ISLOCKED_ARG, vp_productImgs.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check stops an older instance's destroy from clearing static views that a
        // newer instance already owns. All pending slideshow messages are dropped with them.
        if (vp_productImgs != null && vp_productImgs.getContext() == this) {
            handlerPaly.removeCallbacksAndMessages(null);
            vp_productImgs = null;
            lin_content = null;
            rel_tit = null;
            rel_fooler = null;
        }
    }

    /**
     * Stops the slideshow and sets the result. zan 1 or 2 returns code 2 with the current picture,
     * both positions and AddHotNum. zan 3 returns code 3 with only AddHotNum. zan 0 sets no
     * result.
     */
    @Override
    public void finish() {
        isPaly = false;
        if (1 == zan || 2 == zan) {
            Intent intent = new Intent();
            PictureInfo pictureInfo = imageList.get(index);
            intent.putExtra("PictureInfo", pictureInfo);
            intent.putExtra("childPosition", childPosition);
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("AddHotNum", AddHotNum);
            setResult(2, intent);
        }
        if (3 == zan) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("AddHotNum", AddHotNum);
            setResult(3, resultIntent);
        }
        super.finish();
    }

    /**
     * Handles the comment screen's reply (request 3) when it carries data. It sets zan to 3, adds
     * the returned AddHotNum and copies the picture at the returned PicIndex (default 0) into slot
     * index.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 3) {
                zan = 3;
                int x = data.getIntExtra("AddHotNum", 0);
                AddHotNum += x;
                int y = data.getIntExtra("PicIndex", 0);
                PictureInfo pictureInfo = imageList.get(y);
                imageList.set(index, pictureInfo);
            }
        }
    }
}
