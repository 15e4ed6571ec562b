// Stand-in for the Baidu search service's data: the places (in three cities) that PoiSearch,
// SuggestionSearch and GeoCoder answer from, and the main-thread delivery of their answers.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** name, address, city, district, latitude, longitude (bd09ll) */
    public static final String[][] ALL = {
            {"北京市百货大楼", "北京市东城区王府井大街255号", "北京市", "东城区", "39.9149", "116.4175"},
            {"天安门广场", "北京市东城区东长安街", "北京市", "东城区", "39.9093", "116.4040"},
            {"北京站", "北京市东城区毛家湾胡同甲13号", "北京市", "东城区", "39.9090", "116.4339"},
            {"北京西站", "北京市丰台区莲花池东路118号", "北京市", "丰台区", "39.9010", "116.3285"},
            {"颐和园", "北京市海淀区新建宫门路19号", "北京市", "海淀区", "40.0060", "116.2820"},
            {"国家体育场", "北京市朝阳区国家体育场南路1号", "北京市", "朝阳区", "39.9990", "116.4030"},
            {"北京首都国际机场", "北京市顺义区首都机场路", "北京市", "顺义区", "40.0860", "116.6100"},
            {"中关村", "北京市海淀区中关村大街", "北京市", "海淀区", "39.9900", "116.3230"},
            {"东方明珠", "上海市浦东新区世纪大道1号", "上海市", "浦东新区", "31.2455", "121.5063"},
            {"上海火车站", "上海市静安区秣陵路303号", "上海市", "静安区", "31.2556", "121.4621"},
            {"上海虹桥站", "上海市闵行区申贵路1500号", "上海市", "闵行区", "31.2003", "121.3265"},
            {"外滩", "上海市黄浦区中山东一路", "上海市", "黄浦区", "31.2457", "121.4967"},
            {"人民广场", "上海市黄浦区人民大道", "上海市", "黄浦区", "31.2378", "121.4819"},
            {"豫园", "上海市黄浦区福佑路168号", "上海市", "黄浦区", "31.2333", "121.4987"},
            {"上海浦东国际机场", "上海市浦东新区启航路900号", "上海市", "浦东新区", "31.1503", "121.8148"},
            {"深圳北站", "深圳市龙华区致远中路28号", "深圳市", "龙华区", "22.6153", "114.0360"},
            {"深圳宝安国际机场", "深圳市宝安区宝安国际机场", "深圳市", "宝安区", "22.6453", "113.8172"},
            {"世界之窗", "深圳市南山区深南大道9037号", "深圳市", "南山区", "22.5424", "113.9800"},
            {"深圳市民中心", "深圳市福田区福中三路", "深圳市", "福田区", "22.5490", "114.0660"},
            {"罗湖口岸", "深圳市罗湖区人民南路", "深圳市", "罗湖区", "22.5386", "114.1195"},
    };

    /** The places whose name or address holds the keyword, or whose name the keyword holds, in the city ("中国", empty or null: anywhere;
     *  an address such as 广东省深圳市福田区…: the city that it names). */
    public static List<String[]> find(String keyword, String city) {
        List<String[]> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        String c = city == null || city.equals("中国") ? "" : city.replace("市", "");
        for (String[] p : ALL) {
            if (!k.isEmpty() && (p[0].contains(k) || p[1].contains(k) || k.contains(p[0])) && (p[2].startsWith(c) || c.contains(p[2].replace("市", "")))) {
                found.add(p);
            }
        }
        return found;
    }

    public static LatLng location(String[] place) {
        return new LatLng(Double.parseDouble(place[4]), Double.parseDouble(place[5]));
    }

    /** Answers come on the main thread, after the call that asked. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
