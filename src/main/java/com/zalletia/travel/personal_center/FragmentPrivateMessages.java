/*
 * Fragment that shows a pull-to-refresh list for private messages, with its own empty-state view
 * and an error layout that switches to a loading state when tapped. It also applies results from a
 * screen started with request code 20 to the adapter's list. An "isFavorist" of "0" removes the
 * entry at the returned position, any other value replaces that entry with the returned HotBean,
 * and the list is then redrawn.
 */
package com.zalletia.travel.personal_center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.FindhotAdapter;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.util.EmptyLayout;

public class FragmentPrivateMessages extends Fragment{

    Context con;

    private int page=1;
    private int page_size=20;

    protected EmptyLayout mErrorLayout;
    private View titleView;
    private FindhotAdapter findHhotAdapter;
    private PullToRefreshListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_trace_list, null);
        con = this.getActivity();
        initView(view);
        // Paging restarts from the first page each time the view is recreated.
        page = 1;
        return view;
    }

    private void initView(View view) {
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state and resets paging to page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 1;
            }
        });
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview_x);
        // The empty view gets its own icon and no-message text, so an empty list shows these
        // instead of a blank area.
        View emptyView = View.inflate(con, R.layout.list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_defaut);
        ((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_nomsg);
        mListView.setEmptyView(emptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20 && null!=data) {
            String isFavorist = data.getStringExtra("isFavorist");
            if (isFavorist.equals("0")) {
                // The position falls back to 0 when the "PSOITION" extra is absent, so in that
                // case the first item is the one removed or replaced.
                findHhotAdapter.getList().remove(data.getIntExtra("PSOITION", 0));
            } else {
                findHhotAdapter.getList().set(data.getIntExtra("PSOITION", 0), (HotBean) data.getSerializableExtra("HOTBEAN"));
            }
            findHhotAdapter.notifyDataSetChanged();
        }
    }

}
