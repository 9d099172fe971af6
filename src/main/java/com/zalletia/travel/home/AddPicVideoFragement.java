/*
 * A fragment that shows the home page layout and sets its host window to a translucent pixel
 * format before inflating it.
 */
package com.zalletia.travel.home;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltedor.traveltesti.R;

/**
 * 首页添加图片/视频
 */

public class AddPicVideoFragement extends Fragment implements View.OnClickListener {

    private TextView detail_right_tv;
    private TextView title_detail_tv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This changes the format of the whole activity window, not just this fragment, and runs
        // each time the view is created.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // With a null root the layout is not attached to the container, and its root layout params
        // are not applied.
        View view = inflater.inflate(R.layout.fragement_home_page, null);
        init(view);

        return view;
    }


    private void init(View view) {
    }

    @Override
    public void onClick(View v) {
    }
}
