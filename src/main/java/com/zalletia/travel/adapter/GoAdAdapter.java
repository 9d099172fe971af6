/*
 * Builds a ViewPager page for each banner entry in the constructor and keeps them in a list. The
 * pager shows those prebuilt views instead of creating them lazily. Tapping a banner image opens
 * WebThemeActivity for that entry's column. The extras match the keys that activity reads. The tap
 * also records a Umeng tracking event with the banner title.
 */
package com.zalletia.travel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.WebThemeActivity;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoAdAdapter extends PagerAdapter {

    /* the app container */
    private Activity context;
    /* view */
    private List<View> list = new ArrayList<>();
    /**
     * Only the prebuilt views in list are paged. Changes to adActivities after construction are
     * not reflected.
     */
    protected final static String TAG = "VPImagesAdapter";
    private LayoutInflater inflater;
    private View imageCountItem;
    private List<ThemeInfo> adActivities = new ArrayList<>();

    public GoAdAdapter(Activity context, List<ThemeInfo> adActivities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.adActivities = adActivities;
        initImageCount();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays in list for when the page comes back.
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removing first means re-adding a view that this container already holds does not throw
        // for having a parent.
        container.removeView(list.get(position));
        container.addView(list.get(position));
        return list.get(position);

    }

    /**
     * 初始化图片items
     */
    private void initImageCount() {
        // 循环创建要显示的view
        for (int i = 0; i < adActivities.size(); i++) {
            imageCountItem = inflater.inflate(R.layout.item_go_banner_adapter_item, null);
            ImageView imageView = (ImageView) imageCountItem.findViewById(R.id.imageview);
            // A final copy of the index, so each listener opens its own entry.
            final int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, WebThemeActivity.class);
                    intent.putExtra("trace_page", NetUrl.ip + NetUrl.port + NetUrl.proname + adActivities.get(finalI).getPicUrl());
                    intent.putExtra("title", "" + adActivities.get(finalI).getTitleName());
                    intent.putExtra("remark", "" + adActivities.get(finalI).getRemark());
                    // The column address is banner_ip plus
                    // "/operate/app/column.html?id=<id>&key=1". Its host is what WebThemeActivity
                    // checks before allowing bridge calls.
                    intent.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adActivities.get(finalI).getId() + "&key=1");
                    intent.putParcelableArrayListExtra("scenics", (ArrayList<? extends Parcelable>) adActivities.get(finalI).getAllSceID());
                    context.startActivity(intent);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("banner名称", adActivities.get(finalI).getTitleName());
                    // The event "目的地banner" carries the tapped banner's title under the key
                    // "banner名称".
                    UMADplus.track(context, "目的地banner", map);
                }
            });
            // Images come from NetUrl.BASEURL plus the entry's type picture path, cropped to fill.
            // A placeholder is used while loading and on error.
            Glide.with(context).load(NetUrl.BASEURL + adActivities.get(i).getTypePicUrl()).centerCrop().placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).into(imageView);
            FDDebug.i("GoAdAdapter", "NetUrl.BASEURL + adActivities.get(i).getTypePicUrl()");
            list.add(imageCountItem);
        }
    }

}
