/*
 * Maps an alarm reason code from Constant to the user-facing alert sentence shown for it; codes 1
 * and 2 share one temperature text.
 */
package com.lorretra.health.consant;

public class ReasonTextParser {
    public static String parseReasonText(int reasonCode){
        switch (reasonCode){
            case 1:
            case 2:
                //体温异常
                return "检测到体温异常，请及时处理！";
            case 8:
                //护理宝高温告警
                return "宝宝好像发烧了，快起来看看吧。建议开启胸前连续测温，监测体温变化。";
            case 3:
                //连续测量时蓝牙断开
                return "在连续测量时蓝牙断开，请检查设备连接";
            case 7:
                //守护时蓝牙断开
                return "在守护时蓝牙断开，请检查设备连接";
            case 4:
                //电量不足
                return "检测到宝蛋儿电量低于25%,\n请尽快充电.";
            case 5:
                //宝宝踢被子
                return "宝宝蹬被子了，快帮宝宝盖好吧。";
            case 6:
                //睡姿风险
                return "发现宝宝睡姿有问题，快去看一下吧。";
            // Any code outside 1 to 8, including 0 or negatives, yields the generic unknown-reason
            // warning rather than null.
            default:
                return "警告！未知原因";
        }

    }
}
