/*
 * Lets the user type an address by hand and returns it to the caller with result code 888 under
 * "address". The back button finishes without a result, and confirming with blank input only shows
 * a toast.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.base.BaseActivity;

/**
 * 手动输入地址。确定后以结果码888返回，"address" 为输入的地址；没有经纬度，ChooseAddress 读到的是0。
 */
public class SetAddress extends BaseActivity {
    private View titleView;
    private EditText et_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_address_activity);
        et_address = (EditText) findViewById(R.id.et_address);
        initTitle();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("输入地址");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // ll_reight is the confirm button in the title bar.
        titleView.findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means an input of only spaces counts as empty.
                String address = et_address.getText().toString().trim();
                if ("".equals(address)) {
                    Toast.makeText(SetAddress.this, "请输入地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                // Callers match on 888 rather than RESULT_OK; only the typed text is sent, no
                // coordinates.
                setResult(888, intent);
                finish();
            }
        });
    }
}
