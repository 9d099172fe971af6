/*
 * Shows recommended traces as RecyclerView cards, sizing each cover image to a fixed column width
 * while keeping its aspect ratio, and loads the cover and a circular avatar through Glide from
 * server paths built from NetUrl. Tapping a card queues a review request on the shared Volley
 * queue, adds one to the local review count when the reply's flag is "1", and opens
 * UserTraceActivity with the trace's fields as extras. The like area sends a click request only
 * when ZalletiaApp's AddGreateMap accepts the comment ID, and the comment area opens
 * CommentActivity. Every count change calls notifyDataSetChanged so all cards rebind.
 */
package com.zalletia.travel.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.UserTraceActivity;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.util.MeasureUtil;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class HotTraceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;
	/**
	 * Holds the caller's list by reference, as set by the constructor or SetListData, so the
	 * adapter and its caller see the same items.
	 */
	private List<RecomTrace> hot_traces = new ArrayList<>();
	private Context mcontext;
	private Dialog dialog;
	/**
	 * Column width is the first value from MeasureUtil.getScreenSize halved, minus 6; for example
	 * 1080 gives 534.
	 */
	private int mCloumnWidth;
	private StringRequest Review_trace_Request;
	private StringRequest dian_zan_Request;
	private RequestQueue mRequestQueue;
	private StringRequest hot_trace_Request;

	public List<RecomTrace> getList() {
		return hot_traces;
	}

	public HotTraceAdapter(Context context, List<RecomTrace> datas, Dialog dg,
			RequestQueue RequestQueue) {
		this.hot_traces = datas;
		this.mcontext = context;
		this.dialog = dg;
		mRequestQueue = RequestQueue;
		mCloumnWidth = MeasureUtil.getScreenSize(context)[0] / 2 - 6;
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// IDs are the position plus 10, so they follow the position, not the trace; bind gives
		// each item view the same number as its view ID.
		return position + 10;
	}

	@Override
	public int getItemCount() {
		return hot_traces.size();
	}

	/**
	 * Every position returns TYPE_ITEM, so onCreateViewHolder always builds a TraceViewHolder.
	 */
	@Override
	public int getItemViewType(int position) {
		return TYPE_ITEM;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void SetListData(List<RecomTrace> datas) {
		this.hot_traces = datas;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder,
			final int pos) {
		if (myViewHolder instanceof TraceViewHolder) {
			TraceViewHolder viewHolder = (TraceViewHolder) myViewHolder;
			viewHolder.feature_name.setText(hot_traces.get(pos).getTitle());
			viewHolder.tv_time.setText(hot_traces.get(pos).getTime());
			viewHolder.tv_username
					.setText(hot_traces.get(pos).getHostname());
			viewHolder.tv_times.setText(""
					+ hot_traces.get(pos).getReview());
			viewHolder.tv_dianzan.setText(""
					+ hot_traces.get(pos).getClick());
			viewHolder.tv_comment.setText(""
					+ hot_traces.get(pos).getComment());
			// 设置图片高度
			int nWide = hot_traces.get(pos).getWidth();
			// Height scales by the column width over the image's width: an 800x600 image in a 534
			// column gets 600*534/800 = 400. A width of 0 leaves the height at 0, which avoids
			// dividing by zero.
			int nHeight = 0;
			if (nWide != 0) {
				nHeight = hot_traces.get(pos).getHeight() * mCloumnWidth
						/ nWide;
			}
			ViewGroup.LayoutParams layoutParams = viewHolder.background_image
					.getLayoutParams();
			layoutParams.height = nHeight;
			layoutParams.width = mCloumnWidth;
			viewHolder.background_image.setLayoutParams(layoutParams);

			myViewHolder.itemView.setId(pos + 10);

			// The cover shows the loading drawable until it arrives and jingqu_bg if it fails.
			Glide.with(mcontext)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ hot_traces.get(pos).getPicurl()).fitCenter()
					.placeholder(R.drawable.loading)
					.error(R.drawable.jingqu_bg).crossFade()
					.into(viewHolder.background_image);
			// The avatar is centre-cropped and then cut to a circle, falling back to temp_head1 on
			// error.
			Glide.with(mcontext)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ hot_traces.get(pos).getHosturl())
					.centerCrop()
					.placeholder(R.drawable.loading)
					.error(R.drawable.temp_head1)
					.crossFade()
					.bitmapTransform(new CropCircleTransformation(mcontext))
					.into(viewHolder.icon);
			// Listeners are set again on each bind because they capture this position.
			setUpitemEvent(viewHolder, pos);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			final ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if (viewType == TYPE_ITEM) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.hottrace_item_view, parent, false);
			// Replaces the inflated params so the card fills the parent's width and wraps its
			// content's height.
			v.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new TraceViewHolder(v);
		}
		return holder;
	}

	/**
	 * One click listener per holder, registered in its constructor, handles taps on the whole
	 * card.
	 */
	class TraceViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
		public TextView feature_name;
		public TextView tv_time;
		public TextView tv_times;
		public ImageView icon;
		public TextView tv_username;
		public LinearLayout ll_dz;
		public LinearLayout ll_pl;
		public TextView tv_dianzan;
		public TextView tv_comment;
		public ImageView background_image;

		public TraceViewHolder(View view) {
			super(view);
			feature_name = (TextView) view.findViewById(R.id.feature_name);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_times = (TextView) view.findViewById(R.id.tv_times);
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			tv_username = (TextView) view.findViewById(R.id.tv_username);
			ll_dz = (LinearLayout) view.findViewById(R.id.ll_dz);
			ll_pl = (LinearLayout) view.findViewById(R.id.ll_pl);
			tv_dianzan = (TextView) view.findViewById(R.id.tv_dianzan);
			tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			background_image = (ImageView) view
					.findViewById(R.id.background_image);
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The position and its trace are read at click time, so the response listener below
			// raises the count of the tapped trace even if the list was replaced meanwhile.
			final int position = getPosition();
			final RecomTrace trace = hot_traces.get(position);
			// The review request passes the trace's comment ID as indexID with num=1. Its reply is
			// parsed as JSON, and only a flag of "1" raises the count.
			Review_trace_Request = new StringRequest(NetUrl.ip
					+ NetUrl.port
					+ NetUrl.proname
					+ NetUrl.comment
					+ "cmd=review&type=trace&commid=&indexID="
					+ hot_traces.get(position)
							.getCommentID() + "&comtype=1&num=1",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								FDDebug.i("testresponse", "success" + response);
								JSONObject obj = JSON.parseObject(response);
								String flag = obj.getString("flag");
								if ("1".equals(flag)) {
									int review = trace.getReview() + 1;
									trace.setReview(review);
									notifyDataSetChanged();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			// The request is only queued; the activity starts at once without waiting for the
			// reply.
			mRequestQueue.add(Review_trace_Request);
			Intent intent = new Intent(mcontext, UserTraceActivity.class);
			intent.putExtra("data", hot_traces.get(position).getTime());
			intent.putExtra("is_userparamter_true", "is_userparamter_true");
			intent.putExtra("tittle", hot_traces.get(position).getTitle());
			intent.putExtra("isshow", hot_traces.get(position).getIsshow());
			intent.putExtra("indexID", hot_traces.get(position)
					.getCommentID());
			intent.putExtra("click", hot_traces.get(position).getClick());
			intent.putExtra("comment", hot_traces.get(position).getComment());
			// The shared static NetUrl.id holds the tapped trace's ID as the activity starts.
			NetUrl.id=hot_traces.get(position).getID();
			mcontext.startActivity(intent);
		}
	}

	class FooterViewHolder extends RecyclerView.ViewHolder {

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * Both listeners use the position captured at bind time. They read the item at that index when
	 * the click, and later the reply, arrive.
	 */
	protected void setUpitemEvent(TraceViewHolder viewHolder,
			final int pos) {
		viewHolder.ll_dz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When AddGreateMap returns false for this comment ID, the tap does nothing and
				// sends no request.
				if (ZalletiaApp.getInstance().AddGreateMap(
						hot_traces.get(pos)
								.getCommentID())) {
					dian_zan_Request = new StringRequest(NetUrl.ip
							+ NetUrl.port + NetUrl.proname + NetUrl.comment
							+ "cmd=click&type=trace&commid=&indexID="
							+ hot_traces.get(pos)
									.getCommentID()
							+ "&comtype=1&num=1", new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								FDDebug.i("testresponse", "success" + response);
								JSONObject obj = JSON.parseObject(response);
								String flag = obj.getString("flag");
								if ("1".equals(flag)) {
									// On flag "1", the like count goes up by one, the list redraws
									// and a success toast shows. Any other flag, or a network
									// error, shows the failure toast and leaves the count
									// unchanged.
									int zan = hot_traces.get(
											pos).getClick() + 1;
									hot_traces.get(pos).setClick(
											zan);
									notifyDataSetChanged();
									Toast.makeText(mcontext, "点赞成功！",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(mcontext, "点赞失败！",
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(mcontext, "点赞失败！",
									Toast.LENGTH_SHORT).show();
						}
					});
					mRequestQueue.add(dian_zan_Request);
				}

			}
		});
		// Opens the comment screen for this trace, with type "trace" and the trace's comment ID as
		// indexID.
		viewHolder.ll_pl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, CommentActivity.class);
				intent.putExtra("type", "trace");
				intent.putExtra("indexID", hot_traces.get(
						pos).getCommentID());

				mcontext.startActivity(intent);

			}
		});
	}
}
