/*
 * Sends POST requests through a shared Volley queue with the payload sealed and encoded, then
 * decodes the reply and parses it into a type the caller chooses. send joins the root URL and
 * path, serializes the data object with Gson, runs the JSON through the app environment's native
 * call and EncodeUtils, and puts it with apiVer and an optional token into the form parameters
 * held by EncryptedRequest. On reply, the body is decoded with DecodeUtils, parsed by Gson and
 * passed to onSuccess only when the code is "0"; every other outcome reaches onFailed. The
 * caller's msg is echoed back unchanged on every path.
 */
package com.weltaria.syncInfo;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppEnv;
import com.weltaria.common.utils.DecodeUtils;
import com.weltaria.common.utils.EncodeUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class NetRequestHelper {

    private static void logNet(String msg) {
        UserApp.LogD("DBT-Net", msg);
    }

    /**
     * 进行网络请求
     * @param token 令牌，可为null
     * @param msg 可自定义的参数，会在返回时原样返回，是否使用根据业务需求
     * @param data 入参
     * @param url 根url
     * @param path 请求路径
     * @param responseType Type用于json解析
     * @param apicallback 回调
     * @param <T> 回调的泛型
     */
    public static <T extends DBTNetResultBean> void send(String token, String msg, Object data, String url, String path, Type responseType, DBTNetCallback<T> apicallback) {
        // Always POST; the request is enqueued at once, and the callback fires later when Volley
        // delivers a response or an error.
        addToQueue(buildRequest(token, msg, data, url, path, Request.Method.POST, responseType, apicallback));
    }

    static void logNetMessage(String msg) {
        logNet(msg);
    }

    /**
     * 跟据参数自行构建
     */
    private static <T extends DBTNetResultBean> EncryptedRequest buildRequest(String token, String msg, Object data, String url, String path, int method, Type responseType, DBTNetCallback<T> apicallback) {
        // Both listeners capture msg and the callback, so the same msg reaches whichever of
        // onSuccess or onFailed runs.
        String fullUrl = buildFullUrl(url, path);
        HashMap<String, String> param = buildParams(token, data);
        Response.Listener<String> listener = createSuccessListener(responseType, msg, apicallback);
        Response.ErrorListener errorListener = createErrorListener(msg, apicallback);
        return new EncryptedRequest(method, fullUrl, param, listener, errorListener);
    }

    /**
     * Passes asKeyValue as false, so the payload is the raw Gson JSON of data and not a key=value
     * string.
     */
    private static HashMap<String, String> buildParams(String token, Object data) {
        return encodeParams(token, false, data);
    }

    /**
     * Plain concatenation with no separator check: root R and path /a.do give R/a.do, so the path
     * must carry its own leading slash.
     */
    private static String buildFullUrl(String url, String path) {
        String fullUrl = url + path;
        logNet("fullUrl:" + fullUrl);
        return fullUrl;
    }

    private static <T extends DBTNetResultBean> Response.ErrorListener createErrorListener(String msg, DBTNetCallback<T> apicallback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley error, including a timeout, is reported as NET_ERR with its fixed
                // code and message.
                if (apicallback != null) {
                    apicallback.onFailed(msg, ErrorCode.NET_ERR.code, ErrorCode.NET_ERR.msg);
                }
                if (volleyError != null) {
                    logNet("请求错误：" + volleyError.getMessage());
                }
            }
        };
    }

    private static <T extends DBTNetResultBean> Response.Listener<String> createSuccessListener(Type responseType, String msg, DBTNetCallback<T> apicallback) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // With no callback there is nothing to report, so the body is not even decoded.
                if (apicallback == null) {
                    return;
                }
                logNetMessage("出参response：" + result);
                // The raw body is decoded before parsing; an empty decoded string falls to the
                // SERVER_ERR branch below.
                String res = DecodeUtils.decode(result, "RESPONSE_DECRYPT_KEY", "0000000000000000");
                logNetMessage("出参json：" + res);
                T response = null;
                if (!TextUtils.isEmpty(res)) {
                    response = new Gson().fromJson(res, responseType);
                    // Success needs a non-null bean whose code is exactly the string "0"; for
                    // example, code "1001" goes to onFailed with the server's own code and msg.
                    if (response != null && "0".equals(response.getCode())) {
                        apicallback.onSuccess(msg, response);
                    } else {
                        if (response != null) {
                            apicallback.onFailed(msg, response.getCode(), response.getMsg());
                        } else {
                            // Reached when non-empty text parses to null, for example the JSON
                            // literal null.
                            apicallback.onFailed(msg, ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                        }
                    }
                } else {
                    apicallback.onFailed(msg, ErrorCode.SERVER_ERR.code, ErrorCode.SERVER_ERR.msg);
                }
            }
        };
    }

    /**
     * 加密获取参数
     *
     * @param asKeyValue   是否将入参转为key=value形式
     * @param param        入参
     * @return
     */
    private static HashMap<String, String> encodeParams(String token, boolean asKeyValue, Object param) {
        // Every request carries apiVer=2.1 as a plain form field beside the encoded payload.
        String version = "2.1";
        String versionKey = "apiVer";
        String json = new Gson().toJson(param);
        if (asKeyValue) {
            // Any '&' anywhere in the JSON, in a key or a value, throws IllegalArgumentException
            // because it would corrupt the key=value joining.
            if (json.contains("&")) {
                throw new IllegalArgumentException("请求测试不能包含&字符");
            }
            StringBuffer sb = new StringBuffer();
            // Gson reads numbers in an untyped Map as Double and keeps JSON key order, so
            // {"a":1,"b":"x"} becomes "a=1.0&b=x&", and the trim below gives "a=1.0&b=x".
            Map map = new Gson().fromJson(json, Map.class);
            for (Object s : map.keySet()) {
                sb.append(s);
                sb.append("=");
                sb.append(map.get(s));
                sb.append("&");
            }
            json = sb.toString();
            if (!json.isEmpty() && json.endsWith("&")) {
                json = json.substring(0, json.length() - 1);
            }
        }
        logNet("入参json：" + json);
        return signParams(token, json, version, versionKey);
    }

    /**
     * 加密入参并组装请求参数
     *
     * @param signJson   入参
     * @param version    版本
     * @param versionKey 版本key
     * @return
     */
    private static HashMap<String, String> signParams(String token, String signJson, String version, String versionKey) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(versionKey, version);
        // A null token leaves the token field out entirely instead of sending an empty value.
        if (token != null) {
            params.put("token", token);
        }
        // The JSON goes through the native call first, then EncodeUtils encodes that output into
        // ENCODE_DATA; the plain JSON is not among the sent fields.
        String sealedJson = UserAppEnv.getAppEnv().jniCall("3", signJson);
        params.put("ENCODE_DATA", EncodeUtils.encode(sealedJson));
        logNet("加密后：" + params.toString());
        return params;
    }

    /**
     * Uses the VolleySingleton queue for the current UserApp, so all requests from this helper
     * share one queue.
     */
    private static RequestQueue getRequestQueue() {
        return VolleySingleton.getInstance(UserApp.curApp()).getRequestQueue();
    }

    private static void addToQueue(EncryptedRequest request) {
        getRequestQueue().add(request);
    }

    /**
     * A StringRequest whose POST form body is the prepared parameter map and which makes only one
     * attempt.
     */
    public static class EncryptedRequest extends StringRequest {
        private HashMap<String, String> params;

        public EncryptedRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            // Zero retries with backoff 1.0 give a slow server a single 10-second attempt, after
            // which the error listener reports NET_ERR.
            this.setRetryPolicy(new DefaultRetryPolicy(
                    10000, // 超时时间
                    0,
                    1.0F));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // When params is null, falls back to StringRequest's default, which sends no form
            // fields.
            if (this.params != null) {
                return this.params;
            }
            return super.getParams();
        }

        @Override
        protected boolean useFrameworkEncryption() {
            return true;
        }

    }
}
