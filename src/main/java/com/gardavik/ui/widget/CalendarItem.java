/*
 * A TextView used as one calendar cell; it carries the Calendar it stands for in a public field,
 * reachable directly or through the getter and setter.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 组件描述：日历的单元格，继承自 TextView
 *
 */
public class CalendarItem extends TextView {

    public Calendar ItemCalendar;//组件当前日期对象

    /**
     * 得到ItemCalendar
     *
     * @return
     */
    public Calendar getItemCalendar() {
        return ItemCalendar;
    }

    /**
     * 设置ItemCalendar
     *
     * @param itemCalendar
     */
    public void setItemCalendar(Calendar itemCalendar) {
        ItemCalendar = itemCalendar;
    }

    public CalendarItem(Context context) {
        super(context);
    }

}
