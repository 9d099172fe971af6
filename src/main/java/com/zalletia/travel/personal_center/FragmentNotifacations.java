package com.zalletia.travel.personal_center;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.NewComentActivity;
import com.zalletia.travel.activity.NewConcernActivity;
import com.zalletia.travel.activity.NewLikedActivity;
import com.zalletia.travel.activity.OfficalNotifacationDetailsActivity;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.util.PreferenceUtils;

/**
 * 消息中心
 */
public class FragmentNotifacations extends BaseFragment {

    private View tv_offical_red_msg,tv_offical_red_focous,tv_offical_red_like,tv_offical_red_comment;
    private String PublishMsg;
    private int FocusMsg;
    private int LikeMsg;
    private int CommentMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        Bundle bundle = getArguments();
        if (null!=bundle){
            FocusMsg = PreferenceUtils.getPrefInt(context, "FocusMsg_red", 0);
            LikeMsg = PreferenceUtils.getPrefInt(context, "LikeMsg_red", 0);
            CommentMsg = PreferenceUtils.getPrefInt(context, "CommentMsg_red", 0);

            PublishMsg = bundle.getString("PublishMsg");
            PublishMsg = null!=PublishMsg ? PublishMsg : "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifacations, null);
        initView(view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "onActivityResultonActivityResult");
        FocusMsg = PreferenceUtils.getPrefInt(context, "FocusMsg_red", 0);
        LikeMsg = PreferenceUtils.getPrefInt(context, "LikeMsg_red", 0);
        CommentMsg = PreferenceUtils.getPrefInt(context, "CommentMsg_red", 0);
        if (FocusMsg>0){
            tv_offical_red_focous.setVisibility(View.VISIBLE);
        }else{
            tv_offical_red_focous.setVisibility(View.GONE);
        }
        if (LikeMsg>0){
            tv_offical_red_like.setVisibility(View.VISIBLE);
        }else{
            tv_offical_red_like.setVisibility(View.GONE);
        }
        if (CommentMsg>0){
            tv_offical_red_comment.setVisibility(View.VISIBLE);
        }else{
            tv_offical_red_comment.setVisibility(View.GONE);
        }
        String localPublishMsg = PreferenceUtils.getPrefString(context, "PublishMsg", "");
        if (localPublishMsg.equals(PublishMsg)){
            tv_offical_red_msg.setVisibility(View.GONE);
        }else{
            tv_offical_red_msg.setVisibility(View.VISIBLE);
        }
    }

    private void initView(View view) {
        final String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
        //官方消息
        view.findViewById(R.id.rl_offical_notifacations).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setPrefString(context, "PublishMsg", PublishMsg);
                Intent intent = new Intent(context, OfficalNotifacationDetailsActivity.class);
                startActivityForResult(intent, 200);
            }
        });
        //获赞
        view.findViewById(R.id.rl_new_liked).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    PreferenceUtils.setPrefInt(context, "LikeMsg_red", 0);
                    Intent intent = new Intent(context, NewLikedActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        //关注
        view.findViewById(R.id.rl_new_concern).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    PreferenceUtils.setPrefInt(context, "FocusMsg_red", 0);
                    Intent intent = new Intent(context, NewConcernActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        //评论
        view.findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (s.equals("not_login")) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    PreferenceUtils.setPrefInt(context, "CommentMsg_red", 0);
                    Intent intent = new Intent(context, NewComentActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        tv_offical_red_msg = view.findViewById(R.id.tv_offical_red_msg);
        tv_offical_red_focous = view.findViewById(R.id.tv_offical_red_focous);
        tv_offical_red_like = view.findViewById(R.id.tv_offical_red_like);
        tv_offical_red_comment = view.findViewById(R.id.tv_offical_red_comment);

        if (FocusMsg > 0) {
            tv_offical_red_focous.setVisibility(View.VISIBLE);
        } else {
            tv_offical_red_focous.setVisibility(View.GONE);
        }
        if (LikeMsg > 0) {
            tv_offical_red_like.setVisibility(View.VISIBLE);
        } else {
            tv_offical_red_like.setVisibility(View.GONE);
        }
        if (CommentMsg > 0) {
            tv_offical_red_comment.setVisibility(View.VISIBLE);
        } else {
            tv_offical_red_comment.setVisibility(View.GONE);
        }
        String localPublishMsg = PreferenceUtils.getPrefString(context, "PublishMsg", "");
        if (localPublishMsg.equals(PublishMsg)) {
            tv_offical_red_msg.setVisibility(View.GONE);
        } else {
            tv_offical_red_msg.setVisibility(View.VISIBLE);
        }
    }

    
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
