/*
 * Lets the user compose a travel-picture post from a grid of chosen picture paths, a title with a
 * weighted character counter, a public/private toggle and an optional picked address, and stores
 * it as one row of the local user_trace_pic SQLite table. onCreate takes the picture list from the
 * launching Intent. When editing an existing row, it also takes that row's title, creation time,
 * visibility and list position, and it appends a marker entry that the adapter draws as the add
 * tile. Save and release both write the row on a background thread and then post a message to the
 * handler. The handler sets result 506 and chooses where to go next depending on whether a row was
 * being edited.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.TraceDetail;
import com.zalletia.travel.db.MySQLiteHelper;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 从旅图发布旅游图片
 */
public class ReleaseTracePictures extends BaseActivity implements View.OnClickListener {

    private Button bt_upload;
    private EditText et_content;
    private TextView tv_count_;
    private Button bt_save;
    private Button bt_releasd;
    /**
     * Sentinel path kept as the last entry of CHECKIMGS. The adapter renders it as the add tile,
     * and both write loops skip it by stopping one short of the list size.
     */
    private String native_add_more_pic = "native_add_more_pic";
    //编辑视频存入数据库相关
    private String tel = "";//设置为全局变量

    private LinearLayout ll_public_private;
    private ImageView iv_private;
    private TextView tv_choose_address;
    private LinearLayout ll_choose_address;
    private String isshow = "0";//选择是否公开 0表示 公开
    private Intent intent;
    private String create_time = "";//存入数据库的创建时间
    private String tittle = "";//存入数据库相关标题
    /**
     * True when launched to edit an existing row. It picks UPDATE over INSERT and selects which
     * handler branch runs.
     */
    private boolean is_edit_native_video = false;
    private TextView tv_private;
    /**
     * Position of the edited item in the caller's list. When a release of an edited row finishes,
     * it is handed back in the result Intent.
     */
    private int upload_possion = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.release_trace_pictures_activity);
        // The phone number saved in preferences is written into the tel column of every row this
        // screen stores.
        tel = PreferenceUtils.getPrefString(this, "tel", "");
        gv_pics = (GridView) findViewById(R.id.gv_pics);
        tv_choose_address = (TextView) findViewById(R.id.tv_choose_address);
        tv_count_ = (TextView) findViewById(R.id.tv_count_);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.addTextChangedListener(new EditChangedListener());
        bt_save = (Button) findViewById(R.id.bt_save);
        bt_save.setOnClickListener(this);
        bt_releasd = (Button) findViewById(R.id.bt_releasd);
        bt_releasd.setOnClickListener(this);
        ll_public_private = (LinearLayout) findViewById(R.id.ll_public_private);
        ll_public_private.setOnClickListener(this);
        ll_choose_address = (LinearLayout) findViewById(R.id.ll_choose_address);
        ll_choose_address.setOnClickListener(this);
        iv_private = (ImageView) findViewById(R.id.iv_private);
        tv_private = (TextView) findViewById(R.id.tv_private);
        intent = getIntent();
        // The Intent's list becomes the adapter's backing list, so every later change to CHECKIMGS
        // shows in the grid after a notify.
        CHECKIMGS = intent.getStringArrayListExtra("CHECKIMGS");
        is_edit_native_video = intent.getBooleanExtra("is_edit_native_video", false);
        if (is_edit_native_video) {//如果是编辑旅图
            tittle = intent.getStringExtra("tittle");
            // In edit mode this value is both written back unchanged and used as the WHERE key, so
            // it must match the stored row exactly.
            create_time = intent.getStringExtra("create_time");
            isshow = intent.getStringExtra("isshow");
            upload_possion = intent.getIntExtra("upload_possion", -1);
        }
        // "0" shows the unlocked public state, and any other value shows the locked private state.
        if (isshow.equals("0")) {
            tv_private.setText("公开");
            iv_private.setImageResource(R.drawable.video_icon_unlock);
        } else {
            tv_private.setText("私密");
            iv_private.setImageResource(R.drawable.video_icon_lock);
        }
        et_content.setText(tittle);
        // Puts the cursor after the prefilled title so the user continues typing at the end.
        et_content.setSelection(tittle.length());
        // Appended after loading so the marker is last, which is what the write loops and the
        // add-tile check rely on.
        CHECKIMGS.add(native_add_more_pic);
        myAdapter = new MyAdapter(this, CHECKIMGS);
        gv_pics.setAdapter(myAdapter);
        initTitle();
    }


    public void initTitle() {
        TextView tittlename = (TextView) findViewById(R.id.title_detail_tv);
        tittlename.setText("编辑旅图");
        tittlename.setTextColor(getResources().getColor(R.color.black));
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_address:
                // The address chooser gets request code 444 and an empty Trace list. Its reply is
                // recognised in onActivityResult by result code 999, not by this request code.
                Intent intent_address = new Intent(ReleaseTracePictures.this, ChooseVideoAddress.class);
                List<TraceDetail> traceDetailList = new ArrayList<>();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("Trace", (ArrayList<? extends Parcelable>) traceDetailList);
                intent_address.putExtras(bundle);
                startActivityForResult(intent_address, 444);
                break;
            case R.id.ll_public_private:
                // Flips between "0" and "1". That value is what goes into the isprivate column.
                if (isshow.equals("0")) {
                    isshow = "1";
                    iv_private.setImageResource(R.drawable.video_icon_lock);
                    tv_private.setText("私密");
                } else {
                    iv_private.setImageResource(R.drawable.video_icon_unlock);
                    tv_private.setText("公开");
                    isshow = "0";
                }
                break;

            case R.id.bt_releasd:
                // An empty title stops both actions before any database work starts.
                if (StringUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(this, "你还没有构思好你的标题呢", Toast.LENGTH_SHORT).show();

                    return;
                }
                new Thread() {
                    public void run() {
                        // Each click opens its own helper and writable database for a single
                        // statement and closes it afterwards.
                        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(ReleaseTracePictures.this, "zalletia", null, NetUrl.db_version);
                        SQLiteDatabase sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
                        String tittle = et_content.getText().toString();
                        String address = upload_address;
                        //存入所有图片路径
                        JSONArray pic_path = new JSONArray();
                        // For example, [a.jpg, b.jpg, marker] has size 3, so i runs 0..1 and
                        // pic_path becomes [{"picURL":"a.jpg"},{"picURL":"b.jpg"}].
                        for (int i = 0; i < CHECKIMGS.size() - 1; i++) {
                            String file_path = CHECKIMGS.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picURL", file_path);
                            pic_path.add(jsonObject);
                        }
                        if (is_edit_native_video) {
                            //修改数据库
                            String sql = "UPDATE  user_trace_pic SET create_time=?,tel=?,tittle=? ,address=?, lng=?,lat=?,pic_path=?,pictk_path=?,isprivate=?WHERE create_time=?";
                            FDDebug.i("sqlsql", sql);
                            sqLiteDatabase.execSQL(sql, new Object[]{create_time, tel, tittle, address, lng, lat, pic_path.toString(), "", isshow, create_time});
                        } else {
                            //添加进入数据库
                            create_time = StringUtils.getCurTimeStr();
                            // NULL fills the first column. The nine values follow in the order
                            // create_time, tel, tittle, address, lng, lat, pic_path, pictk_path,
                            // isprivate.
                            sqLiteDatabase.execSQL("INSERT INTO user_trace_pic VALUES (NULL,?,?,?,?,?,?,?,?,?)", new Object[]{create_time, tel, tittle, address, lng, lat, pic_path.toString(), "", isshow});
                        }
                        sqLiteDatabase.close();
                        // The handler belongs to the main thread, so finishing and starting
                        // activities happens there rather than on this worker. 158 marks a
                        // release.
                        Message message = handler.obtainMessage();
                        message.what = 158;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
            case R.id.bt_save:
                if (StringUtils.isEmpty(et_content.getText().toString())) {
                    Toast.makeText(this, "你还没有构思好你的标题呢", Toast.LENGTH_SHORT).show();
                    return;
                }
                new Thread() {
                    public void run() {
                        // Same write as release; only the message code sent afterwards differs.
                        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(ReleaseTracePictures.this, "zalletia", null, NetUrl.db_version);
                        SQLiteDatabase sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
                        String tittle = et_content.getText().toString();
                        String address = upload_address;
                        //存入所有图片路径
                        JSONArray pic_path = new JSONArray();
                        for (int i = 0; i < CHECKIMGS.size() - 1; i++) {
                            String file_path = CHECKIMGS.get(i);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("picURL", file_path);
                            pic_path.add(jsonObject);
                        }
                        if (is_edit_native_video) {//修改
                            //修改数据库
                            String sql = "UPDATE  user_trace_pic SET create_time=?,tel=?,tittle=? ,address=?, lng=?,lat=?,pic_path=?,pictk_path=?,isprivate=?WHERE create_time=?";
                            FDDebug.i("sqlsql", sql);
                            sqLiteDatabase.execSQL(sql, new Object[]{create_time, tel, tittle, address, lng, lat, pic_path.toString(), "", isshow, create_time});

                        } else {//添加进入数据库
                            create_time = StringUtils.getCurTimeStr();
                            sqLiteDatabase.execSQL("INSERT INTO user_trace_pic VALUES (NULL,?,?,?,?,?,?,?,?,?)", new Object[]{create_time, tel, tittle, address, lng, lat, pic_path.toString(), "", isshow});
                        }
                        sqLiteDatabase.close();
                        Message message = handler.obtainMessage();
                        // 157 marks a save, which the handler treats differently from a release.
                        message.what = 157;
                        handler.sendMessage(message);
                    }
                }.start();
                break;
        }
    }

    private GridView gv_pics;
    private ArrayList<String> CHECKIMGS;
    private MyAdapter myAdapter;


    @Override
    protected void onActivityResult(int requestcode, int reultcode, Intent intent) {
        super.onActivityResult(requestcode, reultcode, intent);
        if (intent != null) {
            // The location reply is detected by result code alone, whatever request code started
            // it.
            if (999 == reultcode) {//定位
                String address = intent.getStringExtra("address");
                double templat = intent.getDoubleExtra("latitude", 0);
                double templng = intent.getDoubleExtra("longitude", 0);
                // Zero coordinates are treated as missing, so the previous lat/lng strings (empty
                // at first) are kept.
                if (templat != 0)
                    lat = "" + templat;
                if (templng != 0)
                    lng = "" + templng;
                upload_address = address;
                // Only an empty, non-null address resets the label. Any other value, including
                // null, is shown as is.
                if (address != null && "".equals(address)) {
                    tv_choose_address.setText("选择地址");
                } else {
                    tv_choose_address.setText(address);
                }
            }
            switch (requestcode) {
                case 201:
                    if (intent != null) {
                        // Request 201 is used by both the picture chooser and
                        // DeletePicturesActivity. Each returns the full replacement list without
                        // the marker, so the list is replaced and the marker re-appended.
                        ArrayList<String> list = intent.getStringArrayListExtra("CHECKIMGS");
                        if (intent.getStringArrayListExtra("CHECKIMGS") != null) {
                            CHECKIMGS.clear();
                            CHECKIMGS.addAll(list);
                            CHECKIMGS.add(native_add_more_pic);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }

    }

    /**
     * Counts the title with multi-byte characters weighted more heavily, shows that count, and
     * trims input once the count passes charMaxNum.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        private final int charMaxNum = 180;//最大字数


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Keeps the CharSequence given here. Both later callbacks measure temp rather than
            // their own arguments.
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String tv = temp.toString();
            int nLen = tv.length();
            int nByte = tv.getBytes().length;
            if (nByte != nLen) {
                // With UTF-8, the Android default, "ab中" has 3 chars and 5 bytes, so the count is
                // 3 + (5-3)/2 = 4.
                nLen = nLen + (nByte - nLen) / 2;
            }
            tv_count_.setText(nLen + "");
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = et_content.getSelectionStart();
            editEnd = et_content.getSelectionEnd();
            String tv = temp.toString();
            int nLen = tv.length();
            int nByte = tv.getBytes().length;
            if (nByte != nLen) {
                nLen = nLen + (nByte - nLen) / 2;
            }
            // Once the weighted count exceeds 180, deletes from one character before the selection
            // start up to the selection end. It then resets the text and places the cursor at the
            // end.
            if (nLen > charMaxNum) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                et_content.setText(s);
                et_content.setSelection(s.length());
            }
        }
    }

    /**
     * Shares its list object with CHECKIMGS, so removals and additions made through either
     * reference are the same data.
     */
    class MyAdapter extends BaseAdapter {
        private ArrayList<String> list;
        private Context context;

        public MyAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = null;
            // A fresh item view is inflated on every call; convertView is not reused.
            view = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
            ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);
            String url = list.get(position);
            FDDebug.i("theLarge", position + "\n" + list.get(position) + "takephoto".equals(url));
            // The marker entry becomes the add tile, with no delete badge.
            if (native_add_more_pic.equals(url)) {
                imageView.setImageResource(R.drawable.lvtufabu_btn_add);
                iv_delete.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The size includes this add tile, so 10 entries means 9 pictures plus the
                        // tile.
                        if (list.size() > 9) {
                            Toast.makeText(context, "一次最多上传9张图", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(ReleaseTracePictures.this, ChooseAllPictures.class);
                            // Pass a copy without the marker so the chooser receives only real
                            // picture paths.
                            ArrayList<String> pics = new ArrayList<>(CHECKIMGS);
                            pics.remove(native_add_more_pic);
                            intent.putExtra("CHECKIMGS", pics);
                            intent.putExtra("is_from_release_tracepic", true);
                            // Request 201 brings the chooser's new selection back into
                            // onActivityResult.
                            startActivityForResult(intent, 201);
                        }

                    }
                });
            } else {
                iv_delete.setVisibility(View.VISIBLE);
                // Real entries are loaded by Glide from the path string, centre-cropped, with the
                // small placeholder shown while loading and on error.
                Glide.with(context).load(url).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured when the view was built is removed from the shared
                        // list. The marker stays last because only picture tiles carry this
                        // listener.
                        CHECKIMGS.remove(position);
                        notifyDataSetChanged();
                    }
                });
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a preview of the picture list at the tapped index, again without
                        // the marker. The edited list returns under request 201.
                        Intent intent = new Intent(context, DeletePicturesActivity.class);
                        ArrayList<String> pics = new ArrayList<>(CHECKIMGS);
                        pics.remove(native_add_more_pic);
                        intent.putExtra("CHECKIMGS", pics);
                        intent.putExtra("index", position);
                        startActivityForResult(intent, 201);
                    }
                });

            }
            // Only the first nine positions are shown. With nine pictures the list has ten
            // entries, so the marker at index 9 is hidden and no more can be added.
            if (position >= 9) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there after each
     * background write.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 158:
                    // When editing, the original launch Intent is returned with refresh, upload
                    // and position extras under result code 506.
                    if (is_edit_native_video) {
                        intent.putExtra("is_refresh", true);
                        intent.putExtra("is_upload", true);
                        intent.putExtra("upload_possion", upload_possion);
                        setResult(506, intent);
                        finish();
                    } else {
                        Intent intent_myvideos = new Intent(ReleaseTracePictures.this, MyTracePictureList.class);
                        intent_myvideos.putExtra("is_upload", true);
                        // A new release resets the shared NetUrl.upload_video_possion to 0 before
                        // opening the list screen.
                        NetUrl.upload_video_possion = 0;
                        intent_myvideos.putExtra("is_refresh", true);
                        startActivity(intent_myvideos);
                        setResult(506, getIntent());
                        finish();
                    }
                    break;
                case 157:
                    if (is_edit_native_video) {
                        intent.putExtra("is_refresh", true);
                        setResult(506, intent);
                        finish();
                    } else {
                        // A new save advances both counters unless the shared one is -1, then
                        // opens the list screen and finishes.
                        if (NetUrl.upload_video_possion != -1) {
                            upload_possion++;
                            NetUrl.upload_video_possion++;
                        }
                        Intent intent_myvideos = new Intent(ReleaseTracePictures.this, MyTracePictureList.class);
                        startActivity(intent_myvideos);
                        setResult(506, intent);
                        finish();
                    }

                    break;
            }
        }
    };
    /**
     * Stays at this default label until the address chooser replies. lat and lng stay empty until
     * a nonzero coordinate arrives, and the rows are written with these values.
     */
    private String upload_address = "未知地址";
    private String lat = "";
    private String lng = "";
}
