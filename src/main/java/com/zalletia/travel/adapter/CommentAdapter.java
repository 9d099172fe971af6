/*
 * Fills a ListView of comments, one row per top-level comment. Each row shows the text, author,
 * vote count and a floor label made from its position. A comment's reply chain, linked through
 * getChildren, is drawn as nested boxes by the recursive add method. The boxes put the deepest
 * reply innermost and at the top, and each box holds one reply.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.Comment;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    List<Comment> resultComments;
    private Context context;
    private int pad = 10;

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        resultComments = comments;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
        return resultComments != null ? resultComments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resultComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convert, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed view is not reused, so the holder
        // is filled anew each time.
        View convertView = LayoutInflater.from(context).inflate(R.layout.main_item, null);
        ViewHolder holder = new ViewHolder();
        holder.tv_dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan);
        holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
        holder.textView = (TextView) convertView.findViewById(R.id.main_textView);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
        holder.textView.setText(resultComments.get(position).getComment().toString());
        holder.tv_name.setText(resultComments.get(position).getHostname());
        // The floor is the 1-based position: position 0 shows "1楼", position 4 shows "5楼".
        holder.tv_floor.setText((position + 1) + "楼");
        holder.tv_dianzan.setText(resultComments.get(position).getVote());
        if (resultComments.get(position).getChildren() != null) {
            holder.layout.removeAllViews();
            // Only the direct child is passed; deeper replies are reached by add calling itself.
            holder.layout.addView(add(context, resultComments.get(position).getChildren(), pad));
        }
        return convertView;
    }

    /**
     * Returns a padded box holding the child's own nested reply box first, then the child's text
     * row. A chain A→B→C, with A the comment passed in, gives a box for A whose top is a box for
     * B, whose top is C. Each level adds pad pixels of inset on every side, 10 here.
     */
    private LinearLayout add(Context context, Comment child, int pad) {
        LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.add, null);
        TextView name = (TextView) layout1.findViewById(R.id.tv_name);
        TextView page = (TextView) layout1.findViewById(R.id.tv_floor);
        TextView tv_coment = (TextView) layout1.findViewById(R.id.tv_coment);
        name.setText(child.getHostname());
        // Nested floors use the comment's own level, not the list position.
        page.setText(child.getLevel() + "楼");
        tv_coment.setText(child.getComment());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.drawable.comment_floor_bg);
        layout.setPadding(pad, pad, pad, pad);
        if (child.getChildren() != null) {
            layout.addView(add(context, child.getChildren(), pad));
        }
        layout.addView(layout1);
        FDDebug.i("addView", "addView");
        return layout;
    }

    private class ViewHolder {
        public TextView textView;
        public LinearLayout layout;
        public TextView tv_dianzan;
        public TextView tv_name;
        public TextView tv_floor;
    }
}
