/*
 * Feeds a home-screen RecyclerView in three row kinds. Row 0 is an auto-advancing banner pager of
 * ad activities, row 1 is a three-image ad row with a link to more scenic videos, and every later
 * row shows one video from liveVideos at index position minus two. getItemViewType picks the row
 * kind by position, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * from the three lists, which callers swap through the setters. Each banner holder runs a Timer
 * while attached that posts message 101 to its Handler, which moves the pager on, and the shared
 * is_send_message flag suppresses those posts while a finger is on the pager.
 */
package com.zalletia.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.SubjectDetails;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.customview.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Used for inflation, Glide and starting activities; it is also cast to Activity for video
	 * clicks and to FragmentActivity for the banner, so it must be such an activity.
	 */
	private final Context context;
	private final LayoutInflater mLayoutInflater;
	private RequestQueue mRequestQueue;
	/**
	 * 热点直播推荐
	 */
	private List<HotScenicVideo> liveVideos = new ArrayList<HotScenicVideo>();
	/**
	 * 广告活动
	 */
	private List<AdActivity> adActivities = new ArrayList<AdActivity>();
	/**
	 * 广告栏位
	 */
	private List<AdSubject> adSubjects = new ArrayList<AdSubject>();

	/**
	 * Shared by every banner holder: touch handling clears it while the pager is pressed or
	 * dragged, and the timer task posts an advance only while it is true.
	 */
	private boolean is_send_message = true;

	/**
	 * Getters hand back the live list, so changes a caller makes to it show up on the next bind.
	 */
	public List<AdSubject> getAdSubjects()
	{
		return adSubjects;
	}

	/**
	 * Replaces the list reference without notifying the RecyclerView, so the ad row shows the new
	 * subjects only when row 1 is bound again.
	 */
	public void setAdSubjects(List<AdSubject> adSubjects)
	{
		this.adSubjects = adSubjects;
	}

	public List<AdActivity> getAdActivities()
	{
		return adActivities;
	}

	public void setAdActivities(List<AdActivity> adActivities)
	{
		this.adActivities = adActivities;
	}

	public List<HotScenicVideo> getLiveVideos()
	{
		return liveVideos;
	}

	public void setLiveVideos(List<HotScenicVideo> liveVideos)
	{
		this.liveVideos = liveVideos;
	}


	/**
	 * adSubjects is not taken here and stays empty until setAdSubjects. The RecyclerView is kept
	 * so the banner can stop it from intercepting swipes, and midu is the screen density used to
	 * scale the video corner radius.
	 */
	public GoFragmentAdapter(Context context, List<HotScenicVideo> liveVideos, RequestQueue requestQueue, List<AdActivity> adActivities, RecyclerView mRecommendRecyclerView)
	{
		this.context = context;
		this.mRequestQueue = requestQueue;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.adActivities = adActivities;
		this.liveVideos = liveVideos;
		midu = FDDisplayManagerUtil.getdensity(context);
		recyclerView = mRecommendRecyclerView;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// viewType is an ITEM_TYPE ordinal from getItemViewType; anything other than banner or ad
		// falls through to a video row.
		if (viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal())
			return new BannerViewHolder(mLayoutInflater.inflate(R.layout.item_home_banner, parent, false), context);
		else if (viewType == ITEM_TYPE.ITEM_TYPE_ADD.ordinal())
			return new AddViewHolder(mLayoutInflater.inflate(R.layout.item_home_advertisement, parent, false), context);
		else
			return new VideoViewHolder(mLayoutInflater.inflate(R.layout.item_hot_live_new_inhome, parent, false), context);
	}

	/**
	 * Page last selected in the banner, restored with setCurrentItem when row 0 is bound again, so
	 * rebinding does not send the carousel back to page 0.
	 */
	private int current_possion;
	/**
	 * Holds the Timer most recently started by any attached banner holder; each holder cancels its
	 * own timer through its attach listener.
	 */
	Timer timer;

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		if (holder instanceof VideoViewHolder)
		{
			// Video rows map to liveVideos at position minus two, so position 4 reads index 2; the
			// check skips binding when the list is shorter than that, as when a shorter list was
			// set before a refresh.
			if (liveVideos.size() > position - 2)
			{
				// Corner radius is 2 dp converted to pixels through midu, so a density of 3 gives
				// a 6-pixel radius.
				Glide.with(context.getApplicationContext())
						.load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveVideos.get(position - 2).getYwvideoPic())
						.centerCrop()
						.placeholder(R.drawable.pic_placeholder_littile)
						.error(R.drawable.pic_placeholder_littile)
						.crossFade()
						.bitmapTransform(new RoundedCornersTransformation(context,
								(int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL))
						.into(((VideoViewHolder) holder).iv_video);
				// videoType is parsed as an integer, so a non-numeric value throws
				// NumberFormatException here. Types 1 and 2 show the scenic label, 3 hides the
				// badge, and any other type shows the playback label.
				if (2 == Integer.parseInt(liveVideos.get(position - 2).getVideoType()) || 1 == Integer.parseInt(liveVideos.get(position - 2).getVideoType()))
				{
					((VideoViewHolder) holder).iv_live.setImageResource(R.drawable.icon_scenic_label);
					((VideoViewHolder) holder).iv_live.setVisibility(View.VISIBLE);
				} else if (3 == Integer.parseInt(liveVideos.get(position - 2).getVideoType()))
				{
					((VideoViewHolder) holder).iv_live.setVisibility(View.GONE);
				} else
				{
					((VideoViewHolder) holder).iv_live.setImageResource(R.drawable.icon_playback_abel);
					((VideoViewHolder) holder).iv_live.setVisibility(View.VISIBLE);
				}

				((VideoViewHolder) holder).iv_video.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Types "1" and "5" open VideoPlayActivity with request code 10. Every
						// other type opens UserVideoPlayActivity with request code 101, which also
						// gets the type, id and list index so the result can be matched to a row.
						// position is the value captured when the row was bound.
						if (liveVideos.get(position - 2).getVideoType().equals("1") || liveVideos.get(position - 2).getVideoType().equals("5"))
						{
							Intent intent = new Intent(context, VideoPlayActivity.class);
							if (liveVideos != null && liveVideos.size() != 0)
							{
								// A path already starting with http is passed as is, together with
								// its picture; a relative path is prefixed with BASEURL and no
								// picurl1 extra is sent.
								if (liveVideos.get(position - 2).getVideoPath().startsWith("http"))
								{
									intent.putExtra("videourl", liveVideos.get(position - 2).getVideoPath());
									intent.putExtra("picurl1", liveVideos.get(position - 2).getVideoPic());
								} else
								{
									intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(position - 2).getVideoPath());
								}
								intent.putExtra("titlename", liveVideos.get(position - 2).getVideoName());
								intent.putExtra("lon", liveVideos.get(position - 2).getLon());
								intent.putExtra("lat", liveVideos.get(position - 2).getLat());
								Bundle mBundle = new Bundle();
								mBundle.putParcelable("hotScenicVideo", liveVideos.get(position - 2));
								intent.putExtras(mBundle);
								((Activity)context).startActivityForResult(intent, 10);
							}
						} else
						{
							Intent intent = new Intent(context, UserVideoPlayActivity.class);
							if (liveVideos.get(position - 2).getVideoPath().startsWith("http"))
							{
								intent.putExtra("videourl", liveVideos.get(position - 2).getVideoPath());
								intent.putExtra("picurl1", liveVideos.get(position - 2).getVideoPic());
							} else
							{
								intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(position - 2).getVideoPath());
							}
							intent.putExtra("type", "video");
							intent.putExtra("titlename", liveVideos.get(position - 2).getVideoName());
							intent.putExtra("id", liveVideos.get(position - 2).getId());
							intent.putExtra("position", position - 2);
							Bundle mBundle = new Bundle();
							mBundle.putParcelable("hotScenicVideo", liveVideos.get(position - 2));
							intent.putExtras(mBundle);
							((Activity) context).startActivityForResult(intent, 101);
						}
					}
				});

			}
		} else if (holder instanceof BannerViewHolder)
		{
			// A new HomeBannerAdapter is built on each bind from the current adActivities, and the
			// indicator is rebound to the pager so its dots match the new page count.
			HomeBannerAdapter adapter = new HomeBannerAdapter(((FragmentActivity) context).getSupportFragmentManager(), context, adActivities);
			((BannerViewHolder) holder).viewPager.setAdapter(adapter);
			((BannerViewHolder) holder).circleIndicator.setViewPager(((BannerViewHolder) holder).viewPager);
			((BannerViewHolder) holder).viewPager.setCurrentItem(current_possion);
			((BannerViewHolder) holder).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{

				}

				@Override
				public void onPageSelected(int position)
				{
					// Recording the page here is what lets the next bind of row 0 resume from it.
					current_possion = position;
				}

				@Override
				public void onPageScrollStateChanged(int state)
				{

				}
			});
		} else if (adSubjects.size() >= 3)
		{
			// Only the ad row at position 1 reaches this branch. With fewer than three subjects no
			// image is loaded and the row keeps what it last showed, and each image URL is BASEURL
			// plus the subject's picture path, with no placeholder or error image.
			Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(0).getTypePicUrl())
					.centerCrop().placeholder(null).error(null).into(((AddViewHolder) holder).iv_add1);
			Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(1).getTypePicUrl())
					.centerCrop().placeholder(null).error(null).into(((AddViewHolder) holder).iv_add2);
			Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(2).getTypePicUrl())
					.centerCrop().placeholder(null).error(null).into(((AddViewHolder) holder).iv_add3);
		}
	}

	public enum ITEM_TYPE
	{
		ITEM_TYPE_BANNER, ITEM_TYPE_ADD, ITEM_TYPE_VIDEOS
	}

	@Override
	public int getItemViewType(int position)
	{
		// Rows 0 and 1 are fixed, matching the two extra rows getItemCount adds; every later
		// position is a video.
		if (position == 0)
		{
			return ITEM_TYPE.ITEM_TYPE_BANNER.ordinal();
		} else if (position == 1)
		{
			return ITEM_TYPE.ITEM_TYPE_ADD.ordinal();
		} else
		{
			return ITEM_TYPE.ITEM_TYPE_VIDEOS.ordinal();
		}
	}

	float midu;

	int return_count;
	int return_count1;

	/**
	 * Counts the videos plus one row for the banner and one for the ad row, which always sit at
	 * positions 0 and 1. Example: 5 videos give 7 rows. The flags are still set to 1 once there
	 * are more than two activities or subjects, and stay 1 even if a list later shrinks.
	 */
	@Override
	public int getItemCount()
	{
		// adSubjects starts empty; the ad row is counted anyway and stays blank until
		// setAdSubjects supplies more than two entries.
		if (adActivities.size() > 2)
		{
			return_count = 1;
		}

		if (adSubjects.size() > 2)
		{
			return_count1 = 1;
		}

		return liveVideos.size() + 2;
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView iv_video;
		private ImageView iv_live;
		private Context context;

		public VideoViewHolder(View itemView, Context context)
		{
			super(itemView);
			this.context = context;
			iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
			iv_live = (ImageView) itemView.findViewById(R.id.iv_live);
		}
	}

	RecyclerView recyclerView;

	public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		private Context context;
		private ImageView iv_add1;
		private ImageView iv_add2;
		private ImageView iv_add3;
		private RelativeLayout rl_more_scenics;

		/**
		 * The three images share this holder's onClick and are told apart by view id; the
		 * more-scenics area opens ScenicVideosActivity directly.
		 */
		public AddViewHolder(View itemView, final Context context)
		{
			super(itemView);
			this.context = context;
			iv_add3 = (ImageView) itemView.findViewById(R.id.iv_add3);
			iv_add2 = (ImageView) itemView.findViewById(R.id.iv_add2);
			iv_add1 = (ImageView) itemView.findViewById(R.id.iv_add1);
			iv_add1.setOnClickListener(this);
			iv_add2.setOnClickListener(this);
			iv_add3.setOnClickListener(this);
			rl_more_scenics = (RelativeLayout) itemView.findViewById(R.id.rl_more_scenics);
			rl_more_scenics.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(context, ScenicVideosActivity.class);
					context.startActivity(intent);
				}
			});
		}

		@Override
		public void onClick(View v)
		{
			// Taps are ignored until at least three subjects are set, the same threshold the bind
			// uses before loading the images.
			if (adSubjects.size() < 3)
			{
				return;
			}
			switch (v.getId())
			{
				case R.id.iv_add1:
					Intent intent = new Intent(context, SubjectDetails.class);
					// Each tile opens SubjectDetails with a column page URL built from the subject
					// id and key 0, so id 42 gives the path /operate/app/column.html?id=42&key=0.
					// The subject's image URL and the subject itself travel as extras.
					intent.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(0).getId() + "&key=" + 0);
					intent.putExtra("id", adSubjects.get(0).getId());
					intent.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(0).getTypePicUrl());
					Bundle mBundle1 = new Bundle();
					mBundle1.putParcelable("suject", adSubjects.get(0));
					intent.putExtras(mBundle1);
					context.startActivity(intent);
					break;
				case R.id.iv_add2:
					Intent intent2 = new Intent(context, SubjectDetails.class);
					intent2.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(1).getId() + "&key=" + 0);
					intent2.putExtra("id", adSubjects.get(1).getId());
					intent2.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(1).getTypePicUrl());
					Bundle mBundle2 = new Bundle();
					mBundle2.putParcelable("suject", adSubjects.get(1));
					intent2.putExtras(mBundle2);
					context.startActivity(intent2);
					break;
				case R.id.iv_add3:
					Intent intent3 = new Intent(context, SubjectDetails.class);
					intent3.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(2).getId() + "&key=" + 0);
					intent3.putExtra("id", adSubjects.get(2).getId());
					intent3.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(2).getTypePicUrl());
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("suject", adSubjects.get(2));
					intent3.putExtras(mBundle);
					context.startActivity(intent3);
					break;
			}
		}
	}

	public class BannerViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * On message 101 the pager moves to the next page and wraps to page 0 from the last one,
		 * counting pages by adActivities.size(): with four activities, page 3 goes to 0.
		 */
		private Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (msg.what == 101)
				{
					if (viewPager.getCurrentItem() == adActivities.size() - 1)
					{
						viewPager.setCurrentItem(0);
					} else
					{
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
				}
			}
		};
		private ViewPager viewPager;
		private CircleIndicator circleIndicator;
		private Context context;

		public BannerViewHolder(View itemView, Context context)
		{
			super(itemView);
			this.context = context;
			viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
			circleIndicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
			// Down and move pause auto-advance and stop the RecyclerView from intercepting, so a
			// horizontal swipe stays with the pager; up and cancel resume both. The event is then
			// handed to the pager's own onTouchEvent, and returning true consumes it here.
			viewPager.setOnTouchListener(new View.OnTouchListener()
			{

				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					FDDebug.i("onTouch", "onTouchviewpager");
					switch (event.getAction())
					{
						case MotionEvent.ACTION_DOWN:
							is_send_message = false;
							recyclerView.requestDisallowInterceptTouchEvent(true);
							break;
						case MotionEvent.ACTION_UP:
							is_send_message = true;
							recyclerView.requestDisallowInterceptTouchEvent(false);
							break;
						case MotionEvent.ACTION_MOVE:
							is_send_message = false;
							recyclerView.requestDisallowInterceptTouchEvent(true);
							break;
						case MotionEvent.ACTION_CANCEL:
							is_send_message = true;
							recyclerView.requestDisallowInterceptTouchEvent(false);
							break;
					}
					v.onTouchEvent(event);
					return true;
				}
			});

			// The timer lives only while the banner is attached. Attaching cancels any earlier
			// timer of this holder before starting one, so a holder never runs two, and detaching
			// cancels it and drops queued 101 messages so no page change lands after the row
			// leaves the window.
			itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
			{
				private Timer ownTimer;

				@Override
				public void onViewAttachedToWindow(View v)
				{
					if (ownTimer != null)
					{
						ownTimer.cancel();
					}
					ownTimer = new Timer();
					timer = ownTimer;
					// While the banner is attached, the task runs at once and then every 4000 ms on
					// the Timer's own thread, so it only posts message 101 and leaves the page
					// change to the handler on the thread that created it.
					ownTimer.schedule(new TimerTask()
					{
						@Override
						public void run()
						{
							if (is_send_message)
							{
								handler.sendEmptyMessage(101);
							}
						}
					}, 0, 4000);
				}

				@Override
				public void onViewDetachedFromWindow(View v)
				{
					if (ownTimer != null)
					{
						ownTimer.cancel();
						ownTimer = null;
					}
					handler.removeMessages(101);
				}
			});

		}
	}
}
