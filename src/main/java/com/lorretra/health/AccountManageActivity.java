/*
 * Shows the signed-in user's profile and offers logout, profile editing, member-user management
 * and account deletion. Each time the screen starts, it reads the stored login id and username
 * from PrefsHelper, posts them as JSON through ApiService, fills the text views from the reply and
 * writes the profile fields back to preferences. Editing goes through a dialog that checks the
 * inputs, posts an update, stores the new values and then reloads from the server. Logout asks for
 * confirmation only while a monitoring flag is set; it then clears preferences and restarts at the
 * login screen.
 */
package com.lorretra.health;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.DialogUtils;
import app.health.ui.ConfirmDialogFragment;
import app.res.BaseActivity;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resource.DrawableRes;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.gson.Gson;
import com.lorretra.health.request.model.GetAccountReqBody;
import com.lorretra.health.request.model.UpdateAccountReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.view.ClearEditText;

import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;

import api.ApiService;

import keyboard.KeyboardUtils;

/**
 * Implementing DialogCallback lets ConfirmDialogFragment report the user's choice back here, with
 * the tag it was shown under.
 */
public class AccountManageActivity extends BaseActivity implements ConfirmDialogFragment.DialogCallback{
    /**
     * All of these views are bound in onCreate, and the asynchronous callbacks in loadAccountInfo
     * write into the text views, so loading must not start before onCreate has run; onStart
     * satisfies this.
     */
    public TextView idText;
    public TextView nicknameText;
    public TextView usernameText;
    public TextView sexText;
    public TextView ageText;
    public TextView heightText;
    public TextView weightText;
    public ImageView avatarIcon;
    public Button logoutButton;
    public Button modifyButton;
    public Button deleteAccountButton;

    /**
     * The header click flips between these two views, so at most one of them is visible after any
     * click.
     */
    public View userInfoLayout;
    public View mainHeaderUser;
    public View historyTypeContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_account_manage);


        initBackButton();
        setHeaderTitle("用户信息");
        hideHeaderRightButton();

        avatarIcon = findViewById(IdRes.account_mobile_icon);

        // CenterCrop runs before CircleCrop, so the default image is first scaled to fill the
        // square and then masked to a circle.
        Glide.with(this)
                .load(R.drawable.icon_default_user_img)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(
                        new CenterCrop(),
                        new CircleCrop()
                )))
                .into(avatarIcon);

        idText = findViewById(IdRes.account_manager_id);
        // A long press copies whatever the id view currently shows, which is the literal text
        // "null" after a failed load.
        idText.setOnLongClickListener(this::copyIdToClipboard);

        nicknameText = findViewById(IdRes.account_manager_nickname);
        usernameText = findViewById(IdRes.account_manage_username);

        sexText = findViewById(IdRes.sex_text);

        ageText = findViewById(IdRes.age_text);

        heightText = findViewById(IdRes.height_text);

        weightText = findViewById(IdRes.weight_text);

        logoutButton = findViewById(IdRes.account_manage_logout);

        modifyButton = findViewById(IdRes.account_manage_modify);

        deleteAccountButton = findViewById(IdRes.delete_account_btn);

        userInfoLayout = findViewById(IdRes.user_info_linear);

        mainHeaderUser = findViewById(IdRes.main_header_user);

        historyTypeContainer = findViewById(IdRes.history_type_container_user);

        mainHeaderUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the history container's current visibility as the toggle state: if it is
                // visible, it is hidden and the user info is shown, otherwise the reverse.
                if (historyTypeContainer.getVisibility() == View.VISIBLE) {
                    historyTypeContainer.setVisibility(View.GONE);
                    userInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    historyTypeContainer.setVisibility(View.VISIBLE);
                    userInfoLayout.setVisibility(View.GONE);
                }
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirmation is shown only while chest or sleep monitoring is flagged on; its
                // tag must match the string checked in onConfirm, or confirming does nothing.
                if (isMonitoringActive()) {
                    new ConfirmDialogFragment().show(
                            getFragmentManager(),
                            "DIALOG_LOGOUT"
                    );
                } else {
                    logout();
                }
            }
        });

        modifyButton.setOnClickListener(this::onModifyClick);

        findViewById(IdRes.account_manage_member_user).setOnClickListener(this::openMemberUserManager);

        deleteAccountButton.setOnClickListener(this::onDeleteAccountClick);
    }

    /**
     * Returning true consumes the long click, so no further click handling runs for the same
     * press.
     */
    private boolean copyIdToClipboard(View v) {
        CharSequence id = idText.getText();
        ClipboardManager cm = (ClipboardManager) getSystemService(Context. CLIPBOARD_SERVICE );
        cm.setPrimaryClip(ClipData.newPlainText( "text", id ));
        showToast( "ID已复制" );
        return true;
    }
    private void onModifyClick(View v) {
        showUpdateUserInfoDialog();
    }

    private void openMemberUserManager(View v) {
        startActivity(new Intent(this, MemberUserManagerActivity.class));
    }

    /**
     * What happens after the user confirms is decided entirely by DeleteAccountListener, which
     * receives this activity.
     */
    public void onDeleteAccountClick(View v) {
        DialogUtils.showAlert(this, "永久注销账号", "此操作将注销账号！请谨慎选择！", "确认注销", "取消", new DeleteAccountListener(this));
    }

    /**
     * The request identifies the user by the stored login id and username; both come from
     * preferences, so a cleared store sends whatever PrefsHelper returns for missing keys.
     */
    public final void loadAccountInfo() {
        String uid = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        GetAccountReqBody reqbody = new GetAccountReqBody("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER",username,uid);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(reqbody);
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        RequestBody
                requestBody = RequestBody.create(jsonStr, MediaType.parse("application/json; charset=utf-8"));
        apiService.getAccountInfo(requestBody).enqueue(new ApiCallback(){

            @Override
            public void onError(String msg) {
                showToast(msg);
                nicknameText.setText("用户");
                usernameText.setText("null");
                idText.setText("null");
                sexText.setText("null");
                ageText.setText("null");
                heightText.setText("null");
                weightText.setText("null");
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only errcode 0 counts as success; any other code, like a network error, leaves
                // placeholder text in every field.
                if (baseResponse.errcode == 0){
                    nicknameText.setText(baseResponse.monicker);
                    idText.setText(baseResponse.membercert);
                    usernameText.setText(baseResponse.name);
                    // Only the exact string "1" gives the male label; any other value, including
                    // "0", gives the female label. A null value is replaced just below.
                    sexText.setText(Objects.equals(baseResponse.sex,"1")?"男":"女");
                    ageText.setText(baseResponse.age);
                    heightText.setText(baseResponse.height);
                    weightText.setText(baseResponse.weight);
                    // Username and nickname are saved before the null-sex check, so they are
                    // stored even when the views are then reset to placeholders.
                    PrefsHelper.putString(AccountManageActivity.this,"PREF_USERNAME", baseResponse.name);
                    PrefsHelper.putString(AccountManageActivity.this,"PREF_USER_NICKNAME",baseResponse.monicker);
                    // A missing sex is treated as an incomplete profile: the views are reset and
                    // the stored sex is left unchanged, but age, height and weight are still saved
                    // below.
                    if (baseResponse.sex==null){
                        showToast("请完善用户信息");
                        nicknameText.setText("用户");
                        usernameText.setText("null");
                        idText.setText("null");
                        sexText.setText("null");
                        ageText.setText("null");
                        heightText.setText("null");
                        weightText.setText("null");
                    }
                    else {
                        // The sex string is stored as an int, for example "1" becomes 1; a
                        // non-numeric value makes parseInt throw inside the callback.
                        PrefsHelper.putInt(AccountManageActivity.this, "PREF_USER_SEX", Integer.parseInt(baseResponse.sex) );
                    }
                    PrefsHelper.putString(AccountManageActivity.this,"PREF_USER_AGE",baseResponse.age);
                    PrefsHelper.putString(AccountManageActivity.this,"PREF_USER_HEIGHT",baseResponse.height);
                    PrefsHelper.putString(AccountManageActivity.this,"PREF_USER_WEIGHT",baseResponse.weight);
                }
                else {
                    nicknameText.setText("用户");
                    usernameText.setText("null");
                    idText.setText("null");
                    sexText.setText("null");
                    ageText.setText("null");
                    heightText.setText("null");
                    weightText.setText("null");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        loadAccountInfo();
    }

    /**
     * True when either flag is set; both default to false when absent, so a fresh install reports
     * no monitoring.
     */
    public final boolean isMonitoringActive() {
        boolean chestActive = PrefsHelper.getBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        boolean sleepActive = PrefsHelper.getBoolean(this, "PREF_SLEEP_GUARD", false);
        return chestActive || sleepActive;
    }

    @Override
    public void onConfirm(String tag) {
        // Only the logout tag is handled; confirmations with other tags are ignored.
        if (tag.equals("DIALOG_LOGOUT")) {
            logout();
        }
    }

    /**
     * Cancelling the logout confirmation leaves the user signed in and the screen unchanged.
     */
    @Override
    public void onCancel(String tag) {
    }

    /**
     * The saved device address is blanked and an unbind event is broadcast inside the app.
     * LocalBroadcastManager.sendBroadcast delivers asynchronously on the main thread, so receivers
     * run only after the preferences below have been cleared.
     */
    public final void logout() {
        PrefsHelper.putString(this, "PREF_BLUETOOTH_MAC", "");
        Intent event = new Intent("BLUETOOTH_UNBIND");
        LocalBroadcastManager.getInstance(this).sendBroadcast(event);
        clearMonitoringPrefs();
        PrefsHelper.clear(this);
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, this one
        // included, so Back cannot return to the signed-out account screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public final void clearMonitoringPrefs() {
        PrefsHelper.putBoolean(this, "PREF_CHEST_CONTINUE_OPEN", false);
        PrefsHelper.putBoolean(this, "PREF_SLEEP_GUARD", false);
    }

    /**
     * This and the other keyboard overrides pass this activity as the context to KeyboardUtils.
     */
    @Override
    public void hideKeyboard(View view) {
        KeyboardUtils.hide(this, view);
    }

    /**
     * The custom view exists only after customView has been applied, so the field lookups that
     * follow must stay after that call; the dialog itself is handed to updateUserInfo so it can be
     * closed on success.
     */
    public final void showUpdateUserInfoDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(-1, "更新用户信息");
        DialogCustomViewExtKt.customView(
                dialog, LayoutRes.dialog_update_user_info, null, true,
                false, true, false
        );
        dialog.show();

        View dialogContentView = DialogCustomViewExtKt.getCustomView(dialog);
        ClearEditText nicknameEditText = dialogContentView.findViewById(IdRes.dialog_update_user_info_nickname);
        RadioButton manRadio = dialogContentView.findViewById(IdRes.dialog_update_user_info_man);
        RadioButton womenRadio = dialogContentView.findViewById(IdRes.dialog_update_user_info_woman);
        ClearEditText ageEditText = dialogContentView.findViewById(IdRes.dialog_update_user_info_age);
        ClearEditText heightEditText = dialogContentView.findViewById(IdRes.dialog_update_user_info_height);
        ClearEditText weightEditText = dialogContentView.findViewById(IdRes.dialog_update_user_info_weight);
        AppCompatButton submitBtn = dialogContentView.findViewById(IdRes.dialog_update_user_info_submit);
        submitBtn.setOnClickListener(v -> {
            String nickname = Objects.requireNonNull(nicknameEditText.getText()).toString();
            // Sex is sent as "1" when the male button is checked and "0" otherwise, so an
            // unchecked pair counts as "0".
            String sex = manRadio.isChecked() ? "1" : "0";
            String age = Objects.requireNonNull(ageEditText.getText()).toString();
            String height = Objects.requireNonNull(heightEditText.getText()).toString();
            String weight = Objects.requireNonNull(weightEditText.getText()).toString();
            // Only empty strings are rejected; a value made only of spaces, or a non-numeric age,
            // height or weight, passes and goes to the server as typed.
            if(nickname.equals("") || age.equals("") || height.equals("") || weight.equals("")) {
                showToast("请填写完整");
                return;
            }

            // The dialog stays open until the server confirms, so after an error or a non-zero
            // errcode the user can correct the inputs and submit again.
            updateUserInfo(nickname, sex, age, height, weight, dialog);

        });
    }

    /**
     * Builds the same user identity as loadAccountInfo, from stored login id and username, and
     * adds the edited fields. The sex value must parse as an integer, because the success path
     * stores it with parseInt; the dialog only ever passes "1" or "0".
     */
    public void updateUserInfo(String nickname, String sex, String age, String height, String weight, MaterialDialog dialog) {
        String uid = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        UpdateAccountReqBody reqBody = new UpdateAccountReqBody("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER", username, uid, nickname, sex, age, height, weight);
        Gson gson = new Gson();
        String jsonStr = gson.toJson(reqBody);
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        RequestBody
                requestBody = RequestBody.create(jsonStr, MediaType.parse("application/json; charset=utf-8"));
        apiService.updateAccount(requestBody).enqueue(new ApiCallback() {
            @Override
            public void onError(String msg) {
                showToast(msg);

            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (baseResponse.errcode == 0){
                    showToast("更新成功");
                    // The submitted values are stored first, then loadAccountInfo fetches the
                    // profile again and overwrites them with the server's copy if that call
                    // succeeds.
                    PrefsHelper.putString(AccountManageActivity.this, "PREF_USER_NICKNAME", nickname);
                    PrefsHelper.putInt(AccountManageActivity.this, "PREF_USER_SEX", Integer.parseInt(sex));
                    PrefsHelper.putString(AccountManageActivity.this, "PREF_USER_AGE", age);
                    PrefsHelper.putString(AccountManageActivity.this, "PREF_USER_HEIGHT", height);
                    PrefsHelper.putString(AccountManageActivity.this, "PREF_USER_WEIGHT", weight);
                    // 重新调用loadAccountInfo()刷新界面
                    loadAccountInfo();
                    dialog.dismiss();

                }
                else {
                    // On failure nothing is stored and the dialog stays open.
                    showToast("更新失败");
                }
            }
        });
    }

    @Override
    public void showKeyboard(View view) {
        KeyboardUtils.show(this, view);
    }

    @Override
    public void toggleSoftInput(View view) {
        KeyboardUtils.toggle(this, view);
    }
}
