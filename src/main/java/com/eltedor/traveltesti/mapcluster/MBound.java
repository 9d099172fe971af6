/*
 * Immutable latitude/longitude box set once in the constructor and read back through getters. The
 * constructor takes the north-east latitude and longitude before the south-west pair, and nothing
 * checks that the corners are in order.
 */
package com.eltedor.traveltesti.mapcluster;

/**
 * A latitude/longitude box given by its right-top (north-east) and left-bottom (south-west)
 * corners.
 */
public class MBound {

    private double rightTopLat;
    private double rightTopLng;
    private double leftBottomLat;
    private double leftBottomLng;

    public MBound(double rightTopLat, double rightTopLng, double leftBottomLat, double leftBottomLng) {
        this.rightTopLat = rightTopLat;
        this.rightTopLng = rightTopLng;
        this.leftBottomLat = leftBottomLat;
        this.leftBottomLng = leftBottomLng;
    }

    public double getRightTopLat() {
        return rightTopLat;
    }

    public double getRightTopLng() {
        return rightTopLng;
    }

    public double getLeftBottomLat() {
        return leftBottomLat;
    }

    public double getLeftBottomLng() {
        return leftBottomLng;
    }
}
