/* Stand-in for the Baidu map SDK: the user's position for the map's my-location layer. */
package com.baidu.mapapi.map;

public class MyLocationData {
    final double latitude;
    final double longitude;
    /**
     * This stub keeps the accuracy but never draws it; the Baidu map uses it for the accuracy
     * circle around the position.
     */
    final float accuracy;

    MyLocationData(double latitude, double longitude, float accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public static class Builder {
        private double mLatitude;
        private double mLongitude;
        private float mAccuracy;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(mLatitude, mLongitude, mAccuracy);
        }
    }
}
