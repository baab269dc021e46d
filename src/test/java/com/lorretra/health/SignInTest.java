/*
 * Drives the Login, Register, ResetPassword and ModifyAccount screens through Robolectric. It
 * clicks their views and waits on AppTest's waitUntil until the server's answer shows as a toast
 * or a cleared loading dialog. Results are checked through toasts, stored prefs and the intents
 * each screen starts. When a test goes on into a started screen, it builds that screen itself with
 * open. The register and signIn helpers make up the shared setup, and each test uses its own phone
 * number.
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import net.ellazo.PasswordHasher;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.res.IdRes;
import prefs.PrefsHelper;

/**
 * The sign-in jobs through their screens against the server stand-in: sign in, the stored-user
 * start, register, reset password and complete the profile, and the rules they rest on.
 */
public class SignInTest extends AppTest {

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent really names the expected screen before building it, so wrong
        // navigation fails here. setup() takes the screen through create, start and resume.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Fills the register screen, asks for a code and submits it; returns the screen. */
    private static RegisterActivity register(String phone, String password, boolean rightCode) {
        LoginActivity login = openLogin();
        // Reaches Register through Login's button, the same path a user takes, and then follows
        // the intent Login started.
        login.findViewById(IdRes.login_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
        type(register, IdRes.register_username, phone);
        register.findViewById(IdRes.register_verify_code_send).performClick();
        // The code is read from the server only after the screen reports the send succeeded.
        waitUntil(() -> "发送验证成功".equals(lastToast()));
        String code = server.lastCode(phone);
        // With rightCode false, a six-digit code different from the issued one is typed.
        type(register, IdRes.register_verify_code, rightCode ? code : wrong(code));
        type(register, IdRes.register_password_edittext, password);
        ((CheckBox) register.findViewById(IdRes.register_read_checkbox)).setChecked(true);
        register.findViewById(IdRes.register_submit).performClick();
        // A null loadingDialog is the sign that the server's answer has been handled.
        waitUntil(() -> register.loadingDialog == null);
        // Drops the intents the submit started, so the calling test's own nextStarted checks see
        // nothing from setup.
        shadowOf(app()).clearNextStartedActivities();
        return register;
    }

    private static String wrong(String code) {
        // Gives "000000", or "000001" when the real code is "000000", so the result never equals
        // the real code.
        return code.equals("000000") ? "000001" : "000000";
    }

    /** Signs in on a fresh Login screen and waits for the server's answer. */
    private static LoginActivity signIn(String phone, String password) {
        LoginActivity login = openLogin();
        type(login, IdRes.login_username_edittext, phone);
        type(login, IdRes.login_password_edittext, password);
        ((CheckBox) login.findViewById(IdRes.login_read_checkbox)).setChecked(true);
        login.findViewById(IdRes.login_submit).performClick();
        waitUntil(() -> login.loadingDialog == null);
        return login;
    }

    @Test
    public void signInFirstStartOpensMainPairingAndProfile() {
        register("13800000001", "secret1", true);

        LoginActivity login = signIn("13800000001", "secret1");

        // The toast means sign-in succeeded.
        assertEquals("登录成功", lastToast());
        assertEquals("13800000001", PrefsHelper.getString(login, "PREF_USERNAME"));
        // The password is stored only in signed form, never as typed.
        assertEquals(PasswordHasher.sign("secret1"), PrefsHelper.getString(login, "PREF_USER_PASSWORD"));
        assertFalse(PrefsHelper.getString(login, "PREF_USER_LOGIN").isEmpty());
        // the last started comes first
        assertEquals(ModifyAccountActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(BluetoothManagerActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void laterStartWithStoredUserGoesToMain() {
        // Only a stored username is set here, with no password and no server account.
        PrefsHelper.putString(app(), "PREF_USERNAME", "13800000002");

        LoginActivity login = openLogin();

        // Login goes straight to Main without showing its form.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerSendsCodeCountsDownAndReturnsToLogin() {
        LoginActivity login = openLogin();
        login.findViewById(IdRes.login_register).performClick();
        RegisterActivity register = open(RegisterActivity.class, nextStarted(login));
        type(register, IdRes.register_username, "13800000003");
        TextView codeButton = register.findViewById(IdRes.register_verify_code_send);

        codeButton.performClick();
        waitUntil(() -> "发送验证成功".equals(lastToast()));
        // Right after the send, the countdown shows 59. One second of main-looper time later it
        // shows 58, and the button stays disabled while it counts.
        assertEquals("59 S", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("58 S", codeButton.getText().toString());

        type(register, IdRes.register_verify_code, server.lastCode("13800000003"));
        type(register, IdRes.register_password_edittext, "secret3");
        ((CheckBox) register.findViewById(IdRes.register_read_checkbox)).setChecked(true);
        register.findViewById(IdRes.register_submit).performClick();
        waitUntil(() -> register.loadingDialog == null);

        assertEquals("注册成功", lastToast());
        // A successful register returns to Login, and the new account can then sign in.
        assertEquals(LoginActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        signIn("13800000003", "secret3");
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void resetPasswordThenNewPasswordSignsIn() {
        register("13800000004", "old4", true);
        LoginActivity login = openLogin();
        login.findViewById(IdRes.login_reset).performClick();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class, nextStarted(login));
        type(reset, IdRes.reset_username, "13800000004");
        reset.findViewById(IdRes.reset_verify_code_send).performClick();
        waitUntil(() -> "发送验证成功".equals(lastToast()));
        type(reset, IdRes.reset_verify_code, server.lastCode("13800000004"));
        // The new password has to be typed twice, the same both times.
        type(reset, IdRes.reset_second_password, "new4");
        type(reset, IdRes.reset_second_password_repeat_code, "new4");

        reset.findViewById(IdRes.reset_submit).performClick();
        waitUntil(() -> "修改密码成功，请重新登录".equals(lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(reset.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // After the reset, only the new password is used, and it works.
        signIn("13800000004", "new4");
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void completeProfileWritesProfilePrefs() {
        register("13800000005", "secret5", true);
        LoginActivity login = signIn("13800000005", "secret5");
        // Sign-in started ModifyAccount last, so it is the first intent returned.
        ModifyAccountActivity modify = open(ModifyAccountActivity.class, nextStarted(login));
        ((CheckBox) modify.findViewById(IdRes.checkbox_female)).setChecked(true);
        type(modify, IdRes.age_edit_text, "35");
        type(modify, IdRes.height_edit_text, "165");
        type(modify, IdRes.weight_edit_text, "55");

        modify.findViewById(IdRes.submit_btn).performClick();
        waitUntil(() -> "更新成功".equals(lastToast()));

        // Female is stored as 0. The default of 1 means a missing key would fail this check.
        assertEquals(0, PrefsHelper.getInt(modify, "PREF_USER_SEX", 1));
        assertEquals("35", PrefsHelper.getString(modify, "PREF_USER_AGE"));
        assertEquals("165", PrefsHelper.getString(modify, "PREF_USER_HEIGHT"));
        assertEquals("55", PrefsHelper.getString(modify, "PREF_USER_WEIGHT"));
        // No nickname is typed, yet a default nickname is stored.
        assertEquals("App用户", PrefsHelper.getString(modify, "PREF_USER_NICKNAME"));
    }

    @Test
    public void wrongCodeIsRefused() {
        RegisterActivity register = register("13800000006", "secret6", false);

        assertEquals("注册失败", lastToast());
        // A refused register starts no screen, and the later failed sign-in shows no account was
        // made.
        assertNull(nextStarted(register));
        signIn("13800000006", "secret6");
        assertEquals("登录失败", lastToast());
    }

    @Test
    public void wrongPasswordIsRefused() {
        register("13800000007", "secret7", true);

        LoginActivity login = signIn("13800000007", "other7");

        assertEquals("登录失败", lastToast());
        // Nothing is stored for the user after a refused sign-in.
        assertEquals("", PrefsHelper.getString(login, "PREF_USERNAME"));
        assertNull(nextStarted(login));
        // Login stays open so the user can try again.
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldIsRefused() {
        LoginActivity login = openLogin();
        type(login, IdRes.login_username_edittext, "13800000008");
        ((CheckBox) login.findViewById(IdRes.login_read_checkbox)).setChecked(true);
        // The submit button stays disabled while the password is empty.
        assertFalse(login.findViewById(IdRes.login_submit).isEnabled());

        // performClick runs the click listener even on a disabled view, so this reaches the
        // screen's own empty-field check. It shows a toast, opens no loading dialog and starts
        // nothing.
        login.findViewById(IdRes.login_submit).performClick();

        assertEquals("请输入密码", lastToast());
        assertNull(login.loadingDialog);
        assertNull(nextStarted(login));
    }
}
