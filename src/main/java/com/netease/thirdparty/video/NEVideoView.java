package com.netease.thirdparty.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The live player's view: Android's VideoView (over MediaPlayer) with a choice of how the picture
 * fills the view.
 */
public class NEVideoView extends VideoView {
    /** The picture is stretched over the whole view; any other mode keeps its aspect ratio. */
    public static final int VIDEO_SCALING_MODE_FULL = 3;

    private int videoScalingMode = VIDEO_SCALING_MODE_FULL;

    public NEVideoView(Context context) {
        super(context);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NEVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoScalingMode == VIDEO_SCALING_MODE_FULL) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
