/*
 * Makes accounts on the test HealthServer by calling the app's Retrofit services directly: it asks
 * for a code, reads that code back from the server, registers, then logs in to get the uid and
 * ginlo. Tests then use an account to put its credentials into prefs (signIn), post made-up device
 * frames (upload), read its check-up history (startTimes) or add another account as a member
 * (follow). Every call runs synchronously. Most calls pass through ok(), which fails the test on
 * any nonzero errcode. Each call builds a new service from RetrofitClient.getRetrofit().
 */
package com.lorretra.health;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorretra.health.request.model.Spec;
import com.lorretra.health.request.model.TestPackReqBody;
import com.lorretra.health.response.BaseResponse;
import com.lorretra.health.response.HrvHistoryResponse;
import com.lorretra.health.response.model.SingleResult;

import net.ellazo.PasswordHasher;
import net.ellazo.RetrofitClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import api.ApiService;
import api.MemberApi;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import prefs.PrefsHelper;
import retrofit2.Call;
import server.HealthServer;

/**
 * An account on the server stand-in, made and filled through the app's own Retrofit services:
 * registered, signed in, and given check-ups uploaded as the device's frames.
 */
class ServerAccount {

    /**
     * name is the phone number. secret is the signed password that register and login both send as
     * "secret".
     */
    final String name;
    final String secret;
    /**
     * Both come from the login response. uid is sent as membercert when another account follows
     * this one. ginlo goes into the prefs and into every upload.
     */
    final String uid;
    final String ginlo;

    /**
     * Private, so an instance only exists after create's login succeeded.
     */
    private ServerAccount(String name, String secret, BaseResponse login) {
        this.name = name;
        this.secret = secret;
        this.uid = login.uid;
        this.ginlo = login.ginlo;
    }

    static ServerAccount create(HealthServer server, String phone) throws IOException {
        // Each phone gets its own password, "pw" plus the phone, and only the signed form is kept.
        String secret = PasswordHasher.sign("pw" + phone);
        JsonObject q = new JsonObject();
        q.addProperty("name", phone);
        // One JsonObject is reused for all three calls. With only the name, it asks for a code.
        ok(api().sendRegisterCode(body(q)));
        // lastCode is read after the code request has succeeded, so it is the code that request
        // produced. The register body then holds name, code and secret.
        q.addProperty("validate_number", server.lastCode(phone));
        q.addProperty("secret", secret);
        ok(api().register(body(q)));
        // Login sends only name and secret, so the code is taken out again.
        q.remove("validate_number");
        return new ServerAccount(phone, secret, ok(api().login(body(q))));
    }

    /** The prefs the app keeps for the signed-in user. */
    void signIn(Context context) {
        // These are the same three keys SignInTest finds after a sign-in through the screens.
        PrefsHelper.putString(context, "PREF_USERNAME", name);
        PrefsHelper.putString(context, "PREF_USER_PASSWORD", secret);
        PrefsHelper.putString(context, "PREF_USER_LOGIN", ginlo);
    }

    /**
     * Uploads one minute of device frames (24 frames of 168 bytes, as MainActivity sends them)
     * carrying the given values at the live-frame offsets; returns the server's result.
     */
    SingleResult upload(String startTime, int hr, int spo, int bk, int sbp, int dbp, int rr, int hrv) throws IOException {
        // 24 frames of 168 bytes make 4032 bytes, the first value given to Spec below. Byte 0 of
        // each frame stays zero.
        byte[] data = new byte[24 * 168];
        for (int f = 0; f < 24; f++) {
            int at = f * 168;
            // Bytes 1 to 64 hold a sine wave near 100 ± 50. For example, i = 10 gives 100 + 50·sin
            // 1 ≈ 142. Values above 127 are stored as negative signed bytes with the same low
            // eight bits.
            for (int i = 1; i <= 64; i++) data[at + i] = (byte) (100 + 50 * Math.sin(i / 10.0));
            // Each value keeps only its low eight bits, so 300 would be stored as 44.
            data[at + 65] = (byte) hr;
            data[at + 66] = (byte) spo;
            data[at + 67] = (byte) bk;
            data[at + 71] = (byte) sbp;
            data[at + 72] = (byte) dbp;
            data[at + 75] = (byte) rr;
            data[at + 76] = (byte) hrv;
            // Bytes 80 to 85 get 6000 / hr in integer division: hr 75 gives 80. hr must not be 0,
            // or this throws ArithmeticException.
            for (int i = 80; i <= 85; i++) data[at + i] = (byte) (6000 / hr);
        }
        // Flag 2 is Base64.NO_WRAP, so the frames become one line with no line breaks.
        TestPackReqBody pack = new TestPackReqBody("", "bin", "0", 0, 0, "", "", startTime,
                new Spec(4032, 3072), "true", Base64.encodeToString(data, 2), name, ginlo, 40, 1, 170, 65, "");
        // Only the first result is returned. A null or empty result array makes this throw.
        return ok(api().uploadData(RequestBody.create(new Gson().toJson(pack), MediaType.parse("application/json; charset=utf-8")))).result[0];
    }

    /** The start times of the account's stored check-ups, from the server's history. */
    List<String> startTimes() throws IOException {
        JsonObject q = new JsonObject();
        q.addProperty("name", name);
        // The window starts at 1970 and runs 40000 days, about 109 years, so it covers every
        // stored check-up.
        q.addProperty("start_time", "1970-01-01 00:00:00");
        q.addProperty("period", "40000d");
        q.addProperty("service", "htrate");
        List<String> times = new ArrayList<>();
        // This goes around ok(), so an error code is not asserted. A missing result array gives an
        // empty list.
        HrvHistoryResponse res = api().getHistory(body(q)).execute().body();
        for (int i = 0; res.result != null && i < res.result.length; i++) times.add(res.result[i].start_time);
        return times;
    }

    /** Follows another account as a member under the given nickname. */
    void follow(ServerAccount member, String nickname) throws IOException {
        // This account adds the member by the member's name and uid, under a nickname only this
        // account sees. The call goes through MemberApi, not ApiService.
        JsonObject q = new JsonObject();
        q.addProperty("name", name);
        q.addProperty("membername", member.name);
        q.addProperty("membercert", member.uid);
        q.addProperty("membermonicker", nickname);
        ok(RetrofitClient.getRetrofit().create(MemberApi.class).addMemberUser(body(q)));
    }

    private static ApiService api() {
        return RetrofitClient.getRetrofit().create(ApiService.class);
    }

    private static RequestBody body(JsonObject q) {
        // Both helpers send bodies as UTF-8 JSON.
        return RequestBody.create(q.toString(), MediaType.parse("application/json; charset=utf-8"));
    }

    private static <T extends BaseResponse> T ok(Call<T> call) throws IOException {
        // Runs the call on this thread. Retrofit gives a null body for a non-2xx answer, which
        // makes the next line throw NullPointerException. The server's message becomes the
        // assertion text.
        T res = call.execute().body();
        assertEquals(res.message, 0, res.errcode);
        return res;
    }
}
