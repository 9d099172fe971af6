/*
 * Shows one page of a banner carousel. newInstance stores a page index and a ThemeInfo list in the
 * arguments, and onCreate reads them back into mNum and adActivities. onCreateView then loads that
 * entry's picture with Glide. Tapping the picture opens WebThemeActivity for the same entry, so
 * mNum must index both the picture and the tap data.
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
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.WebThemeActivity;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 首页大轮播图-fragment
 */
public class GoAddFragment extends Fragment {
    private int mNum;
    private ImageView imageview;
    /**
     * Starts empty so that the size checks below still hold when the fragment has no arguments.
     */
    private  List<ThemeInfo> adActivities = new ArrayList<>();

    /**
     * The cast needs the list to be an ArrayList whose items are Parcelable, so it can be stored
     * in the Bundle.
     */
    public static GoAddFragment newInstance(int num, List<ThemeInfo> adActivities) {
        GoAddFragment f = new GoAddFragment();
        Bundle args = new Bundle();
        args.putInt("num", num);
        args.putParcelableArrayList("urlList", (ArrayList<? extends Parcelable>) adActivities);

        f.setArguments(args);
        return f;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mNum = bundle.getInt("num");
            // Replaces the default empty list with the list stored by newInstance.
            adActivities = bundle.getParcelableArrayList("urlList");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_go_banner_adapter_item, container, false);
        imageview = (ImageView) view.findViewById(R.id.imageview);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps while the list is empty, because every extra below reads entry
                // mNum.
                if (adActivities.size() == 0) {
                    return;
                }
                Intent intent = new Intent(getActivity(), WebThemeActivity.class);
                intent.putExtra("trace_page", NetUrl.ip + NetUrl.port +NetUrl.proname + adActivities.get(mNum).getPicUrl());
                // Prefixing an empty string turns a null title or remark into the text "null", so
                // the extra is never null.
                intent.putExtra("title", "" + adActivities.get(mNum).getTitleName());
                intent.putExtra("remark", "" + adActivities.get(mNum).getRemark());
                // The column page URL carries the entry's id as a query parameter.
                intent.putExtra("url", NetUrl.banner_ip +"/operate/app/column.html"+ "?id=" + adActivities.get(mNum).getId() +"&key=1");
                intent.putParcelableArrayListExtra("scenics", (ArrayList<? extends Parcelable>) adActivities.get(mNum).getAllSceID());
                startActivity(intent);
            }
        });

               // Loads the entry's type picture from the base URL, centre-cropped to fill the
               // view, with no placeholder or error image.
               if (adActivities.size()>0){
                   String picpath = adActivities.get(mNum).getTypePicUrl();
                   Glide.with(getActivity())
                           .load(NetUrl.BASEURL + picpath)
                           .centerCrop()
                           .placeholder(null)
                           .error(null)
                           .into(imageview);


               }

        return view;
    }


}
