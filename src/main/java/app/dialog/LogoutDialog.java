/*
 * Builds a confirm/cancel prompt whose title and message depend on the fragment tag and on two
 * stored flags, one for ongoing continuous measurement and one for sleep guarding. The host
 * activity must implement LogoutDialogListener. Each button reports the tag to it and then cancels
 * the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import prefs.PrefsHelper;

/**
 * 注销等操作的提示弹窗
 */
public class LogoutDialog extends DialogFragment {

    /**
     * Both fields are filled in onCreateDialog, so the static getters return null until the dialog
     * has been created.
     */
    public String dialogTag;
    public LogoutDialogListener logoutDialogListener;

    public static LogoutDialogListener getListener(LogoutDialog dialog) {
        return dialog.logoutDialogListener;
    }

    public static String getDialogTag(LogoutDialog dialog) {
        return dialog.dialogTag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An activity that does not implement LogoutDialogListener makes this cast throw
        // ClassCastException.
        logoutDialogListener = (LogoutDialogListener) getActivity();
        dialogTag = getTag();

        //检测到依然有连续数据测量
        boolean isContinueOpen = PrefsHelper.getBoolean(getActivity(), "PREF_CHEST_CONTINUE_OPEN", false);
        //检测到正在守护睡眠
        boolean isSleepOpen = PrefsHelper.getBoolean(getActivity(), "PREF_SLEEP_GUARD", false);
        String title;//标题
        String message = "";//消息
        // A tag must be given when showing, because a null tag throws NullPointerException at this
        // comparison. Any other tag gets the generic title and an empty message.
        if (getTag().equals("DIALOG_LOGOUT")) {
            //注销ID弹窗
            title = "确定要注销当前用户？";
            // For logout, either flag gives the same warning. In the two branches below,
            // continuous measurement is checked first, so its message wins when both flags are
            // set.
            if (isContinueOpen || isSleepOpen) {
                message = "检测到依然有连续数据测量，注销将关闭所有的连续测量，您确定注销？";
            }
        } else if (getTag().equals("DIALOG_MODIFY_PASSWORD")) {
            //修改密码
            title = "确定要修改密码？";
            if (isContinueOpen) {
                message = "检测到正在连续测量，修改密码将关闭连续测量，您确定继续操作？";
            } else if (isSleepOpen) {
                message = "检测到正在守护睡眠，修改密码将关闭所有的连续测量，您确定继续操作？";
            }
        } else if (getTag().equals("DIALOG_ADD_CHILD")) {
            //添加孩子
            title = "提示";
            if (isContinueOpen) {
                message = "检测到正在连续测量，添加孩子将关闭连续测量，您确定继续操作？";
            } else if (isSleepOpen) {
                message = "检测到正在守护睡眠，添加孩子将关闭所有的连续测量，您确定继续操作？";
            }
        } else {
            title = "提示";
        }
        // 创建AlertDialog.Builder实例
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int i) {//响应事件
                        logoutDialogListener.onCancel(dialogTag);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        logoutDialogListener.onConfirm(dialogTag);
                        dialog.cancel();
                    }
                });
        // When neither flag applies, the message stays an empty string.
        builder.setMessage(message);
        return builder.create();//返回Dialog
    }

    public interface LogoutDialogListener {
        void onConfirm(String dialogTag);//确定

        void onCancel(String dialogTag);//取消
    }
}
