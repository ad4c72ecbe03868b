/* Stand-in for the Baidu map SDK: a point of interest of the base map. The stand-in map draws no
   points of interest, so OnMapClickListener.onMapPoiClick is never called with one. */
package com.baidu.mapapi.map;

public class MapPoi {
}
