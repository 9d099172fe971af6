/*
 * Displays one page of the image viewer. It shows a counter such as "3/5", the optional
 * description, and the image at its index in the URL list, with a progress ring while the image
 * loads. Before loading, it registers itself in an app-wide map from URL to progress listener, so
 * update() can drive the ring. Both the success and failure callbacks remove that entry and hide
 * the ring. Tapping the photo toggles the host's title and footer bars when the host implements
 * ChooseAllPicDetialShow.
 */
package com.zalletia.travel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.util.customview.photoview.PhotoView;
import com.zalletia.travel.util.customview.photoview.PhotoViewAttacher;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 public class PicturesFragment extends Fragment implements ProgressListener {
 	/**
 	 * Zero-based position of this page's image in urlList.
 	 */
 	private int mNum;
 	private List<String> urlList=new ArrayList<>();
 	private ChooseAllPicDetialShow chooseAllPicDetialShow;

 	private ScrollView sl_;

	private RoundProgressBarWidthNumber progress_bar;
 	//传入的描述
 	private String SceWords;
 	/**
 	 * Create a new instance of PicturesFragment, providing the page number,
 	 * the image URLs and the description as arguments.
 	 */
 	public static PicturesFragment newInstance(int num, List<String> urlList, String SceWords) {
 		// The cast below needs the caller's list to be an ArrayList. Any other List type fails
 		// here with a ClassCastException.
 		PicturesFragment f = new PicturesFragment();
 		// Supply num input as an argument.
 		Bundle args = new Bundle();
 		args.putInt("num", num);
 		args.putString("SceWords", SceWords);
 		args.putStringArrayList("urlList", (ArrayList<String>) urlList);
 		f.setArguments(args);
 		return f;
 	}

 	/**
 	 * When creating, retrieve this instance's number, description and image URLs from its arguments.
 	 */
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		Bundle bundle=getArguments();
 		if (bundle != null) {
 			// A missing "num" reads as 0, the first image.
 			mNum = bundle.getInt("num");
			SceWords=bundle.getString("SceWords");
 			urlList=bundle.getStringArrayList("urlList");
		}
	}

 	private PhotoView iv_images_viewpager_image;
 	@Override
 	public View onCreateView(LayoutInflater inflater,ViewGroup container,
 			Bundle savedInstanceState) {
 		// The host is kept only when it provides the bar toggling. Other hosts get no toggling on
 		// tap.
 		if(getActivity() instanceof ChooseAllPicDetialShow){
 			chooseAllPicDetialShow = (ChooseAllPicDetialShow) getActivity();
 		}
 		// In the counter below, mNum+1 is added as numbers before the string is joined. For
 		// example, mNum 2 with 5 URLs shows "3/5".
 		View v = inflater.inflate(R.layout.qy_images_viewpager_item, container, false);
 		((TextView) v.findViewById(R.id.tv_images_viewpager_imageCount))
 				.setText(mNum+1 + "/" + urlList.size());
 		sl_= (ScrollView) v.findViewById(R.id.sl_);
 		if (SceWords!=null){
			FDDebug.i("SceWords",SceWords);
 			((TextView)v.findViewById(R.id.tv_introduce)).setText(SceWords);
 		}else {
 			// With no description the whole scrolling text area is hidden rather than left empty.
 			sl_.setVisibility(View.GONE);
 		}
 		iv_images_viewpager_image = (PhotoView) v.findViewById(R.id.iv_images_viewpager_image);
 		iv_images_viewpager_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
 			@Override
 			public void onPhotoTap(View view, float x, float y) {
		 		//点击图片切换标题栏和底栏的显示
				if(getActivity() instanceof ChooseAllPicDetialShow){
					// The host's flag records whether the bars are shown. Each tap inverts both
					// bars and the flag together.
					if (chooseAllPicDetialShow.is_show_tittle()) {
						chooseAllPicDetialShow.getRel_fooler().setVisibility(View.GONE);
						chooseAllPicDetialShow.getRel_tit().setVisibility(View.GONE);
						chooseAllPicDetialShow.setIs_show_tittle(false);
					} else {
						chooseAllPicDetialShow.getRel_fooler().setVisibility(View.VISIBLE);
						chooseAllPicDetialShow.getRel_tit().setVisibility(View.VISIBLE);
						chooseAllPicDetialShow.setIs_show_tittle(true);
					}
				}
 			}
 		});
		//进度条
		progress_bar=(RoundProgressBarWidthNumber) v.findViewById(R.id.progress_bar);
		// Both outcomes hide the ring and drop this page's URL from the app-wide map, so progress
		// updates stop reaching this fragment. Returning false leaves Glide to show the image or
		// the error drawable as usual.
		MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {
			@Override
			public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
				if(e!=null) {
					FDDebug.d(e.getMessage());
				}
				progress_bar.setVisibility(View.GONE);
				Map<String, ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
				if (listenerMap != null) {
					if (listenerMap.containsKey(urlList.get(mNum))) {
						listenerMap.remove(urlList.get(mNum));
					}
				}
				return false;
			}
			@Override
			public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
				FDDebug.i("onResourceReady", model + "完成");
				progress_bar.setVisibility(View.GONE);
				Map<String, ProgressListener> listenerMap = ZalletiaApp.getInstance().GetUrlMap();
				if (listenerMap != null) {
					if (listenerMap.containsKey(urlList.get(mNum))) {
						listenerMap.remove(urlList.get(mNum));
					}
				}
				return false;
			}
		};

 		//从网页加载图片
 		if (0<urlList.size()) {
			//加入对进度条的更新监听
			ZalletiaApp.getInstance().InsertPicture(urlList.get(mNum),this);
 			// The URL is registered in the progress map just above, before this load starts, so
 			// progress for it can reach update().
 			Glide.with(getActivity())
 					.load(urlList.get(mNum))
 					.placeholder(R.drawable.pic_placeholder_littile)
 					.error(R.drawable.pic_placeholder_littile)
 					.listener(myRequestListener)
 					.into(iv_images_viewpager_image);
			FDDebug.i("urlList",urlList.get(mNum));

 		}
 		return v;
 	}
	@Override
	public void update(long progress, String url, ProgressListener listener) {
		// The reported progress is cast to int and applied directly. The url and listener
		// arguments are not used.
		progress_bar.setProgress((int)progress);
	}
}
