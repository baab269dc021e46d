/*
 * Drives the family-member screen against the test server through its real views. Each test signs
 * in an account and often creates a second one. It then opens the activity and acts through the
 * add dialog or a row's menu. Finally it checks the toast, the list, the stored preferences and
 * what the server returns for the signed-in account. Member loading is asynchronous, so every
 * check first waits on the list. isMemberMode is static and outlives a test, which is why the
 * @After hook resets it.
 */
package com.lorretra.health;

import static com.lorretra.health.AccountTest.click;
import static com.lorretra.health.AccountTest.latestDialog;
import static com.lorretra.health.AccountTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.gson.JsonObject;
import com.lorretra.health.response.model.MemberUser;

import net.ellazo.RetrofitClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import api.MemberApi;
import app.res.IdRes;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PrefsHelper;

/**
 * The family members of the signed-in account (MemberUserManagerActivity against the server
 * stand-in): add, switch to and unfollow (each through the list), and the refused add.
 */
public class MemberUserTest extends AppTest {

    /**
     * Runs after every test, failed ones included, so a switch into member mode never carries into
     * the next test through the static flag.
     */
    @After
    public void leaveMemberMode() {
        MemberUserManagerActivity.isMemberMode = false;
    }

    private static MemberUserManagerActivity openMembers(int rows) {
        MemberUserManagerActivity activity = Robolectric.buildActivity(MemberUserManagerActivity.class).setup().get();
        // Both the ListView children and the adapter count must equal rows before returning. That
        // means the server reply has arrived and the list is laid out; for example, openMembers(1)
        // returns only once the one followed member is drawn.
        waitUntil(() -> activity.memberListView.getChildCount() == rows && activity.memberAdapter.getCount() == rows);
        return activity;
    }

    /**
     * Asks the server directly, with a JSON body holding only the account name, so assertions see
     * what was stored rather than what the screen shows. body() is used without a check, so a
     * failed request ends as a NullPointerException here.
     */
    private static MemberUser[] membersOnServer(ServerAccount account) throws IOException {
        JsonObject q = new JsonObject();
        q.addProperty("name", account.name);
        return RetrofitClient.getRetrofit().create(MemberApi.class)
                .getMemberUsers(RequestBody.create(q.toString(), MediaType.parse("application/json"))).execute().body().member;
    }

    /** Taps the member's row and picks an item of the menu it opens. */
    private static void pick(MemberUserManagerActivity activity, String member, String item) {
        // The row tap is what opens selectPopup, so the menu click must come second.
        click(activity.memberListView, member);
        click(activity.selectPopup, item);
    }

    @Test
    public void addMemberByIdAndPhone() throws IOException {
        ServerAccount me = signedIn("13700000004");
        ServerAccount mother = ServerAccount.create(server, "13700000005");
        MemberUserManagerActivity activity = openMembers(0);

        activity.addMemberButton.performClick();
        // The add form lives in the custom view of the newest MaterialDialog; its fields are
        // reached through that view.
        View form = DialogCustomViewExtKt.getCustomView((MaterialDialog) ShadowDialog.getLatestDialog());
        ((TextView) form.findViewById(IdRes.add_member_nickname)).setText("妈妈");
        ((TextView) form.findViewById(IdRes.add_member_id)).setText(mother.uid);
        ((TextView) form.findViewById(IdRes.add_member_phone)).setText(mother.name);
        form.findViewById(IdRes.add_member_user_submit).performClick();
        // The new row appears only after the server accepts the add, so this wait puts the
        // assertions after the round trip.
        waitUntil(() -> activity.memberListView.getChildCount() == 1);

        assertEquals("添加成功", lastToast());
        assertTrue(texts(activity.memberListView).contains("妈妈"));
        // Checks that the server stored the second account's uid as the member, not just that the
        // screen shows the nickname.
        assertEquals(mother.uid, membersOnServer(me)[0].memberuid);
    }

    @Test
    public void addMemberWithAnEmptyFieldIsRefused() throws IOException {
        ServerAccount me = signedIn("13700000006");
        ServerAccount mother = ServerAccount.create(server, "13700000007");
        MemberUserManagerActivity activity = openMembers(0);

        activity.addMemberButton.performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View form = DialogCustomViewExtKt.getCustomView(dialog);
        ((TextView) form.findViewById(IdRes.add_member_nickname)).setText("妈妈");
        ((TextView) form.findViewById(IdRes.add_member_id)).setText(mother.uid);
        // The phone field is left empty here, so the submit is expected to stop before any request
        // is sent.
        form.findViewById(IdRes.add_member_user_submit).performClick();

        assertEquals("请输入完整", lastToast());
        // The dialog stays open after a refused submit, so the form can be completed.
        assertTrue(dialog.isShowing());
        // Confirms that nothing reached the server for the signed-in account.
        assertEquals(0, membersOnServer(me).length);
    }

    @Test
    public void switchToMemberThenUnfollowFallsBackToMyAccount() throws IOException {
        ServerAccount me = signedIn("13700000010");
        // The account's own nickname is set so the header can be checked after the screen falls
        // back from member mode.
        PrefsHelper.putString(app(), "PREF_USER_NICKNAME", "我");
        ServerAccount mother = ServerAccount.create(server, "13700000011");
        // The follow is created on the server before the screen opens, so the list loads with
        // exactly one row.
        me.follow(mother, "妈妈");
        MemberUserManagerActivity activity = openMembers(1);

        pick(activity, "妈妈", "切换用户");

        assertEquals("切换成功", lastToast());
        assertTrue(MemberUserManagerActivity.isMemberMode);
        // Switching records the member's uid and nickname in preferences and shows the nickname in
        // the header.
        assertEquals(mother.uid, PrefsHelper.getString(app(), "PREF_MEMBER_USER_ID"));
        assertEquals("妈妈", PrefsHelper.getString(app(), "PREF_MEMBER_NICKNAME"));
        assertEquals("妈妈", activity.nowUserText.getText().toString());

        pick(activity, "妈妈", "取消关注");
        // Unfollowing asks for confirmation first; nothing changes until the confirm button is
        // pressed.
        click(latestDialog(), "确定");
        waitUntil(() -> activity.memberAdapter.getCount() == 0);

        assertEquals("删除关注成功", lastToast());
        assertEquals(0, membersOnServer(me).length);
        // Unfollowing the member currently switched to also leaves member mode. It empties the
        // stored member id and restores the account's own nickname in the header.
        assertFalse(MemberUserManagerActivity.isMemberMode);
        assertEquals("", PrefsHelper.getString(app(), "PREF_MEMBER_USER_ID"));
        assertEquals("我", activity.nowUserText.getText().toString());
    }
}
