/*
 * Shows a dialog-style text box, prefilled from the launching intent's "content" extra, and sends
 * its text as a GET request. The request goes to the intent's "url" extra, with the URL-encoded
 * text appended as a comment parameter. The keyboard opens at once. Moving focus away, touching
 * the fill area, or the keyboard hiding after a 500 ms grace period all close the dialog. Each of
 * these paths, and a successful send, ends in the overridden finish(), which cancels any pending
 * request and returns code 101 with the success flag and current text. The Volley queue lives from
 * onCreate to onDestroy.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.util.SoftKeyboardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DialogEdittextActivity extends Activity {

    private EditText video_tanmu_content;
    private Button video_tanmu_send;
    private LinearLayout ll_sending;
    /**
     * Set to true by a background thread 500 ms after onCreate. Until then, a keyboard-hidden
     * event does not close the activity, so the state before the keyboard first appears is
     * ignored.
     */
    private boolean is_first_in = false;
    private Intent intent;
    private RelativeLayout rl_fill;
    private String content = "";
    private String url = "";
    /**
     * Outcome of the most recent send. It is reported to the caller in finish().
     */
    private boolean is_success = false;
    private StringRequest tucaorequest;
    private RequestQueue mRequestQueue ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This queue is created per activity instance and stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        setContentView(R.layout.dialog_edittext_activity);
        // Full width, but only as tall as the layout needs.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        intent = getIntent();
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        FDDebug.i("DialogEdittextActivity", url+"&comment="+content);
        ll_sending = (LinearLayout)findViewById(R.id.ll_sending);
        video_tanmu_content = (EditText) findViewById(R.id.et_comment);
        video_tanmu_content.setText(content);
        video_tanmu_content.setFocusableInTouchMode(true);
        // Any loss of focus closes the dialog, so focus can never move elsewhere while it stays
        // open.
        video_tanmu_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    FDDebug.i("softKeybardHeight", "得到焦点");
                }else {
                    FDDebug.i("softKeybardHeight", "失去焦点");
                    finish();
                }
            }
        });
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        video_tanmu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the field. If encoding throws, it stays empty and the request
                // goes out with an empty comment.
                String content = "";
                try {
                    // URLEncoder turns spaces into plus signs and escapes other reserved
                    // characters, e.g. "a b&c" becomes "a+b%26c".
                    content = URLEncoder.encode(video_tanmu_content.getText().toString(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The sending indicator stays visible until one of the two listeners hides it.
                ll_sending.setVisibility(View.VISIBLE);
                // "&comment=" is appended directly, so the url extra must already carry a query
                // string. For example, a url ending "?id=5" with text "a b" yields
                // "?id=5&comment=a+b". A StringRequest built this way uses GET.
                tucaorequest = new StringRequest( url+"&comment="+content, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ll_sending.setVisibility(View.GONE);
                        JSONObject dataJsonObject = null;
                        try {
                            // A malformed body throws here. It is caught, so it falls into the
                            // null branch below.
                            dataJsonObject = JSON.parseObject(response);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        if (dataJsonObject == null ) {
                            is_success = false;
                            FDDebug.i("评论写入", "返回为空");
                        } else {
                            // Only a "flag" of exactly "1" counts as success and closes the
                            // dialog. Any other or missing flag keeps it open so the user can
                            // resend.
                            if("1".equals(dataJsonObject.getString("flag"))) {
                                Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                is_success = true;
                                finish();
                            } else{
                                is_success = false;
                                Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ll_sending.setVisibility(View.GONE);
                        is_success = false;
                        Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                        FDDebug.i("加载错误",error.getMessage());
                    }
                });
                // Any earlier send still in flight is cancelled before the new one is added, so at
                // most one request is pending. Cancelling first means the new request is not
                // itself cancelled.
                tucaorequest.setTag("tucaorequest");
                mRequestQueue.cancelAll("tucaorequest");
                mRequestQueue.add(tucaorequest);
            }
        });
        // Focuses the box, puts the cursor after the prefilled text, and asks the input method to
        // show the keyboard.
        video_tanmu_content.requestFocus();
        video_tanmu_content.setSelection(content.length());
        InputMethodManager inputManager =(InputMethodManager) video_tanmu_content.getContext().
        getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(video_tanmu_content, 0);

        SoftKeyboardUtil.observeSoftKeyboard(this,
                new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {

                    @Override
                    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                        FDDebug.i("softKeybardHeight", visible+"\n"+softKeybardHeight);
                        // The keyboard closing counts as dismissal only after the grace period has
                        // set is_first_in.
                        if(!visible&&is_first_in)
                            finish();
                    }
                });

        rl_fill = (RelativeLayout)findViewById(R.id.rl_fill);
        rl_fill.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to other handlers after the close has
                // started.
                finish();
                return false;
            }
        });
        new Thread() {
            public void run() {
                try {
                    sleep(500);
                    is_first_in = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }


    /**
     * Every close path runs through here. The pending request is cancelled so its listeners do not
     * fire after closing. The launching intent is reused as the result, carrying the raw
     * (unencoded) text.
     */
    @Override
    public void finish() {
        mRequestQueue.cancelAll("tucaorequest");
        intent.putExtra("is_success",is_success);
        intent.putExtra("result_content",video_tanmu_content.getText().toString());
        setResult(101, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }
}
