/*
 * Shows the pictures of one trace in a full-screen pager, with the selected picture's remark,
 * place, time, like count and comment count, and lets the user like a picture, comment on it or
 * auto-play through the set. onCreate reads the picture list from a JSON string extra and the
 * trace from a serialized HotBean, and each page is a PicturesFragment that loads its image with
 * Glide. The picture list, several views and the play state are static so that the static fragment
 * and the handler can reach them. Like results come back through the Refresh callbacks and comment
 * results through onActivityResult; finish turns the collected changes into result code 2 or 3 for
 * the caller.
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
import android.text.TextUtils;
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
import com.zalletia.travel.adapter.TurismDetailsAdapter;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.TracePicBean;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.DeviceUtils;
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

public class TurismPicturesActivity extends FragmentActivity implements Refresh{
    /**
     * Key read from savedInstanceState in onCreate to restore whether the pager is locked against
     * dragging.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private static HackyViewPager vp_productImgs;
    /**
     * Shared by the activity, every PicturesFragment and the play handler; onCreate replaces it
     * each time the screen is created.
     */
    private static List<TracePicBean> imageList = new ArrayList<>();
    private VPImagesAdapter vpImagesAdapter;
    private TextView textViewCountNum;
    private TextView textViewIndexNum;
    private HotBean hotBean;
    private int index;
    private int groupPosition;
    private int childPosition;


    private static LinearLayout lin_content;
    private static RelativeLayout rel_tit;
    private static RelativeLayout rel_fooler;
    private TextView tv_introduce;
    private TextView text_splace;
    private TextView txt_time;
    private TextView txt_like;
    private TextView txt_comment;
    private ImageView img_like;
    /**
     * Records what finish reports: 0 means nothing changed, 1 a confirmed like, 2 a confirmed
     * unlike, 3 only new comments.
     */
    private int zan = 0;
    /**
     * Running change to the trace's heat that is sent back to the caller: +2 for each confirmed
     * like, -2 for each confirmed unlike, plus what each comment screen returns. For example, a
     * like followed by a comment that returns 1 gives 3.
     */
    private int AddHotNum = 0;
    /**
     * likeIndex and likeWasClicked hold the page and its previous like flag when the request is
     * sent, so the response or failure applies to that picture even if the user has paged away.
     */
    private int likeIndex;
    private boolean likeWasClicked;
    /**
     * Picture whose like change finish returns; only the most recent confirmed one is kept.
     */
    private int zanIndex;
    private Intent intent ;

    /**
     * True while auto-play runs; the loader thread in onResourceReady checks it before scheduling
     * the next page.
     */
    private static boolean isPaly = false;
    private ImageView imgPaly;

    //Handler定时任务
    static  private int palyNum = 0;
    /**
     * Set to true once any picture has loaded; clickPlay only jumps to palyNum after that.
     */
    static private boolean is_ready  = false ;
    /**
     * Receives the target page in arg1 from the loader thread. ViewPager clamps an index past the
     * end to the last page, and the second call then wraps to page 0. For example, with 5
     * pictures, arg1 = 5 ends on page 0.
     */
    static Handler  handlerPaly = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            vp_productImgs.setCurrentItem( msg.arg1 );
            if (msg.arg1>imageList.size()-1){
                vp_productImgs.setCurrentItem(0 );
            }
        }
    };
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turism_picture_viewpager);

        vp_productImgs = (HackyViewPager) findViewById(R.id.vp_shop_product_detail_productImgs);
        intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Auto-play starts from the picture the screen was opened on.
        palyNum = index ;
        hotBean = (HotBean) intent.getSerializableExtra("hotBean");
        tel = PreferenceUtils.getPrefString(this, "tel", "");
        // Without a stored phone number, the trace owner's user string is sent as tel with like
        // requests.
        if (TextUtils.isEmpty(tel)){
            tel = hotBean.getTraUser();
        }
        childPosition = intent.getIntExtra("childPosition",0);
        groupPosition = intent.getIntExtra("groupPosition",0);
        // The picture list arrives as a JSON string extra and is parsed into the shared static
        // list.
        imageList = Json.StringToList(intent.getStringExtra("picurls"),TracePicBean.class);
        if (imageList!=null){
            vpImagesAdapter = new VPImagesAdapter(getSupportFragmentManager(),this,imageList);
        }
        vp_productImgs.setAdapter(vpImagesAdapter);
        vp_productImgs.setCurrentItem(index);
        // Whether to lock drag.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            vp_productImgs.setLocked(isLocked);
        }
        // Runs after the list is parsed, because the count and index labels read imageList and
        // index.
        initView();
        vp_productImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Keeps the details, index, counter label and auto-play position in step with the
                // visible page; clickLike and clickComment act on index.
                setData(imageList.get(position));

                index = position;
                initSetIndex(index);
                palyNum = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The initial page was selected before the listener existed, so its details are filled in
        // here.
        setData(imageList.get(index));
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

    public void initSetCount(){
        // Total number of pictures; the index label next to it is 1-based.
        textViewCountNum.setText(String.format("%d",imageList.size()));
    }

    public void initSetIndex(int x){
        // Converts the 0-based page to the shown number; page 0 shows "1".
        textViewIndexNum.setText(String.format("%d",x+1));
    }

    /**
     * Concatenating with "" turns a null field into the text "null" rather than throwing. The like
     * icon follows isClick2, and the counts are the bean's stored strings.
     */
    private void setData(TracePicBean tracePicBean) {
        tv_introduce.setText(""+tracePicBean.getCloRemark());
        text_splace.setText("" + tracePicBean.getCloAdress());
        txt_time.setText(""+TurismDetailsAdapter.getStringDate(tracePicBean.getCloTime()));
        if (tracePicBean.isClick2()){
            img_like.setImageResource(R.drawable.icon_traveldot_like2_s);
        }else{
            img_like.setImageResource(R.drawable.icon_traveldot_like2_n);
        }
        txt_like.setText(""+tracePicBean.getLikeNum());
        txt_comment.setText(""+tracePicBean.getCommentNum());
    }

    /**
     * 点赞
     * @param view
     */
    public void clickLike(View view){
        // Sets the click flag to the opposite of isClick2 before the request. The boolean argument
        // is true when cancelling a like and false when liking. The id sent is
        // traUser@traceStartTime-traceId-pictureId. onRefresh applies the confirmed change, and
        // onFailed or onErrorResponse put back the saved flag.
        FDDebug.i("clickLike",""+imageList.get(index).isClick2());
        likeIndex = index;
        likeWasClicked = imageList.get(index).isClick2();
        if (imageList.get(index).isClick2()){
            imageList.get(index).setClick(false);
            Requests.getInstance(this).requestTurismDetailsClientLike(hotBean.getTraUser()+"@"+hotBean.getTraceStartTime()+"-"+hotBean.getId()+"-"+imageList.get(index).getId(),DeviceUtils.getDeviceId(this),tel,true,this);
        }else{
            imageList.get(index).setClick(true);
            Requests.getInstance(this).requestTurismDetailsClientLike(hotBean.getTraUser()+"@"+hotBean.getTraceStartTime()+"-"+hotBean.getId()+"-"+imageList.get(index).getId(),DeviceUtils.getDeviceId(this),tel,false,this);
        }

    }

    /**
     * 跳转到评论界面
     * @param view
     */
    public void clickComment(View view){
        // Request code 3 routes the result to onActivityResult. The same composite id names the
        // picture on the comment screen, and PicIndex comes back to say which picture got the
        // comments.
        Intent intent = new Intent(this,CommentActivity.class);
        intent.putExtra("type", "trace");
        intent.putExtra("indexID", hotBean.getTraUser() + "@" + hotBean.getTraceStartTime() + "-" + hotBean.getId() + "-" + imageList.get(index).getId());
        intent.putExtra("isTrace",true);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("PicIndex",index);
        startActivityForResult(intent,3);
    }

    public void clickPlay(View view){
        // The tapped view must be an ImageView, whose icon switches between pause and play.
        // Locking the pager stops manual swiping while playing. If a picture has loaded, starting
        // play jumps to palyNum, and that page's load then schedules the next step.
        ImageView imageView = (ImageView)view;
        imgPaly = imageView ;
        if (!isPaly){
            isPaly = true ;
            imageView.setImageResource(R.drawable.btn_travel_suspend);
            if (is_ready){
                vp_productImgs.setCurrentItem(palyNum);
                FDDebug.i("palyNum",""+palyNum);
            }
            vp_productImgs.setLocked(true);
        }else{
            isPaly = false ;
            imageView.setImageResource(R.drawable.btn_travel_paly);
            vp_productImgs.setLocked(false);
        }
    }

    /**
     * Creates one PicturesFragment per picture and gives each the whole list and its position.
     * FragmentStatePagerAdapter destroys fragments that leave the offscreen range and keeps only
     * their saved state.
     */
    class VPImagesAdapter extends FragmentStatePagerAdapter {

        protected static final String TAG = "VPImagesAdapter";

        private Context context;
        private LayoutInflater inflater;
        private View imageCountItem;

        private List<TracePicBean> urlList;
        public VPImagesAdapter(FragmentManager fm, Context context , List<TracePicBean> urlList){
            super(fm);

            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.urlList = urlList;
        }


        @Override
        public Fragment getItem(int position) {
            PicturesFragment  picturesFragment = new PicturesFragment();
            // newInstance is an instance method, so a throwaway fragment is created just to call
            // it.
            return picturesFragment.newInstance(position, urlList);
        }

        @Override
        public int getCount() {
            return urlList.size();
        }

        private void initImageCount(){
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

    @Override
    public boolean isCallBack() {
        return false;
    }

    @Override
    public void onRefresh(int taskId, Object... params) {
        // Updates the picture the like request was sent for.
        TracePicBean tracePicBean = imageList.get(likeIndex);
        // CLIENTLIKE confirms a like and CLICKCANCL a cancel. likeNum is stored as a string, so it
        // is parsed, changed by one and turned back into text; for example "7" becomes "8". A
        // non-numeric count throws NumberFormatException. The labels are only refreshed if the
        // user is still on that picture.
        switch (taskId) {
            case Tasks.CLIENTLIKE:
                   zan = 1;
                   zanIndex = likeIndex;
                   AddHotNum = AddHotNum + 2;
                   tracePicBean.setClick(true);
                   tracePicBean.setLikeNum(""+(Integer.parseInt(tracePicBean.getLikeNum())+1));
                   imageList.set(likeIndex,tracePicBean);
                   if (likeIndex == index) setData(tracePicBean);
                break;
            case Tasks.CLICKCANCL:
                zan = 2;
                zanIndex = likeIndex;
                AddHotNum = AddHotNum - 2;
                tracePicBean.setClick(false);
                tracePicBean.setLikeNum("" + (Integer.parseInt(tracePicBean.getLikeNum()) - 1));
                imageList.set(likeIndex, tracePicBean);
                if (likeIndex == index) setData(tracePicBean);
                break;
        }
    }

    public void back(View view){
        finish();
    }

    @Override
    public void onPrepare(int taskId) {

    }

    @Override
    public void onLoading(int taskId, long count, long current) {

    }

    @Override
    public void onFailed(int taskId, String errorMsg) {
        // Restores the flag from before the tap; the count was never changed, because counts only
        // move on success.
        imageList.get(likeIndex).setClick(likeWasClicked);
    }

    @Override
    public void onErrorResponse(int taskId) {
        imageList.get(likeIndex).setClick(likeWasClicked);
    }

    @Override
    public void onEnd(int taskId) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data, nothing is updated.
        if (data!=null){
            switch (requestCode){
                case 3://评论
                    // A comment sets code 3 only when no like change happened, so an earlier like
                    // keeps code 2.
                    if (zan == 0) zan = 3;
                    int x = data.getIntExtra("AddHotNum",0);
                    AddHotNum = AddHotNum + x;
                    TracePicBean tracePicBean2 = imageList.get(data.getIntExtra("PicIndex",0));
                    // num is the number of new comments, added to the stored string count; for
                    // example "4" plus 2 gives "6".
                    tracePicBean2.setCommentNum("" + (data.getIntExtra("num", 0) + Integer.parseInt(tracePicBean2.getCommentNum())));
                    imageList.set(index, tracePicBean2);
                    setData(tracePicBean2);
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Clears the static play flag so the next instance starts paused and no pending load
        // schedules another page.
        isPaly = false ;
        // A like change outranks a comment: after any like, code 2 is returned, and its
        // AddHotNum still includes the comment's share.
        if (1==zan||2==zan) {
            Intent intent = new Intent();
            TracePicBean tracePicBean = imageList.get(zanIndex);
            // Copies isClick2 into setIsClick before the bean is serialized into the result.
            tracePicBean.setIsClick(tracePicBean.isClick2());
            intent.putExtra("TracePicBean", tracePicBean);
            intent.putExtra("childPosition", childPosition);
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("AddHotNum", AddHotNum);
            // Code 2 carries the bean and its list positions so the caller can update that entry
            // and its heat.
            setResult(2, intent);
        }
        if (3==zan){
            Intent intent = new Intent();
            intent.putExtra("AddHotNum",AddHotNum);
            setResult(3,intent);
        }
        super.finish();
    }

    /**
     * 显示Fragment
     */
    public static class PicturesFragment extends Fragment implements ProgressListener{

        /**
         * Position of this page in tracePicBeans; onCreateView reads the picture at this index.
         */
        private int mNum;
        private String SceWords ;
        private PhotoView iv_images_viewpager_image;
        private ProgressBar progress_bar;
        private List<TracePicBean> tracePicBeans = new ArrayList<>();
        /**
         * Create a new instance of PicturesFragment, providing "num" and "tracePicBeans"
         * as arguments.
         */
        public PicturesFragment newInstance( int num ,List<TracePicBean> tracePicBeans) {
            PicturesFragment f = new PicturesFragment();
            Bundle args = new Bundle();
            // Each page's arguments hold the full list plus its own position; onCreate reads both
            // back.
            args.putInt("num", num);
            args.putSerializable("tracePicBeans", (Serializable) tracePicBeans);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            if (args != null) {
                mNum = args.getInt("num");
                SceWords = args.getString("SceWords");
                tracePicBeans = (List<TracePicBean>)args.getSerializable("tracePicBeans");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.turism_images_viewpager_item, container, false);
            // mNum must be a valid index into the list passed through the arguments.
            TracePicBean tracePicBean = tracePicBeans.get(mNum);
            // The image address is the server's image base followed by the picture's file path.
            final String image_url = NetUrl.BASEIMGURL+tracePicBean.getFilePath() ;
            iv_images_viewpager_image = (PhotoView) view.findViewById(R.id.iv_images_viewpager_image);
            // A tap hides or shows the title, content and footer together, and switches the pager
            // background between black and the app background for a full-screen view. It uses the
            // activity's static views.
            iv_images_viewpager_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                        if (rel_tit.getVisibility()==View.VISIBLE){
                            rel_tit.setVisibility(View.GONE);
                            lin_content.setVisibility(View.GONE);
                            rel_fooler.setVisibility(View.GONE);
                            vp_productImgs.setBackgroundColor(getResources().getColor(R.color.black));
                        }else{
                            vp_productImgs.setBackgroundColor(getResources().getColor(R.color.app_background));
                            rel_tit.setVisibility(View.VISIBLE);
                            lin_content.setVisibility(View.VISIBLE);
                            rel_fooler.setVisibility(View.VISIBLE);
                        }

                }
            });
            progress_bar = (ProgressBar) view.findViewById(R.id.id_progress_in_details);
            MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>(){

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if(e!=null){
                        FDDebug.d(e.getMessage());
                    }
                    progress_bar.setVisibility(View.GONE);
                    // On failure only palyNum advances to the page after the visible one; no timer
                    // thread is started here.
                    palyNum =vp_productImgs.getCurrentItem() + 1;
                    ZalletiaApp.getInstance().GetUrlMap().remove("NetUrl.BASEIMGURL + img");
                    Map<String,ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
                    if(listenerMap!=null  && listenerMap.containsKey(image_url)){
                        listenerMap.remove(image_url);
                    }
                    // Returning false lets Glide show the error drawable.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    FDDebug.i("onResourceReady",model+ "完成");
                    progress_bar.setVisibility(View.GONE);
                    Map<String,ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
                    if(listenerMap!=null  && listenerMap.containsKey(image_url)){
                        listenerMap.remove(image_url);
                    }
                    // The next page is taken from the pager's current item rather than mNum,
                    // because neighbouring pages preload and also reach this callback.
                    palyNum  = vp_productImgs.getCurrentItem() + 1;
                    // Waits 2 seconds off the main thread, then posts the next index to
                    // handlerPaly, which moves the pager; when that page's image loads, this
                    // repeats.
                    new Thread(){
                        public void run(){
                            try {
                                if (isPaly){
                                    sleep(2000);
                                    Message message = new Message();
                                    message.arg1 =palyNum;
                                    // past the last picture the handler wraps to the first one
                                    message.obj = palyNum < imageList.size() ? imageList.get(palyNum) : null;
                                    // A delay of 0 posts the message to run as soon as the
                                    // handler's looper reaches it.
                                    handlerPaly.sendMessageDelayed(message,0);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    // Lets clickPlay jump straight to palyNum from now on.
                    is_ready= true;


                    // Returning false lets Glide put the drawable into the PhotoView itself.
                    return false;
                }
            };

            // Registering this fragment under the URL before loading lets download progress reach
            // update.
            if(tracePicBeans.size()>0){
                ZalletiaApp.getInstance().InsertPicture(image_url,this);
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
        public void update(long bytesRead, String imageUrl, ProgressListener listener) {
            // Bytes read are passed straight to the progress bar, whose maximum comes from the
            // layout.
            progress_bar.setProgress((int) bytesRead);
        }
    }
}
