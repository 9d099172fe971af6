/*
 * Groups map markers into clusters and draws one picture icon per cluster on a Baidu map.
 * createCluster drops the previous clusters and sends each marker through addCluster, together
 * with the picture URL and name of the scenic bean at the same index. It then builds a view for
 * each cluster and loads its picture with Glide, adding the overlay only once the bitmap arrives.
 * addCluster joins a marker to the nearest cluster closer than mDistance, but only if the point
 * lies inside that cluster's grid bounds; otherwise it starts a new cluster.
 */
package com.eltedor.traveltesti.mapcluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.home.MapViewFactory1;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class Cluster {
    /**
     * Clusters from the latest createCluster call; cleared at the start of each call.
     */
    private List<ClusterMarker> mClusterMarkers;
    private BaiduMap baiduMap;
    private int mMinClusterSize;
    private Context context;
    /**
     * Passed to MapUtils.getExtendedBounds to widen a new cluster's single-point bound into its
     * grid cell.
     */
    private int mGridSize;
    /**
     * Exclusive upper limit, in DistanceUtil.getDistance units, on how far a cluster's center may
     * be from a marker for that cluster to be chosen.
     */
    private double mDistance;
    private static final String TAG = "Cluster";
    private static final String TAG_ADD_Cluster = "AddCluster_method";
    /**
     * Forwarded unchanged to every AddMarker call.
     */
    private Boolean isAverageCenter;//是否取中心点
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Overwritten by each Glide callback and used at once in that same callback, so it carries
     * nothing from one cluster to the next.
     */
    private BitmapDescriptor bitmapDescriptor;
    MapViewFactory1 mapViewFactory1;

    public Cluster(Context context, BaiduMap baiduMap, int mMinClusterSize, Boolean isAverageCenter, int mGridSize, double mDistance) {
        this.context = context;
        this.baiduMap = baiduMap;

        this.mMinClusterSize = mMinClusterSize;
        this.isAverageCenter = isAverageCenter;
        this.mGridSize = mGridSize;
        this.mDistance = mDistance;
        mClusterMarkers = new ArrayList<ClusterMarker>();
        // getInstance is reached through the field's type, so the field's still-null value plays
        // no part.
        mapViewFactory1 = mapViewFactory1.getInstance(context);

    }

    /**
     * scenicBeans must hold at least markerList.size() entries, matched to markers by index; a
     * shorter list throws IndexOutOfBoundsException.
     */
    public void createCluster(List<MarkerOptions> markerList, final List<ScenicBean> scenicBeans) {
        Log.i("CreateCluster", "markerList.size()" + markerList.size());
        // Overlays already on the map from an earlier call are not removed here; only the cluster
        // list is reset.
        mClusterMarkers.clear();
        for (int i = 0; i < markerList.size(); i++) {
            // A cluster keeps the URL and name of the marker that created it. For example, if
            // markers 0 and 1 fall into one cluster, it shows bean 0's picture and name.
            addCluster(markerList.get(i), NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(i).getPicUrl(), scenicBeans.get(i).getSceName());
        }
        for (int i = 0; i < mClusterMarkers.size(); i++) {
            final ClusterMarker cm = mClusterMarkers.get(i);
            int num = cm.getmMarkers().size();
            // The cluster's marker count and the name of its first marker go into the icon view.
            final View view = mapViewFactory1.createDefaultView(0, num, cm.getName());
            FDDebug.i("fdgfhgh", cm.getName() + num);
            final ImageView imageView = (ImageView) view.findViewById(R.id.ioc_img);

            // Each load finishes on its own, so overlays may be added in any order. A cluster
            // whose image fails to load never gets an overlay.
            Glide.with(context).load(cm.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>(FDDisplayManagerUtil.getWidth(context), FDDisplayManagerUtil.getHeight(context)) {
                @Override
                public void onResourceReady(Bitmap postImage, GlideAnimation glideAnimation) {
                    imageView.setImageBitmap(postImage);
                    // fromView snapshots the view, so the bitmap must be set on the ImageView
                    // first; otherwise the icon would show no picture.
                    bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                    OverlayOptions markerOptions = setClusterDrawable(cm, bitmapDescriptor);
                    baiduMap.addOverlay(markerOptions);

                    FDDebug.i("图片路径", cm.getUrl());

                }

                @Override
                public void onStart() {
                    super.onStart();

                }


                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onStop() {
                    super.onStop();
                }

            });


        }


    }

    // 加入距离最近且网格范围包含该点的cluster，否则新建一个cluster
    private void addCluster(MarkerOptions markerOptions, String ImgUrl, String name) {


        LatLng markergeo = markerOptions.getPosition();

        // The first marker always starts a cluster.
        if (mClusterMarkers.size() == 0) {
            ClusterMarker clusterMarker = new ClusterMarker();
            clusterMarker.AddMarker(markerOptions, isAverageCenter);
            // A zero-size bound at the marker, grown to the grid cell by the next line.
            MBound gridBounds = new MBound(markergeo.latitude, markergeo.longitude, markergeo.latitude, markergeo.longitude);
            gridBounds = MapUtils.getExtendedBounds(baiduMap, gridBounds, mGridSize);
            clusterMarker.setmGridBounds(gridBounds);

            clusterMarker.setUrl(ImgUrl);
            clusterMarker.setName(name);
            mClusterMarkers.add(clusterMarker);
        } else {
            ClusterMarker clusterContain = null;
            // Starting from mDistance admits only clusters strictly closer than it, and the strict
            // test keeps the earliest cluster on ties. With mDistance 1000 and centers at 800 and
            // 500, the cluster at 500 wins.
            double distance = mDistance;
            for (int i = 0; i < mClusterMarkers.size(); i++) {
                ClusterMarker clusterMarker = mClusterMarkers.get(i);
                FDDebug.e(TAG_ADD_Cluster, "in mClusterMarker.size  size = = " + mClusterMarkers.size());
                LatLng latLng = clusterMarker.getmCenter();
                double d = DistanceUtil.getDistance(latLng, markerOptions.getPosition());
                if (d < distance) {
                    distance = d;
                    clusterContain = clusterMarker;
                }
            }
            // Only the nearest cluster is checked against the bounds. If the point lies outside
            // it, a new cluster is made, even when a farther cluster's bounds would hold the
            // point.
            if (clusterContain != null && isMarkersInCluster(markergeo, clusterContain.getmGridBounds())) {
                clusterContain.AddMarker(markerOptions, isAverageCenter);
                FDDebug.e(TAG_ADD_Cluster, "添加到选中 clusterMarker:--->" + "clusterContain.size:---->" + clusterContain.getmMarkers().size());
            } else {
                ClusterMarker clusterMarker = new ClusterMarker();
                clusterMarker.AddMarker(markerOptions, isAverageCenter);
                MBound GridBounds = new MBound(markergeo.latitude, markergeo.longitude, markergeo.latitude, markergeo.longitude);

                GridBounds = MapUtils.getExtendedBounds(baiduMap, GridBounds, mGridSize);
                clusterMarker.setmGridBounds(GridBounds);

                clusterMarker.setUrl(ImgUrl);
                clusterMarker.setName(name);
                int num = clusterMarker.getmMarkers().size();
                mClusterMarkers.add(clusterMarker);
            }

        }
    }

    /**
     * Places the icon at the cluster center and puts the cluster name into the marker's extra
     * bundle.
     */
    private OverlayOptions setClusterDrawable(ClusterMarker clusterMarker, BitmapDescriptor bitmapDescriptor) {
        // 构建带图标和附加信息的Marker选项
        Bundle bundle = new Bundle();
        // Readers of the "data" key always get null.
        bundle.putSerializable("data", null);
                bundle.putString("name", clusterMarker.getName());
        OverlayOptions markerOption = new MarkerOptions()
                .position(clusterMarker.getmCenter())
                .icon(bitmapDescriptor)
                .extraInfo(bundle);


        return markerOption;
    }

    /**
     * 判断当前的点是否在当前的cluster的mGridBounds范围内，如果在，返回true。否则，返回false；
     */
    private Boolean isMarkersInCluster(LatLng geoPoint, MBound mGridBounds) {
        FDDebug.e("isMarkerInCluster", geoPoint.latitude + "----------" + geoPoint.longitude);
        FDDebug.e("Cluster", "rightTopLat:" + mGridBounds.getRightTopLat());
        FDDebug.e("Cluster", "rightTopLng:" + mGridBounds.getRightTopLng());
        FDDebug.e("Cluster", "leftBottomLat:" + mGridBounds.getLeftBottomLat());
        FDDebug.e("Cluster", "leftBottomlng:" + mGridBounds.getLeftBottomLng());
        // The comparisons are strict, so a point exactly on an edge counts as outside.
        if (geoPoint.latitude > mGridBounds.getLeftBottomLat() && geoPoint.latitude < mGridBounds.getRightTopLat() && geoPoint.longitude > mGridBounds.getLeftBottomLng() && geoPoint.longitude < mGridBounds.getRightTopLng()) {
            return true;
        } else {
            return false;
        }

    }


}
