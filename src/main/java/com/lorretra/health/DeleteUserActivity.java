/*
 * Account deletion screen that checks the user's credentials before asking the server to delete
 * the account. The delete button hashes the trimmed password with PasswordHasher.sign and asks for
 * confirmation. Confirming calls the login endpoint with the same username and hash, and only an
 * errcode of 0 there leads to the delete request. A successful delete clears the local Bluetooth
 * binding and preferences, then restarts at LoginActivity in a fresh task. Both requests go
 * through an ApiService created from RetrofitClient, with Gson-encoded JSON bodies.
 */
package com.lorretra.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.res.BaseActivity;
import app.resource.DrawableRes;
import app.res.IdRes;
import app.res.LayoutRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.lorretra.health.request.model.DeleteUserBody;
import com.lorretra.health.request.model.LoginReqBody;
import com.lorretra.health.response.BaseResponse;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;
import net.ellazo.PasswordHasher;

import api.ApiService;

import keyboard.KeyboardUtils;

public class DeleteUserActivity extends BaseActivity {

    public EditText usernameEdit;
    public EditText passwordEdit;
    public EditText verifyCodeEdit;
    public Button sendCodeButton;
    public Button deleteButton;

    /**
     * Keyboard hooks from BaseActivity, each passed to KeyboardUtils with this activity.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_delete_user);
        setHeaderTitle("注销账号");
        initBackButton();
        hideHeaderRightButton();

        bindViews();

        // Prefills the username from PREF_USERNAME; each click reads the value back from the
        // field.
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        usernameEdit.setText(username);
    }

    public final void bindViews() {
        usernameEdit = (EditText) findViewById(IdRes.delete_user_username);
        passwordEdit = (EditText) findViewById(IdRes.delete_user_password_edittext);
        verifyCodeEdit = (EditText) findViewById(IdRes.delete_user_verify_code);
        sendCodeButton = (Button) findViewById(IdRes.delete_user_verify_code_send);
        deleteButton = (Button) findViewById(IdRes.delete_user_btn);
        sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        deleteButton.setOnClickListener(this::onDeleteClicked);
    }

    /**
     * Stops with a toast when the trimmed username is empty; otherwise it shows the loading
     * dialog.
     */
    private void onSendCodeClicked(View v) {
        String username = usernameEdit.getText().toString().trim();
        if (username.equals("")) {
            showToast("请输入手机号");
            return;
        }
        showLoadingDialog("Loading...");

    }

    private void onDeleteClicked(View v) {
        String username = usernameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();

        // Both fields are trimmed first, so whitespace-only input counts as empty.
        if (username.equals("") || password.equals("")) {
            showToast("请输入手机号或密码");
            return;
        }
        // The dialog callback captures the hash, not the plain password, and that hash is sent in
        // both requests.
        String encodePassword = PasswordHasher.sign(password);
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(-1, "确认注销账号");
        dialog.icon(DrawableRes.md_alert, null);
        dialog.message(-1, "确认注销账号?", null);
        // The button labelled 确定 is registered as the negative button and starts the deletion
        // chain; the positive 关闭 button has no callback.
        dialog.negativeButton(-1, "确定", (confirmDialog) -> confirmDelete(username, encodePassword, confirmDialog));
        dialog.positiveButton(-1, "关闭", null);
        dialog.show();

    }

    /**
     * Bridges the dialog's Unit-typed callback to verifyCredentials.
     */
    private Unit confirmDelete(String username, String password, MaterialDialog dialog) {
        verifyCredentials(username, password);
        return null;
    }

    /**
     * Login call used as a credential check; either callback dismisses the loading dialog opened
     * here before it acts on the result.
     */
    public final void verifyCredentials(String username, String password) {
        showLoadingDialog("Loading...");
        String jsonBody = new Gson().toJson(new LoginReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", username, password));
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.login(RequestBody.create(jsonBody, MediaType.parse("application/json; charset=utf-8"))).enqueue(new ApiCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                dismissLoadingDialog();
                // Any non-zero errcode is reported as a wrong username or password, and no delete
                // is sent.
                if (response.errcode == 0) {
                    requestDelete(username, password);
                } else {
                    showToast("用户名/密码错误");
                }
            }
        });
    }

    /**
     * Sends the same username and hash. Unlike verifyCredentials it shows no loading dialog, and
     * an error or a non-zero errcode only raises a toast.
     */
    public final void requestDelete(String username, String password) {
        String jsonBody = new Gson().toJson(new DeleteUserBody(username, password, "YOUR_APP_ID", "YOUR_APP_SECRET"));
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        apiService.deleteUser(RequestBody.create(jsonBody, MediaType.parse("application/json; charset=utf-8"))).enqueue(new ApiCallback() {
            @Override
            public void onError(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.errcode == 0) {
                    showToast("注销成功");
                    clearSessionAndExit();
                } else {
                    showToast("注销失败");
                }
            }
        });
    }

    /**
     * The MAC is blanked and BLUETOOTH_UNBIND is broadcast before the preferences are cleared.
     */
    public final void clearSessionAndExit() {
        PrefsHelper.putString(this, "PREF_BLUETOOTH_MAC", "");
        Intent unbindIntent = new Intent("BLUETOOTH_UNBIND");
        LocalBroadcastManager.getInstance(this).sendBroadcast(unbindIntent);
        clearPreferences();
        PrefsHelper.clear(this);

        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK ends the existing task, so this screen and those below
        // it are gone and Back from the login screen does not return to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Turns off the chest-continue and sleep-guard flags.
     */
    public final void clearPreferences() {
        PrefsHelper.putBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        PrefsHelper.putBoolean(this, "PREF_SLEEP_GUARD", false);
    }


}
