/*
 * Login form container that inflates include_login as its only child. It then resizes the account
 * and password rows to a height and side margins proportional to the screen.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;

/**
 * 对应布局 include_login.xml
 */

public class LoginWidget extends LinearLayout{

    //View
    private LinearLayout account_lay_bg,
            pwd_lay_bg;
    private EditText accountnumberEt,
            passwordEt;
    private TextView mTv;


    public LoginWidget(Context context){
        super(context);
        init();
    }


    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init(){
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT));
        // Inflating with a null root and then calling addView drops the XML root's own layout
        // attributes; the child gets this LinearLayout's default params instead.
        View view=LayoutInflater.from(this.getContext()).inflate(R.layout.include_login,null);
        addView(view);


        //View 初始化
        account_lay_bg=(LinearLayout)findViewById(R.id.account_lay_bg);
        pwd_lay_bg=(LinearLayout)findViewById(R.id.pwd_lay_bg);
        // Integer math truncates: on a 1920 px tall screen the height is 1920 × 95 / 1100 = 165
        // px, and on a 1080 px wide screen each margin is 1080 × 50 / 640 = 84 px.
        LinearLayout.LayoutParams bg_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FDDisplayManagerUtil.getHeight(getContext())*95/1100);
        bg_params.leftMargin = FDDisplayManagerUtil.getWidth(getContext())* 50/640;
        bg_params.rightMargin = FDDisplayManagerUtil.getWidth(getContext())* 50/640;
        // Both rows share this one params object, so a later change to it affects both.
        account_lay_bg.setLayoutParams(bg_params);
        pwd_lay_bg.setLayoutParams(bg_params);
        accountnumberEt = (EditText)findViewById(R.id.accountnumber_et);
        passwordEt = (EditText)findViewById(R.id.password_et);

    }

}
