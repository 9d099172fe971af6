/* Part of the Baidu search SDK stand-in (not the real SDK): the places that the stand-in geocoder, POI search and
 * location client know, read once from com/baidu/mapapi/search/places.csv on the class path
 * (name,address,city,province,district,street,lat,lng with a header line). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class LocalPlaces {

    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String province;
        public final String district;
        public final String street;
        public final LatLng location;

        Place(String[] f) {
            name = f[0];
            address = f[1];
            city = f[2];
            province = f[3];
            district = f[4];
            street = f[5];
            location = new LatLng(Double.parseDouble(f[6]), Double.parseDouble(f[7]));
        }

        public PoiInfo toPoiInfo() {
            PoiInfo info = new PoiInfo();
            info.name = name;
            info.address = address;
            info.city = city;
            info.location = location;
            return info;
        }
    }

    private static List<Place> places;

    private LocalPlaces() {
    }

    /** All places, in file order; empty when the data file is missing. */
    public static synchronized List<Place> all() {
        if (places == null) {
            List<Place> list = new ArrayList<Place>();
            InputStream in = LocalPlaces.class.getResourceAsStream("/com/baidu/mapapi/search/places.csv");
            if (in != null) {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    reader.readLine();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] fields = line.split(",");
                        if (fields.length == 8) {
                            list.add(new Place(fields));
                        }
                    }
                    reader.close();
                } catch (IOException e) {
                    list.clear();
                }
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /** All places ordered by distance from the point, nearest first. */
    public static List<Place> byDistance(final LatLng point) {
        List<Place> sorted = new ArrayList<Place>(all());
        Collections.sort(sorted, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(DistanceUtil.getDistance(point, a.location),
                        DistanceUtil.getDistance(point, b.location));
            }
        });
        return sorted;
    }

    /** The place nearest to the point, or null when there are none. */
    public static Place nearest(LatLng point) {
        List<Place> sorted = byDistance(point);
        return sorted.isEmpty() ? null : sorted.get(0);
    }
}
