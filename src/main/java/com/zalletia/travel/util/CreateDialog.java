/*
 * Builds waiting dialogs from one loading layout with an optional message line. The private create
 * sets up the view and style, and blocks closing on an outside touch. The three public factories
 * differ in whether the back key may cancel and, for the sending dialog, what cancelling does to a
 * Volley request queue.
 */
package com.zalletia.travel.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.eltedor.traveltesti.R;

/**
 * 创建等待对话框：居中的转圈和一行提示文字（提示为空时只显示转圈）。
 */
public class CreateDialog {

    private static Dialog create(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        TextView tipText = (TextView) view.findViewById(R.id.tv_loading_msg);
        // With no message, the text view is set GONE so it takes no space.
        if (StringUtils.isEmpty(msg)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setText(msg);
        }
        Dialog dialog = new Dialog(context, R.style.registerAccountDailog);
        dialog.setContentView(view);
        // Taps outside the dialog never close it, whatever the factory later sets for the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** 加载中对话框：返回键可以关闭，点击外部不关闭 */
    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = create(context, msg);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * 发送中对话框：用户按返回键取消时，一并取消 requestQueue 里尚未完成的请求（即正在发送的内容）。
     */
    public static Dialog createSendingDialog(Context context, String msg, final RequestQueue requestQueue) {
        Dialog dialog = create(context, msg);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (requestQueue != null) {
                    // The filter matches every request, so cancelling the dialog cancels all
                    // requests still pending in that queue. With a null queue, cancelling only
                    // closes the dialog.
                    requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                        @Override
                        public boolean apply(Request<?> request) {
                            return true;
                        }
                    });
                }
            }
        });
        return dialog;
    }

    /** 处理视频（合成、上传准备等）时的对话框：处理完成前不能取消 */
    public static Dialog createDetailVideo(Context context, String msg) {
        Dialog dialog = create(context, msg);
        dialog.setCancelable(false);
        return dialog;
    }
}
