/*
 * Drives a ListView of TestChooseBean rows in which the row at the top of the visible area is
 * highlighted red and its index is passed to a listener. On the first layout pass it appends
 * invisible filler rows, one per 100dp of list height, so the last real rows can still scroll up
 * to the top. Each time the first visible index changes, every bean's choose flag is cleared, the
 * new top row is marked, the list is redrawn and OnBackChoose receives that index.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.base.BaseSingleViewHolderAdapter;
import com.zalletia.travel.adapter.base.IViewHolder;
import com.zalletia.travel.bean.TestChooseBean;
import com.zalletia.travel.util.ScreenUtil;

import java.util.List;

public class TestChooseAdapter extends BaseSingleViewHolderAdapter<TestChooseBean>implements ViewTreeObserver
        .OnGlobalLayoutListener, AbsListView.OnScrollListener {



    private ListView mListView;
    /**
     * Index of the highlighted row; it starts at 0, so nothing refreshes until the first visible
     * item moves off row 0.
     */
    private int choose=0;

    public TestChooseAdapter(Context context, List<TestChooseBean> listData, ListView listView) {
        super(context, listData, R.layout.item_test_choose);
        mListView=listView;
        // The adapter registers itself as both the layout and the scroll listener of the list it
        // is given, so the list must exist before the adapter is built.
        mListView.getViewTreeObserver().addOnGlobalLayoutListener( this);//渲染完成的回调
        mListView.setOnScrollListener(this);
    }

    @Override
    protected IViewHolder<TestChooseBean> getViewHolder() {
        return new ViewHolder();
    }

    private class ViewHolder implements IViewHolder<TestChooseBean> {

        private LinearLayout lin_test;
        private ImageView ava;

        @Override
        public void createView(View convertView) {
            lin_test = (LinearLayout) convertView.findViewById(R.id.lin_test);
        }

        @Override
        public void buildData(int position, View convertView, final TestChooseBean obj) {
            // Background and visibility are set on every bind because a recycled view still
            // carries the previous row's state.
            if(obj.isChoose()){
                lin_test.setBackgroundColor(getContext().getResources().getColor(R.color.red));
            }else{
                lin_test.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }
            if(obj.isWhite()){
                // INVISIBLE rather than GONE keeps the filler row's space, so the filler still
                // adds scrollable height.
                lin_test.setVisibility(View.INVISIBLE);
            }else{
                lin_test.setVisibility(View.VISIBLE);
            }
        }


    }

    @Override
    public void onGlobalLayout() {
        // The listener is removed first so the fillers are added only once; otherwise each later
        // layout pass would append more rows.
        mListView.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        // Example: on a 1000px list where 100dp is 300px, the quotient is 3.33, which truncates to
        // 3 filler rows.
        float countf=(float)mListView.getHeight()/ScreenUtil.dip2px(getContext(),100);
        int count=(int)countf;
        Log.e("onGlobalLayout width=",mListView.getWidth()+" height=" +
                mListView.getHeight()+"f:"+countf+"c:"+count);
        for(int i=0;i<count;i++) {
            TestChooseBean chooseBean = new TestChooseBean();
            chooseBean.setWhite(true);
            addItem(chooseBean);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       if(choose!=firstVisibleItem){
            Log.e("firstVisibleItem",firstVisibleItem+"ss"+visibleItemCount+"sss"+totalItemCount+"ssscascaca");
           choose=firstVisibleItem;
           // The loop covers the filler rows too, and only the bean at firstVisibleItem ends with
           // choose set to true.
           for (int i = 0; i < getList().size(); i++) {
               TestChooseBean t = getList().get(i);
               t.setChoose(false);
               if (i == firstVisibleItem) {
                   t.setChoose(true);
               }
               getList().set(i, t);
           }
           this.notifyDataSetChanged();
           // The listener is optional; when none is set, only the highlight changes.
           if(onBackChoose!=null){
               onBackChoose.OnPosition(firstVisibleItem);
           }
       }
    }

    public void setChooseSelection(int top) {
    }

    /**
     * Callback that receives the index of the newly highlighted row after a scroll.
     */
    public interface OnBackChoose {
        void OnPosition(int top);
    }

    private OnBackChoose onBackChoose;

    public void setOnBackChoose(OnBackChoose onBackChoose) {
        this.onBackChoose = onBackChoose;
    }
}
