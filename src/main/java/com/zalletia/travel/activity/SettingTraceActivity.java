/*
 * Edits the sharing settings of one trace passed in as a Parcelable under "newTraceItem". A
 * visibility choice (everyone or private) is held in is_show as "0" or "1". A network choice (all
 * networks or Wi-Fi) only toggles checkmarks. Both the finish button in the title bar and a
 * confirming back navigation send is_show to the server's share command. On a "1" flag the local
 * trace database is updated and the activity closes. Back navigation compares is_show with the
 * item's original value and asks whether to save only when they differ.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewTraceItem;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.service.LocalTraceServer;

public class SettingTraceActivity extends BaseActivity implements View.OnClickListener {
    private View titleView;
    private ImageView image_all,image_private,image_all_net,iamge_wifi;
    /**
     * "0" means visible to everyone and "1" means private; the default is overwritten from the
     * item in onCreate.
     */
    private String is_show="0";
    private Button br_create;
    private RequestQueue mRequestQueue;
    private StringRequest create_traec;
    private Intent intent;
    /**
     * The item is never modified here, so getIsshow() keeps returning the value it had at launch,
     * which is what the back button compares against.
     */
    private NewTraceItem newTraceItem;
    private RelativeLayout rl_all,rl_private,rl_all_net,rl_wifi;
    private GetHeadDialgon is_save_settingDialgon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        DimissDialog();
        intent=getIntent();
        // Read before setContentView because initview needs is_show to set the initial checkmarks.
        newTraceItem=intent.getParcelableExtra("newTraceItem");
        is_show=newTraceItem.getIsshow();
        setContentView(R.layout.activity_setting_trace);

        initview();
        initTitle();
    }

    private void initview(){

        br_create=(Button)findViewById(R.id.br_create);
        br_create.setOnClickListener(this);

        image_all=(ImageView)findViewById(R.id.image_all);
        // Exactly one visibility checkmark shows: private when is_show is "1", everyone for any
        // other value.
        image_all.setVisibility("1".equals(is_show)?View.INVISIBLE:View.VISIBLE);
        image_private=(ImageView)findViewById(R.id.image_private);
        image_private.setVisibility("1".equals(is_show)?View.VISIBLE:View.INVISIBLE);
        image_all_net=(ImageView)findViewById(R.id.image_all_net);
        iamge_wifi=(ImageView)findViewById(R.id.iamge_wifi);
        // The Wi-Fi checkmark starts hidden; the network option is neither stored nor sent, only
        // shown.
        iamge_wifi.setVisibility(View.INVISIBLE);

        rl_all=(RelativeLayout)findViewById(R.id.rl_all);
        rl_all.setOnClickListener(this);
        rl_private=(RelativeLayout)findViewById(R.id.rl_private);
        rl_private.setOnClickListener(this);
        rl_all_net=(RelativeLayout)findViewById(R.id.rl_all_net);
        rl_all_net.setOnClickListener(this);
        rl_wifi=(RelativeLayout)findViewById(R.id.rl_wifi);
        rl_wifi.setOnClickListener(this);

    }

    /**
     * 初始化标题部分
     */
    public void initTitle() {

        titleView = findViewById(R.id.scenit_list_tittle);
        /**
         * 设置title名称
         */
        TextView titleStr = (TextView) titleView
                .findViewById(R.id.title_detail_tv);
        titleStr.setText("旅迹设置");
        /**
         * 点击返回，关闭当前Activity
         */
        OnClickListener backClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(newTraceItem!=null){
                    // An unsaved visibility change triggers the save/don't-save dialog; an
                    // unchanged one just closes.
                    if(!is_show.equals(newTraceItem.getIsshow())){

                        is_save_settingDialgon=new GetHeadDialgon(SettingTraceActivity.this,R.style.registerAccountDailog);
                        is_save_settingDialgon.setContentID(R.layout.dialog_save_trace_setting);
                        is_save_settingDialgon.show_center();
                        is_save_settingDialgon.findViewById(R.id.tv_not_save).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                is_save_settingDialgon.dismiss();
                                // Discards the change; no request is sent and the local database
                                // is left untouched.
                                finish();
                            }
                        });
                        is_save_settingDialgon.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tel = PreferenceUtils.getPrefString(SettingTraceActivity.this, "tel", "");
                                // The id joins start time and id with a dash, e.g. start time
                                // 1500, id 7, no stored tel and a private choice give
                                // "cmd=share&id=1500-7&tel=&isshow=1".
                                create_traec = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=share&id=" + newTraceItem.getTraceStartTime() + "-" + newTraceItem.getId() + "&tel=" + tel + "&isshow=" + is_show, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {

                                        JSONObject jsonObject = JSONObject.parseObject(response);
                                        if (jsonObject != null) {
                                            // A null parse result and a non-"1" flag both report
                                            // failure and keep the dialog and activity open for
                                            // another try.
                                            if ("1".equals(jsonObject.getString("flag"))) {
                                                Toast.makeText(SettingTraceActivity.this, "设置成功！", Toast.LENGTH_SHORT).show();
                                                if(newTraceItem!=null){
                                                    // Saves the new visibility locally, keeping the
                                                    // item's existing theme, so the local copy matches
                                                    // the server.
                                                    LocalTraceServer.UpdateMyTraceLocalDb(newTraceItem,is_show,newTraceItem.getTraTheme());
                                                }
                                                // The dialog is dismissed before finishing so its
                                                // window is closed along with the activity.
                                                is_save_settingDialgon.dismiss();
                                                finish();
                                            } else {
                                                Toast.makeText(SettingTraceActivity.this, "设置失败！", Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Toast.makeText(SettingTraceActivity.this, "设置失败！", Toast.LENGTH_SHORT).show();
                                        }


                                        FDDebug.i("response", response + "\n" + NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.trace + "cmd=share&id=" + newTraceItem.getTraceStartTime() + "-" + newTraceItem.getId() + "&tel=" + tel + "&isshow=" + is_show);
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Network errors only show a toast; the dialog stays open.
                                        Toast.makeText(SettingTraceActivity.this, "创建失败！", Toast.LENGTH_SHORT).show();

                                    }
                                });
                                mRequestQueue.add(create_traec);
                            }
                        });

                    }else {
                        finish();
                    }
                }else {
                    // With no item there is nothing to save, so the activity reports failure and
                    // closes.
                    Toast.makeText(SettingTraceActivity.this, "设置失败！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
        /**
         * 设置title后退按钮
         */
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
                backClickListener);
        // The title bar is given a white background, and its right-hand button is shown as the
        // finish button.
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        LinearLayout ll_reight = (LinearLayout) titleView
                .findViewById(R.id.ll_reight);
        ll_reight.setVisibility(View.VISIBLE);
        ImageView detail_right_iv = (ImageView) titleView
                .findViewById(R.id.detail_right_iv);
        detail_right_iv.setImageResource(R.drawable.finish_button_bg);
        // The finish button always sends the current choice, even when it matches the original
        // value.
        ll_reight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String  tel = PreferenceUtils.getPrefString(SettingTraceActivity.this, "tel", "");
                // The same share URL as the dialog's save path; the request depends on
                // newTraceItem being non-null.
                create_traec=new StringRequest(NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=share&id="+newTraceItem.getTraceStartTime()+"-"+newTraceItem.getId()+"&tel="+tel+"&isshow="+is_show, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject jsonObject=JSONObject.parseObject(response);
                        if(jsonObject!=null){
                            if("1".equals(jsonObject.getString("flag"))){
                                Toast.makeText(SettingTraceActivity.this,"设置成功！",Toast.LENGTH_SHORT).show();
                                if(newTraceItem!=null){
                                    // On success the local database is updated exactly as in the
                                    // dialog path, then the activity closes.
                                    LocalTraceServer.UpdateMyTraceLocalDb(newTraceItem,is_show,newTraceItem.getTraTheme());
                                }
                                finish();
                            }else {
                                Toast.makeText(SettingTraceActivity.this,"设置失败！",Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(SettingTraceActivity.this,"设置失败！",Toast.LENGTH_SHORT).show();
                        }


                        FDDebug.i("response",response+"\n"+NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.trace+"cmd=share&id="+newTraceItem.getTraceStartTime()+"-"+newTraceItem.getId()+"&tel="+tel+"&isshow="+is_show);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(SettingTraceActivity.this,"创建失败！",Toast.LENGTH_SHORT).show();

                    }
                });
                mRequestQueue.add(create_traec);
            }
        });

    }



    @Override
    public void onClick(View v) {
        // Visibility rows update is_show together with their checkmarks; network rows change only
        // checkmarks.
        switch (v.getId()){
            case R.id.rl_all:
                image_all.setVisibility(View.VISIBLE);
                image_private.setVisibility(View.INVISIBLE);
                is_show="0";
                break;

            case R.id.rl_private:
                // Logs an analytics event only when private is chosen.
                MobclickAgent.onEvent(SettingTraceActivity.this, "SettingTraceActivity_Private");
                image_all.setVisibility(View.INVISIBLE);
                image_private.setVisibility(View.VISIBLE);
                is_show="1";
                break;

            case R.id.rl_all_net:
                image_all_net.setVisibility(View.VISIBLE);
                iamge_wifi.setVisibility(View.INVISIBLE);
                break;

            case R.id.rl_wifi:
                image_all_net.setVisibility(View.INVISIBLE);
                iamge_wifi.setVisibility(View.VISIBLE);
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
    protected void onDestroy() {
        // Stopping the queue means share requests still in flight deliver no response to this
        // activity.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
