/*
 * Shows the members the logged-in account follows, and lets the user follow a new member, unfollow
 * one, or switch the active user between the main account and a member. Each time the screen
 * becomes visible, onStart rebuilds both nickname labels from preferences and the static
 * isMemberMode flag, then loadMembers posts a JSON request. Its callback empties the list that the
 * activity and the adapter share, refills it and refreshes the ListView. The add and delete
 * requests go out the same way, and on errcode 0 their callbacks trigger the same reload.
 * Switching users writes PREF_MEMBER_USER_ID, PREF_MEMBER_NICKNAME and isMemberMode together, and
 * unfollowing the active member reverts all three to the main account.
 */
package com.lorretra.health;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.lxj.xpopup.XPopup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.google.gson.Gson;
import com.lorretra.health.request.model.AddMemberUser;
import com.lorretra.health.request.model.DelMemberUser;
import com.lorretra.health.request.model.GetAccountReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.MemberResponse;
import com.lorretra.health.response.model.MemberUser;
import com.lorretra.health.view.DrawableTextView;
import com.lorretra.health.view.RegexEditText;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.res.BaseActivity;
import app.resource.DrawableRes;
import app.res.LayoutRes;
import app.res.IdRes;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import prefs.PrefsHelper;

import net.ellazo.ApiCallback;
import net.ellazo.RetrofitClient;

import api.MemberApi;

import retrofit2.Call;

import keyboard.KeyboardUtils;

public class MemberUserManagerActivity extends BaseActivity {
    public ListView memberListView;
    public MemberUserAdapter memberAdapter;
    /**
     * The same list instance is handed to the adapter in onCreate, and the load callback changes
     * it in place with clear and addAll, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    public List memberUsers;
    public AppCompatButton addMemberButton;
    public TextView nowUserText;
    public DrawableTextView myAccountText;
    public DrawableTextView helpButton;
    public DrawableTextView myAccountHelpButton;
    /**
     * Static, so every instance of this activity in the process sees one value. It is not written
     * to preferences, so a new process starts at false even when PREF_MEMBER_USER_ID still holds a
     * member id.
     */
    public static boolean isMemberMode = false;

    /**
     * Holds whichever list popup was built last; the member row menu and the main-user menu both
     * overwrite it.
     */
    public BasePopupView selectPopup;

    public static MemberUserAdapter getMemberAdapter(MemberUserManagerActivity activity) {
        return activity.memberAdapter;
    }

    public static List getMemberUsers(MemberUserManagerActivity activity) {
        return activity.memberUsers;
    }

    public static BasePopupView getSelectPopup(MemberUserManagerActivity activity) {
        return activity.selectPopup;
    }

    public static void setSelectPopup(MemberUserManagerActivity activity, BasePopupView popup) {
        activity.selectPopup = popup;
    }

    /**
     * Only sends the delete request; the list and the active-user label change later, in
     * DeleteMemberCallback.
     */
    public static void deleteMemberUser(MemberUserManagerActivity activity, String memberUid) {
        activity.deleteMember(memberUid);
    }

    public static void reloadMembers(MemberUserManagerActivity activity) {
        activity.loadMembers();
    }

    // 关注用户的adapter
    public class MemberUserAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public List members;

        /**
         * Because members is the activity's memberUsers list, clearing here also empties the
         * activity's copy; the caller must call notifyDataSetChanged afterwards.
         */
        public void clearMembers() {
            this.members.clear();
        }

        public MemberUserAdapter(Context context, List members) {
            this.context = context;
            this.members = members;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.members.size();
        }

        @Override
        public Object getItem(int i) {
            return this.members.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids are not stable per member across reloads.
            return i;
        }

        /**
         * The index matches the option order built in showMemberMenu: 0 switches to the member, 1
         * asks before unfollowing, and any other index does nothing.
         */
        private void onMemberActionSelected(MemberUser member, int index, String text) {
            if (index == 0) {
                showToast("切换成功");
                isMemberMode = true;
                // The stored nickname is what onStart shows again later, and the stored id is what
                // DeleteMemberCallback compares against to tell whether the removed member was
                // active.
                PrefsHelper.putString(MemberUserManagerActivity.this, "PREF_MEMBER_USER_ID", member.memberuid);
                PrefsHelper.putString(MemberUserManagerActivity.this, "PREF_MEMBER_NICKNAME", member.membermonicker);
                nowUserText.setText(member.membermonicker);
                return;
            }
            if (index == 1) {
                MaterialDialog dialog = new MaterialDialog(MemberUserManagerActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.icon(Integer.valueOf(DrawableRes.help_orange), null);
                dialog.title(-1, "取消关注");
                dialog.message(-1, "确定取消关注？\n" + "取消关注：" + member.membermonicker, null);
                // The callback is a Kotlin function returning Unit, so the Java lambda returns
                // null. The delete starts only on the positive button; the negative button just
                // closes the dialog.
                dialog.positiveButton(-1, "确定", confirmDialog -> {
                    MemberUserManagerActivity.deleteMemberUser(MemberUserManagerActivity.this, member.memberuid);
                    return null;
                });
                dialog.negativeButton(-1, "再想想", null);
                dialog.show();
            }
        }

        private void showMemberMenu(MemberUser member, View view) {
            // The order of the two options fixes the indices that onMemberActionSelected checks,
            // so reordering them swaps switching and unfollowing.
            setSelectPopup(MemberUserManagerActivity.this, new XPopup.Builder(this.context).borderRadius(XPopupUtils.dp2px(this.context, 15)).asCenterList("选择操作", new String[]{"切换用户", "取消关注"}, (index, text) -> {
                onMemberActionSelected(member, index, text);
            }));
            getSelectPopup(MemberUserManagerActivity.this).show();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MemberViewHolder holder;
            // An incoming view is reused only when its tag holds a MemberViewHolder; otherwise a
            // fresh row is inflated and its holder is cached in the tag.
            if (view == null || !(view.getTag() instanceof MemberViewHolder)) {
                view = LayoutInflater.from(this.context).inflate(LayoutRes.item_member_user, null);
                holder = new MemberViewHolder();
                holder.leftText = view.findViewById(IdRes.member_user_left_text);
                holder.rightText = view.findViewById(IdRes.member_user_right_text);
                view.setTag(holder);
            } else {
                holder = (MemberViewHolder) view.getTag();
            }
            MemberUser member = (MemberUser) this.members.get(i);
            holder.leftText.setText(member.membermonicker);
            // The listener is set again on every bind, so a recycled row opens the menu for the
            // member now at position i, not the one it first showed.
            view.setOnClickListener(clicked -> {
                showMemberMenu(member, clicked);
            });
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_member_user_manager);
        setHeaderTitle("成员管理");
        this.hideHeaderRightButton();
        this.initBackButton();
        nowUserText = this.findViewById(IdRes.member_user_manager_now_user);
        memberListView = this.findViewById(IdRes.member_user_manager_list);

        this.memberUsers = new ArrayList();
        // The adapter receives the very list the load callback refills, which is how a reload
        // reaches the ListView.
        this.memberAdapter = new MemberUserAdapter(this, this.memberUsers);
        memberListView.setAdapter(this.memberAdapter);
        addMemberButton = this.findViewById(IdRes.member_user_manager_add_member_btn);
        addMemberButton.setOnClickListener(view -> {
            onAddMemberClick(view);
        });
        this.myAccountText = this.findViewById(IdRes.member_user_manager_my_account);
        this.myAccountText.setOnClickListener(view -> {
            this.showMainUserMenu(view);
        });
        this.myAccountHelpButton = this.findViewById(IdRes.member_user_manager_my_account_help);
        myAccountHelpButton.setOnClickListener(view -> {
            this.showMyAccountHelp(view);
        });
        helpButton = this.findViewById(IdRes.member_user_manager_help);
        helpButton.setOnClickListener(view -> {
            this.showFollowHelp(view);
        });
    }

    private void onAddMemberClick(View view) {
        showAddMemberDialog();
    }

    /**
     * The main-user menu has only index 0. Reverting stores empty strings instead of removing the
     * keys, and the label falls back to the main account's PREF_USER_NICKNAME.
     */
    private void onSwitchMenuResult(int index, String text) {
        if (index == 0) {
            showToast("切换成功");
            isMemberMode = false;
            PrefsHelper.putString(this, "PREF_MEMBER_USER_ID", "");
            PrefsHelper.putString(this, "PREF_MEMBER_NICKNAME", "");
            nowUserText.setText(PrefsHelper.getString(this, "PREF_USER_NICKNAME"));
        }
    }

    private void showMainUserMenu(View view) {
        (selectPopup = new XPopup.Builder(this).borderRadius(XPopupUtils.dp2px(this, 15)).asCenterList("选择操作", new String[]{"切换回主用户"}, (index, text) -> {
            onSwitchMenuResult(index, text);
        })).show();
    }

    private void showMyAccountHelp(View view) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.icon(Integer.valueOf(R.drawable.help_primary), null);
        dialog.title(-1, "我的账号");
        dialog.message(-1, "“我的账号”是指当前登录账号", null);
        dialog.positiveButton(-1, "知道了", null);
        dialog.show();
    }

    private void showFollowHelp(View view) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.icon(Integer.valueOf(R.drawable.help_primary), null);
        dialog.title(-1, "关注成员");
        dialog.message(-1, "“关注成员”是指此登录账号在获取其它账号同意的前提下，关注的家庭成员或好友的账号；切换到关注成员后仅可查看其历史健康数据。", null);
        dialog.positiveButton(-1, "知道了", null);
        dialog.show();
    }

    private void showUserIdHelp(View view) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(-1, "如获取用户ID");
        dialog.message(-1, "用户ID是什么:\n用户ID是示例应用为每个用户指定的唯一固定编号。\n如何获取好友ID:\n需要被关注者登录后打开主界面，点击菜单栏‘用户信息’，在左上角头像下ID就是好友的ID；在此界面输入好友ID即可。", null);
        dialog.positiveButton(-1, "知道了", null);
        dialog.show();
    }

    /**
     * All three fields must be non-empty, and the test is exact equality with the empty string, so
     * a nickname of " " passes. Otherwise a toast is shown and the dialog stays open for
     * correction.
     */
    private void submitNewMember(RegexEditText nicknameInput, RegexEditText idInput, RegexEditText phoneInput, MaterialDialog dialog, View view) {
        String nickname = nicknameInput.getText().toString();
        String memberId = idInput.getText().toString();
        String phone = phoneInput.getText().toString();
        if (nickname.equals("") || memberId.equals("") || phone.equals("")) {
            showToast("请输入完整");
        } else {
            addMember(memberId, phone, nickname, dialog);
        }
    }

    public static class MemberViewHolder {
        public DrawableTextView leftText; // 成员昵称
        public DrawableTextView rightText;
    }

    /**
     * Shows the outcome of an add request and closes its dialog on error and on success alike; on
     * success the whole list is fetched again.
     */
    private class AddMemberCallback extends ApiCallback {
        private final MaterialDialog dialog;


        public AddMemberCallback(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onError(String message) {
            MemberUserManagerActivity.this.showToast(message);
            this.dialog.dismiss();
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            // errcode 0 means the server accepted the member. The new entry appears only after
            // reloadMembers fetches the full list again; nothing is inserted locally.
            if (baseResponse.errcode == 0) {
                MemberUserManagerActivity.this.showToast("添加成功");
                MemberUserManagerActivity.reloadMembers(MemberUserManagerActivity.this);
            } else {
                MemberUserManagerActivity.this.showToast("添加失败");
            }
            this.dialog.dismiss();
        }

    }

    public final void addMember(String memberId, String memberPhone, String nickname, MaterialDialog dialog) {
        // Every request in this activity identifies the caller with these same two preference
        // values, PREF_USERNAME and PREF_USER_LOGIN.
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        String userlogin = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String body = new Gson().toJson(new AddMemberUser("YOUR_APP_ID", "YOUR_APP_SECRET", username, userlogin, memberId, memberPhone, nickname));
        // The dialog closes as soon as the request is built, before any reply, so the user learns
        // the result only from the callback's toast.
        dialog.dismiss();
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        MemberApi memberApi = RetrofitClient.getRetrofit().create(MemberApi.class);
        Call<BaseResponse> call = memberApi.addMemberUser(requestBody);
        call.enqueue(new AddMemberCallback(dialog)
        );
    }


    /**
     * Keeps the removed uid so that onSuccess can tell whether the member just unfollowed is the
     * one currently active.
     */
    private class DeleteMemberCallback extends ApiCallback {

        private final String memberUid;


        public DeleteMemberCallback(String memberUid) {
            this.memberUid = memberUid;
        }

        /**
         * On error nothing is reset, so the active member and the list stay as they were.
         */
        @Override
        public void onError(String message) {

            MemberUserManagerActivity.this.showToast(message);

        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {
            if (baseResponse.errcode == 0) {
                MemberUserManagerActivity.this.showToast("删除关注成功");
                MemberUserManagerActivity.reloadMembers(MemberUserManagerActivity.this);
                // The reload is asynchronous, so the label reverts here before the refreshed list
                // arrives. The reset matches onSwitchMenuResult, so the screen no longer points at
                // a member that has been removed.
                if (memberUid.equals(PrefsHelper.getString(MemberUserManagerActivity.this, "PREF_MEMBER_USER_ID"))) {
                    isMemberMode = false;
                    PrefsHelper.putString(MemberUserManagerActivity.this, "PREF_MEMBER_USER_ID", "");
                    PrefsHelper.putString(MemberUserManagerActivity.this, "PREF_MEMBER_NICKNAME", "");
                    nowUserText.setText(PrefsHelper.getString(MemberUserManagerActivity.this, "PREF_USER_NICKNAME"));
                }
            } else {
                MemberUserManagerActivity.this.showToast("删除失败");
            }

        }
    }

    public final void deleteMember(String memberUid) {

        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        String userlogin = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String body = new Gson().toJson(new DelMemberUser("YOUR_APP_ID", "YOUR_APP_SECRET", username, userlogin, memberUid));

        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        MemberApi memberApi = RetrofitClient.getRetrofit().create(MemberApi.class);
        Call<BaseResponse> call = memberApi.delMemberUser(requestBody);
        call.enqueue(new DeleteMemberCallback(memberUid)
        );
    }


    /**
     * Completes a member-list request. onSuccess casts to MemberResponse, which matches the call
     * type used in loadMembers.
     */
    private class LoadMembersCallback extends ApiCallback { // 成员信息数据的回调
        public LoadMembersCallback() {
        }

        @Override
        public void onError(String message) {
            MemberUserManagerActivity.this.showToast(message);
        }

        @Override
        public void onSuccess(BaseResponse baseResponse) {

            handleResponse((MemberResponse) baseResponse);
        }

        /**
         * On errcode 0, the shared list is emptied and then filled from the response array in
         * server order, so the screen mirrors exactly what the server returned. For example, three
         * stored rows and a two-member reply leave two rows.
         */
        public void handleResponse(MemberResponse memberResponse) {

            if (memberResponse.errcode == 0) {
                getMemberAdapter(MemberUserManagerActivity.this).clearMembers();
                MemberUser[] array = memberResponse.member;

                Collections.addAll(MemberUserManagerActivity.getMemberUsers(MemberUserManagerActivity.this), array);
                getMemberAdapter(MemberUserManagerActivity.this).notifyDataSetChanged();
            } else {
                // A non-zero errcode leaves the current list untouched and shows the server's own
                // message.
                showToast(memberResponse.message);
            }
        }

    }

    /**
     * This runs from onStart and after each successful add or delete. Every call sends a new
     * request, and because every reply clears before refilling, the reply that arrives last
     * decides what the list shows.
     */
    public final void loadMembers() {
        String username = PrefsHelper.getString(this, "PREF_USERNAME");
        String userlogin = PrefsHelper.getString(this, "PREF_USER_LOGIN");
        String body = new Gson().toJson(new GetAccountReqBody("YOUR_APP_ID", "YOUR_APP_SECRET", username, userlogin));
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));
        MemberApi memberApi = RetrofitClient.getRetrofit().create(MemberApi.class);
        Call<MemberResponse> call = memberApi.getMemberUsers(requestBody);
        call.enqueue(new LoadMembersCallback()
        );

    }

    /**
     * The custom layout is attached before show, and its inputs are looked up afterwards from
     * getCustomView. The submit lambda captures those input views, so each press reads the text as
     * typed at that moment.
     */
    public final void showAddMemberDialog() {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(-1, "添加关注");
        DialogCustomViewExtKt.customView(dialog, LayoutRes.dialog_add_member_user, null, true, false, true, false);
        dialog.show();

        View contentView = DialogCustomViewExtKt.getCustomView(dialog);
        RegexEditText nicknameInput = contentView.findViewById(IdRes.add_member_nickname);
        RegexEditText idInput = contentView.findViewById(IdRes.add_member_id);
        RegexEditText phoneInput = contentView.findViewById(IdRes.add_member_phone);
        DrawableTextView helpButton = contentView.findViewById(IdRes.add_member_help);
        helpButton.setOnClickListener(view -> {
            showUserIdHelp(view);
        });
        AppCompatButton submitButton = contentView.findViewById(IdRes.add_member_user_submit);
        submitButton.setOnClickListener(view -> {
            submitNewMember(nicknameInput, idInput, phoneInput, dialog, view);
        });
    }

    @Override
    public void hideKeyboard(View view) {
        // The three keyboard overrides forward to KeyboardUtils, passing this activity and the
        // target view.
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
    public void onStart() {
        super.onStart();
        String userNickname = PrefsHelper.getString(this, "PREF_USER_NICKNAME");
        String memberNickname = PrefsHelper.getString(this, "PREF_MEMBER_NICKNAME");
        if (isMemberMode) {
            nowUserText.setText(memberNickname);
        } else {
            nowUserText.setText(userNickname);
        }
        myAccountText.setText(userNickname);
        loadMembers();
    }

}
