/*
 * Shows one advertising banner image, chosen by index from a list of AdActivity entries, and opens
 * BannerDetails when it is tapped. newInstance stores the index and list in the fragment
 * arguments, onCreate reads them back, and onCreateView loads the image and wires the click. Each
 * tap also sends an analytics event carrying the entry's title.
 */
package com.zalletia.travel.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.BannerDetails;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeAddFragment extends Fragment {

    private List<AdActivity> adActivities = new ArrayList<>();
    private int mNum;
    private ImageView imageview;

    /**
     * Keeping the data in arguments lets it survive fragment recreation. The cast needs urlList to
     * really be an ArrayList of Parcelable items, or a ClassCastException is thrown.
     */
    public static HomeAddFragment newInstance(int num, List<AdActivity> urlList) {
        HomeAddFragment f = new HomeAddFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putParcelableArrayList("urlList", (ArrayList<? extends Parcelable>) urlList);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNum = bundle.getInt("num");
            // With no arguments, adActivities keeps its empty list, so the click guard and the
            // size check below both skip their work.
            adActivities = bundle.getParcelableArrayList("urlList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_home_banner_adapter_item, container, false);
        imageview = (ImageView) view.findViewById(R.id.imageview);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An index past the end is ignored, so with 3 entries and mNum 3 a tap does
                // nothing.
                if (mNum >= adActivities.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), BannerDetails.class);
                intent.putExtra("url", adActivities.get(mNum).getUrlpath());
                Bundle bundle = new Bundle();
                // The whole entry is passed as a Parcelable alongside its url extra.
                bundle.putParcelable("activity", adActivities.get(mNum));
                intent.putExtras(bundle);

                // Report the banner click to analytics
                Map<String, Object> stringObjectMap = new HashMap<>();
                stringObjectMap.put("banner名称", adActivities.get(mNum).getTitleName());
                UMADplus.track(getActivity(), "首页-点击banner", stringObjectMap);
                startActivity(intent);

            }
        });
        if (adActivities.size() > 0) {
            // The stored picture path is relative and is joined to NetUrl.BASEURL. The placeholder
            // drawable shows while loading and on failure, and DiskCacheStrategy.SOURCE keeps the
            // downloaded original on disk.
            Glide.with(getActivity())
                    .load(NetUrl.BASEURL + adActivities.get(mNum).getPagepic())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageview);

            FDDebug.i("urlList", adActivities.get(mNum).getPagepic());
        }


        return view;
    }
}
