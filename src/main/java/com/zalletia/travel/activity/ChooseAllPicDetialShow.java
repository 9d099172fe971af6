/*
 * Full-screen pager for browsing a folder's images while ticking them for selection. The caller
 * passes every path in ALLIMG, the already ticked paths in CHECKIMGS, the starting page in index,
 * and optionally is_only_one to limit the choice to one image. setDate refreshes the counter, tick
 * box and finish label for a page, and onClickChoose toggles the current path in mSelectedImage.
 * finish always returns the selection under CHOOSEIMGS with result code 4, so leaving by back also
 * reports it.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.adapter.VPImagesAdapter;
import com.zalletia.travel.util.customview.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class ChooseAllPicDetialShow extends FragmentActivity {

    private TextView txt_imgtit;
    private ImageView img_choose;
    private Button btn_finish;
    private HackyViewPager vp_productImgs;
    private VPImagesAdapter vpImagesAdapter;
    private List<String> file_names=new ArrayList<>();
    private RelativeLayout rel_tit, rel_fooler;
    private int index;
    /**
     * Replaced in onCreate by the caller's CHECKIMGS list; this is the list that finish returns.
     */
    public ArrayList<String> mSelectedImage =new ArrayList<String>();
    private String mDirPath;
    private boolean is_show_tittle=true;
    private Intent intent;
    private boolean isCheck=false;

    /**
     * Single-choice mode is on only when this extra equals the string is_only_one.
     */
    private String is_only_one="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseallpicdetialshow);
        intent = getIntent();
        is_only_one = intent.getStringExtra("is_only_one");
        index = getIntent().getIntExtra("index", 0);
        file_names = getIntent().getStringArrayListExtra("ALLIMG");
        mSelectedImage=getIntent().getStringArrayListExtra("CHECKIMGS");
        mDirPath=getIntent().getStringExtra("DIRPATH");
        initView();
    }

    /**
     * Goes through the overridden finish, so the selection is still returned.
     */
    public void back(View view){
        finish();
    }

    /**
     * Accessors let other code read or swap the title and footer bars and the show flag.
     */
    public boolean is_show_tittle(){
        return is_show_tittle;
    }

    public void setIs_show_tittle(boolean tittle){
        is_show_tittle=tittle;
    }

    public RelativeLayout getRel_fooler(){
        return rel_fooler;
    }

    public void setRel_fooler(RelativeLayout rel_fooler){
        this.rel_fooler = rel_fooler;
    }

    public RelativeLayout getRel_tit(){
        return rel_tit;
    }

    public void setRel_tit(RelativeLayout rel_tit){
        this.rel_tit = rel_tit;
    }

    private void initView(){
        rel_tit = (RelativeLayout) findViewById(R.id.rel_tit);
        rel_fooler = (RelativeLayout) findViewById(R.id.rel_fooler);
        txt_imgtit= (TextView) findViewById(R.id.txt_imgtit);
        img_choose= (ImageView) findViewById(R.id.img_choose);
        btn_finish= (Button) findViewById(R.id.btn_finish);
        vp_productImgs = (HackyViewPager) findViewById(R.id.vp_chooseall_detail_Imgs);
        if(file_names!=null){
            vpImagesAdapter=new VPImagesAdapter(getSupportFragmentManager(),this,file_names,"");
        }
        vp_productImgs.setAdapter(vpImagesAdapter) ;
        // The listener is added after the start page is set, so the setDate call below handles the
        // first page directly.
        vp_productImgs.setCurrentItem(index);
        vp_productImgs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                index=i;
                setDate(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        setDate(index);
    }

    private void setDate(int position){
        // Example: position 2 of 10 images shows 3/10.
        txt_imgtit.setText((position + 1) + "/" + file_names.size());
        String dirPaths=file_names.get(position);
        // isCheck mirrors whether the current page's path is in mSelectedImage, and onClickChoose
        // relies on it.
        if (mSelectedImage.contains(dirPaths)) {
            img_choose.setImageResource(R.drawable.btn_checkbox_s);
            isCheck=true;
        } else {
            isCheck=false;
            img_choose.setImageResource(R.drawable.btn_checkbox_n);
        }
        btn_finish.setText("完成(" +mSelectedImage.size() +")");
    }

    public void onClickChoose(View view){
        // In single-choice mode the list is emptied first. Ticking an unticked image leaves
        // exactly that image; ticking a ticked one leaves none, as the later remove finds nothing
        // left.
        if(is_only_one!=null && is_only_one.equals("is_only_one")){
            mSelectedImage.clear();
            if (isCheck) {
                isCheck=false;
                mSelectedImage.remove(file_names.get(index));
            } else {
                mSelectedImage.add(file_names.get(index));
                isCheck=true;
            }
            setDate(index);
        }else {

            if (isCheck) {
                isCheck=false;
                mSelectedImage.remove(file_names.get(index));
            } else {
                mSelectedImage.add(file_names.get(index));
                isCheck=true;
            }
            setDate(index);
        }
    }

    public void onClickFinish(View view){
        finish();
    }

    @Override
    public void finish() {
        // A fresh intent carries the result, with code 4 whatever path led here.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("CHOOSEIMGS", mSelectedImage);
        setResult(4, intent);
        super.finish();
    }
}
