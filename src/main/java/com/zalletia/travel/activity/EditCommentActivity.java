/*
 * Shows a comment dialog. The send button URL-encodes the typed text, appends it to the url extra
 * and sends a Volley GET request. The JSON reply's "flag" decides success; on success the dialog
 * stores the returned "cid" and closes. Every close path (tapping outside, back key, the edit
 * text's back callback, keyboard hiding after a 500 ms grace, hardware keyboard hidden) goes
 * through the overridden finish(). That method cancels any pending request and returns code 101
 * with the success flag, the raw text and the cid. The inner EditChangedListener caps input at 240
 * weighted units and toggles the send button.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.zalletia.travel.util.SoftKeyboardUtil;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

/**
 * onBack, registered with the edit text in onCreate, closes the dialog on its back callback.
 */
public class EditCommentActivity extends Activity implements KeyPreImeEditText.BackClickListener {

    private KeyPreImeEditText video_tanmu_content;
    private Button video_tanmu_send;
    private boolean is_first_in = false;
    private Intent intent;
    private RelativeLayout rl_fill;
    private String content = "";
    private String url = "";
    /**
     * Outcome of the last send. It stays false if the dialog is closed without a successful reply.
     */
    private boolean is_success = false;
    private StringRequest tucaorequest;
    private RequestQueue mRequestQueue;
    InputMethodManager inputManager = null;
    String id;
    /**
     * Remains empty unless a reply with flag "1" supplies a "cid". It is returned to the caller in
     * finish().
     */
    private String cid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        setContentView(R.layout.edit_landscape_activity);
        // Tapping the area around the box closes the dialog, which still returns a result through
        // finish().
        findViewById(R.id.rl_fill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        intent = getIntent();
        id = intent.getStringExtra("id");
        content = intent.getStringExtra("content");
        url = intent.getStringExtra("url");
        FDDebug.i("DialogEdittextActivity", url + "&comment=" + content);
        video_tanmu_content = (KeyPreImeEditText) findViewById(R.id.et_comment);
        video_tanmu_content.setBackClickListener(this);
        video_tanmu_content.addTextChangedListener(new EditCommentActivity.EditChangedListener());
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        // The button is disabled until the watcher sees text.
        video_tanmu_send.setClickable(false);
        video_tanmu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local shadows the field. If StringUtils.isEmpty reports the encoded text as
                // empty, a toast asks for input and no request is made.
                String content = StringUtils.encode(video_tanmu_content.getText().toString());
                if (StringUtils.isEmpty(content)) {
                    Toast.makeText(EditCommentActivity.this, "请输入评论内容！", Toast.LENGTH_SHORT).show();
                } else {
                    FDDebug.i("url", url + content);
                    // The button is grayed and disabled while the request is pending. The success
                    // listener turns it green and clickable again.
                    video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_gray);
                    video_tanmu_send.setClickable(false);
                    // The encoded text is appended directly to the url extra with no separator.
                    // The extra must therefore already end with the parameter name, e.g.
                    // "...&comment=" plus "a+b".
                    tucaorequest = new StringRequest(url + content, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            video_tanmu_send.setBackgroundResource(R.drawable.shape_bg_green);
                            video_tanmu_send.setClickable(true);
                            JSONObject dataJsonObject = JSON.parseObject(response);
                            // A null parse result counts as failure, and the dialog stays open.
                            if (dataJsonObject == null) {
                                is_success = false;
                                FDDebug.i("评论写入", "返回为空");
                            } else {
                                // Only a flag of exactly "1" counts as success. The cid is stored
                                // before finish() so it is included in the result.
                                if ("1".equals(dataJsonObject.getString("flag"))) {
                                    cid = dataJsonObject.getString("cid");
                                    Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                    is_success = true;
                                    finish();
                                } else {
                                    is_success = false;
                                    Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                                }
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
                    // Any earlier send with the same tag is cancelled before this one is queued,
                    // so at most one is in flight. Because the cancel comes first, it does not hit
                    // the new request.
                    tucaorequest.setTag("tucaorequest");
                    mRequestQueue.cancelAll("tucaorequest");
                    mRequestQueue.add(tucaorequest);
                }
            }
        });
        video_tanmu_content.requestFocus();

        SoftKeyboardUtil.observeSoftKeyboard(this,
                new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {

                    @Override
                    public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                        FDDebug.i("softKeybardHeight", visible + "\n" + softKeybardHeight);
                        // After the 500 ms grace period, the keyboard closing is treated as
                        // dismissal.
                        if (!visible && is_first_in)
                            finish();
                    }
                });
        // Sets the grace flag 500 ms after onCreate, on a separate thread.
        new Thread() {
            public void run() {
                try {
                    sleep(500);
                    is_first_in = true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }


    /**
     * Cancelling first stops a late reply from changing is_success or calling finish again. Code
     * 101 is set on every close, so the caller always sees is_success, the unencoded text under
     * "content", and the cid (empty unless a send succeeded).
     */
    @Override
    public void finish() {
        mRequestQueue.cancelAll("tucaorequest");
        intent.putExtra("is_success", is_success);
        intent.putExtra("content", video_tanmu_content.getText().toString());
        intent.putExtra("cid",cid);
        setResult(101, intent);
        super.finish();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ToastUtils.showMessage(this, "hiden" + newConfig.toString());
        // Closes when the new configuration reports the hardware keyboard hidden. Every change
        // that reaches here also shows a toast with its details.
        if (Configuration.HARDKEYBOARDHIDDEN_YES == newConfig.keyboardHidden) {
            ToastUtils.showMessage(this, "hiden");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean b = true;
        // Back hides the keyboard, closes through finish(), and returns true so the key is not
        // handled again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(video_tanmu_content.getWindowToken(), 0); //隐藏键盘
            finish();

            return b;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads once the activity is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBack() {
        finish();
    }

    /**
     * Each instance keeps its own cursor positions, read by afterTextChanged on every edit. Its
     * limit rule and button toggling mirror the send button's initial disabled state.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 240;//最大输入长度

        EditChangedListener() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Only records the text before the change.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String name = s.toString();
            int nLen = name.length();
            int nByte = name.getBytes().length;
            if (nByte != nLen) {
                nByte = nLen + (nByte - nLen) / 2;
            } else {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // These positions are taken after the edit, so editStart - 1 points at the character
            // just typed during normal input.
            editStart = video_tanmu_content.getSelectionStart();
            editEnd = video_tanmu_content.getSelectionEnd();
            /** 多字节字符按多出的字节数折算，计入长度*/

            String name = s.toString();
            int nLen = name.length();
            // Bytes come from the platform default charset, UTF-8 on Android. Each character with
            // extra bytes adds half its surplus. For example, a 3-byte character counts 1 + 2/2 =
            // 2, and "ab" counts 2.
            int nByte = name.getBytes().length;
            if (nByte != nLen) {
                nLen = nLen + (nByte - nLen) / 2;
            } else {

            }
            // Over the limit, the char just before the cursor (or the last char when the cursor is
            // at the start) is removed. setText then fires this watcher again on the shortened text.
            if (nLen > charMaxNum) {
                // Worked case: at 239 units, typing one 3-byte character makes 241, which exceeds
                // 240, so that character is deleted again.
                if (editStart > 0) {
                    s.delete(editStart - 1, editEnd);//删除多余输入的字符
                } else {
                    s.delete(s.length() - 1, s.length());
                }
                video_tanmu_content.setText(s);//刷新数据
                video_tanmu_content.setSelection(video_tanmu_content.length());//将光标移至最后
            }
            // Green and clickable while any text exists; gray and inert when the box is empty.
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
