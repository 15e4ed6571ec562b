package com.jallalor.mtb.wheel;

/**
 * 抽象获取滚动选择框item长度的，主要是为了绘制item的Text的
 * Numeric Wheel adapter interface
 */
public interface WheelAdapter {
    /**
     * 可以显示Item Count
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     *item的Text
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 获取line的最大长度 
     * Gets maximum item length. It is used to determine the wheel width. 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
