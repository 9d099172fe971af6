/*
 * Lists the video URLs passed in the launching intent and opens the tapped one in
 * PlayScenicVideoActivity. onCreate sets up the title bar and reads the "videourls" string list
 * extra. The same list backs both the adapter and the click listener, so a row's position picks
 * its URL, which is passed on as the "videourl" extra. Rows show only a numbered label, never the
 * URL itself.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;

import java.util.List;

public class VideoList extends BaseActivity {

    /**
     * List from the "videourls" extra, shared with MyAdapter; null when the extra is absent, in
     * which case the list shows no rows and the click listener never fires.
     */
    private List<String> videourl;
    private Intent intent;
    MyAdapter myAdapter;
    private ListView listView;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Must follow setContentView, because initTitle looks up views in the inflated layout.
        initTitle();
        intent = getIntent();
        videourl = intent.getStringArrayListExtra("videourls");
        listView = (ListView) findViewById(R.id.video_listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(VideoList.this, PlayScenicVideoActivity.class);
                // position indexes the same list the adapter counts, so it is in range for every
                // row shown.
                intent.putExtra("videourl", videourl.get(position));
                startActivity(intent);
            }
        });
        myAdapter = new MyAdapter(videourl, VideoList.this);
        listView.setAdapter(myAdapter);
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("选择视频");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fixed opaque ARGB color that replaces whatever background the title layout sets.
        titleView.setBackgroundColor(0xffc2625c);
    }

    class MyAdapter extends BaseAdapter {

        private Context context;
        private List<String> times;

        MyAdapter(List<String> times, Context context) {
            this.times = times;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so a missing extra gives an empty screen instead of
            // an exception.
            return times == null ? 0 : times.size();
        }

        @Override
        public Object getItem(int position) {
            return times.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The row is inflated only when there is no recycled view; the holder kept in the tag
            // lets recycled rows skip findViewById.
            View view = convertView;
            ViewHolder viewHolder = null;
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.item_video_list_time, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.time = (TextView) view.findViewById(R.id.tv_video_time);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // The label is 1-based: position 0 shows the prefix followed by 1, position 4 shows 5.
            viewHolder.time.setText("我的视频:" + (position + 1));
            return view;
        }

        class ViewHolder {
            public TextView time;
        }
    }
}
