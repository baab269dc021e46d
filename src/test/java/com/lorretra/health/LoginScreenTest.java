/*
 * Builds LoginActivity directly and checks four things: the consent dialog it shows on first use,
 * the PREF_USER_AGREEMENT value each dialog button leaves behind, the privacy and agreement
 * screens the two text links start, and that the id tables in app.res and other packages hold the
 * same numbers as R. Consent state lives in prefs, so a second openLogin within the same test sees
 * what the first one stored.
 */
package com.lorretra.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import prefs.PrefsHelper;

/**
 * The start screen's own parts: the first-use consent dialog and its two buttons, the privacy and
 * agreement screens it opens, and the id tables its code reads resources through.
 */
public class LoginScreenTest extends AppTest {

    /**
     * Runs the full create, start and resume setup, so when the flag allows it the consent dialog
     * is already showing when this returns.
     */
    private static LoginActivity openLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** "同意" (dialog_update_btn) runs onAgreeClicked: the flag goes false, so the dialog stays away. */
    @Test
    public void consentDialogSureButtonStoresFlagAndStays() {
        LoginActivity login = openLogin();
        // The latest dialog is the consent dialog, because setup has just shown it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("温馨提示"));

        dialog.findViewById(app.res.IdRes.dialog_update_btn).performClick();

        assertFalse(dialog.isShowing());
        assertFalse(login.isFinishing());
        // Read with a default of true, so false proves the button actually wrote the flag rather
        // than leaving it absent.
        assertFalse(PrefsHelper.getBoolean(login, "PREF_USER_AGREEMENT", true));
        // A second login screen reads the stored flag and never creates the dialog, so alertDialog
        // stays null.
        assertNull(openLogin().alertDialog);
    }

    /** "暂不使用" (dialog_update_close_bt) runs onDeclineClicked: the dialog closes and Login ends. */
    @Test
    public void consentDialogOtherButtonClosesApp() {
        LoginActivity login = openLogin();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        dialog.findViewById(app.res.IdRes.dialog_update_close_bt).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
        // Declining leaves the flag reading true, whether stored or absent, so the dialog will
        // show again on the next start.
        assertTrue(PrefsHelper.getBoolean(login, "PREF_USER_AGREEMENT", true));
    }

    @Test
    public void privacyAndAgreementOpenFromLogin() {
        LoginActivity login = openLogin();

        login.findViewById(app.res.IdRes.login_privacy_textview).performClick();
        // nextStarted pops the intent the click queued; open checks the intent's target class
        // before building the screen from it.
        Activity privacy = open(nextStarted(login), PrivacyActivity.class);
        String shown = texts(privacy.getWindow().getDecorView());
        assertTrue(shown.contains("隐私政策"));
        assertTrue(shown.contains("我们重视您的个人信息保护"));

        login.findViewById(app.res.IdRes.login_user_agreement_textview).performClick();
        Activity agreement = open(nextStarted(login), AgreementActivity.class);
        shown = texts(agreement.getWindow().getDecorView());
        assertTrue(shown.contains("用户服务协议"));
        assertTrue(shown.contains("本协议是您与本应用之间"));
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        // The target is checked first, so a wrong screen fails as a class-name mismatch rather
        // than somewhere inside another screen's setup.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** One value of each id table equals aapt's number for the same name. */
    @Test
    public void idTablesMatchR() {
        assertEquals(R.id.login_submit, app.res.IdRes.login_submit);
        assertEquals(R.layout.activity_login, app.res.LayoutRes.activity_login);
        assertEquals(R.string.account, app.res.StringIds.account);
        assertEquals(R.color.bg_header, app.res.ColorIds.bg_header);
        assertEquals(R.style.AppTheme_Custom, app.res.StyleIds.AppTheme_Custom);
        // The styleable array is compared whole. The index constant is then used to check that it
        // points at the regexType attribute within that array.
        assertArrayEquals(R.styleable.RegexEditText, app.res.StyleableIds.RegexEditText);
        assertEquals(R.attr.regexType, app.res.StyleableIds.RegexEditText[app.res.StyleableIds.RegexEditText_regexType]);
        assertEquals(R.array.tj_time_length_item, app.res.ArrayIds.tj_time_length_item);
        assertEquals(R.anim.dialog_top_in, app.res.AnimIds.dialog_top_in);
        assertEquals(R.drawable.report_bg, app.resource.DrawableRes.report_bg);
        // The last entries come from tables in other packages, each checked against this app's
        // merged R.
        assertEquals(R.id.accessibility_action_clickable_span, com.gyf.immersionbar.ViewIds.accessibility_action_clickable_span);
        assertEquals(R.color._xpopup_content_color, app.colors.ColorRes._xpopup_content_color);
        assertEquals(R.animator.design_appbar_state_list_animator, ui.res.AnimatorResources.design_appbar_state_list_animator);
    }
}
