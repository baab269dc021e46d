/*
 * Builds a two-button confirmation dialog whose title and message depend on the tag the fragment
 * was shown with and on two stored boolean preferences. onCreateDialog reads both flags, picks
 * warning text for the logout, password-change and add-child tags, and wires both buttons to the
 * host activity's DialogCallback, passing the same tag back so one activity can tell several
 * confirmations apart.
 */
package app.health.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import prefs.PrefsHelper;

public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Implemented by the host activity; each method receives the fragment's tag.
     */
    public interface DialogCallback {
        void onConfirm(String tag);
        void onCancel(String tag);
    }

    public DialogCallback listener;
    public String dialogTag;

    public ConfirmDialogFragment () {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity is cast here, so it must implement DialogCallback or creating the
        // dialog throws ClassCastException.
        listener =(DialogCallback) getActivity();
        dialogTag = getTag();

        // Missing preferences count as false; with both false, every branch below leaves the
        // message empty.
        boolean chest = PrefsHelper.getBoolean(getActivity(), "PREF_CHEST_CONTINUE_OPEN", false);
        boolean sleep = PrefsHelper.getBoolean(getActivity(), "PREF_SLEEP_GUARD", false);


        String title = "提示";
        String content = "";

        // Tags other than the three checked keep the default title and an empty message; the
        // add-child branch also keeps the default title.
        if (getTag().equals("DIALOG_LOGOUT")) {
            title = "确定要注销当前用户？";
            // Logout warns when either flag is set, while the next two branches test chest first,
            // so it wins over sleep.
            if (!chest && !sleep) {
            } else {
                content = "检测到依然有连续数据测量，注销将关闭所有的连续测量，您确定注销？";
            }
        } else if (getTag().equals("DIALOG_MODIFY_PASSWORD")) {
            title = "确定要修改密码？";
            if (chest) {
                content = "检测到正在连续测量，修改密码将关闭连续测量，您确定继续操作？";
            } else if (sleep) {
                content = "检测到正在守护睡眠，修改密码将关闭所有的连续测量，您确定继续操作？";
            }
        } else if (getTag().equals("DIALOG_ADD_CHILD")) {
            if (chest) {
                content = "检测到正在连续测量，添加孩子将关闭连续测量，您确定继续操作？";
            } else if (sleep) {
                content = "检测到正在守护睡眠，添加孩子将关闭所有的连续测量，您确定继续操作？";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialogTag);
                        dialog.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm(dialogTag);
                        dialog.cancel();
                    }
                });
        // An empty content string is still set as the message.
        builder.setMessage(content);
        return builder.create();
    }

}
