/* Stand-in for the Baidu map SDK: something added to the map by BaiduMap.addOverlay. */
package com.baidu.mapapi.map;

public class Overlay {
}
