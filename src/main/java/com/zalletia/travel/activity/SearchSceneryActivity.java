/*
 * Searches scenic spots by name as the user types and lists the results, and tapping a result
 * opens ScenicSpotActivity at that spot's coordinates. Each text change with non-blank content
 * calls searchScenery, whose response replaces scenicBeans and installs a new MyAdapter on the
 * list. MyAdapter binds the name, the ticket, a star image and a picture loaded through
 * imageLoader, which shares the activity's request queue.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.util.NetUrl;

import java.net.URLEncoder;
import java.util.List;

public class SearchSceneryActivity extends BaseActivity {
    ImageLoader imageLoader;
    /**
     * Created in onCreate and stopped in onDestroy; both the searches and imageLoader go through
     * it.
     */
    private RequestQueue RequestQueue;
    private StringRequest mrequest;
    private ListView resultLv;
    private EditText searchEt;
    /**
     * Replaced by each search response. The item click reads from it, so its indices match the
     * rows of the adapter currently installed.
     */
    private List<ScenicBean> scenicBeans;
    MyAdapter mSceneryAdapter;

    private void initView() {
        resultLv = (ListView) findViewById(R.id.search_result_lv);
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchSceneryActivity.this, ScenicSpotActivity.class);
                // The list has no header rows, so position indexes scenicBeans directly.
                intent.putExtra("latitude", scenicBeans.get(position).getLat());
                intent.putExtra("longitude", scenicBeans.get(position).getLng());
                startActivity(intent);
            }
        });
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Input that is blank after trimming sends no request, so the list keeps the last
            // results.
            String word = s.toString().trim();
            if (!word.isEmpty()) {
                searchScenery(word);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };
    /**
     * The keyword is URL-encoded as UTF-8, which is why the call sits in a try block. Each new
     * request cancels the previous one, so the list shows only the latest keyword's response.
     */
    private void searchScenery(final String keyword) {
        if (mrequest != null) {
            mrequest.cancel();
        }
        try {
            mrequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.city + "cmd=searchscenic&sceName=" + URLEncoder.encode(keyword, "UTF-8"),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A new adapter is built on every response instead of updating the old
                            // one, because scenicBeans is replaced by a new list.
                            scenicBeans = ScenicBean.getBeans(SearchSceneryActivity.this, response);
                            mSceneryAdapter = new MyAdapter(scenicBeans);
                            resultLv.setAdapter(mSceneryAdapter);
                            Log.i("SearchSceneryActivity", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.city + "cmd=searchscenic&sceName=" + keyword + "\n" + response);
                        }
                    }, new Response.ErrorListener() {
                // Errors are ignored, so the list keeps whatever it showed before.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue.add(mrequest);

    }


    @Override
    protected void onBack() {
        super.onBack();
        finish();
    }

    View titleView;
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv))
                .setText("搜索结果");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        titleView.setBackgroundColor(0xffc2625c);
    }

    /**
     * Encodes the text to UTF-8 bytes and decodes them back, so for ordinary text the result
     * equals the input; if either step throws, the initial empty value is returned.
     */
    private String encode(String text) {
        String ut_utf8 = "";
        try {
            byte[] t_utf8 = text.getBytes("UTF-8");
            ut_utf8 = new String(t_utf8, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ut_utf8;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue exists before the views are wired. imageLoader is created on the same queue
        // afterwards, and the adapter that uses it only appears after a response, by which time
        // onCreate has finished.
        RequestQueue = Volley.newRequestQueue(this);
        RequestQueue.start();

        setContentView(R.layout.activity_search_scenery);
        initView();
        initTitle();

        // This cache stores nothing and always reports a miss, so each bound row asks the queue
        // for its picture again.
        imageLoader = new ImageLoader(this.RequestQueue, new ImageLoader.ImageCache() {
            @Override
            public void putBitmap(String url, Bitmap bitmap) {

            }

            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }
        });

    }

    @Override
    protected void onDestroy() {
        RequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Wraps the list from one response; getItemId returns the row position.
     */
    class MyAdapter extends BaseAdapter {
        private List<ScenicBean> scenicBeans;

        MyAdapter(List<ScenicBean> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }

        @Override
        public int getCount() {
            return scenicBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only once and keeps its views in a ViewHolder tag, so recycled rows
            // skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchSceneryActivity.this).inflate(R.layout.item_feature, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.feature_img);
                viewHolder.level = (TextView) convertView.findViewById(R.id.level);
                viewHolder.ratingbar = (ImageView) convertView.findViewById(R.id.scenery_ratingbar_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.feature_name);
                viewHolder.ticket = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(scenicBeans.get(position).getSceName());
            viewHolder.ticket.setText(scenicBeans.get(position).getTicket());
            ImageLoader.ImageListener listener = ImageLoader.getImageListener(viewHolder.icon,
                    R.drawable.pic_placeholder_littile, R.drawable.pic_placeholder_littile);
            // A recycled row may still be loading its previous item's picture; cancelling that
            // request stops the old image from landing in this row.
            if (viewHolder.imageContainer != null) {
                viewHolder.imageContainer.cancelRequest();
            }
            // Picture paths are joined to the same server prefix used for the API URLs; the small
            // placeholder serves both while loading and on error.
            viewHolder.imageContainer = imageLoader.get(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getPicUrl(), listener);
            // getStars must hold an integer string, because parseInt throws otherwise. Zero and
            // one share the one-star image, and values outside 0 to 5 match no case and leave the
            // image the row already had.
            switch (Integer.parseInt(scenicBeans.get(position).getStars())) {
                case 0:
                    viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
                    break;
                case 1:
                    viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
                    break;
                case 2:
                    viewHolder.ratingbar.setImageResource(R.drawable.star2_bg);
                    break;
                case 3:
                    viewHolder.ratingbar.setImageResource(R.drawable.star3_bg);
                    break;
                case 4:
                    viewHolder.ratingbar.setImageResource(R.drawable.star4_bg);
                    break;
                case 5:
                    viewHolder.ratingbar.setImageResource(R.drawable.star5_bg);
                    break;
            }
            return convertView;
        }

        /**
         * Holds a row's views and its pending image request between bindings.
         */
        class ViewHolder {
            public TextView name;
            public TextView level;
            public ImageView icon;
            public ImageView ratingbar;
            public TextView ticket;
            public ImageLoader.ImageContainer imageContainer;
        }
    }

}
