/*
 * Lets the user name a new trace and choose who may see it, then sends an opentrace GET request
 * through a Volley queue that is created in onCreate and stopped in onDestroy. onClick serves two
 * pairs of radio-like rows, which swap check-mark images, and the create button, which URL-encodes
 * the title, disables itself and queues the request. When the reply carries a trace start time,
 * the parsed NewTraceItem and the phone number go to AddNewTraceActivity and this screen closes.
 * Otherwise a toast is shown or nothing happens, and the button is enabled again.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CreateNewTraceActivity extends BaseActivity implements android.view.View.OnClickListener {
    private View titleView;
    private Button br_create;
    private EditText et_tittle;
    private StringRequest create_traec;
    private NewTraceItem newTraceItem;
    private RequestQueue mRequestQueue;
    private RelativeLayout rl_all, rl_private, rl_all_net, rl_wifi;
    private ImageView image_all, image_private, image_all_net, iamge_wifi;
    /**
     * Holds "0" when the public row is chosen and "1" for the private row, and is sent as the
     * isshow parameter. It starts at "0" to match the public check mark shown at start.
     */
    private String is_show = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue lives as long as the activity: it is started here, stopped in onDestroy, and
        // every create request goes through it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        DimissDialog();
        setContentView(R.layout.activity_create_new_trace);
        initview();
        initTitle();
    }


    private void initview() {
        br_create = (Button) findViewById(R.id.br_create);
        br_create.setOnClickListener(this);
        image_all = (ImageView) findViewById(R.id.image_all);
        image_private = (ImageView) findViewById(R.id.image_private);
        // Only the first row of each pair starts with its mark visible, which matches is_show =
        // "0".
        image_private.setVisibility(View.INVISIBLE);
        image_all_net = (ImageView) findViewById(R.id.image_all_net);
        iamge_wifi = (ImageView) findViewById(R.id.iamge_wifi);
        iamge_wifi.setVisibility(View.INVISIBLE);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        rl_private = (RelativeLayout) findViewById(R.id.rl_private);
        rl_private.setOnClickListener(this);
        rl_all_net = (RelativeLayout) findViewById(R.id.rl_all_net);
        rl_all_net.setOnClickListener(this);
        rl_wifi = (RelativeLayout) findViewById(R.id.rl_wifi);
        rl_wifi.setOnClickListener(this);
        et_tittle = (EditText) findViewById(R.id.et_tittle);
        et_tittle.setOnClickListener(this);
    }


    public void initTitle() {
        this.titleView = findViewById(R.id.scenit_list_tittle);
        TextView title = (TextView) this.titleView
                .findViewById(R.id.title_detail_tv);
        title.setText("创建旅迹");
        this.titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        CreateNewTraceActivity.this.finish();
                    }
                });
        LinearLayout ll_reight = (LinearLayout) this.titleView.findViewById(R.id.ll_reight);
        ll_reight.setVisibility(View.VISIBLE);
        ll_reight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each pair of rows acts as a radio group: tapping one shows its mark and hides its
        // partner's. Only the visibility pair changes state (is_show). The network pair changes
        // the images only, and that choice is not sent with the request.
        switch (v.getId()) {
            case R.id.rl_all:
                image_all.setVisibility(View.VISIBLE);
                image_private.setVisibility(View.INVISIBLE);
                is_show = "0";
                break;
            case R.id.rl_private:
                image_all.setVisibility(View.INVISIBLE);
                image_private.setVisibility(View.VISIBLE);
                is_show = "1";
                break;
            case R.id.rl_all_net:
                image_all_net.setVisibility(View.VISIBLE);
                iamge_wifi.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_wifi:
                image_all_net.setVisibility(View.INVISIBLE);
                iamge_wifi.setVisibility(View.VISIBLE);
                break;
            case R.id.br_create:
                // The phone number is read from preferences, with an empty string if it was never
                // stored. It is put into the URL without encoding.
                final String tel = PreferenceUtils.getPrefString(this, "tel", "");
                String tittle = et_tittle.getText().toString().trim();
                try {
                    // Encoding runs before the emptiness test. An empty trimmed title still
                    // encodes to an empty string, so the test below rejects it. For example, "West
                    // Lake 1" becomes "West+Lake+1". If encoding throws, the trimmed raw title is
                    // kept.
                    tittle = URLEncoder.encode(tittle, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (tittle != null && !"".equals(tittle)) {
                    FDDebug.i("CreateNewTraceActivity", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=opentrace&traTheme=" + tittle + "&tel=" + tel + "&isshow=" + is_show + "&traRemark=");
                    // Disabling the button stops repeat taps while a request is in flight. The
                    // success and error listeners both enable it again.
                    br_create.setClickable(false);
                    // The URL joins the server address parts and the trace path with a query of
                    // cmd=opentrace, the encoded theme, tel, isshow and an empty traRemark.
                    create_traec = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=opentrace&traTheme=" + tittle + "&tel=" + tel + "&isshow=" + is_show + "&traRemark=", new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // If getBeans yields null, no toast appears and the only effect is
                            // that the button is enabled again.
                            newTraceItem = NewTraceItem.getBeans(CreateNewTraceActivity.this, response);
                            if (newTraceItem != null) {
                                // A non-empty trace start time is taken as the sign that the trace
                                // was opened. A reply without one shows the "creation failed,
                                // returned data empty" toast.
                                if (newTraceItem.getTraceStartTime() != null && !"".equals(newTraceItem.getTraceStartTime())) {
                                    PreferenceUtils.setPrefInt(CreateNewTraceActivity.this, "red_number", 1);
                                    // The item is also put into this activity's own intent before
                                    // the next screen is started with the same bundle.
                                    Intent intent = CreateNewTraceActivity.this.getIntent();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("newTraceItem", newTraceItem);
                                    intent.putExtras(bundle);
                                    Intent add_newtrace_intent = new Intent(CreateNewTraceActivity.this, AddNewTraceActivity.class);
                                    add_newtrace_intent.putExtras(bundle);
                                    add_newtrace_intent.putExtra("tel", tel);
                                    // AddNewTraceActivity gets the item under "newTraceItem" and
                                    // the phone number under "tel". finish() then drops this form,
                                    // so going back does not return to it.
                                    startActivity(add_newtrace_intent);
                                    finish();
                                } else {
                                    Toast.makeText(CreateNewTraceActivity.this, "创建失败，返回数据为空", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // This runs for every parsed reply, including after finish() above.
                            br_create.setClickable(true);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            br_create.setClickable(true);
                            Toast.makeText(CreateNewTraceActivity.this, "创建失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Tagging the request and cancelling everything with that tag before adding it
                    // drops any create request still pending, so only the latest one is delivered.
                    create_traec.setTag("create_traec");
                    mRequestQueue.cancelAll("create_traec");
                    mRequestQueue.add(create_traec);
                } else Toast.makeText(this, "请先输入标题！", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;

        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatch threads, so queued requests are not processed
        // after the screen is destroyed.
        mRequestQueue.stop();
        super.onDestroy();
    }

}
