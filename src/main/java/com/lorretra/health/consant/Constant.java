/*
 * Shared constants: string keys whose values repeat their own names, three polling intervals, and
 * integer alarm reason codes. The alarm codes run from 1 to 8 with no gaps or repeats. They are
 * the same numbers that ReasonTextParser switches on to pick its message text, so a new or
 * renumbered code must be matched there or it falls to the unknown-reason text. The string keys
 * carry no behavior here; they only work by being compared for equality wherever they are used.
 */
package com.lorretra.health.consant;

public class Constant {

    /**
     * Each key's value is its own identifier text, so two keys can only collide if their names
     * match.
     */
    public static final String BLUETOOTH_SEND = "BLUETOOTH_SEND";
    public static final String BLUETOOTH_SEND1 = "BLUETOOTH_SEND1";
    public static final String BLUETOOTH_UNBIND = "BLUETOOTH_UNBIND";
    public static final String BLUETOOTH_UNBIND1 = "BLUETOOTH_UNBIND1";
    public static final String UART_SEND = "UART_SEND";
    public static final String UART_UNBIND = "UART_UNBIND";
    public static final String BLUETOOTH_EXTRA = "BLUETOOTH_EXTRA";
    public static final String BLUETOOTH_EXTRA1 = "BLUETOOTH_EXTRA1";
    public static final String UART_EXTRA = "UART_EXTRA";
    public static final String BLUETOOTH_OFFLINE_DATA = "BLUETOOTH_OFFLINE_DATA";

    public static final String BLUETOOTH_HEAD_FAST = "BLUETOOTH_HEAD_FAST";
    public static final String BLUETOOTH_HEAD_ACCURATE = "BLUETOOTH_HEAD_ACCURATE";
    public static final String BLUETOOTH_BREAST_CONTINUE = "BLUETOOTH_BREAST_CONTINUE";
    public static final String BLUETOOTH_THUMB_HEART = "BLUETOOTH_THUMB_HEART";
    public static final String BLUETOOTH_SLEEP_GUARD = "BLUETOOTH_SLEEP_GUARD";
    public static final String BLUETOOTH_TEST_PACK = "BLUETOOTH_TEST_PACK";
    public static final String BLUETOOTH_MILK = "BLUETOOTH_MILK";

    public static final String BLUETOOTH_SYSTEM_INFO = "BLUETOOTH_SYSTEM_INFO";

    public static final String DIALOG_ADD_CHILD = "DIALOG_ADD_CHILD";
    public static final String DIALOG_MODIFY_PASSWORD = "DIALOG_MODIFY_PASSWORD";
    public static final String DIALOG_LOGOUT = "DIALOG_LOGOUT";
    public static final String COLLECT_FINISH = "COLLECT_FINISH";
    public static final String ERRCLOSE = "ERRCLOSE";
    public static final String CHECKUPUPDATE = "CHECKUPUPDATE";

    /**
     * Interval values are whole seconds, as the suffixes read: 30, 60 and 300.
     */
    public static final int INTERVAL_30S = 30;
    public static final int INTERVAL_1M = 60;
    public static final int INTERVAL_5M = 300;

    //体温异常
    public static final int ALARM_LOW_TEMPERATURE = 1;
    public static final int ALARM_HIGH_TEMPERATURE = 2;
    //蓝牙断开
    public static final int ALARM_BLUETOOTH_BREAK_CONTINUE = 3;
    /**
     * Code 7 sits out of numeric order beside code 3; both are disconnect alarms but map to
     * different texts.
     */
    public static final int ALARM_BLUETOOTH_BREAK_SLEEP = 7;
    //电量不足
    public static final int ALARM_LOW_POWER = 4;
    //宝宝踢被子
    public static final int ALARM_KICK = 5;
    //睡姿风险
    public static final int ALARM_POSITION = 6;
    //护理宝高温告警
    public static final int ALARM_GUARD_HIGH_TEMPERATURE = 8;

}
