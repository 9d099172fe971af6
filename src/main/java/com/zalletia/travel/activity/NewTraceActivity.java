/*
 * Shows the first page of the signed-in user's trace history, requested with a size of three, and
 * starts new or continued trace edits. onCreate wires the views through init, creates a Volley
 * queue and sends a session-cookie history request. That request's listener appends the parsed
 * traces to the shared myTraces list, which MyAdapter renders, and caches them through
 * LocalTraceServer. Network or caching errors fall back to locally stored traces through
 * initNoNetInfo. Tapping a row opens its details, and the row's right area opens the editor. The
 * add button asks the server for an in-progress trace to decide between editing it and creating
 * one, and every child activity returns through onActivityResult, which reloads the history
 * through addHistoryRequest.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.MyTrace;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

public class NewTraceActivity extends Activity implements View.OnClickListener {
    private ListView lv_histore_trace;
    /**
     * The same list instance is handed to MyAdapter in init, so changing it and then calling
     * notifyDataSetChanged is how the list view refreshes. Assigning a new list here would leave
     * the adapter showing the old one.
     */
    private List<MyTrace> myTraces = new ArrayList<>();
    private MyAdapter myAdapter;
    private RequestQueue mRequestQueue;
    /**
     * Tagged "IngTraceRequest" so that a repeated click and onDestroy can cancel it by tag.
     */
    private StringRequest IngTraceRequest;
    /**
     * Holds the last in-progress trace returned by the process query, or the item handed back by
     * the create screen under request code 111.
     */
    private NewTraceItem newTraceItem;
    private Dialog dialog;
    private LinearLayout ll_more_trace;
    private View v;
    private ImageView iv_add_new;
    private SessionCookieStringRequest sessionCookieStringRequest;//当前动态Request
    private Response.Listener<String> historyListener;
    private Response.ErrorListener historyErrorListener;
    /**
     * Read once in onCreate and empty when nothing is stored. In that case initNoNetInfo does
     * nothing and the process query sends an empty tel parameter.
     */
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_new_trace);
        // Used only to decide whether to send the history request. Only the exact value
        // "not_login" skips it, so a missing session ("" by default) still sends it.
        String s = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
        tel = PreferenceUtils.getPrefString(this, "tel", "");
        FDDebug.i("JSESSIONID", "" + !"".equals(s));
        init();
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        // Its listeners are kept and reused by onActivityResult to build a new request for every
        // reload. The listener appends to myTraces, so each reload must clear the list first.
        sessionCookieStringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=HISTORYGTAT&page=1&size=3", historyListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                FDDebug.i("myTracesresponse", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=HISTORYGTAT&page=1&size=3" + "\n" + response);
                // Volley delivers responses on the main thread, so the adapter can be notified
                // here directly.
                myTraces.addAll(MyTrace.getBeans(NewTraceActivity.this, response));
                myAdapter.notifyDataSetChanged();
                // If local caching throws, initNoNetInfo clears the list and refills it from the
                // local store. The rows just parsed from the server are then replaced.
                try {
                    LocalTraceServer.addTaskLocalMyTrace(myTraces);
                } catch (Exception ex) {
                    FDDebug.i("异常错误:" + response);
                    FDDebug.i("异常错误:" + ex.toString());
                    initNoNetInfo();
                }
            }
        }, historyErrorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows the locally cached traces for tel instead of an empty
                // list.
                initNoNetInfo();
                FDDebug.i("异常错误:" + "错误回掉");
            }
        });
        sessionCookieStringRequest.setTag("HISTORYGTAT");
        FDDebug.i("JSESSIONID", "" + !"".equals(s));
        if (!s.equals("not_login")) {//登陆的时候添加
            // Cancelling by tag first leaves at most one history request pending.
            mRequestQueue.cancelAll("HISTORYGTAT");
            mRequestQueue.add(sessionCookieStringRequest);
        }
    }

    /**
     * Works only when tel is non-empty and leaves the list untouched otherwise. A null result from
     * the local store leaves the list empty, but the adapter is still notified so old rows
     * disappear.
     */
    public void initNoNetInfo() {
        if (tel != null&&!tel.equals("")) {
            myTraces.clear();
            List<MyTrace> myTraceData = LocalTraceServer.getMyTraceData(tel, 3, 0, "def1");
            if (myTraceData != null) {
                myTraces.addAll(myTraceData);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both tags are cancelled before the queue stops, so no callback reaches the adapter or
        // dialog after the activity is gone.
        mRequestQueue.cancelAll("HISTORYGTAT");
        mRequestQueue.cancelAll("IngTraceRequest");
        mRequestQueue.stop();
        super.onDestroy();
    }

    private void init() {
        iv_add_new = (ImageView) findViewById(R.id.iv_add_new);
        iv_add_new.setOnClickListener(this);
        lv_histore_trace = (ListView) findViewById(R.id.lv_histore_trace);
        myAdapter = new MyAdapter(myTraces);
        lv_histore_trace.setAdapter(myAdapter);
        lv_histore_trace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds a HotBean from the MyTrace at the clicked position. The head image comes
                // from the "userhead" preference rather than from the trace. Request code 112
                // makes onActivityResult reload the history on return.
                Intent intent_ActivityTurismDetails = new Intent(NewTraceActivity.this, ActivityTurismDetails.class);
                HotBean hotBean = new HotBean();
                hotBean.setId(myTraces.get(position).getId());
                hotBean.setTraceStartTime(myTraces.get(position).getTraceStartTime());
                hotBean.setTraUser(myTraces.get(position).getTraUser());
                hotBean.setTraTheme(myTraces.get(position).getTraTheme());
                hotBean.setUserPage(PreferenceUtils.getPrefString(NewTraceActivity.this, "userhead", ""));
                hotBean.setTraceDistance(myTraces.get(position).getTraceDistance());
                hotBean.setTraTitlepage(myTraces.get(position).getTraTitlepage());
                hotBean.setHotTem(myTraces.get(position).getHotTem());
                intent_ActivityTurismDetails.putExtra("HOTBEAN", hotBean);
                startActivityForResult(intent_ActivityTurismDetails, 112);
            }
        });
        View tittle = findViewById(R.id.scenit_list_tittle);
        tittle.setBackgroundResource(R.color.title_bg);
        tittle.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) tittle.findViewById(R.id.title_detail_tv)).setText("新旅迹");
        findViewById(R.id.ll_more_trace).setOnClickListener(this);
    }

    /**
     * Reads from the list passed in, which is the activity's myTraces, and uses the position as
     * the item id.
     */
    class MyAdapter extends BaseAdapter {
        private List<MyTrace> myTraces;

        public MyAdapter(List<MyTrace> myTraces) {
            this.myTraces = myTraces;
        }

        @Override
        public int getCount() {
            return myTraces.size();
        }

        @Override
        public Object getItem(int position) {
            return myTraces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int possion, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            FDDebug.i("getview", "getview");
            if (convertView == null) {
                convertView = LayoutInflater.from(NewTraceActivity.this).inflate(R.layout.item_history_trace, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                if (possion == 1) {
                    convertView.setBackgroundResource(R.color.history_trace_tiem_bg);
                }
                viewHolder.right_ll = (LinearLayout) convertView.findViewById(R.id.right_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Text is set on every call because a recycled convertView still holds the previous
            // row's values.
            viewHolder.title.setText(myTraces.get(possion).getTraTheme());
            viewHolder.time.setText(myTraces.get(possion).getTraceStartTime());
            // A new listener is set on every bind so that it captures this call's position and not
            // the one the recycled view was first built for.
            viewHolder.right_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(NewTraceActivity.this, "NewTraceFragement_EditTrace");
                    Intent add_newtrace_intent = new Intent(NewTraceActivity.this, AddNewTraceActivity.class);
                    Bundle bundle = new Bundle();
                    // Copies the row into a NewTraceItem with an empty photo. The editor is
                    // started with code 200, which triggers a reload when it returns.
                    NewTraceItem newTraceItem = new NewTraceItem();
                    newTraceItem.setId(myTraces.get(possion).getId());
                    newTraceItem.setTraceStartTime(myTraces.get(possion).getTraceStartTime());
                    newTraceItem.setPhoto("");
                    newTraceItem.setTraTitlepage(myTraces.get(possion).getTraTitlepage());
                    newTraceItem.setTraTheme(myTraces.get(possion).getTraTheme());
                    newTraceItem.setTraUser(myTraces.get(possion).getTraUser());
                    newTraceItem.setIsshow(myTraces.get(possion).getIsshow());
                    newTraceItem.setTraceDistance(myTraces.get(possion).getTraceDistance());
                    newTraceItem.sethotTem(myTraces.get(possion).getHotTem());
                    bundle.putParcelable("newTraceItem", newTraceItem);
                    add_newtrace_intent.putExtras(bundle);
                    add_newtrace_intent.putExtra("tel", tel);
                    startActivityForResult(add_newtrace_intent, 200);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView title;
            public TextView time;
            private LinearLayout
                    right_ll;
        }
    }

    /**
     * All three request codes reload regardless of resultCode. Each clears first because the
     * shared listener appends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (myTraces == null) {
            myTraces = new ArrayList<MyTrace>();
        }
        switch (requestCode) {
            case 200://编辑旅迹
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                FDDebug.i("onActivityResult", "加载历史轨迹");
                mRequestQueue.cancelAll("HISTORYGTAT");//清楚数据重新加载；
                addHistoryRequest();
                break;
            case 111:
                // Data is null when the create screen returns without an intent. newTraceItem then
                // keeps its previous value, but the list is still reloaded.
                if (data != null) {
                    newTraceItem = data.getParcelableExtra("newTraceItem");
                    FDDebug.i("onActivityResultnewTraceItem", newTraceItem.getTraceStartTime());
                }
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                mRequestQueue.cancelAll("HISTORYGTAT");//清楚数据重新加载；
                addHistoryRequest();
                break;
            case 112:
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                mRequestQueue.cancelAll("HISTORYGTAT");//清楚数据重新加载；
                addHistoryRequest();
                break;
            default:

                break;
        }
    }

    private void addHistoryRequest() {
        // Builds a new request object with the stored URL and listeners instead of re-adding the
        // old one. The caller has just cancelled the old one, and Volley drops cancelled requests.
        sessionCookieStringRequest = new SessionCookieStringRequest(sessionCookieStringRequest.getUrl(), historyListener, historyErrorListener);
        sessionCookieStringRequest.setTag("HISTORYGTAT");
        mRequestQueue.add(sessionCookieStringRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_new:
                MobclickAgent.onEvent(this, "NewTraceFragement_Start_New_Trace");
                dialog = CreateDialog.createLoadingDialog(this, "加载中,请稍等！");
                dialog.show();
                // Asks the server whether tel has a trace in progress. Both listeners dismiss the
                // loading dialog opened just above.
                IngTraceRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=process&tel=" + tel, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        FDDebug.i("NewTraceFragement", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=process&tel=" + tel + "\n" + response);
                        newTraceItem = NewTraceItem.getBeans(NewTraceActivity.this,response);
                        // A parsed item with a non-empty start time means a trace is in progress
                        // and opens the editor with code 200. A null item or a null or "" start
                        // time opens the create screen with code 111.
                        if (newTraceItem != null && newTraceItem.getTraceStartTime() != null && !"".equals(newTraceItem.getTraceStartTime())) {
                            Intent add_newtrace_intent = new Intent(NewTraceActivity.this, AddNewTraceActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("newTraceItem", newTraceItem);
                            add_newtrace_intent.putExtras(bundle);
                            add_newtrace_intent.putExtra("tel", tel);
                            startActivityForResult(add_newtrace_intent, 200);
                        } else {
                            Intent intent = new Intent(NewTraceActivity.this, CreateNewTraceActivity.class);
                            startActivityForResult(intent, 111);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(NewTraceActivity.this, "亲，当前网络不佳", Toast.LENGTH_SHORT).show();
                    }
                });
                IngTraceRequest.setTag("IngTraceRequest");
                // A second tap while the query is pending cancels the first, so only one editor or
                // create screen is started.
                mRequestQueue.cancelAll("IngTraceRequest");
                mRequestQueue.add(IngTraceRequest);
                break;
        }
    }
}
