/*
 * Robolectric tests for NetUtils. One test feeds fixed reply strings to its parsers, and two send
 * real requests and wait for the answer. Each callback appends a line to calls, so one assertion
 * compares the whole ordered outcome list. Volley listeners store the reply in answer, which await
 * polls.
 */
package com.fentalio.utils;

import com.alibaba.fastjson.JSONObject;
import com.fentalio.bean.BaseResponse;
import com.fentalio.callback.HttpCallBack;
import com.fentalio.constant.AppGlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.nio.file.*;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    private final List<String> calls = new ArrayList<>();
    private String answer;
    private final HttpCallBack<JSONObject> callBack = new HttpCallBack<JSONObject>() {
        public void success(String TAG, JSONObject result) {
            calls.add("success " + result);
        }

        public void failed(String TAG, int code, String msg) {
            calls.add(code + " " + msg);
        }
    };

    @Test
    public void parsesEnvelopeAndPlainJson() {
        NetUtils.getResult("t", "{\"code\":200,\"result\":{\"a\":1}}", BaseResponse.class, callBack);
        NetUtils.getResult("t", "{\"code\":500,\"msg\":\"busy\"}", BaseResponse.class, callBack);
        NetUtils.getResult("t", "{\"code\":401,\"msg\":\"\"}", BaseResponse.class, callBack);
        NetUtils.getResult("t", "not json", BaseResponse.class, callBack);
        NetUtils.getResult("t", "", BaseResponse.class, callBack);
        NetUtils.getResultEx("t", "{\"b\":2}", JSONObject.class, callBack);
        NetUtils.getResultEx("t", "not json", JSONObject.class, callBack);
        NetUtils.getResultEx("t", "", JSONObject.class, callBack);
        // Each parse reports once, before it returns, in call order. A non-200 code passes its msg
        // through, an empty msg becomes a fixed fallback text, and input that is unparsable or
        // empty gives code 0.
        assertEquals("[success {\"a\":1}, 500 busy, 401 服务器发生了未知错误!, 0 数据格式不匹配, 0 结果为空, success {\"b\":2}, 0 数据格式不匹配, 0 结果为空]", calls.toString());
    }

    @Test
    public void versionCheckSendsHeaderAndGetsListedVersion() throws Exception {
        AppGlobalData.deviceId = "device-7";
        AppGlobalData.accessToken = "token-7";
        NetUtils.initNetHeader();
        // The last log line must be the header printed by initNetHeader, carrying deviceId but not
        // the access token.
        String logged = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg;
        assertTrue(logged.contains("deviceId=device-7") && !logged.contains("token-7"));
        NetUtils.getVersion(response -> answer = response, error -> answer = "" + error, "v");
        await();
        // The raw version reply goes through getResult, so it must arrive in the standard
        // envelope.
        NetUtils.getResult("v", answer, BaseResponse.class, callBack);
        assertEquals("[success {\"versionName\":\"1.2.0\"}]", calls.toString());
    }

    @Test
    public void logEntryReachesLogStore() throws Exception {
        NetUtils.addAliyunLog(response -> answer = "sent", error -> answer = "" + error, "log", Collections.singletonMap("event", "登录 成功&"));
        await();
        assertEquals("sent", answer);
        assertTrue(new String(Files.readAllBytes(Paths.get("target/stub.log")), "UTF-8").contains("track APIVersion=0.6.0&event=登录 成功&\n"));
    }

    private void await() throws InterruptedException {
        // Polls for up to 100 rounds of 100 ms each (about 10 s), idling the main looper every
        // round, since Volley delivers responses on the main thread.
        for (int i = 0; i < 100 && answer == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
