package com.jallalor.mtb.infor;

import java.io.Serializable;

/**
 * 地点搜索结果的经纬度
 */
public class MapLatLng implements Serializable {
}
