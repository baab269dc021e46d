/*
 * XPopup dialog that shows a title and a message and closes from its close button or after a
 * cancel or OK action. Callers fill in the text and attach actions through the setters after
 * construction. The cancel and OK buttons do nothing until setCancelAction or setOkAction is
 * called. Calling either setter again replaces the earlier listener.
 */
package com.lorretra.health.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.lxj.xpopup.core.PositionPopupView;

import app.res.IdRes;
import app.res.LayoutRes;

/**
 * Pop-up with a title, a message and optional cancel and OK buttons. Each button action runs
 * before the dialog closes through dismiss().
 */
public class NotificationMsgDialog extends PositionPopupView {
    @Override
    public int getImplLayoutId() {
        return LayoutRes.notification_msg_dialog;
    }

    @Override
    public int getPopupWidth() {
        // The popup is as wide as the screen, as reported by ScreenUtils.
        return ScreenUtils.getScreenWidth();
    }

    public NotificationMsgDialog(Context context) {
        super(context);

        // Field initializers run after super(context) returns and before this line, so closeButton
        // is already assigned here.
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * backButton is looked up but gets no listener in this class.
     */
    public ImageButton backButton = findViewById(IdRes.notification_msg_back_btn);
    public ImageButton closeButton = findViewById(IdRes.notification_msg_close);
    public TextView titleView = findViewById(IdRes.notification_msg_title);
    public TextView messageView = findViewById(IdRes.notification_msg_message);
    public Button cancelButton = findViewById(IdRes.notification_msg_cancel_btn);
    public Button okButton = findViewById(IdRes.notification_msg_ok_btn);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    /**
     * The action runs first; if it throws, dismiss() is never reached and the dialog stays open.
     */
    private void onCancelClicked(CancelAction action, View view) {
        action.perform();
        dismiss();
    }

    /**
     * Follows the same order as onCancelClicked: the action runs first, then dismiss().
     */
    private void onOkClicked(OkAction action, View view) {
        action.perform();
        dismiss();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setCancelAction(String text, CancelAction action) {
        cancelButton.setText(text);
        // The lambda captures action, so each click runs the action from the most recent call.
        cancelButton.setOnClickListener(view -> onCancelClicked(action, view));
    }

    public void setOkAction(String text, OkAction action) {
        okButton.setText(text);
        okButton.setOnClickListener(view -> onOkClicked(action, view));
    }


    public interface CancelAction {
        void perform();
    }

    public interface OkAction {
        void perform();
    }
}
