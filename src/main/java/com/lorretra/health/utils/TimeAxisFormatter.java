/*
 * Formats an x-axis value as HH:MM, counting each unit as five minutes; e.g. 150 gives 150/12 = 12
 * hours and 150%12*5 = 30 minutes, "12:30".
 */
package com.lorretra.health.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 自定义格式化时间当作x轴上的值
 */
public class TimeAxisFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis){
        String hours= String.valueOf((int)value/12);
        String minutes= String.valueOf(((int)value)%12*5);
        if(hours.length()==1){
            hours="0"+hours;
        }
        if(minutes.length()==1){
            minutes="0"+minutes;
        }
        return hours+":"+minutes;
    }
}
