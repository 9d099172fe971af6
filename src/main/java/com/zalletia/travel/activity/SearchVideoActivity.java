/*
 * Runs a video search screen with three parts: a history list of past keywords kept in
 * preferences, a flow of hot keywords fetched from the server, and a pull-to-refresh result list
 * backed by hotScenicVideos. Keyword taps, history taps, the search button and pulls go through
 * load_data, which appends one page for the current keyword. The keyboard search action goes
 * through searchScenery, which replaces the list with page one. Both paths share page and
 * hotScenicVideos. Tapping a result hides the search field, and after a delay a Handler opens one
 * of two player activities, chosen by the video type.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.adapter.VideoListviewAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.bean.SearchKeyWord;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.customview.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchVideoActivity extends BaseActivity {

    private PullToRefreshListView pullToRefreshListView;
    private TextView tv_no_history_keywords;
    private ListView history_words;
    /**
     * Adapter for history_words. It holds the same list object as key_wordsStrings, so edits to
     * that list show once notifyDataSetChanged is called.
     */
    private HistoryKeyWord historyKeyWord;
    private EditText searchEt;
    private LinearLayout ll_history_keywords;
    private FlowLayout gv_keyword;
    private List<ScenicBean> scenicBeans;

    /**
     * Searches on each non-blank text change through searchScenery, which saves the keyword and
     * replaces the results with page one. Text that is only whitespace is empty after trimming and
     * is ignored.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        @SuppressLint("NewApi")
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            String keyword = charSequence.toString().trim();
            if (!keyword.isEmpty()) {
                searchScenery(keyword);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    @Override
    protected void onBack() {
        super.onBack();
        finish();
    }

    /**
     * Page number sent with each search request. A new keyword resets it to 1 and a pull-up
     * increments it, while page_size is sent as the size, 10 per request.
     */
    private int page = 1;
    private int page_size = 10;

    private VideoListviewAdapter videoListviewAdapter;
    private RequestQueue RequestQueue;
    private StringRequest search_StringRequest;
    /**
     * Backing list of the result adapter. load_data appends to it, searchScenery replaces its
     * contents, and the Handler indexes it by the tapped position.
     */
    private List<HotScenicVideo> hotScenicVideos = new ArrayList<>();
    /**
     * Screen density from FDDisplayManagerUtil, used to scale keyword padding and size in addView.
     */
    private float midu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        midu = FDDisplayManagerUtil.getdensity(SearchVideoActivity.this);

        // The queue must exist before initView runs, because initView ends with getKeyword, which
        // adds a request to it. It is stopped in onDestroy.
        RequestQueue = Volley.newRequestQueue(this);
        RequestQueue.start();
        setContentView(R.layout.activity_search_video);
        initView();
        UMADplus.track(this,"进入视频搜索页面",null);
    }

    /**
     * Opens the player for the result tapped earlier, read from click_possion. It runs 500 ms
     * after the tap, posted from the result list's item click.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            UMADplus.track(SearchVideoActivity.this,"吖眼，点击视频搜索栏",null);

            // With no results there is nothing to open, so only the search field hidden at tap
            // time is shown again.
            if (hotScenicVideos == null || hotScenicVideos.size() == 0) {
                searchEt.setVisibility(View.VISIBLE);
                return;
            }
            // The list position is reduced by one before indexing, so position 1 opens the first
            // video.
            HotScenicVideo hotScenicVideo = hotScenicVideos.get(click_possion - 1);
            // Type "1" opens VideoPlayActivity with request code 10. Any other type opens
            // UserVideoPlayActivity with request code 203.
            if (hotScenicVideo.getVideoType().equals("1")) {
                Intent intent = new Intent(SearchVideoActivity.this, VideoPlayActivity.class);
                // A path starting with http is used as it is. Any other path is prefixed with
                // NetUrl.BASEURL.
                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                } else {
                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                }
                intent.putExtra("type", "video");
                intent.putExtra("titlename", hotScenicVideo.getVideoName());
                intent.putExtra("id", hotScenicVideo.getId());

                intent.putExtra("scename", hotScenicVideo.getSceName());

                intent.putExtra("lon", hotScenicVideo.getLon());
                intent.putExtra("lat", hotScenicVideo.getLat());

                // The name may carry red font tags around matched text. They are stripped here,
                // and this titlename extra replaces the one put above.
                String name = hotScenicVideo.getVideoName().replace("<font color='red'>", "").replace("</font>", "");
                intent.putExtra("titlename", name);
                intent.putExtra("id", hotScenicVideo.getId());

                // Writing the stripped name back into the bean makes the parcelled bean carry it.
                // The same object stays in hotScenicVideos, so the list entry keeps the stripped
                // name as well.
                hotScenicVideo.setVideoName(name);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 10);

            } else {
                // This branch sends fewer extras than the type "1" branch: no scename, lon or lat.
                Intent intent = new Intent(SearchVideoActivity.this, UserVideoPlayActivity.class);

                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                } else {
                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                }
                intent.putExtra("type", "video");
                String name = hotScenicVideo.getVideoName().replace("<font color='red'>", "").replace("</font>", "");
                intent.putExtra("titlename", name);
                intent.putExtra("id", hotScenicVideo.getId());

                hotScenicVideo.setVideoName(name);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 203);
            }

        }
    };
    /**
     * Position from the last result tap. It is written before the delayed message is sent and read
     * when the Handler runs.
     */
    private int click_possion;
    /**
     * Handles taps on the hot keyword views built in addView, where each view's tag holds its
     * keyword. It saves the keyword, clears the results and reloads page one.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UMADplus.track(SearchVideoActivity.this,"吖眼-搜索页，点击热门关键词",null);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //隐藏键盘
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            save_keyword_to_local((String) view.getTag());
            hotScenicVideos.clear();
            page = 1;
            load_data((String) view.getTag());
        }
    };


    /**
     * Adds one tappable TextView per keyword to the FlowLayout and tags each with its text, so
     * clickListener can read the keyword back. Sizes are scaled by midu after casting it to int,
     * so a density of 2.75 gives a horizontal padding of 2 * 10 = 20 pixels.
     */
    private void addView(List<String> list) {

        int len = list.size();
        for (int i = 0; i < len; i++) {
            TextView tv = new TextView(this);
            tv.setText(list.get(i));
            tv.setTag(list.get(i));
            tv.setBackgroundResource(R.drawable.shape_corner_left_line_selected);
            tv.setPadding((int) midu * 10, (int) midu * 5, (int) midu * 10, (int) midu * 5);//设置text边距
            tv.setMinimumHeight(0); //设置text高度，最小高度
            tv.setGravity(Gravity.CENTER);  //设置居中属性
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setTextSize(14);
            tv.setLayoutParams(new FlowLayout.LayoutParams((int) midu * 20, (int) midu * 20));
            gv_keyword.addView(tv);
            tv.setOnClickListener(clickListener);
        }

    }


    /**
     * Wires the views and listeners. Order matters: tv_no_history_keywords and historyKeyWord are
     * set before get_keywords reads the history. searchEt is assigned near the end, which works
     * because the listeners that use it run only after this method returns.
     */
    private void initView() {
        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //隐藏键盘
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                // The results and page are reset before the empty check, so a blank field clears
                // the list without sending a request.
                hotScenicVideos.clear();
                page = 1;
                // Storing key_word here lets later pulls reload the same keyword.
                key_word = searchEt.getText().toString().trim();
                if (!StringUtils.isEmpty(key_word)) {
                    load_data(key_word);

                    save_keyword_to_local(key_word);
                }
            }
        });
        tv_no_history_keywords = (TextView) findViewById(R.id.tv_no_history_keywords);
        findViewById(R.id.rl_clear_cash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UMADplus.track(SearchVideoActivity.this,"吖眼-搜索页，点击清除记录",null);
                // Overwrites the stored history. The in-memory list is cleared separately, so the
                // adapter shows nothing at once.
                PreferenceUtils.setPrefString(SearchVideoActivity.this, "key_words", "");
                key_wordsStrings.clear();
                historyKeyWord.notifyDataSetChanged();

                tv_no_history_keywords.setVisibility(View.VISIBLE);
            }
        });

        // Created before get_keywords fills key_wordsStrings. Because it holds that same list, the
        // loaded entries appear without being passed in again.
        historyKeyWord = new HistoryKeyWord(key_wordsStrings);
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); //隐藏键盘
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });

        ll_history_keywords = (LinearLayout) findViewById(R.id.ll_history_keywords);
        videoListviewAdapter = new VideoListviewAdapter(hotScenicVideos, this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.gv_video);
        // The pull-to-refresh list shows this view while the adapter has no items.
        View empty = View.inflate(this, R.layout.list_empty, null);
        ((ImageView) empty.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_search_data);
        ((TextView) empty.findViewById(R.id.txt_empty)).setText(R.string.nodata_search);
        pullToRefreshListView.setEmptyView(empty);
        get_keywords();

        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");
                // Pull-down restarts from page one with the last searched keyword. The list is
                // cleared first so the response does not append to stale results.
                hotScenicVideos.clear();
                videoListviewAdapter.notifyDataSetChanged();
                page = 1;
                load_data(key_word);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, and load_data appends it to the current results.
                page++;
                load_data(key_word);

            }
        });
        pullToRefreshListView.setAdapter(videoListviewAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int possion, long l) {
                // The search field is hidden and the open is delayed 500 ms through handler. The
                // Handler reads click_possion, set just before the message is sent, and
                // onActivityResult shows the field again.
                searchEt.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(SearchVideoActivity.this.INPUT_METHOD_SERVICE); //隐藏键盘
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);   //强制隐藏键盘
                searchEt.setVisibility(View.INVISIBLE);
                Message message = handler.obtainMessage();
                click_possion = possion;
                handler.sendMessageDelayed(message, 500);
            }
        });
        history_words = (ListView) findViewById(R.id.history_words);
        history_words.setAdapter(historyKeyWord);
        history_words.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                UMADplus.track(SearchVideoActivity.this,"吖眼-搜索页，点击历史记录",null);
                // This local key_word shadows the field. load_data then stores it into the field.
                String key_word = key_wordsStrings.get(position);
                save_keyword_to_local(key_word);

                hotScenicVideos.clear();
                page = 1;
                load_data(key_word);

            }
        });
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.clearFocus();
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Soft keyboards may send the search action with a null event, so the key checks
                // guard against null. A key event searches on its down only, not again on its up.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Setting key_word here keeps later pulls on this keyword, since searchScenery
                    // does not store it.
                    key_word = searchEt.getText().toString().trim();
                    if (!StringUtils.isEmpty(key_word)) {
                        searchScenery(searchEt.getText().toString().trim());
                    }
                    // The action is consumed even when the text is blank, so the editor does not
                    // handle it further.
                    return true;
                }
                return false;
            }
        });

        gv_keyword = (FlowLayout) findViewById(R.id.gv_keyword);
        // Hot keywords are loaded after gv_keyword is found, since the response adds views to it.
        getKeyword();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from either player activity shows again the search field that the result tap
        // hid.
        searchEt.setVisibility(View.VISIBLE);
        searchEt.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RequestQueue.stop();
    }

    /**
     * Requests one page of results for key_word and appends it to hotScenicVideos. Callers clear
     * the list and set page to 1 for a new search, or raise page for the next page. It also writes
     * the keyword into the search field and into the key_word field.
     */
    private void load_data(String key_word) {

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("关键字",key_word);
        UMADplus.track(this,"吖眼-搜索页点击搜索",params);


        // Setting the text and moving the cursor to its end keeps the field in step with searches
        // started from keyword or history taps.
        searchEt.setText(key_word);
        searchEt.setSelection(key_word.length());
        this.key_word = key_word;
        FDDebug.i("search_StringRequest", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=retrieval&page=" + page + "&size=" + page_size + "&word=" + key_word + "\n" + StringUtils.encode(key_word));
        // The query sends page, size and the encoded word. The logged line above shows both the
        // raw and the encoded word.
        search_StringRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=retrieval&page=" + page + "&size=" + page_size + "&word=" + StringUtils.encode(key_word), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The refresh indicator is closed on success and on error alike.
                pullToRefreshListView.onRefreshComplete();
                FDDebug.i("search_StringRequest", s);

                List<HotScenicVideo> newVideos = HotScenicVideo.getBeans(SearchVideoActivity.this, s);
                hotScenicVideos.addAll(newVideos);
                // The check uses the whole list, so an empty later page keeps earlier results
                // visible. Only an empty list shows the toast and hides the result list.
                if (hotScenicVideos.size() > 0) {
                    ll_history_keywords.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SearchVideoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    pullToRefreshListView.setVisibility(View.GONE);
                }
                videoListviewAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure only the refresh indicator is closed, and the list and page keep
                // their values.
                pullToRefreshListView.onRefreshComplete();
            }
        });
        RequestQueue.add(search_StringRequest);
    }

    /**
     * 保存关键词到本地
     *
     * @param key_word
     */
    private void save_keyword_to_local(String key_word) {
        // At eight entries the last, oldest one is dropped before the new word goes in front. For
        // example, with a to h stored, saving x gives x followed by a to g.
        if (key_wordsStrings.size() == 8) {
            key_wordsStrings.remove(key_wordsStrings.size() - 1);
        }
        // An existing copy of the word is removed so it moves to the front instead of appearing
        // twice: [a, b, c] with b saved gives [b, a, c].
        for (int i = 0; i < key_wordsStrings.size(); i++) {
            if (key_word.equals(key_wordsStrings.get(i))) {
                key_wordsStrings.remove(i);
            }
        }
        key_wordsStrings.add(0, key_word);
        historyKeyWord.notifyDataSetChanged();
        // The whole list is stored as {"data":[{"key_word":...}, ...]} under the preference
        // key_words, which is the shape get_keywords parses.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < key_wordsStrings.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("key_word", key_wordsStrings.get(i));
            jsonArray.add(jsonObject);
        }
        JSONObject dataObject = new JSONObject();
        dataObject.put("data", jsonArray);
        PreferenceUtils.setPrefString(this, "key_words", dataObject.toJSONString());
        tv_no_history_keywords.setVisibility(View.GONE);
    }

    /**
     * Keyword history, newest first, shared with HistoryKeyWord. Each change must be followed by
     * notifyDataSetChanged for the list to show it.
     */
    private List<String> key_wordsStrings = new ArrayList<>();

    /**
     * Appends the stored history to key_wordsStrings and sets the empty-history hint. Any
     * exception from a missing or malformed stored value is caught, so the list keeps whatever was
     * added before the failure.
     */
    private List<String> get_keywords() {
        try {
            JSONArray dataJsonArray = JSON.parseObject(PreferenceUtils.getPrefString(this, "key_words", "")).getJSONArray("data");
            for (int i = 0; i < dataJsonArray.size(); i++) {
                JSONObject jsonObject1 = dataJsonArray.getJSONObject(i);
                key_wordsStrings.add(jsonObject1.getString("key_word"));
            }
        } catch (Exception e) {

        }
        if (key_wordsStrings.size() > 0) {
            tv_no_history_keywords.setVisibility(View.GONE);
        } else {
            tv_no_history_keywords.setVisibility(View.VISIBLE);
        }
        return key_wordsStrings;
    }

    /**
     * Keyword of the current search, reused by pull refresh. It starts empty, so a pull before any
     * search sends an empty word.
     */
    private String key_word = "";

    /**
     * Adapter over the history list. It reads the list it was given on each call, so additions and
     * removals show after notifyDataSetChanged.
     */
    class HistoryKeyWord extends BaseAdapter {
        private List<String> keywordStrings;

        HistoryKeyWord(List<String> key_wordsStrings) {
            this.keywordStrings = key_wordsStrings;
        }

        @Override
        public int getCount() {
            return keywordStrings.size();
        }

        @Override
        public Object getItem(int i) {
            return keywordStrings.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are recycled: a row is inflated only when none is passed in, and its TextView
            // is cached in the row's tag.
            if (view == null) {
                view = LayoutInflater.from(SearchVideoActivity.this).inflate(R.layout.item_search_keyword_native, null);
                viewHolder = new ViewHolder();
                viewHolder.key_word = (TextView) view.findViewById(R.id.key_word);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.key_word.setText(keywordStrings.get(i));
            return view;
        }

        class ViewHolder {
            public TextView key_word;
        }
    }

    private StringRequest keywordRequest;
    private List<SearchKeyWord> searchKeyWords = new ArrayList<>();
    private List<String> keyWords = new ArrayList<>();

    /**
     * Fetches hot keywords, collects each bean's word into keyWords, and passes them to addView
     * for display in gv_keyword. Errors are ignored and leave the flow empty.
     */
    void getKeyword() {
        keywordRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getSerchWord", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                searchKeyWords = SearchKeyWord.getBeans(SearchVideoActivity.this, s);
                for (int i = 0; i < searchKeyWords.size(); i++) {
                    keyWords.add(searchKeyWords.get(i).getWord());
                }
                addView(keyWords);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        RequestQueue.add(keywordRequest);
    }

    /**
     * Adapter over SearchKeyWord beans that shows each word in the item_search_keyword layout.
     */
    class KeyWordAdapter extends BaseAdapter {

        private List<SearchKeyWord> searchKeyWords;
        KeyWordAdapter(List<SearchKeyWord> searchKeyWords){
            this.searchKeyWords = searchKeyWords;
        }

        @Override
        public int getCount() {
            return searchKeyWords.size();
        }

        @Override
        public Object getItem(int i) {
            return searchKeyWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(SearchVideoActivity.this).inflate(R.layout.item_search_keyword, null);
                viewHolder = new ViewHolder();
                viewHolder.key_word = (TextView) view.findViewById(R.id.key_word);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each bind gives the TextView wrap-content params, so the word's width follows its
            // text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            viewHolder.key_word.setLayoutParams(layoutParams);
            viewHolder.key_word.setText(searchKeyWords.get(i).getWord());
            return view;
        }

        class ViewHolder {
            public TextView key_word;
        }
    }


    private StringRequest mrequest;
    /**
     * Unlike load_data, this saves the keyword to the history first and replaces the result list
     * rather than appending. It always requests the first page.
     */
    private void searchScenery(String text) {
        // Resetting page here also means a following pull-up asks for page 2.
        page = 1;
        save_keyword_to_local(text);
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("关键字",text);
        UMADplus.track(this,"搜索视频",params);
        FDDebug.i("search_StringRequest", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=retrieval&page=" + page + "&size=" +page_size + "&word=" + text + "\n" + StringUtils.encode(text));
        search_StringRequest= new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=retrieval&page=" + page + "&size=" + page_size + "&word=" + StringUtils.encode(text), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                List<HotScenicVideo> newVideos = HotScenicVideo.getBeans(SearchVideoActivity.this, s);
                // The list is cleared inside the response rather than before the request, so old
                // results stay visible until new ones arrive. Unlike load_data, an empty result
                // shows the toast but leaves the list's visibility as it was.
                hotScenicVideos.clear();
                hotScenicVideos.addAll(newVideos);
                if (hotScenicVideos.size() > 0) {
                    ll_history_keywords.setVisibility(View.GONE);
                    pullToRefreshListView.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SearchVideoActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                }
                videoListviewAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            // Errors are ignored, and the current results stay.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        RequestQueue.add(search_StringRequest);
    }
}
