/*
 * Feeds HotScenicVideo items into item_new_my_video grid cells, each showing title, relative
 * creation time, duration, comment count and a square thumbnail sized to half the screen width.
 * Binding also computes each item's hot score and writes it back into the item. Items flagged as
 * coming from the local database get an upload icon whose click calls upolad_video. That method
 * builds a query URL from the item, attaches the thumbnail and the video file with the session
 * cookie, and hands them to UploadService from a new thread.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyVideoGridviewAdapter extends BaseAdapter {
    private List<HotScenicVideo> hotScenicVideos;
    private Context context;

    /**
     * Keeps the caller's list, so setHot in getView changes the same objects the caller holds.
     */
    public MyVideoGridviewAdapter(List<HotScenicVideo> hotScenicVideos, Context context) {
        this.hotScenicVideos = hotScenicVideos;
        this.context = context;
    }

    @Override
    public int getCount() {
        return hotScenicVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotScenicVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        // Only a new cell is inflated and looked up; a recycled one brings its ViewHolder back
        // through the view tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_new_my_video, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
            viewHolder.tv_time_before = (TextView) view.findViewById(R.id.tv_time_before);
            viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
            viewHolder.tv_coment_times = (TextView) view.findViewById(R.id.tv_coment_times);
            viewHolder.iv_need_upload = (ImageView) view.findViewById(R.id.iv_need_upload);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // StringUtils.friendly_time turns the item's creation date into the shown relative text.
        viewHolder.tv_time_before.setText(StringUtils.friendly_time(hotScenicVideos.get(position).getCreatDate()));
        if (hotScenicVideos.size() > 0) {
            // Names longer than 9 characters are cut to the first 9 plus "...": a 12-character
            // name shows 9 characters then "...". A name of exactly 9 is shown whole.
            if (hotScenicVideos.get(position).getVideoName().length() > 9) {
                viewHolder.tv_tittle.setText(hotScenicVideos.get(position).getVideoName().substring(0, 9) + "...");
            } else {
                viewHolder.tv_tittle.setText(hotScenicVideos.get(position).getVideoName());
            }
            //热度
            int hot = hotScenicVideos.get(position).getReviews() + hotScenicVideos.get(position).getVote() * 2 + hotScenicVideos.get(position).getCommens() * 3;
            // The hot score is reviews + 2×votes + 3×comments; for example, 10 reviews, 4 votes
            // and 2 comments give 10 + 8 + 6 = 24. It is stored back on the item and recomputed on
            // every bind.
            hotScenicVideos.get(position).setHot(hot);
            view.measure(0, 0);

            // Only items flagged is_from_db show the upload icon.
            if (hotScenicVideos.get(position).is_from_db()) {
                viewHolder.iv_need_upload.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_need_upload.setVisibility(View.GONE);
            }


            // The listener is replaced on every bind, so a recycled cell uploads the item at its
            // current position.
            viewHolder.iv_need_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    upolad_video(hotScenicVideos.get(position));
                }
            });

            viewHolder.tv_watch_times.setText(hotScenicVideos.get(position).getHour_long());
            viewHolder.tv_coment_times.setText("" + hotScenicVideos.get(position).getCommens());
            int margin = 30;
            // Cell width is half of the screen width minus 30 dp. On a 1080-pixel screen at
            // density 3 that is (1080 − 90) / 2 = 495 px, used for both sides of the thumbnail.
            int width = (int) ((FDDisplayManagerUtil.getWidth(context) - margin * FDDisplayManagerUtil.getdensity(context)) / 2.0f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            viewHolder.iv_video.setLayoutParams(params);

            // Paths containing "trace/1" are joined to the NetUrl server base; any other value is
            // passed to Glide unchanged.
            if (hotScenicVideos.get(position).getVideoPic().contains("trace/1")) {
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                                + hotScenicVideos.get(position).getVideoPic())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(viewHolder.iv_video);
            } else {
                FDDebug.i("url", "url" + hotScenicVideos.get(position).getVideoPic());
                Glide.with(context)
                        .load(hotScenicVideos.get(position).getVideoPic())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(viewHolder.iv_video);

            }
            FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port
                    + NetUrl.proname + hotScenicVideos.get(position).getPhoto());
        }

        return view;
    }

    /**
     * Caches the cell's looked-up views in the cell's tag, so recycled cells skip findViewById.
     */
    class ViewHolder {

        public TextView tv_tittle;
        public TextView tv_watch_times;
        public TextView tv_time_before;
        public TextView tv_coment_times;

        public ImageView iv_video;
        public ImageView iv_need_upload;
    }

    //上传视频
    private void upolad_video(final HotScenicVideo hotScenicVideo) {
        // Each click starts its own thread, so the URL building and the UploadService call run off
        // the UI thread.
        Thread uploadThread = new Thread() {

            @Override
            public void run() {
                super.run();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH mm ss ");
                String name = sdf.format(new Date());
                String upload_string1 = "";
                String temp_video_name = "";
                try {
                    // If encoding fails, the address and name stay empty strings and the request
                    // is still built with those empty values.
                    upload_string1 = URLEncoder.encode(hotScenicVideo.getVideoAdress(), "UTF-8");
                    temp_video_name = URLEncoder.encode(hotScenicVideo.getVideoName(), "UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // The query sends the stored "tel" value as userID and the current time in
                // milliseconds as fileTime. It also carries the item's coordinates, size, isshow
                // flag and duration, plus fixed values for videoType, isOfficial, videoPic,
                // videoPath and cityID.
                String upload_path = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo
                        + "cmd=addLCVideo&userID="
                        + PreferenceUtils.getPrefString(context, "tel", "")
                        + "&videoName=" + temp_video_name + "&fileTime="
                        + new Date().getTime() + "&Lng="
                        + hotScenicVideo.getLon() + "&Lat=" + hotScenicVideo.getLat() + "&videoAdress="
                        + upload_string1 + "&videoType=" + 3 + "&isOfficial=1&videoPic=0"
                        + "&videoPath=0" + "&cityID=0" + "&videoWidth="
                        + hotScenicVideo.getVideoWidth() + "&videoHeight="
                        + hotScenicVideo.getVideoHeight() + "&isshow="
                        + hotScenicVideo.getIsshow() + "&hourLeng="
                        + hotScenicVideo.getHour_long();
                FDDebug.i("upload_path", upload_path);
                // Creating a new upload request
                final String uploadId = UUID.randomUUID().toString();
                // A random UUID gives each upload its own id within UploadService.
                UploadRequest request = new UploadRequest(context, uploadId, upload_path);

                Map<String, String> headers = new HashMap<>();
                // addSessionCookie fills a scratch map, and only its "Cookie" entry is copied onto
                // the upload request.
                ZalletiaApp.getInstance().addSessionCookie(headers);
                request.addHeader("Cookie", headers.get("Cookie"));
                String file_path = hotScenicVideo.getVideoPath();
                File tempFile = new File(file_path.trim());
                String fileName = tempFile.getName();

                File image_pathFile = new File(hotScenicVideo.getVideoPic());
                String image_pathFilename = image_pathFile.getName();
                // Every dot in the thumbnail's file name gets "_tk" in front of it: "a.jpg"
                // becomes "a_tk.jpg", and "a.b.jpg" becomes "a_tk.b_tk.jpg".
                String upload_image_filename = image_pathFilename.replace(".", "_tk.");
                // 上传tk.jpg图片
                request.addFileToUpload(hotScenicVideo.getVideoPic(), upload_image_filename, upload_image_filename, "application/octet-stream");
                // 上传视频
                request.addFileToUpload(file_path, fileName, fileName, "application/octet-stream");
                FDDebug.i("upload_path", hotScenicVideo.getVideoPic());
                FDDebug.i("upload_path", file_path);
                // 显示进度
                String success = "";
                request.setNotificationConfig(R.drawable.laiya138,
                        context.getString(R.string.app_name),
                        "上传中！",
                        success, "上传失败", false);
                request.setCustomUserAgent("UploadServiceDemo/1.0");

                // 最大可重复次数
                request.setMaxRetries(2);

                request.setMaxRetries(2);
                try {// 开始上传
                    // Any exception from startUpload is only logged, so the user gets no error
                    // from this path.
                    UploadService.startUpload(request);
                } catch (Exception ex) {
                    FDDebug.i("上传异常！");
                }
            }
        };
        uploadThread.start();

    }
}
