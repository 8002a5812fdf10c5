/*
 * Builds the request URLs and a shared header map for calls made through HttpUtils, and turns JSON
 * response strings into typed results that are passed to an HttpCallBack. The static state has to
 * be set up in order. header stays null until initNetHeader runs. NEW_VERSION_URL stays null until
 * init or setUrl runs after SERVER_URL is set, and getInstance sets SERVER_URL without calling
 * setUrl. getResult expects a BaseResponse wrapper and checks its code, while getResultEx parses
 * straight into the target type.
 */
package com.fentalio.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fentalio.bean.BaseResponse;
import com.fentalio.callback.HttpCallBack;
import com.fentalio.constant.AppGlobalData;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetUtils {
    public static String SERVER_URL;
    private static String NEW_VERSION_URL;
    private static String LOG_URL = "https://frontend-logs.example/logstores/lavipeditum/track?APIVersion=0.6.0";

    private static NetUtils netUtils;


    private static Map<String, String> header;

    /**
     * Synchronized lazy singleton: initApi runs only when the instance is first created.
     */
    public synchronized static NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
            initApi();
        }
        return netUtils;
    }

    private static void initApi() {
        SERVER_URL = "https://api.salon-service.example";
    }


    public static void init() {
        SERVER_URL = "https://api.salon-service.example";
        setUrl();
    }

    /**
     * Values are read from AppGlobalData when this is called, so it must run again after the
     * token, device id or version changes. Each value is sent under both a snake_case key and a
     * camelCase key.
     */
    public static void initNetHeader() {
        header = new HashMap<>(11);
        header.put("access_token", AppGlobalData.accessToken);
        header.put("accessToken", AppGlobalData.accessToken);

        header.put("device_id", AppGlobalData.deviceId);
        header.put("deviceId", AppGlobalData.deviceId);

        header.put("phone_type", "android");
        header.put("phoneType", "android");

        header.put("product", "lavipeditumManager");

        header.put("app_version", AppGlobalData.versionName);
        header.put("appVersion", AppGlobalData.versionName);

        header.put("phone_version", android.os.Build.MODEL);
        header.put("phoneVersion", android.os.Build.MODEL);

        // 日志中不输出访问令牌
        Map<String, String> loggedHeader = new HashMap<>(header);
        // The keys are removed from a copy, so the header map that is actually sent still carries
        // both token keys.
        loggedHeader.remove("access_token");
        loggedHeader.remove("accessToken");
        LogUtil.d(loggedHeader.toString());
    }


    /**
     * Stores the URL built from the current SERVER_URL, so this must run again whenever SERVER_URL
     * changes.
     */
    public static void setUrl() {
        NEW_VERSION_URL = SERVER_URL + "/message/device/update/get?product=lavipeditumManager&channel=common";
    }


    /**
     * Sends whatever header map the last initNetHeader call built, which is null if it never ran.
     */
    public static void getVersion(Response.Listener<String> listener, Response.ErrorListener errorListener, String TAG) {
        HttpUtils.httpGet(NEW_VERSION_URL, listener, errorListener, header, null, TAG, 1001, false);
    }

    public static void addAliyunLog(Response.Listener<String> listener, Response.ErrorListener errorListener, String TAG, Map<String, String> paramMap) {
        HttpUtils.httpGet(LOG_URL, listener, errorListener, header, paramMap, TAG, 1002, false);
    }


    /**
     * A parse exception reports code 0 with a format-mismatch message and returns null. Otherwise
     * a code other than 200 is passed to failed along with the server message, or a fallback when
     * that message is empty. For example, {"code":500,"msg":"x"} gives failed(TAG, 500, "x").
     */
    public static <T> T getResult(String TAG, String resultStr, Type reference, HttpCallBack<T> callBack) {
        BaseResponse<T> baseResponse = null;
        try {
            long preMilliSecond = System.currentTimeMillis();
            baseResponse = JSON.parseObject(resultStr, reference);
            LogUtil.d(TAG + " (JSON解析时间) getResult time = " + (System.currentTimeMillis() - preMilliSecond));
            LogUtil.d(TAG, resultStr);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.failed(TAG, 0, "数据格式不匹配");
            }
            return null;
        }
        if (callBack != null && baseResponse != null) {
            if (baseResponse.getCode() != 200) {
                //不是200一律当做错误处理，同时将服务器返回的错误信息交给回调
                if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                    callBack.failed(TAG, baseResponse.getCode(), baseResponse.getMsg());
                } else {
                    callBack.failed(TAG, baseResponse.getCode(), "服务器发生了未知错误!");
                }

            } else {
                callBack.success(TAG, baseResponse.getResult());
            }
            // Runs after either branch, so the payload is still returned even after failed has
            // been called for a code other than 200.
            return baseResponse.getResult();
        } else {
            // Reached when the callback is null or the parse produced null.
            LogUtil.d("结果为空");
            if (callBack != null) {
                callBack.failed(TAG, 0, "结果为空");
            }
        }
        return null;
    }

    /**
     * 同上，但是不经过code直接吧原始的task丢出来
     */
    public static <T> T getResultEx(String TAG, String resultStr, Type reference, HttpCallBack<T> callBack) {
        // The string is parsed directly into T with no code check, so any non-null parse counts as
        // success.
        LogUtil.d(TAG, resultStr);
        T result = null;
        try {
            result = JSON.parseObject(resultStr, reference);
        } catch (Exception e) {
            LogUtil.d("在请求" + TAG + "接口时发生了json转换的错误!错误详情是\n" + e.getMessage());
            if (callBack != null) {
                callBack.failed(TAG, 0, "数据格式不匹配");
            }
            return null;
        }
        if (callBack != null && result != null) {
            callBack.success(TAG, result);
        } else {
            // If the callback is null, or the parse returned null, this path returns null.
            LogUtil.d("结果为空");
            if (callBack != null) {
                callBack.failed(TAG, 0, "结果为空");
            }
            return null;
        }
        return result;
    }
}
