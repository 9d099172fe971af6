/*
 * Edits the user's signature in a text field whose Enter key is swallowed, limited to a weighted
 * length of 80 where each three-byte UTF-8 character counts as two. EditChangedListener keeps the
 * remaining-count label current and trims input past the limit. The title bar's right button
 * validates and submits, and a successful server reply returns the new text under the signature
 * extra with result code 200. The title bar's back button closes without setting a result.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditSignatureActivity extends BaseActivity {
    private String signature;
    private EditText et_content;
    private Intent intent;
    private RelativeLayout rl_commit;
    private TextView tv_count_;
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest request;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volley.newRequestQueue starts the queue itself; it is stopped in onDestroy.
        mRequestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_edit_signature);
        intent = getIntent();
        signature = intent.getStringExtra("signature");
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setText(signature);
        // Returning true consumes an Enter key event; editor actions that carry no key event fall
        // through.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                 @Override
                                                 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                     // 屏蔽回车换行
                                                     if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                                                         return true;
                                                     }
                                                     return false;
                                                 }
                                             }

        );
        et_content.addTextChangedListener(new EditChangedListener());
        tv_count_ = (TextView) findViewById(R.id.tv_count_);
        //原有的字符
        int nLen = signature == null ? 0 : signature.length();
        // Prefills the counter from the original signature: "旅行ab" is 4 chars and 8 bytes, so the
        // weighted length is 6 and the label shows 74.
        int nByte = signature == null ? 0 : signature.getBytes().length;
        /** 得到字符串的长度（汉字按照两个字符计算） */
        int nReturnValue = 1;
        if (nByte != nLen) {
            nReturnValue = nByte - nLen;
            nReturnValue /= 2;
            nLen = nLen + nReturnValue;
        }
        // For a null or empty signature the label keeps its layout text; the watcher is not yet
        // attached when the field was filled above.
        if (signature != null && !"".equals(signature)) {
            tv_count_.setText(80 - nLen + "");
        }
        initButtonSize();
        initTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }

    /**
     * Wires the title bar's right button as submit: empty text shows a prompt, a weighted length
     * over 80 shows a limit toast, and anything else goes to the server.
     */
    private void initButtonSize() {
        TextView view = (TextView) findViewById(R.id.red_point_tv);
        View rightView = findViewById(R.id.ll_reight);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String signature = et_content.getText().toString();
                if (null != signature && !"".equals(signature)) {
                    /** 得到字符串的长度（汉字按照两个字符计算） */
                    int nLen = signature.length();
                    int nByte = signature.getBytes().length;
                    int nReturnValue = 1;
                    if (nByte != nLen) {
                        nReturnValue = nByte - nLen;
                        nReturnValue /= 2;
                        nLen = nLen + nReturnValue;
                    }
                    if (nLen > 80) {
                        Toast.makeText(getApplicationContext(), "最多80个字符", Toast.LENGTH_SHORT).show();
                    } else {
                        reques_servier(signature);
                    }
                } else {
                    Toast.makeText(EditSignatureActivity.this, "请输入个性签名！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        TextView title = (TextView) titleView.findViewById(R.id.title_detail_tv);
        title.setText("修改签名");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the URL-encoded signature as the kidneyname parameter of an update GET. Only a flag
     * "1" reply returns it to the caller and closes; other flags, and network errors, which are
     * only logged, keep the screen open with the edit intact.
     */
    private void reques_servier(final String newSignature) {
        String nname = "";
        try {
            nname = URLEncoder.encode(newSignature, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=update&kidneyname=" + nname, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject responseJsonObject = JSON.parseObject(response);
                    String flag = responseJsonObject.getString("flag");
                    if ("1".equals(flag)) {
                        intent.putExtra("signature", newSignature);
                        setResult(200, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditSignatureActivity.this, "转JSON异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());
            }
        });
        try {
            request.getHeaders();
        } catch (AuthFailureError e1) {
            e1.printStackTrace();
        }
        mRequestQueue.add(request);
    }

    /**
     * Uses the same weighting as the submit check, so the label and the trimming agree with the 80
     * limit enforced there.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 80;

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
            // Example: a weighted length of 78 plus one Chinese character gives 80, so the label
            // shows 0.
            tv_count_.setText("" + (charMaxNum - nLen));
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            String name = s.toString();
            /** 得到字符串的长度（汉字按照两个字符计算） */
            int nLen = name.length();
            int nByte = name.getBytes().length;
            /** 当输入字符个数超过限制的大小时，进行截断操作 */
            int nReturnValue = 1;
            if (nByte != nLen) {
                nReturnValue = nByte - nLen;
                nReturnValue /= 2;
                nLen = nLen + nReturnValue;
            }

            // Past the limit, the character before the cursor and any selected span are removed,
            // and the cursor is put back at its old start index; editStart > 0 keeps the delete
            // start from being -1.
            if (nLen > charMaxNum && editStart > 0) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_content.setText(s);
                et_content.setSelection(tempSelection);
            }
        }
    }
}
