/*
 * Shows a paged list of comments for one item, named by the type and indexID extras, and lets the
 * user post comments, reply to one and like one through Volley requests. Comments from reads and
 * successful posts build up in AllComments, and after each change Comment.addparent rebuilds
 * resultComments, which the adapter holds by reference. Paging keeps page and lastcommid in step:
 * pull-down resets both and reloads page 1, and pull-up moves to the next page and sends the
 * commid of the last shown row. A row's reply button sets commid, which the next send uses and
 * then resets to "0". When opened for a trace, finish hands the post count and heat increase back
 * to the caller.
 */
package com.zalletia.travel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.customview.MyToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentActivity extends BaseActivity{
	private PullToRefreshListView listView;
	private CommentAdapter commentAdapter;
	/**
	 * The list the adapter renders; the adapter keeps this same instance, so it is only cleared
	 * and refilled in place, never replaced.
	 */
	private List<Comment> resultComments= new ArrayList<Comment>() ;
	/**
	 * Every comment loaded so far plus those posted here, with new posts put first; resultComments
	 * is always rebuilt from this list.
	 */
	private List<Comment> AllComments=new ArrayList<Comment>();
	private View titleView;
	private String type="";
	private String indexID="";
	private int page=1;
	private int row=20;
	/**
	 * Commid of the comment being replied to; "0" means a top-level comment.
	 */
	private String commid="0";
	private Button send;
	private EditText et_content;
	private StringRequest sendrequest;
	private boolean isTrace;
	private Intent intent;
	/**
	 * Count of comments posted here while opened for a trace, returned as "num" by finish.
	 */
	private int traceNumComment=0;
	/**
	 * Grows by 3 for each successful post and is returned as "AddHotNum" by finish.
	 */
	private int AddHotNum=0;
	private StringRequest request;
	/**
	 * Commid of the last shown row, sent with read requests; "0" asks from the start.
	 */
	private String lastcommid="0";
	/**
	 * These three come from the launching intent and are only passed back unchanged in the result
	 * built by finish.
	 */
	private int childPosition=0;
	private int groupPosition=0;
	private int picIndex;
	private RequestQueue mRequestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		Glide.get(this).clearMemory();
		intent=getIntent();
		type=intent.getStringExtra("type");
		indexID=intent.getStringExtra("indexID");
		isTrace=intent.getBooleanExtra("isTrace", false);
		childPosition=intent.getIntExtra("childPosition", 0);
		groupPosition=intent.getIntExtra("groupPosition", 0);
		picIndex=intent.getIntExtra("PicIndex", 0);
		// A queue owned by this activity for all its requests; onDestroy stops it.
		mRequestQueue=Volley.newRequestQueue(this);
		mRequestQueue.start();
		// Loading dialog for the first read; the getdata listeners close it with DimissDialog.
		showDialog();
		initTitle();
		listView=(PullToRefreshListView) findViewById(R.id.comment_listView);
		listView.setScrollingWhileRefreshingEnabled(true);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Rows are cleared at once so old rows do not stay visible; AllComments itself is
				// only cleared when the page 1 response arrives.
				resultComments.clear();
				commentAdapter.notifyDataSetChanged();
				page=1;
				lastcommid="0";
				getdata(page, row, lastcommid);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page moves on before the request; the error listener in getdata moves it
				// back. With no rows, lastcommid keeps its last value, such as "0" after a
				// pull-down.
				page++;
				if(resultComments!=null&&resultComments.size()>0)
					lastcommid=resultComments.get(resultComments.size()-1).getCommid();
				getdata(page, row, lastcommid);

			}
		});
		// Because the adapter shares resultComments, refilling that list and notifying is enough
		// to redraw.
		commentAdapter=new CommentAdapter(this, resultComments);
		listView.setAdapter(commentAdapter);
		et_content=(EditText) findViewById(R.id.et_content);
		send=(Button) findViewById(R.id.send);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content=et_content.getText().toString();
				// getText().toString() does not give null, so in practice only empty text is
				// rejected; text made of spaces is still sent.
				if(content==null||"".equals(content)){
					MyToast.show_toast(CommentActivity.this, "请输入评论内容", "输入提示");
				}else{
					showDialog();
					String affix="";
					if(isTrace)
						affix="&affix=true";
					try {
						// Sending dialog shown while the request runs; both listeners dismiss it.
						final Dialog dialog=CreateDialog.createSendingDialog(CommentActivity.this, "正在发送中！", mRequestQueue);
						dialog.show();
						// The comment text is URL-encoded as UTF-8. Spaces in the user id go out
						// as %2B, which the server decodes as '+'. The writer is the signed-in user
						// ("tel"): NetUrl.id names the owner of the trace last opened on its map.
						String url=NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=write&type="+type+"&indexID="+indexID+"&commid="+commid+"&comment="+URLEncoder.encode(content, "UTF-8")+"&userid="+PreferenceUtils.getPrefString(CommentActivity.this, "tel", "").replace(" ", "%2B")+affix;
						FDDebug.i(url);
						sendrequest=new StringRequest(url,
								new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								com.zalletia.fastdevelop.utils.FDDebug.i("response",NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=write&type="+type+"&indexID="+indexID+"&commid=0&comment="+content+"&userid="+NetUrl.id+"\n"+response);
								JSONObject jsonobject = JSON.parseObject(response); 
								// A "flag" of "1" in the JSON reply marks success; any other value
								// is treated as a failed post.
								if("1".equals(jsonobject.getString("flag"))){
									AddHotNum+=3;
									MyToast.show_toast(CommentActivity.this, "评论成功", "提示");
									et_content.setText("");
									// The new comment is built locally from the reply's "cid" and
									// the stored user name and head, so the list updates without a
									// reload; fartherid is set only for a reply.
									Comment comment=new Comment();
									comment.setCommid(jsonobject.getString("cid"));
									comment.setVote(0);
									if(!"0".equals(commid)){
										comment.setFartherid(commid);
									}
									comment.setHate(0);
									comment.setComment(content);
									comment.setHostname(PreferenceUtils.getPrefString(CommentActivity.this, "username", "匿名"));
									comment.setHosturl(PreferenceUtils.getPrefString(CommentActivity.this, "userhead", ""));
									AllComments.add(0,comment);
									// The display list is rebuilt from AllComments through
									// Comment.addparent, just as after a read.
									List<Comment> addparent = Comment.addparent(AllComments);
									resultComments.clear();
									resultComments.addAll(addparent);
									FDDebug.i("resultComments", "resultComments"+"   new adapter");
									commentAdapter.notifyDataSetChanged();
									if(isTrace){
										traceNumComment++;
									}
								}else{
									et_content.performClick();
									MyToast.show_toast(CommentActivity.this, "评论失败\n", "提示");
								}
								DimissDialog();
								// Reset after any server reply, so the next send is top-level
								// unless a reply row is tapped again; the error listener leaves
								// commid as it is, so a retry still replies to the same comment.
								commid="0";
								dialog.dismiss();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								dialog.dismiss();
								MyToast.show_toast(CommentActivity.this, "评论失败\n", "提示");
								com.zalletia.fastdevelop.utils.FDDebug.i("resultComments", "resultComments");
								DimissDialog();
							}
						});
						mRequestQueue.add(sendrequest);
					} catch (Exception e) {
						e.printStackTrace();
						MyToast.show_toast(CommentActivity.this, "出现异常！", "提示");
					}
				}

			}
		});
		getdata(page, row, lastcommid);
	}
	private StringRequest	dian_zan_Request;
	/**
	 * Requests one page of comments, passing the device id as uid. On success, page 1 replaces
	 * AllComments and later pages are added to it; with row 20, a second page of 20 gives 40
	 * comments. resultComments is then rebuilt.
	 */
	private void getdata(final int page,final int row,final String lastcommid) {
		request=new StringRequest(NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=read&type="+type+"&indexID="+indexID+"&lastcommid="+lastcommid+"&page="+page+"&row="+row+"&uid="+DeviceUtils.getDeviceId(getContext()), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FDDebug.i("comment",NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=read&type="+type+"&indexID="+indexID+"&lastcommid="+lastcommid+"&page="+page+"&row="+row+"\n"+response);
				List<Comment> comments=Comment.getBeans(CommentActivity.this,response);
				if(1==page)
					AllComments.clear();
				AllComments.addAll(comments);
				FDDebug.i("resultComments", "resultComments"+comments.size()+"\n"+AllComments.size());
				List<Comment> addparent = Comment.addparent(AllComments);
				resultComments.clear();
				resultComments.addAll(addparent);
				// Page 1 invalidates the adapter, as the whole list was replaced; later pages only
				// notify a change.
				if(1==page)
					commentAdapter.notifyDataSetInvalidated();
				else
					commentAdapter.notifyDataSetChanged();
				DimissDialog();
				// Stops the pull indicator; the error listener does the same, so a failed load
				// does not leave it spinning.
				listView.onRefreshComplete();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A page that failed is asked for again by the next pull-up instead of being skipped.
				CommentActivity.this.page = page - 1;
				listView.onRefreshComplete();
				com.zalletia.fastdevelop.utils.FDDebug.i("resultComments", "resultComments");
				DimissDialog();
			}
		});

		mRequestQueue.add(request);

	}
	/**
	 * Renders resultComments, or a single empty-state row when it holds no comments.
	 */
	class CommentAdapter extends BaseAdapter{
		private int pad;
		private Context context;
		List<Comment> resultComments;
		public CommentAdapter(Context context,
				List<Comment> resultComments) {
			super();
			// Two density units in pixels, such as 6 px at density 3, used as padding for each
			// level of the quote block.
			pad = (int) (2*FDDisplayManagerUtil.getdensity(context));
			this.context = context;
			this.resultComments = resultComments;
		}
		@Override
		public int getCount() {
			// At least one row: 0 comments give 1 placeholder row, 5 comments give 5 rows.
			return resultComments.size()==0?1:resultComments.size();
		}

		@Override
		public Object getItem(int position) {
			return resultComments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convert, ViewGroup parent) {
			// Each call inflates a new view and ignores convert; the ViewHolder only groups the
			// lookups for this call.
			View convertView = null;
			if(resultComments.size()==0){
				convertView=LayoutInflater.from(context).inflate(R.layout.list_empty, null);
				((ImageView) convertView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_comment);
				((TextView) convertView.findViewById(R.id.txt_empty)).setText(R.string.nodata_comment);
			}else{
				convertView = LayoutInflater.from(context).inflate(R.layout.main_item, null);
				ViewHolder holder=new ViewHolder();
				holder.tv_dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan);

				holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
				holder.textView = (TextView) convertView.findViewById(R.id.main_textView);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
				holder.ll_pl = (LinearLayout) convertView.findViewById(R.id.ll_pl);
				holder.ll_pl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores this row's commid so the next send posts as a reply, then focuses
						// the input and asks for the keyboard.
						commid=resultComments.get(position).getCommid();
						et_content.performClick();
						et_content.setFocusable(true);
						et_content.setFocusableInTouchMode(true);
						et_content.requestFocus();
						Timer timer = new Timer();
						timer.schedule(new TimerTask(){
							public void run(){
								InputMethodManager imm=(InputMethodManager)et_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
								imm.showSoftInput(et_content, 0); 
							} 
						}, 0);

					}
				});

				holder.ll_dz = (LinearLayout) convertView.findViewById(R.id.ll_dz);
				holder.ll_dz.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isClick is set on the comment after a successful like, which blocks a
						// second like on that object.
						if (resultComments.get(position).isClick()){
							Toast.makeText(context, "您已经点过赞啦！", Toast.LENGTH_SHORT).show();
						}else{
							showDialog();
							com.zalletia.fastdevelop.utils.FDDebug.i("dian_zan_Request",NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=click&type="+type+"&commid="+resultComments.get(position).getCommid()+"&indexID="+indexID+resultComments.get(position).getCommid()+"&comtype=1&num=1&uid="+DeviceUtils.getDeviceId(getContext()));
							// The indexID parameter is indexID followed directly by the row's
							// commid, so indexID "12" and commid "7" give "127".
							dian_zan_Request=new StringRequest(NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.comment+"cmd=click&type="+type+"&commid="+resultComments.get(position).getCommid()+"&indexID="+indexID+resultComments.get(position).getCommid()+"&comtype=1&num=1&uid="+DeviceUtils.getDeviceId(getContext()),
									new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									if (response != null) {
										com.zalletia.fastdevelop.utils.FDDebug.i("testresponse", "success" + response);
										JSONObject jsonobject = JSON.parseObject(response); 
										if("1".equals(jsonobject.getString("flag"))){
											// The vote count shown is raised by one locally
											// instead of being reloaded.
											int zan=resultComments.get(position).getVote()+1;
											resultComments.get(position).setVote(zan);
											resultComments.get(position).setClick(true);
											commentAdapter.notifyDataSetChanged();
											Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
										}

									}
									DimissDialog();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(
										VolleyError error) {
									DimissDialog();
									com.zalletia.fastdevelop.utils.FDDebug.i("testresponse", "错误");
									Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
								}
							});
							mRequestQueue.add(dian_zan_Request);}
					}
				});
				holder.iv_head=(ImageView) convertView.findViewById(R.id.iv_head);
				holder.textView.setText(resultComments.get(position).getComment().toString());
				holder.tv_name.setText(resultComments.get(position).getHostname());
				// Floor label counts from 1, so row 0 shows "1楼".
				holder.tv_floor.setText(position+1+"楼");
				holder.tv_dianzan.setText(resultComments.get(position).getVote()+"");
				// Only a comment with a parent gets the quote block; the container is cleared
				// first, and floor is its number of parent levels.
				if(resultComments.get(position).getParent()!=null){
					holder.layout.removeAllViews();
					int floor = caculate_floor(resultComments.get(position));
					holder.layout.addView(add(context, resultComments.get(position).getParent(), pad,floor));
				}
				FDDebug.i("user_head", NetUrl.ip+NetUrl.port+NetUrl.proname+resultComments.get(position).getHosturl());
				// The head path is relative to the server base; the default icon is shown while
				// loading and when loading fails.
				Glide.with(context).load(NetUrl.ip+NetUrl.port+NetUrl.proname+resultComments.get(position).getHosturl())
				.centerCrop()
				.placeholder(R.drawable.temp_user_icon).error(R.drawable.temp_user_icon).crossFade().bitmapTransform(new CropCircleTransformation(context))
				.into(holder.iv_head);

			}
			return convertView;
		}
		private class ViewHolder{
			private TextView tv_dianzan;
			public LinearLayout layout;
			public TextView textView;
			public TextView tv_name;
			public TextView tv_floor;
			private ImageView iv_head;
			private LinearLayout ll_pl;
			private LinearLayout ll_dz;
		}
		// Builds the nested quote block for a comment's chain of parent comments
		private LinearLayout add(Context context,final Comment parent,int pad,int floor){
			LinearLayout layout1=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.add,null);
			TextView name = (TextView)layout1.findViewById(R.id.tv_name);
			TextView page = (TextView)layout1.findViewById(R.id.tv_floor);
			TextView tv_coment=(TextView)layout1.findViewById(R.id.tv_coment);
			name.setText(parent.getHostname());
			page.setText(floor+"楼");
			tv_coment.setText(parent.getComment());
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundResource(R.drawable.comment_floor_bg);
			layout.setPadding(pad, pad, pad, pad);
			// Ancestors are nested before this level's text, so the oldest comment ends up
			// innermost, one floor lower per level: for a comment with parent P whose parent is G,
			// floor 2 gives add(P,2) holding add(G,1) above P's text marked "2楼".
			if(parent.getParent()!=null){
				layout.addView(add(context,parent.getParent(),pad,floor-1));
			}
			layout.addView(layout1);
			FDDebug.i("addView", "addView");
			return layout;
		}
		/**
		 * Counts the parent levels above the comment; it reads getParent() without a null check,
		 * so it is only called for a comment with a parent. One parent gives 1, a parent and a
		 * grandparent give 2.
		 */
		public int caculate_floor(Comment comment){
			int nRet = 0;
			Comment ct = comment.getParent();
			nRet++;
			while(ct.getParent()!=null)
			{
				ct = ct.getParent();
				nRet++;
			}

			return nRet;
		}

	}

	public void initTitle() {
		titleView=findViewById(R.id.scenit_list_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("评论");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentActivity.this.finish();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// Stops the queue this activity created so its worker threads end with it.
		mRequestQueue.stop();
		super.onDestroy();
	}
	@Override
	public void finish() {
		// A result is set only when opened for a trace, with result code 2 and the counts and
		// positions as extras.
		if(isTrace){
			Intent intent=new Intent();
			intent.putExtra("num", traceNumComment);
			intent.putExtra("childPosition", childPosition);
			intent.putExtra("groupPosition", groupPosition);
			intent.putExtra("PicIndex", picIndex);
			intent.putExtra("AddHotNum", AddHotNum);
			setResult(2, intent);
		}
		super.finish();
	}
}
