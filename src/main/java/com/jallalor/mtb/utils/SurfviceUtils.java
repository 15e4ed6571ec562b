/*
 * Shared pixel constants for the chart views, held as mutable public statics; SpeedView uses
 * yLeftLength as its plot margin and ytextplace as the y-label x position.
 */
package com.jallalor.mtb.utils;

public class SurfviceUtils {
    // y轴数字的距离
    public static int ytextplace = 25;
    // 触摸时显示时间的字体大小
    public static int timetextsize = 20;
    // y轴左边距离
    public static int yLeftLength = 50;
    // y单位
    public static int yUnitleft = 40;
    // x单位
    public static int xUnitleft = 75;
    // 箭头上的数字显示的距离
    public static int content_right = 120;
    // 日期箭头上的数字显示的距离
    public static int content_dateheight = 46;
    // 十字花线 时间
    public static int content_timeheight = 23;
    public static int dd = 111;
}
