/*
 * Signs in accounts created on the class-wide HealthServer, then drives the account manage,
 * settings, user settings and deletion screens by clicks, checking both the screens and the
 * server. Each test uses its own account name, so server-side state never overlaps between tests.
 * A local-broadcast receiver registered before each test counts unbinds, and assertSignedOut
 * combines that count with the cleared preferences and the Login intent. The static open helper is
 * also imported by AboutTest.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.gson.JsonObject;
import com.lorretra.health.response.BaseResponse;

import net.ellazo.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import api.ApiService;
import app.res.IdRes;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PrefsHelper;

/**
 * The account screens, signed in against the server stand-in: account info and its edit form,
 * logout from each screen, the ways to the deletion screen, and deleting the account.
 */
public class AccountTest extends AppTest {

    /**
     * Number of BLUETOOTH_UNBIND broadcasts heard since this test began; JUnit builds a new
     * instance per test, so it starts at zero each time.
     */
    private int unbinds;

    @Before
    public void countUnbinds() {
        // Registered on the application's LocalBroadcastManager, so it hears an unbind sent from
        // any screen.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unbinds++;
            }
        }, new IntentFilter("BLUETOOTH_UNBIND"));
    }

    /**
     * Creates the account on the server and stores its session in the app through signIn, so
     * screens start out signed in. The returned account keeps name, secret and uid for server-side
     * checks.
     */
    static ServerAccount signedIn(String phone) throws IOException {
        ServerAccount account = ServerAccount.create(server, phone);
        account.signIn(app());
        return account;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with a clear message when a click started a different screen; a null intent,
        // meaning nothing was started, throws here instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes the activity with the captured intent, so the screen
        // sees whatever extras the caller put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the view under root that shows the text, or the row around it that takes clicks. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        // Walks up from a label to the first ancestor with a click listener, such as the row a
        // TextView sits in. The walk stops at root, which is then clicked even if it has no
        // listener.
        while (!view.hasOnClickListeners() && view != root) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs whatever the click posted to the main looper, such as dismissing a dialog or
        // starting the next screen, before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first with children in order, so when two views show the same text the first in layout
     * order wins; the whole text must match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Requiring isShowing keeps a dialog dismissed by an earlier step from being taken for the
        // new one.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static AccountManageActivity openAccountManage() {
        AccountManageActivity activity = Robolectric.buildActivity(AccountManageActivity.class).setup().get();
        // Waits until the id text differs from "-", so fields are read only after the screen has
        // filled them from the server.
        waitUntil(() -> !"-".contentEquals(activity.idText.getText()));
        return activity;
    }

    /**
     * Reads the account straight from the server through the app's own Retrofit client, bypassing
     * all screens, so the edit test checks what was stored rather than what is shown.
     */
    private static BaseResponse accountInfo(ServerAccount account) throws IOException {
        JsonObject q = new JsonObject();
        q.addProperty("name", account.name);
        return RetrofitClient.getRetrofit().create(ApiService.class)
                .getAccountInfo(RequestBody.create(q.toString(), MediaType.parse("application/json"))).execute().body();
    }

    /**
     * True when the server's login answer has errcode 0; tells whether a deletion really removed
     * the account.
     */
    private static boolean canSignIn(ServerAccount account) throws IOException {
        JsonObject q = new JsonObject();
        q.addProperty("name", account.name);
        q.addProperty("secret", account.secret);
        return RetrofitClient.getRetrofit().create(ApiService.class)
                .login(RequestBody.create(q.toString(), MediaType.parse("application/json"))).execute().body().errcode == 0;
    }

    /** The state every logout and deletion leaves: session gone, device unbound, Login on a new task. */
    private void assertSignedOut(Activity from) {
        // Exactly one unbind: a second broadcast from the same logout fails this check too.
        assertEquals(1, unbinds);
        assertEquals("", PrefsHelper.getString(app(), "PREF_USERNAME"));
        assertEquals("", PrefsHelper.getString(app(), "PREF_USER_LOGIN"));
        assertEquals("", PrefsHelper.getString(app(), "PREF_BLUETOOTH_MAC"));
        assertFalse(PrefsHelper.getBoolean(app(), "PREF_CHEST_CONTINUE_OPEN", false));
        assertFalse(PrefsHelper.getBoolean(app(), "PREF_SLEEP_GUARD", false));
        Intent login = nextStarted(from);
        // Compared with equals, so any extra flag on the Login intent fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // The login screen stays on its form instead of forwarding a stored user to Main.
        assertNull(nextStarted(open(LoginActivity.class, login)));
    }

    @Test
    public void accountInfoShowsTheServerProfile() throws IOException {
        ServerAccount me = signedIn("13900000001");
        JsonObject q = new JsonObject();
        q.addProperty("name", me.name);
        q.addProperty("monicker", "小明");
        q.addProperty("sex", "1");
        q.addProperty("age", "35");
        q.addProperty("height", "172");
        q.addProperty("weight", "64");
        // The profile is set on the server before the screen opens, so the values asserted below
        // can only come from the screen's own fetch.
        RetrofitClient.getRetrofit().create(ApiService.class)
                .updateAccount(RequestBody.create(q.toString(), MediaType.parse("application/json"))).execute();

        AccountManageActivity activity = openAccountManage();

        assertEquals(me.uid, activity.idText.getText().toString());
        assertEquals("小明", activity.nicknameText.getText().toString());
        assertEquals(me.name, activity.usernameText.getText().toString());
        // The server's sex value "1" is shown as this text; the edit test below shows the other
        // radio button being saved as "0".
        assertEquals("男", activity.sexText.getText().toString());
        assertEquals("35", activity.ageText.getText().toString());
        assertEquals("172", activity.heightText.getText().toString());
        assertEquals("64", activity.weightText.getText().toString());
        // Loading the profile also writes the nickname into preferences.
        assertEquals("小明", PrefsHelper.getString(app(), "PREF_USER_NICKNAME"));
    }

    @Test
    public void editFormSavesThroughUpdateAccount() throws IOException {
        ServerAccount me = signedIn("13900000002");
        AccountManageActivity activity = openAccountManage();
        // A freshly created account has no profile yet, so opening the screen raises this toast.
        assertEquals("请完善用户信息", lastToast());

        activity.findViewById(IdRes.account_manage_modify).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The form is the MaterialDialog's custom view; its fields are filled directly and then
        // submitted with the submit button.
        View form = DialogCustomViewExtKt.getCustomView(dialog);
        ((TextView) form.findViewById(IdRes.dialog_update_user_info_nickname)).setText("小红");
        ((RadioButton) form.findViewById(IdRes.dialog_update_user_info_woman)).setChecked(true);
        ((TextView) form.findViewById(IdRes.dialog_update_user_info_age)).setText("28");
        ((TextView) form.findViewById(IdRes.dialog_update_user_info_height)).setText("160");
        ((TextView) form.findViewById(IdRes.dialog_update_user_info_weight)).setText("50");
        form.findViewById(IdRes.dialog_update_user_info_submit).performClick();
        // Waits on the shown nickname, which changes only once the save answer has been applied to
        // the screen.
        waitUntil(() -> "小红".equals(activity.nicknameText.getText().toString()));

        assertFalse(dialog.isShowing());
        assertEquals("女", activity.sexText.getText().toString());
        assertEquals("28", activity.ageText.getText().toString());
        // Read back from the server, so this proves what was stored, not just what the screen
        // shows.
        BaseResponse saved = accountInfo(me);
        assertEquals("小红", saved.monicker);
        assertEquals("0", saved.sex);
        assertEquals("28", saved.age);
        assertEquals("160", saved.height);
        assertEquals("50", saved.weight);
    }

    @Test
    public void accountLogoutClearsSessionUnbindsAndOpensLogin() throws IOException {
        signedIn("13900000003");
        // A stored device address, so the sign-out check can show that logout clears it.
        PrefsHelper.putString(app(), "PREF_BLUETOOTH_MAC", "C0:00:00:00:00:01");
        AccountManageActivity activity = openAccountManage();

        activity.findViewById(IdRes.account_manage_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertSignedOut(activity);
    }

    @Test
    public void accountLogoutWhileMonitoringAsksFirst() throws IOException {
        signedIn("13900000004");
        // With this flag set, logout asks for confirmation instead of signing out at once.
        PrefsHelper.putBoolean(app(), "PREF_CHEST_CONTINUE_OPEN", true);
        AccountManageActivity activity = openAccountManage();

        activity.findViewById(IdRes.account_manage_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = latestDialog();
        assertTrue(texts(dialog).contains("确定要注销当前用户？"));
        // While the dialog is up, the session is still stored and nothing has been unbound.
        assertEquals("13900000004", PrefsHelper.getString(app(), "PREF_USERNAME"));
        assertEquals(0, unbinds);

        click(dialog, "确定");

        assertSignedOut(activity);
    }

    @Test
    public void accountDeleteButtonWarnsThenOpensDeleteUser() throws IOException {
        signedIn("13900000005");
        AccountManageActivity activity = openAccountManage();

        activity.findViewById(IdRes.delete_account_btn).performClick();
        View dialog = latestDialog();
        assertTrue(texts(dialog).contains("永久注销账号"));
        click(dialog, "确认注销");

        // The warning dialog is closed by the time the deletion screen starts.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open(DeleteUserActivity.class, nextStarted(activity));
    }

    @Test
    public void settingOpensAboutPermissionsAndAccountSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(IdRes.setting_about).performClick();
        open(AboutActivity.class, nextStarted(setting));
        setting.findViewById(IdRes.setting_permissions_layout).performClick();
        PermissionManagerActivity permissions = open(PermissionManagerActivity.class, nextStarted(setting));
        assertTrue(texts(permissions.getWindow().getDecorView()).contains("权限管理"));
        permissions.findViewById(IdRes.permission_manager_location).performClick();
        Intent details = nextStarted(permissions);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The location row opens the system app details page for this package rather than asking
        // for the permission in place.
        assertEquals("package:com.lorretra.health", details.getDataString());
        setting.findViewById(IdRes.setting_user_account_manager).performClick();
        open(UserSettingActivity.class, nextStarted(setting));
    }

    @Test
    public void settingLogoutWhileSleepGuardAsksFirst() throws IOException {
        signedIn("13900000006");
        // Sleep guard on triggers the same confirm step from Settings as monitoring does from the
        // account screen.
        PrefsHelper.putBoolean(app(), "PREF_SLEEP_GUARD", true);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        setting.findViewById(IdRes.setting_exit_user_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = latestDialog();
        assertEquals(0, unbinds);
        click(dialog, "确定");

        assertSignedOut(setting);
    }

    @Test
    public void userSettingShowsNameAndOpensResetPassword() throws IOException {
        signedIn("13900000007");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        assertEquals("13900000007", ((TextView) activity.findViewById(IdRes.user_setting_user_name_textview)).getText().toString());
        activity.findViewById(IdRes.user_setting_reset_passwd_layout).performClick();
        open(ResetPasswordActivity.class, nextStarted(activity));
    }

    @Test
    public void userSettingLogoutClearsSessionUnbindsAndOpensLogin() throws IOException {
        signedIn("13900000008");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        activity.findViewById(IdRes.user_setting_exit_user_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertSignedOut(activity);
    }

    @Test
    public void userSettingDeleteWarnsThenOpensDeleteUser() throws IOException {
        signedIn("13900000009");
        UserSettingActivity activity = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        activity.findViewById(IdRes.user_setting_delete_user_layout).performClick();
        View dialog = latestDialog();
        assertTrue(texts(dialog).contains("永久注销账号"));
        // Nothing starts until the warning is confirmed.
        assertNull(nextStarted(activity));
        click(dialog, "确认注销");

        open(DeleteUserActivity.class, nextStarted(activity));
    }

    /** Types the password on the deletion screen and confirms; "确定" is the dialog's negative button. */
    private static DeleteUserActivity deleteWith(String password) {
        DeleteUserActivity activity = Robolectric.buildActivity(DeleteUserActivity.class).setup().get();
        activity.passwordEdit.setText(password);
        activity.deleteButton.performClick();
        click(latestDialog(), "确定");
        return activity;
    }

    @Test
    public void deleteUserDeletesTheAccountUnbindsAndOpensLogin() throws IOException {
        ServerAccount me = signedIn("13900000010");

        DeleteUserActivity activity = deleteWith("pw13900000010");
        // The success toast only appears after the server has answered the deletion.
        waitUntil(() -> "注销成功".equals(lastToast()));

        // Checked on the server: the deleted account can no longer sign in.
        assertFalse(canSignIn(me));
        assertSignedOut(activity);
    }

    @Test
    public void deleteUserWithWrongPasswordKeepsTheAccount() throws IOException {
        ServerAccount me = signedIn("13900000011");

        DeleteUserActivity activity = deleteWith("wrong");
        // Waits until no loading dialog is showing; null also passes, so the wait does not depend
        // on whether the dialog was ever built.
        waitUntil(() -> activity.loadingDialog == null || !activity.loadingDialog.isShowing());

        assertEquals("用户名/密码错误", lastToast());
        assertTrue(canSignIn(me));
        assertEquals(me.name, PrefsHelper.getString(app(), "PREF_USERNAME"));
        // A wrong password leaves the session, the device binding and the current screen in place.
        assertEquals(0, unbinds);
        assertNull(nextStarted(activity));
    }
}
