/*
 * Shows the user's three newest travel traces in a list and lets them start, resume or edit a
 * trace. Every history load uses the one Volley queue made in onCreate and follows the same steps:
 * cancel requests tagged HISTORYGTAT, empty the shared list, build a fresh
 * SessionCookieStringRequest and queue it. A reply adds the parsed traces to the list and saves
 * them to LocalTraceServer. A failure swaps in traces read from LocalTraceServer. Loads run when
 * the view is created, when the tab becomes visible with an empty list, and after each child
 * activity returns. The add button asks the server for an unfinished trace to choose between
 * resuming it and creating a new one.
 */
package com.zalletia.travel.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.AddNewTraceActivity;
import com.zalletia.travel.activity.CreateNewTraceActivity;
import com.zalletia.travel.base.BaseFragment;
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

public class NewTraceFragement extends BaseFragment implements View.OnClickListener {
    private ImageView iv_add_new;
    private ListView lv_histore_trace;
    private View v;
    /**
     * The adapter holds this same list instance, so it must only be changed in place with clear
     * and addAll, never replaced, or the ListView stops seeing updates.
     */
    private List<MyTrace> myTraces = new ArrayList<MyTrace>();

    private MyAdapter myAdapter;
    private RequestQueue mRequestQueue;
    /**
     * Tagged "IngTraceRequest" so that a repeat tap on the add button cancels the earlier lookup
     * before the new one is queued.
     */
    private StringRequest IngTraceRequest;
    private NewTraceItem newTraceItem;
    private Dialog dialog;
    //获取历史轨迹
    private SessionCookieStringRequest sessionCookieStringRequest;
    /**
     * Set from getActivity in onCreate and again on each add-button tap, and used by the adapter,
     * dialogs and intents.
     */
    private Context context;
    /**
     * Filled only in setUserVisibleHint from the stored "tel" preference; it goes into the
     * unfinished-trace URL and gates the offline fallback.
     */
    private String tel;
    private LinearLayout ll_more_trace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup convertView, Bundle bundle) {
        v = inflater.inflate(R.layout.home_new_trace, null);
        init(v);
        // The default is "", so a missing key still triggers the load; only the stored value
        // "not_login" skips it.
        String ssid = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
        FDDebug.i("JSESSIONID", ssid + "");
        if (!ssid.equals("not_login")) {
            // Any pending request tagged "HISTORYGTAT" is cancelled, the list is cleared and a
            // fresh request is built before it is queued.
            mRequestQueue.cancelAll("HISTORYGTAT");
            // Clearing first matters because the response handler appends rather than replaces;
            // without it a second load would show every trace twice.
            myTraces.clear();
            myAdapter.notifyDataSetChanged();
            buildHistoryRequest();
            mRequestQueue.add(sessionCookieStringRequest);
        }
        return v;
    }

    private void init(View v) {
        iv_add_new = (ImageView) v.findViewById(R.id.iv_add_new);
        iv_add_new.setOnClickListener(this);
        lv_histore_trace = (ListView) v.findViewById(R.id.lv_histore_trace);
        myAdapter = new MyAdapter(myTraces);
        lv_histore_trace.setAdapter(myAdapter);
        // A tap copies the tapped MyTrace's fields into a HotBean for the details screen, adding
        // the stored user head, and uses request code 112 so the list reloads when the user comes
        // back.
        lv_histore_trace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent_ActivityTurismDetails = new Intent(context, ActivityTurismDetails.class);
                HotBean hotBean = new HotBean();
                hotBean.setId(myTraces.get(position).getId());
                hotBean.setTraceStartTime(myTraces.get(position).getTraceStartTime());
                hotBean.setTraUser(myTraces.get(position).getTraUser());
                hotBean.setTraTheme(myTraces.get(position).getTraTheme());
                hotBean.setUserPage(PreferenceUtils.getPrefString(context, "userhead", ""));
                hotBean.setTraceDistance(myTraces.get(position).getTraceDistance());
                hotBean.setTraTitlepage(myTraces.get(position).getTraTitlepage());
                hotBean.setHotTem(myTraces.get(position).getHotTem());
                intent_ActivityTurismDetails.putExtra("HOTBEAN", hotBean);
                startActivityForResult(intent_ActivityTurismDetails, 112);
            }
        });
        // The shared title bar has its back button hidden, since this screen is a home tab.
        View tittle = v.findViewById(R.id.scenit_list_tittle);
        tittle.findViewById(R.id.detail_back_ll).setVisibility(View.GONE);
        ((TextView) tittle.findViewById(R.id.title_detail_tv)).setText("旅迹");
        v.findViewById(R.id.ll_more_trace).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_new:
                MobclickAgent.onEvent(getActivity(), "NewTraceFragement_Start_New_Trace");
                context = getActivity();
                // The loading dialog stays up until either callback dismisses it.
                dialog = CreateDialog.createLoadingDialog(context, "加载中,请稍等！");
                dialog.show();
                // The server is asked for the trace still in progress for this phone number; tel
                // is used as stored, and may be empty if the tab has not yet been made visible.
                IngTraceRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=process&tel=" + tel, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        FDDebug.i("NewTraceFragement", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=process&tel=" + tel + "\n" + response);
                        newTraceItem = NewTraceItem.getBeans(context, response);
                        // A non-empty start time marks an unfinished trace, which is resumed in
                        // AddNewTraceActivity (code 200) with the item and tel; otherwise
                        // CreateNewTraceActivity opens (code 111).
                        if (newTraceItem != null && newTraceItem.getTraceStartTime() != null && !"".equals(newTraceItem.getTraceStartTime())) {
                            Intent add_newtrace_intent = new Intent(context, AddNewTraceActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("newTraceItem", newTraceItem);
                            add_newtrace_intent.putExtras(bundle);
                            add_newtrace_intent.putExtra("tel", tel);
                            startActivityForResult(add_newtrace_intent, 200);
                        } else {
                            Intent intent = new Intent(context, CreateNewTraceActivity.class);
                            startActivityForResult(intent, 111);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(context, "亲，当前网络不佳", Toast.LENGTH_SHORT).show();
                    }
                });
                IngTraceRequest.setTag("IngTraceRequest");
                // cancelAll runs before add, so only older lookups with this tag are dropped and
                // the new one survives.
                mRequestQueue.cancelAll("IngTraceRequest");
                mRequestQueue.add(IngTraceRequest);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (myTraces == null) {
            myTraces = new ArrayList<MyTrace>();
        }
        switch (requestCode) {
            case 111:
                // Only code 111 reads data from the returned intent: the newly created trace item,
                // which is logged.
                if (data != null) {
                    newTraceItem = data.getParcelableExtra("newTraceItem");
                    FDDebug.i("onActivityResultnewTraceItem", newTraceItem.getTraceStartTime());
                }
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                mRequestQueue.cancelAll("HISTORYGTAT");
                buildHistoryRequest();
                mRequestQueue.add(sessionCookieStringRequest);
                break;
            case 200:
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                FDDebug.i("onActivityResult", "加载历史轨迹");
                mRequestQueue.cancelAll("HISTORYGTAT");
                buildHistoryRequest();
                mRequestQueue.add(sessionCookieStringRequest);
                break;
            case 112:
                myTraces.clear();
                myAdapter.notifyDataSetChanged();
                mRequestQueue.cancelAll("HISTORYGTAT");
                buildHistoryRequest();
                mRequestQueue.add(sessionCookieStringRequest);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The queue lives for the whole fragment and is stopped in onDestroy; a first request is
        // built here but not queued.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        buildHistoryRequest();
    }

    /**
     * Builds a new history request; a cancelled request cannot be queued again.
     */
    private void buildHistoryRequest() {
        // A history request is built here for each load. Its URL
        // is fixed to the first page of three items.
        sessionCookieStringRequest = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=HISTORYGTAT&page=1&size=3", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each reply asks for page 1 with size 3, so at most three traces show unless
                // MyTrace.getBeans returns more.
                FDDebug.i("myTracesresponse", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=HISTORYGTAT&page=1&size=3" + "\n" + response);
                myTraces.addAll(MyTrace.getBeans(context, response));
                myAdapter.notifyDataSetChanged();
                try {
                    // Saving the shown list locally keeps initNoNetInfo's fallback current; if
                    // saving throws, the list is rebuilt from that local store.
                    LocalTraceServer.addTaskLocalMyTrace(myTraces);
                } catch (Exception e) {
                    FDDebug.i("异常错误:" + response);
                    FDDebug.i("异常错误:" + e.toString());
                    initNoNetInfo();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                initNoNetInfo();
                FDDebug.i("异常错误:错误回掉");
            }
        });
        // getHeaders is called once before the request is queued; an AuthFailureError is only
        // printed and the request is still tagged and returned for use.
        try {
            sessionCookieStringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // The tag is what lets every load path cancel a pending history request before queuing a
        // new one.
        sessionCookieStringRequest.setTag("HISTORYGTAT");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so responses still in flight are not delivered
        // to this destroyed fragment.
        mRequestQueue.stop();
    }

    /**
     * Replaces the list with up to three traces stored locally for tel; with no tel it does
     * nothing and the list keeps whatever it had.
     */
    public void initNoNetInfo() {
        if (tel != null && !tel.equals("")) {
            myTraces.clear();
            List<MyTrace> list = LocalTraceServer.getMyTraceData(tel, 3, 0, "def1");
            if (list != null) {
                myTraces.addAll(list);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible tel is read again, and history is loaded only when the list has no
        // rows, so switching tabs does not refetch a list that is already filled.
        if (getUserVisibleHint()) {
            String ssid = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
            tel = PreferenceUtils.getPrefString(context, "tel", "");
            FDDebug.i("JSESSIONID", ssid + "");
            if (lv_histore_trace.getCount() <= 0) {
                mRequestQueue.cancelAll("HISTORYGTAT");
                myTraces.clear();
                buildHistoryRequest();
                mRequestQueue.add(sessionCookieStringRequest);
                mRequestQueue.start();
            }
        }
    }

    /**
     * Backs the history ListView straight from the fragment's list, with the row position serving
     * as the item id.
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
            FDDebug.i("getview", "getview");
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_trace, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
                // The inflated row's own background is kept so a recycled row can get it back
                // after being shown at position 1.
                viewHolder.background = convertView.getBackground();
                viewHolder.right_ll = (LinearLayout) convertView.findViewById(R.id.right_ll);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the second row (position 1) gets the highlight colour; every other row has its
            // original background restored, since views are reused.
            if (possion == 1) {
                convertView.setBackgroundResource(R.color.history_trace_tiem_bg);
            } else {
                convertView.setBackgroundDrawable(viewHolder.background);
            }
            viewHolder.title.setText(myTraces.get(possion).getTraTheme());
            viewHolder.time.setText(myTraces.get(possion).getTraceStartTime());
            // The right-hand area opens the trace for editing: a NewTraceItem is built from the
            // row's MyTrace with an empty photo and sent with tel under code 200, which reloads
            // history on return.
            viewHolder.right_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(getActivity(), "NewTraceFragement_EditTrace");
                    Intent add_newtrace_intent = new Intent(context, AddNewTraceActivity.class);
                    Bundle bundle = new Bundle();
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

        /**
         * Caches the row's child views and original background so getView avoids repeated
         * findViewById calls on recycled rows.
         */
        class ViewHolder {
            public TextView title;
            public TextView time;
            private LinearLayout right_ll;
            private Drawable background;
        }
    }
}
