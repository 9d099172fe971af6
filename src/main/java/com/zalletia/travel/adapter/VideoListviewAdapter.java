/*
 * Binds HotScenicVideo items to rows inflated from a video list layout, keeping a ViewHolder as
 * each row's tag so recycled rows skip the findViewById lookups. For each row, getView switches
 * the address, label, sex and age views on or off from the item's fields. It sets both the shown
 * and the hidden case, so a reused row never keeps state from an earlier item. Thumbnails and
 * avatars are loaded through Glide from a URL built from the NetUrl parts plus the item's path. A
 * click on the scenic header opens ScenicDetailActivity and a click on the avatar opens
 * PersonalHomePage, each with extras from that row's item.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.StringUtils;

import java.util.List;

public class VideoListviewAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes made to it elsewhere appear after
     * notifyDataSetChanged; getCount and getView read it directly.
     */
    private List<HotScenicVideo> hotScenicVideos;
    /**
     * Used to inflate rows, to start activities from the click listeners and as the scope passed
     * to Glide.with.
     */
    private Context context;

    public VideoListviewAdapter(List<HotScenicVideo> hotScenicVideos,Context context){

        this.hotScenicVideos =hotScenicVideos;
        this.context = context;
    }
    @Override
    public int getCount() {
        return hotScenicVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotScenicVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // item layout's root element.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_listview_video, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = ((ImageView) convertView.findViewById(R.id.iv_video));
            viewHolder.tv_tittle = ((TextView) convertView.findViewById(R.id.tv_tittle));
            viewHolder.tv_watch_times = ((TextView) convertView.findViewById(R.id.tv_watch_times));
            viewHolder.iv_live = ((ImageView) convertView.findViewById(R.id.iv_live));
            viewHolder.tv_username = ((TextView) convertView.findViewById(R.id.tv_username));
            viewHolder.iv_sex = ((ImageView) convertView.findViewById(R.id.iv_sex));
            viewHolder.tv_time_before = ((TextView) convertView.findViewById(R.id.tv_time_before));
            viewHolder.iv_user_head = ((ImageView) convertView.findViewById(R.id.iv_user_head));
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.ll_head_address0 = (LinearLayout) convertView.findViewById(R.id.ll_head_address0);
            viewHolder.tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
            viewHolder.ll_head_address = (LinearLayout) convertView.findViewById(R.id.ll_head_address);
            viewHolder.rl_addresss = (RelativeLayout) convertView.findViewById(R.id.rl_addresss);
            viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
            viewHolder.llSex = (LinearLayout) convertView.findViewById(R.id.llSex);
            // Storing the holder as the tag is what lets the else branch recover it when the
            // ListView hands back a recycled row.
            convertView.setTag(viewHolder);
        } else {

            FDDebug.i("viewHolder", "gridview_回收了");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners created below capture this row's item; the listeners are
        // replaced on every bind, so a recycled row opens its current item rather than the
        // previous one.
        final HotScenicVideo hotScenicVideo = hotScenicVideos.get(position);
        // With no scenic name the clickable header is swapped for the alternate header, so only
        // one of the two address headers shows at a time.
        if (StringUtils.isEmpty(hotScenicVideo.getSceName())){
            viewHolder.ll_head_address.setVisibility(View.GONE);
            viewHolder.ll_head_address0.setVisibility(View.VISIBLE);
        }else{
            viewHolder.ll_head_address.setVisibility(View.VISIBLE);
            viewHolder.ll_head_address0.setVisibility(View.GONE);
        }
        viewHolder.ll_head_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent secintent = new Intent(context, ScenicDetailActivity.class);
                secintent.putExtra("lon", hotScenicVideo.getLon());
                secintent.putExtra("lat", hotScenicVideo.getLat());
                secintent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                secintent.putExtra("titlename", hotScenicVideo.getSceName());
                secintent.putExtra("watchNum", hotScenicVideo.getWatchNum());
                secintent.putExtra("id", hotScenicVideo.getId());
                context.startActivity(secintent);
            }
        });
        // Both address views get the same HTML-parsed text because only one of their headers is
        // visible for a given item.
        viewHolder.tv_address.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
        viewHolder.tv_address1.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
        // The whole address block is hidden only when the address equals the fixed placeholder
        // literal; any other value, including an empty one, keeps it visible.
        if (hotScenicVideo.getVideoAdress().equals("未知地址")) {
            viewHolder.rl_addresss.setVisibility(View.GONE);
        }else{
            viewHolder.rl_addresss.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_time_before.setText(StringUtils.friendly_time(hotScenicVideo.getCreatDate()));
        // Video type picks the label icon: "1" gives the scenic label, "5" the playback label, "2"
        // the user label, and any other value hides the label.
        if (hotScenicVideo.getVideoType().equals("1")) {
            viewHolder.iv_live.setVisibility(View.VISIBLE);
            viewHolder.iv_live.setImageResource(R.drawable.icon_scenic_label);
        }else if (hotScenicVideo.getVideoType().equals("5")){
            viewHolder.iv_live.setVisibility(View.VISIBLE);
            viewHolder.iv_live.setImageResource(R.drawable.icon_playback_abel_small);
        }else if (hotScenicVideo.getVideoType().equals("2")){
            viewHolder.iv_live.setImageResource(R.drawable.icon_user_label_small);
            viewHolder.iv_live.setVisibility(View.VISIBLE);
        }else{
            viewHolder.iv_live.setVisibility(View.GONE);
        }
        // Sex views show only when a sex value exists; the literal checked below picks the male
        // icon and background, and every other non-empty value falls to the female branch.
        if(!StringUtils.isEmpty(hotScenicVideo.getSex())){
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            // The official flag "2" takes precedence over sex: the official icon is shown with a
            // transparent background and no age.
            if (hotScenicVideo.getIsOfficial().equals("2")) {
                viewHolder.iv_sex.setImageResource(R.drawable.icon_official_small);
                viewHolder.iv_sex.setBackgroundResource(0);
                viewHolder.tv_age.setVisibility(View.GONE);
                viewHolder.llSex.setBackgroundResource(R.color.transparent);
            } else if ("男".equals(hotScenicVideo.getSex())){
                // The image is cleared because a recycled row may still hold the official icon set
                // by the branch above.
                viewHolder.iv_sex.setImageDrawable(null);
                viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                viewHolder.tv_age.setVisibility(View.VISIBLE);
                viewHolder.tv_age.setText(""+hotScenicVideo.getAge());
                viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
            }else{
                viewHolder.iv_sex.setImageDrawable(null);
                viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                viewHolder.tv_age.setVisibility(View.VISIBLE);
                viewHolder.tv_age.setText(""+hotScenicVideo.getAge());
                viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
            }
        }else{
            viewHolder.iv_sex.setVisibility(View.GONE);
            viewHolder.tv_age.setVisibility(View.GONE);
            viewHolder.llSex.setBackgroundResource(R.color.transparent);
        }

        if(hotScenicVideos.size()>0) {
            viewHolder.tv_username.setText(hotScenicVideo.getNickname());
            Spanned spanned = Html.fromHtml(hotScenicVideo.getVideoName());
            viewHolder.tv_tittle.setText(spanned);

            // Hot score counts reviews once, votes twice and comments three times: 10 reviews, 4
            // votes and 2 comments give 10 + 8 + 6 = 24. The result is written back into the item
            // but not displayed here.
            int hot = hotScenicVideo.getReviews() + hotScenicVideo.getVote() * 2 + hotScenicVideo.getCommens() * 3;
            hotScenicVideo.setHot(hot);
            viewHolder.tv_watch_times.setText(hotScenicVideo.getHour_long());

            convertView.measure(0, 0);
            float midu = FDDisplayManagerUtil.getdensity(context);//获取密集度


            // Thumbnail side is half the screen width after subtracting 30 density units: a 1080
            // px screen at density 3 gives (1080 - 90) / 2 = 495 px, used for both width and
            // height.
            int width1 = (int) ((float) (FDDisplayManagerUtil.getWidth(context) - 30 * midu) / (float) 2);//30是格子之间的宽度和左右的距离

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, width1);
            viewHolder.iv_video.setLayoutParams(layoutParams);
            // The thumbnail is center-cropped and rounded with a radius of 2 × density pixels (6
            // px at density 3). DiskCacheStrategy.ALL caches both the source and the transformed
            // image, and the same placeholder also stands in on error.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getVideoPic()).centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().
                    bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL)).
                    diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_video);

            // Avatars are cropped to a circle and fall back to the unknown-user image while
            // loading or when the load fails.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPhoto()).centerCrop()
                    .placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).crossFade().bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.iv_user_head);
            viewHolder.iv_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击进入个人首页
                    Intent intent_goto_personal_hoempage = new Intent(context, PersonalHomePage.class);
                    intent_goto_personal_hoempage.putExtra("tourid", hotScenicVideo.getTouristID());
                    context.startActivity(intent_goto_personal_hoempage);
                }
            });

            FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPhoto());
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that each bind only sets values; it stays attached as the
     * row's tag for as long as the row is recycled.
     */
    class ViewHolder {
        public ImageView iv_video;
        public TextView tv_tittle, tv_watch_times, tv_username, tv_time_before,tv_address,tv_address1;
        private ImageView iv_live, iv_sex, iv_user_head;
        private LinearLayout ll_head_address,ll_head_address0,llSex;
        private RelativeLayout rl_addresss;
        private TextView tv_age;
    }
}
