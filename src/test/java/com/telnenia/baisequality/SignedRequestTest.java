/*
 * Checks the signed requests sent to the stub server. The first test sends GET, POST and form POST
 * through OKHttpUtils, expects each to be accepted with device fields p1 to p10 stored, and
 * expects getNoDistrict with a caller-supplied sign to be refused with 1001. The second test posts
 * JSON to userInfo/login with timestamp and sign headers from ApiSignatureUtil. It shows that a
 * sign built for a different timestamp or a different body is refused, so the sign covers both.
 */
package com.telnenia.baisequality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.telnenia.baisequality.net.BaseUrl;
import com.telnenia.baisequality.net.OKHttpUtils;
import com.telnenia.baisequality.utils.ApiSignatureUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/** OKHttpUtils' device fields and RSA sign, and the server's sign rule for NetConnectionUtil's JSON calls. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void okHttpUtilsSendsDeviceFieldsAndAnRsaSignTheServerChecks() {
        OKHttpUtils http = OKHttpUtils.getInstance(RuntimeEnvironment.getApplication());
        String url = BaseUrl.HostIP + "app/deviceInfo";
        List<String> answers = new ArrayList<>();
        // Collects each success body, or the error text on failure, so the test can wait on the
        // list's size.
        StringCallback callback = new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                answers.add(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                answers.add(String.valueOf(e));
            }
        };
        HttpParams params = new HttpParams();
        // The note contains a space, "&" and "/", and is expected to reach the server unchanged.
        params.put("note", "质量 & 标准/1");
        http.get("t3", url, params, callback);
        // Waiting for this first answer makes its device record come before those of the next
        // three calls.
        TestSupport.waitUntil(() -> answers.size() == 1);
        http.post("t3", url, null, callback);
        http.formPost("t3", url, null, callback);
        HttpParams forged = new HttpParams();
        forged.put("p1", "x");
        // Puts a sign that OKHttpUtils did not compute into the parameters; the server is expected
        // to answer 1001.
        forged.put("sign", "bm90IGEgc2lnbg==");
        http.getNoDistrict("t3", url, forged, callback);
        TestSupport.waitUntil(() -> answers.size() == 4);
        // Exactly three calls succeed with code 0 and the forged one gets 1001.
        assertEquals(3, answers.stream().filter(a -> a.contains("\"code\":0")).count());
        assertTrue(answers.toString(), answers.stream().anyMatch(a -> a.contains("\"code\":1001")));

        JsonArray devices = StubServer.db.getAsJsonArray("devices");
        // With three accepted calls stored, size - 3 points at the earliest of them, which is the
        // GET's record.
        JsonObject first = devices.get(devices.size() - 3).getAsJsonObject();
        assertEquals("质量 & 标准/1", first.get("note").getAsString());
        assertEquals("Android", first.get("p3").getAsString());
        assertEquals("1.0.0", first.get("p4").getAsString());
        // All ten device fields p1 to p10 are present on the stored record.
        for (int i = 1; i <= 10; i++) {
            assertTrue("p" + i, first.has("p" + i));
        }
    }

    @Test
    public void jsonCallsAreRefusedWithoutTheRightSign() throws Exception {
        String body = "{\"account\":\"qiye\",\"password\":\"123456\",\"loginType\":0}";
        String time = "1700000000000";
        // The sign for the same body and time is accepted; a sign for a time 1 ms later, or for
        // the original body sent with a changed password, is refused with 1001.
        assertEquals(0, code(body, time, ApiSignatureUtil.getSignature(body, time)));
        assertEquals(1001, code(body, time, ApiSignatureUtil.getSignature(body, "1700000000001")));
        assertEquals(1001, code(body.replace("123456", "654321"), time, ApiSignatureUtil.getSignature(body, time)));
    }

    /**
     * Posts the JSON body with OkHttp directly, passing timestamp and sign as headers, and returns
     * the "code" field of the reply. try-with-resources closes the response.
     */
    static int code(String body, String time, String sign) throws Exception {
        Request request = new Request.Builder().url(BaseUrl.HostIP + "userInfo/login")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
                .addHeader("timestamp", time).addHeader("sign", sign).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt();
        }
    }
}
