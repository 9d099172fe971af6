/*
 * Adapter for a grid of items, each a map read by the keys URL, NAME, ID and TYPE, shown as an
 * image plus a name. Images load through a MendImageLoader, which setImageLoader must supply
 * before the first getView. Binding the last row asks Category_Type_JsonDatas for another page,
 * with tag choosing plant or animal and LX passed along. The list is held by reference, so items
 * the caller adds appear after notifyDataSetChanged.
 */
package com.ralvelin.category;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvelin.system.MURL;
import com.eltedor.traveltesti.R;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.LinkedList;

public class GridView_Adapter extends BaseAdapter {

	private static final String TAG = "GridView_Adapter.java";
	private LayoutInflater inflater;
	private Context mcontext;
	private LinkedList<HashMap<String, String>> mlist;
	private MendImageLoader imageLoader;
	private String LX;
	private String tag;
	/**
	 * Page counter passed to each further data request; starts at 0 and rises by one per request
	 * made.
	 */
	private int requestNumber = 0;

	public GridView_Adapter(Context context,
			LinkedList<HashMap<String, String>> list, String lx, String tag) {
		this.mcontext = context;
		this.mlist = list;
		this.LX = lx;
		this.tag = tag;
		this.inflater = LayoutInflater.from(mcontext);
	}

	public void updateUI() {
		this.notifyDataSetChanged();
	}

	public void setImageLoader(MendImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.ralvelin_cate_type_show_tables_items, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.cate_type_show_tables_items_img);
			holder.text = (TextView) convertView
					.findViewById(R.id.cate_type_show_tables_items_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset to the placeholder first, because a recycled row would otherwise keep showing the
		// previous item's image until the new one loads.
		holder.image.setImageResource(R.drawable.ralvelin_empty_photo);
		String url = null;
		try {
			// If encoding throws, url stays null and DisplayImage receives null.
			url = MURL.Encoder(mlist.get(position).get("URL"));
		} catch (URISyntaxException e) {
			Log.i(TAG, "url编码失败 +: " + mlist.get(position).get("URL"));
			e.printStackTrace();
		}
		imageLoader.DisplayImage(url, holder.image);
		// After the name, the row root is tagged with ID, NAME and TYPE; the cast requires the row
		// layout's root to be an ExtendsLinearLayout.
		holder.text.setText(mlist.get(position).get("NAME"));
		((ExtendsLinearLayout)convertView).setId_Type(
				mlist.get(position).get("ID"),
				mlist.get(position).get("NAME"),
				mlist.get(position).get("TYPE"));
		// Reaching the last item requests the next page of data
		if (position == mlist.size() - 1 ) {
			// A failing page request is only logged, so the row is still returned and shown.
			try {
				secondJsonDatas();
			} catch (Exception e) {
				Log.i(TAG, "第二次解析Json 时出错！");
				e.printStackTrace();
			}
		}

		return convertView;
	}

	// 解析JSON
	private void secondJsonDatas() {
		// Requests only when tag is "plant" or "animal" and the matching flag is true; otherwise
		// nothing happens. Each bind of the last row while the flag holds sends another request,
		// e.g. the first passes 0, the next 1.
		if (tag.equals("plant") && Category_Type_JsonDatas.isRequestPlant) {
			Category_Type_JsonDatas.getPlantListAddDatas(LX, requestNumber);
			this.notifyDataSetChanged();
			requestNumber++;
		} else if (tag.equals("animal") && Category_Type_JsonDatas.isRequestAnimal) {
			Category_Type_JsonDatas.getAnimalListAddDatas(LX, requestNumber);
			this.notifyDataSetChanged();
			requestNumber++;
		}
	}

	/**
	 * Caches a row's child views in the row's tag so reused rows skip findViewById.
	 */
	static class ViewHolder {
		public ImageView image;
		public TextView text;
	}
}
