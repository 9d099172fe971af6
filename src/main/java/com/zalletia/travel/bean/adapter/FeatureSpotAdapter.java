/*
 * Feeds an expandable list of provinces (groups) and their cities (children), and tracks one
 * selected item through the group and child fields. Callers pass the province list plus a map from
 * group position to that group's city list. setSelectedItem stores a selection and triggers a
 * redraw. After that, getGroupView and getChildView compare each row's positions with the stored
 * selection to choose colors and markers. A child value of -1 means the province row itself is
 * selected rather than one of its cities.
 */
package com.zalletia.travel.bean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.bean.json.City;
import com.zalletia.travel.bean.json.Province;

import java.util.HashMap;
import java.util.List;

public class FeatureSpotAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Province> provinces;
	/**
	 * Keyed by group position, not by province id. Every position from 0 to provinces.size()-1
	 * needs an entry, because getChild, getChildView and getChildrenCount call methods on the
	 * looked-up list without a null check.
	 */
	private HashMap<Integer, List<City>> childList;
	/**
	 * Selected group and child positions. -1 means nothing is selected at that level, and both
	 * start that way, so no row is highlighted at first.
	 */
	private int group = -1;
	private int child = -1;

	public FeatureSpotAdapter(Context context, List<Province> list, HashMap<Integer, List<City>> childList){
		this.context = context;
		provinces = list;
		this.childList = childList;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so children of different groups share ids; hasStableIds
		// returning false is consistent with that.
		return childPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		// Rows are recycled, so both branches below must set the marker and the color. Otherwise a
		// reused row would keep the highlight of the row it last showed.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_children_feature_spot,null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.expandber_group);
		City city = childList.get(groupPosition).get(childPosition);
		ImageView selectedIv = (ImageView) convertView.findViewById(R.id.selected_iv);
		textView.setText(city.getCityName());
		// A child is highlighted only when both positions match. For example, after
		// setSelectedItem(2, 0) only the first city under the third province shows the marker.
		if(child == childPosition && group == groupPosition){
			selectedIv.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.seleced_red));
		}else{
			selectedIv.setVisibility(View.GONE);
			textView.setTextColor(context.getResources().getColor(R.color.expandber_group));
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return provinces.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return provinces.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group_feature_spot,null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.expandber_group);
		ImageView nowImageView = (ImageView) convertView.findViewById(R.id.current_iv);
		ImageView selectedIv = (ImageView) convertView.findViewById(R.id.selected_iv);
		textView.setText(provinces.get(groupPosition).getProvinceName());
		// Both markers are hidden first and re-shown only as needed, since a recycled group row
		// may still carry them from another position.
		nowImageView.setVisibility(View.INVISIBLE);
		selectedIv.setVisibility(View.INVISIBLE);
		// The province at position 0 always gets the current_iv marker, whatever the selection.
		if(groupPosition == 0){
			nowImageView.setVisibility(View.VISIBLE);
		}
		// The province row is highlighted only when a whole province is selected (child == -1).
		// Selecting one of its cities, e.g. setSelectedItem(1, 3), leaves group row 1 plain. In
		// the else branch selectedIv stays INVISIBLE from the reset above.
		if(child==-1 && group == groupPosition){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.scenery_commentary_bg));
			selectedIv.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(R.color.seleced_red));
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
			textView.setTextColor(context.getResources().getColor(R.color.expandber_group));
		}
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * 设置选中项
	 * @param group
	 * @param child
	 */
	public void setSelectedItem(int group, int child){
		this.group = group;
		this.child = child;
		// Redraws the visible rows so the old selection loses its highlight and the new one gains
		// it. No bounds check is done, so positions out of range simply match no row.
		notifyDataSetChanged();
	}
	
	public int getSelectedChild(){
		return child;
	}
	
	public int getSelectedGroup(){
		return group;
	}

}
