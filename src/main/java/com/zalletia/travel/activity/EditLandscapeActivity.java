/*
 * Landscape comment-entry screen for a video. It forces landscape, sizes its window to full width
 * and content height, opens the soft keyboard on the text field, and on send issues one GET
 * request that writes the comment to the server. Typing runs through EditChangedListener, which
 * caps the text at a weighted length of 240 and greys out the send button when the field is empty.
 * Every exit path goes through the overridden finish(), which cancels the pending request and
 * returns the success flag and the current text to the caller under result code 101.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.zalletia.travel.util.KeyPreImeEditText;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditLandscapeActivity extends Activity implements KeyPreImeEditText.BackClickListener {
    private boolean is_first_in = false;
    private KeyPreImeEditText video_tanmu_content;
    private Button video_tanmu_send;
    private String content = "";
    private String url = "";
    /**
     * Set only by the send request's callbacks; finish() reports it to the caller, so it stays
     * false if the screen closes before a successful reply.
     */
    private boolean is_success = false;
    String id;
    private StringRequest tucaorequest;
    private RequestQueue mRequestQueue;
    InputMethodManager inputManager = null;
    LinearLayout ll_close;
    private RelativeLayout rl_fill;
    /**
     * The launching intent, kept so finish() can write the result extras into it and hand it to
     * setResult.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue belongs to this activity and is stopped in onDestroy; requests carry a tag so
        // finish() can cancel them.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.edit_landscape_activity);
        // Tapping the area around the input panel closes the screen through finish().
        findViewById(R.id.rl_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置宽度全屏，高度自适应内容
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        intent = getIntent();
        id = intent.getStringExtra("id");
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        FDDebug.i("DialogEdittextActivity", url + "&comment=" +
                content);
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        video_tanmu_content = (KeyPreImeEditText) findViewById(R.id.et_comment);
        video_tanmu_content.setBackClickListener(this);
        video_tanmu_content.setFocusable(true);
        video_tanmu_content.setFocusableInTouchMode(true);
        video_tanmu_content.addTextChangedListener(new EditChangedListener());
        video_tanmu_content.setBackClickListener(this);
        video_tanmu_content.setFocusable(true);
        video_tanmu_content.setFocusableInTouchMode(true);
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        video_tanmu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the content field and holds the URL-encoded text, so an empty
                // field encodes to an empty string and gets the prompt instead of a request; if
                // encoding throws it also stays empty.
                String content = "";
                try {
                    content = URLEncoder.encode(video_tanmu_content.getText().toString(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showMessage(EditLandscapeActivity.this, "请输入内容");
                } else {
                    // The user id is read from the "tel" preference and is empty when nothing is
                    // stored.
                    String userid = PreferenceUtils.getPrefString(getApplicationContext(), "tel", "");
                    // Example: id 42, user 123 and text "hi" give
                    // ...cmd=write&type=video&userid=123&indexID=video@42@0&commid=0&comment=hi&affix=
                    // after the base address.
                    String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" +
                            id + "@0&commid=0&comment=" + content + "&affix=";
                    tucaorequest = new StringRequest(myurl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // A null parse result counts as failure with only a log line; flag "1"
                            // means the write succeeded and closes the screen, and any other flag
                            // keeps it open with the text so the user can send again.
                            JSONObject dataJsonObject = JSON.parseObject(response);
                            if (dataJsonObject == null) {//解析后无数据
                                is_success = false;
                                FDDebug.i("评论写入", "返回为空");
                            } else if ("1".equals(dataJsonObject.getString("flag"))) {
                                Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                is_success = true;
                                finish();
                            } else {
                                is_success = false;
                                Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            is_success = false;
                            Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                            FDDebug.i("加载错误", error.getMessage());
                        }
                    });
                    // Cancelling the tag before adding means only the newest comment request
                    // delivers callbacks when send is tapped repeatedly.
                    tucaorequest.setTag("tucaorequest");
                    mRequestQueue.cancelAll("tucaorequest");
                    mRequestQueue.add(tucaorequest);
                }
            }
        });
        // showSoftInput acts on the focused view, so the field takes focus before the keyboard is
        // requested.
        video_tanmu_content.requestFocus();
        inputManager = (InputMethodManager) video_tanmu_content.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(video_tanmu_content, 0);
        video_tanmu_content.requestFocus();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ToastUtils.showMessage(EditLandscapeActivity.this, "hiden" + newConfig.toString());
        if (Configuration.HARDKEYBOARDHIDDEN_YES == newConfig.keyboardHidden) {
            ToastUtils.showMessage(EditLandscapeActivity.this, "hiden");
            finish();
        }
    }

    @Override
    public void finish() {
        //在数据加载时结束Activity，取消请求
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("tucaorequest");
        }
        this.intent.putExtra("is_success", is_success);
        this.intent.putExtra("content", video_tanmu_content.getText().toString());
        setResult(101, this.intent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(video_tanmu_content.getWindowToken(), 0);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Enforces a 240 limit after each edit, counting each three-byte UTF-8 character, such as a
     * Chinese character, as two, and switches the send button between its active and inactive
     * look.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 240;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = s.toString();
            /** 得到字符串的长度（汉字按照两个字符计算） */
            int nLen = name.length();
            int nByte = name.getBytes().length;
            int nReturnValue = 1;
            if (nByte != nLen) {
                nReturnValue = nByte - nLen;
                nReturnValue /= 2;
                nLen = nLen + nReturnValue;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = video_tanmu_content.getSelectionStart();
            editEnd = video_tanmu_content.getSelectionEnd();
            String name = s.toString();
            /** 得到字符串的长度（汉字按照两个字符计算） */
            int nLen = name.length();
            // Example with UTF-8 bytes: "ab中文" has 4 chars and 8 bytes; the extra 4 bytes halve to
            // 2, giving a weighted length of 6.
            int nByte = name.getBytes().length;
            /** 当输入字符个数超过限制的大小时，进行截断操作 */
            int nReturnValue = 1;
            if (nByte != nLen) {
                nReturnValue = nByte - nLen;
                nReturnValue /= 2;
                nLen = nLen + nReturnValue;
            }

            // Over the limit, the character before the cursor and any selected span are deleted,
            // then the text is reset and the cursor moved to the end; editStart > 0 keeps the
            // delete start from being -1, so nothing is trimmed with the cursor at position 0.
            if (nLen > charMaxNum && editStart > 0) {
                s.delete(editStart - 1, editEnd);
                video_tanmu_content.setText(s);
                video_tanmu_content.setSelection(s.length());
            }

            // The send button is green and clickable only while the field has text; an empty field
            // turns it grey and unclickable.
            if (s != null && s.length() > 0) {
                video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_green);
                video_tanmu_send.setClickable(true);
            } else {
                video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                video_tanmu_send.setClickable(false);
            }
        }
    }
}
