/*
 * Lets the user edit their nickname, starting from the "nickname" intent extra, with a live count
 * of the characters left out of ten. A text watcher keeps the count current, shows the clear
 * button and trims input past ten characters. Submitting URL-encodes the trimmed text and sends it
 * in a session-cookie update request. A "flag" of "1" in the JSON reply sends the new nickname
 * back to the caller with result code 200.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NickNameActivity extends BaseActivity implements View.OnClickListener {
    private View titleView;
    private EditText et_content;
    private GetHeadDialgon headDialgon;
    private TextView tv_count_;
    private Intent intent;
    private String nickname;
    private SessionCookieStringRequest request;
    private RequestQueue mRequestQueue;
    private Dialog dialog;
    /**
     * Hidden in initButtonSize and shown by the watcher once there is text.
     */
    Button clearButton;
    private RelativeLayout rl_commit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nickname);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = getIntent();
        nickname = intent.getStringExtra("nickname");
        initTitle();
        initButtonSize();
        et_content = (EditText) findViewById(R.id.et_content);
        tv_count_ = (TextView) findViewById(R.id.tv_count_);
        if (nickname != null && !"".equals(nickname)) {
            // The count shows how many characters are left, e.g. "abc" shows 7.
            tv_count_.setText("" + (10 - nickname.length()));
        }
        // The watcher is attached before setText, so the prefilled nickname also goes through it
        // and updates the count and the clear button.
        et_content.addTextChangedListener(new EditChangedListener());
        et_content.setText(nickname);
        et_content.setSelection(et_content.getText().length());
        // Created once and shown for each submit. Both response listeners dismiss it.
        dialog = CreateDialog.createLoadingDialog(this, getString(R.string.loading));
    }

    private void initButtonSize() {
        TextView view = (TextView) findViewById(R.id.red_point_tv);
        findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reques_nickname();
            }
        });
        clearButton = (Button) findViewById(R.id.buttonDel);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_content.setText("");
            }
        });
        clearButton.setVisibility(View.GONE);
    }

    private void reques_nickname() {
        String nickname = null;
        try {
            nickname = et_content.getText().toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "转码异常", Toast.LENGTH_SHORT).show();
        }
        // Whitespace-only input trims to "" and only shows a toast; no request is sent.
        if (nickname != null && !"".equals(nickname)) {
            final String finalNickname = nickname;
            String nname = "";
            try {
                // Encoding keeps spaces and non-ASCII characters valid in the query string. UTF-8
                // is a charset every Java platform must support, so nname keeps its "" default
                // only in theory.
                nname = URLEncoder.encode(nickname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (dialog != null) {
                dialog.show();
            }
            request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update&Nickname=" + nname, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        // On success the launching intent is reused as the result and carries the
                        // trimmed, unencoded nickname.
                        String flag = JSON.parseObject(response).getString("flag");
                        if ("1".equals(flag)) {
                            intent.putExtra("nickname", finalNickname);
                            setResult(200, intent);
                            finish();
                        } else {
                            Toast.makeText(NickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(NickNameActivity.this, "转JSON异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Toast.makeText(NickNameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }
            });
            try {
                request.getHeaders();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }
            mRequestQueue.add(request);
        } else {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Enforces the ten-character limit after each edit by deleting the character just before the
     * cursor.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 10;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The value can briefly be negative. Typing an eleventh character shows -1 until
            // afterTextChanged deletes it, and that deletion fires this again and shows 0.
            tv_count_.setText("" + (10 - s.length()));
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            if (temp.length() > 0) {
                clearButton.setVisibility(View.VISIBLE);
            }
            // Example: with ten characters and the cursor at the end, typing one more gives
            // editStart = editEnd = 11, and delete(10, 11) removes the new character.
            if (temp.length() > charMaxNum) {
                Toast.makeText(getApplicationContext(), "最多10个字", Toast.LENGTH_LONG).show();
                s.delete(editStart - 1, editEnd);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads; the null check covers a destroy before
        // onCreate created it.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) (titleView.findViewById(R.id.title_detail_tv))).setText("修改昵称");
        // Back finishes without setResult, so the caller receives the default cancelled result and
        // no nickname.
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NickNameActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
