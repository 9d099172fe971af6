/*
 * Registration dialog in which the user asks the server for a verification code and then submits
 * phone, password and code, all as Volley GET requests on a shared RequestQueue. Asking for a code
 * disables the verify button and starts a background thread that counts the field i down once per
 * second, posting messages to verifyhandler so the button text changes on the dialog's own thread.
 * Network callbacks may set i to 0, which ends that countdown early. Callers construct it with a
 * context and queue, show it so onCreate sets the content, then call setLayoutParams to size and
 * wire the views. The register result goes to RegisterAccountListener, and the dialog dismisses
 * itself on success.
 */
package com.zalletia.travel.personal_center;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.eltedor.traveltesti.R;
import com.zalletia.travel.util.BaseDialog;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 这里写注册Dailog
 *
 */
public class RegisterAccountDailog extends BaseDialog implements View.OnClickListener {
    private View mainView;
    private RequestQueue requestQueue;// 请求队列
    private Button verify_bn;
    private Button register_bn;// 注册按钮
    private EditText pwd, phone_edit;
    private StringRequest request, requestsendsms;

    private LinearLayout mian_layout;
    private String pwd1, pwd2, nickname;
    /**
     * Dialog size in pixels, stored by setLayoutParams; initRegisterAccount and setContentID scale
     * views from these values, so both must be set before either runs.
     */
    int dialogW, dialogH;
    private EditText pwd_edit1, pwd_edit2, code_edit, nickname_edit;
    private TextView ishava_code;
    private ImageView head_ioc;
    private Button into_miaomiao;

    TextView hint_title_tx;
    /**
     * Seconds left for the separate countdown run by setAgain, which decrements it once per
     * second.
     */
    int countdown = 30;
    /**
     * Handler for setAgain: message 1 arrives when that countdown reaches zero and re-enables
     * ishava_code with its highlight color. Built with the no-argument constructor, it runs on the
     * thread that creates the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    ishava_code.setEnabled(true);
                    ishava_code.setTextColor(Color
                            .parseColor("#c2625c"));
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Receives ticks from the verification countdown thread so button changes run on the dialog's
     * thread. -9 redraws the label with the current value of i, and -8 restores the original
     * label, makes the button clickable again and resets i to 30 for the next request.
     */
    Handler verifyhandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == -9){
                verify_bn.setText("重新发送(" + i + ")");
            }else if(msg.what == -8){
                verify_bn.setText("获取验证码");
                verify_bn.setClickable(true);
                i = 30;
            }
        }

    };

    /**
     * Keeps the setAgain loop running; that loop clears the flag once countdown reaches zero.
     */
    boolean isCountdown = true;

    private String phoneNumber = null;
    private String verification_code = null;

    /** 验证码重发倒计时（秒） */
    private int i = 30;
    private Context context;

    private void getCode(String phonenumber) {

    }

    private void authcode(String phone, String code) {
    }


    /**
     * 发送短信方法
     * @param tel
     */
    public void sendSMS(String tel) {
        // These entries go to CommonTools.getServerURL together with "tour"; the second entry
        // carries its own "&" separator.
        List<String> parm = new ArrayList<String>();
        parm.add("cmd=verify");
        parm.add("&tel=" + tel);

        String url = CommonTools.getServerURL("tour",parm);
        Log.i("发送短信URL：",url);
        requestsendsms = new StringRequest(url,new Response.Listener<String>() {

            public void onResponse(String response) {
                JSONObject dataJsonObject = Json.parseObject(response);
                // A reply that does not parse as JSON counts as failure. Setting i to 0 makes the
                // countdown loop stop at its next check, so it sends -8 and frees the button at
                // once instead of after 30 seconds.
                if (dataJsonObject == null) {
                    Toast.makeText(context, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
                    i = 0;
                    return;
                }
                // Either branch toasts the server's "result" text, so success and refusal differ
                // only in the message the server sends back.
                if ("1".equals(dataJsonObject.getString("flag"))){
                    Toast.makeText(context, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
                // A network failure ends the countdown early in the same way as an unparseable
                // reply.
                i = 0;
            }
        } );
        requestQueue.add(requestsendsms);
    }

    /**
     * 判断手机号码或者电话号码是否有效
     *
     * @param phoneNums
     * @return
     */
    private boolean judgePhoneNums(String phoneNums) {
        // 判断手机号码是否符合标准
        if (CommonTools.isMatchLength(phoneNums, 11)
                && CommonTools.isMobileNO(phoneNums)) {
            return true;
        }
        return false;
    }

    /**
     * 提交长传表单
     *
     * @param phone
     * @param password
     * @param nickname
     * @param code
     * @param otherInfo
     * @param file
     * @param describe
     * @throws FileNotFoundException
     */
    public void reg(final String phone, final String password,
                    final String nickname, final String code,
                    final String otherInfo, final File file, final String describe)
            throws FileNotFoundException {

    }

    private Button dialog_next;

    File file;
    private boolean needFinish;

    /**
     * Only the five-argument constructor fills context, requestQueue and the listener; sendSMS and
     * the register request rely on them.
     */
    public RegisterAccountDailog(Context c) {
        super(c);
    }

    public RegisterAccountDailog(Context context, RequestQueue requestQueue,
                                 int theme, boolean mustFinish,RegisterAccountListener mRegisterAccountListener) {
        // theme goes to BaseDialog, and mustFinish is kept in needFinish.
        super(context, theme);
        this.context = context;
        this.needFinish = mustFinish;
        this.mRegisterAccountListener = mRegisterAccountListener;
        this.requestQueue = requestQueue;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verifybuton:
                Log.i("注册按钮", "注册按钮事件...");
                TextView phone_view = (TextView) this.findViewById(R.id.phone_edit);
                String phoneNums = phone_view.getText().toString();
                if (!judgePhoneNums(phoneNums)) {
                    Toast.makeText(context, "手机号码输入有误！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The code request is queued first; the button is then disabled and already
                    // shows 30 before the first tick arrives.
                    sendSMS(phoneNums);
                    verify_bn.setClickable(false);
                    verify_bn.setText("重新发送("+ i +")");
                    /** 倒计时30秒，一次1秒 */
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // With i at 30, each pass posts -9, sleeps one second and decrements,
                            // so the label counts from 30 down to 1 and -8 follows after about 30
                            // seconds. If a network callback sets i to 0 in the meantime, the loop
                            // ends after the current sleep.
                            while (i > 0) {
                                verifyhandler .sendEmptyMessage(-9);
                                if (i <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();

                                }
                                i--;
                            }
                            verifyhandler .sendEmptyMessage(-8);
                        }
                    }).start();
                }
                break;
            case R.id.register_bn:
                // 提交注册的参数
                EditText verify_edit=(EditText)findViewById(R.id.verify);
                String sec=verify_edit.getText().toString();
                // Each user value passes through Uri.encode, so characters such as "&" or spaces
                // in the password or code stay inside their own query parameter.
                String urlc = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=register&TEL="+Uri.encode(phone_edit.getText().toString()) + "&PWD=" + Uri.encode(pwd.getText().toString())+"&sec="+Uri.encode(sec);
                // The logged URL carries only the phone number, leaving the password and code out
                // of the log.
                Log.i("注册：",NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=register&TEL="+phone_edit.getText().toString());
                request = new StringRequest(urlc,new Response.Listener<String>() {

                    public void onResponse(String response) {

                        Log.i("reginsterpath", response);
                        Log.i("LOGIN", "=====GET====onSuccessResponse============" + response);
                        JSONObject dataJsonObject = Json.parseObject(response);
                        // Each outcome reports to the listener once: false for an unparseable
                        // reply, for a flag other than "1" or for a network error, and true only
                        // for flag "1", which also closes the dialog.
                        if (dataJsonObject == null) {
                            Toast.makeText(context, "注册失败！", Toast.LENGTH_SHORT).show();
                            if (mRegisterAccountListener != null) {
                                mRegisterAccountListener.RegisterSuccess(false);
                            }
                            return;
                        }
                        if ("1".equals(dataJsonObject.getString("flag"))){
                            Toast.makeText(context,dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            if (mRegisterAccountListener != null) {
                                mRegisterAccountListener.RegisterSuccess(true);
                            }
                            dismiss();
                        }else{
                            Toast.makeText(context, "登录失败！失败消息为"+dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                            if (mRegisterAccountListener != null) {
                                mRegisterAccountListener.RegisterSuccess(false);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "注册失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        if (mRegisterAccountListener != null) {
                            mRegisterAccountListener.RegisterSuccess(false);
                        }
                    }
                } );

                Log.i("reginsterpath",NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour + "cmd=register&TEL="+phone_edit.getText().toString());
                requestQueue.add(request);
                break;

            default:
                break;
        }

    }

    /**
     * Binds the phone and password fields and both buttons to this dialog's click handler, then
     * sizes views as fractions of dialogW and dialogH. With integer division and a 560 by 530
     * dialog, the title is 178 high, each input row is 520 by 88, each label is 92 wide and the
     * register button is 96 high.
     */
    private void initRegisterAccount() {

        phone_edit = (EditText) this.findViewById(R.id.phone_edit);
        pwd = (EditText) this.findViewById(R.id.pwd);

        this.findViewById(R.id.register_bn).setOnClickListener(this);

        hint_title_tx = (TextView) this.findViewById(R.id.hint_title_tx);

        RelativeLayout title_layout = (RelativeLayout) this
                .findViewById(R.id.title_layout);
        LinearLayout edit_layout = (LinearLayout) this.findViewById(R.id.edit_layout);
        LinearLayout edit_layout1 = (LinearLayout) this
                .findViewById(R.id.edit_layout1);
        LinearLayout edit_layout2 = (LinearLayout) this
                .findViewById(R.id.edit_layout2);

        TextView head_tx = (TextView) this.findViewById(R.id.head_tx);
        TextView head_tx1 = (TextView) this.findViewById(R.id.head_tx1);
        TextView head_tx2 = (TextView) this.findViewById(R.id.head_tx2);

        register_bn = (Button) this.findViewById(R.id.register_bn);
        verify_bn = (Button) this.findViewById(R.id.verifybuton);
        verify_bn.setOnClickListener(this);

        title_layout.setLayoutParams(new LinearLayout.LayoutParams(dialogW, dialogH * 178 / 530));
        edit_layout.setLayoutParams(new LinearLayout.LayoutParams(dialogW * 520 / 560, dialogH * 88 / 530));
        edit_layout1.setLayoutParams(new LinearLayout.LayoutParams(dialogW * 520 / 560, dialogH * 88 / 530));
        edit_layout2.setLayoutParams(new LinearLayout.LayoutParams(dialogW * 520 / 560, dialogH * 88 / 530));

        // Label widths are scaled from dialogH divided by 560, not from dialogW.
        head_tx.setLayoutParams(new LinearLayout.LayoutParams(dialogH * 98 / 560, dialogH * 88 / 530));
        head_tx1.setLayoutParams(new LinearLayout.LayoutParams(dialogH * 98 / 560, dialogH * 88 / 530));
        head_tx2.setLayoutParams(new LinearLayout.LayoutParams(dialogH * 98 / 560, dialogH * 88 / 530));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dialogH * 96 / 530);
        register_bn.setLayoutParams(layoutParams);

        this.findViewById(R.id.agreementTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Sends text straight from the device by SMS, one sendTextMessage per part. No sent or
     * delivery intents are passed, so the outcome is not reported back.
     */
    public void sendSMS(String phoneNumber, String message) {
        // 获得SmsManager对象
        SmsManager smsManager = SmsManager.getDefault();
        // 把长短信进行拆分，也就是会把超过70个字节的短信进行拆分，分成每个小于70字节的段
        List<String> divideContents = smsManager.divideMessage(message);

        for (String text : divideContents) {
            smsManager.sendTextMessage(phoneNumber, null, text, null, null);
            Log.i("phoneNumber", phoneNumber + "  " + text);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /** 绑定布局 */
        setContentView(R.layout.register_account_dailog_layout);
        /** 设置按钮不可取消 */
        setCancelable(false);

        this.setCanceledOnTouchOutside(false);// 设置窗口外点击无效

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and dismisses the dialog directly, so back still closes it even
        // though onCreate makes it non-cancelable.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * 注册帐号的结果监听
     */
    RegisterAccountListener mRegisterAccountListener;

    /**
     * Receives true only when the server accepts the registration, and false on any failure.
     */
    public interface RegisterAccountListener {
        abstract void RegisterSuccess(boolean success);
    }

    public void setAgain() {

        // The counter is decremented before it is checked, so from 30, message 1 is sent on the
        // 30th pass, after 29 one-second sleeps, and the loop ends after one more sleep.
        new Thread() {

            @Override
            public void run() {
                while (isCountdown) {
                    try {
                        countdown--;
                        if (countdown == 0) {
                            handler.sendEmptyMessage(1);
                            isCountdown = false;
                        }

                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * Inflates the given layout at the full dialogW by dialogH size and makes it the only child of
     * mian_layout. setLayoutParams must have run first to look that layout up.
     */
    public void setContentID(int str) {
        mainView = LayoutInflater.from(context).inflate(str, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                dialogW, dialogH);
        mainView.setLayoutParams(params);

        mian_layout.removeAllViews();
        mian_layout.addView(mainView);

    }

    /**
     * Must run after onCreate, since it looks up views in the content set there. It sets the
     * window to full width and height H, sizes the root layout to w by H and stores the size for
     * later scaling. It then wires the registration views, so the buttons respond only after this
     * call.
     */
    public void setLayoutParams(int w, int H) {
        dialogW = w;
        dialogH = H;
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = H;

        win.setAttributes(params);
        mian_layout = (LinearLayout) findViewById(R.id.mian_view);
        LinearLayout miain_layout = (LinearLayout) findViewById(R.id.mian_layout);
        miain_layout.setLayoutParams(new LinearLayout.LayoutParams(w, H));

        initRegisterAccount();
        showAmin(phone_edit);
    }

    public void talkPhoto(String head_iocUrl) {
    }

}
