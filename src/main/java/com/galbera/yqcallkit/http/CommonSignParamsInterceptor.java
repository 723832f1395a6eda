/*
 * OkHttp interceptor that adds signature parameters to each request body. It finds the request's
 * command and builds sender, command, timestamp, serial id, terminal type, an encrypted
 * verification string and, when logged in, the session id, then appends them. Form bodies get
 * these fields after the original ones. Any other body is read as JSON, the fields are put into
 * the object, and the request is re-sent as POST. Requests without a body pass through unchanged.
 * It overrides intercept, so the base class's merging and getFormBodyParamMap play no part in its
 * own flow.
 */
package com.galbera.yqcallkit.http;

import android.util.Log;

import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.global.Env;
import com.galbera.yqcallkit.global.YQGlobal;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSignParamsInterceptor extends CommonParamsInterceptor {
    /**
     * false不需要密签数据
     */
    private final static boolean sCommonParams = true;

    /**
     * 登陆用户
     *
     * @return loginUser
     */
    private LoginUser loginUser() {
        // Reads the user from the global data map under the login key, which YQGlobal.setLoginUser
        // keeps in step with its field.
        return YQGlobal.getGlobal().getGlobalData(Env.YQLOGIN_USER);
    }

    /**
     * @return 返回 FromBody POST 方式请求的通用参数
     */
    @Override
    public Map<String, String> getFormBodyParamMap() {
        // Returns a new empty map. This class's intercept never calls it.
        HashMap<String, String> paramsMap = new HashMap<>();
        return paramsMap;
    }

    /**
     * 追加签名参数
     *
     * @param command  接口请求命令
     * @return
     */
    private HashMap<String, String> getCommonParams(String command) {
        String verifyData = null;
        HashMap<String, String> paramsMap = new HashMap<>(9);

        final String serialId = TimeTool.getSerialNo();
        String timestamp = TimeTool.getNowDate();
        // Ties the plain text to this request's command, timestamp and serial id, which are also
        // sent alongside the signature. A null command is concatenated as the text "null".
        String verification = "PAMP_APP" + "PAMP_APP_PWD" + command + timestamp + serialId;
        try {
            // Encrypted with ThreeDESHelper under a fixed key. On failure, verifyData stays null
            // and is still put in the map.
            verifyData = ThreeDESHelper.encodeStr(verification, "PAMP_ENCODE_KEY_12345678");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        paramsMap.put("sender", "PAMP_APP");
        paramsMap.put("command", command);
        paramsMap.put("verifyData", verifyData);
        paramsMap.put("timestamp", timestamp);
        paramsMap.put("serialId", serialId);
        paramsMap.put("terminalType", "Android");
        // The session id is added only when the user is logged in and the id is non-empty. isLogin
        // checks YQGlobal's field, while the id is read from the map copy.
        if (YQGlobal.getGlobal().isLogin()) {
            if (loginUser() != null) {
                final String sessionId = loginUser().getSessionId();
                if (!JudgeUtils.isNullOrEmpty(sessionId)) {
                    paramsMap.put("sessionId", sessionId);
                }
            }
        }
        return paramsMap;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        // Nothing to sign, so the builder still describes the original request.
        if (body == null) {
            // 无请求体的 GET、HEAD 请求保留原方法
        }
        //Post请求方式
        else if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            FormBody.Builder formBuilder = new FormBody.Builder();
            String command = null;
            // Copies every original field and remembers the value of the last field named command.
            // Without such a field, command stays null.
            for (int i = 0; i < formBody.size(); i++) {
                formBuilder.add(formBody.name(i), formBody.value(i));
                if (formBody.name(i).equals("command")) {
                    command = formBody.value(i);
                }
            }
            // Signature fields are appended rather than replacing existing ones, so a body that
            // already has a field such as timestamp sends it twice.
            HashMap<String, String> commonParams = getCommonParams(command);
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            formBody = formBuilder.build();
            // Rebuilt as POST, whatever the original method was.
            builder.post(formBody);
        }
        //使用 Body 注解修饰的 POST 请求方式
        else {
            Buffer buffer = new Buffer();
            // Copies the whole body into memory so it can be read as text.
            body.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = body.contentType();
            // Without a content type, the body is left as it is and the request goes out unsigned.
            if (contentType != null) {
                charset = contentType.charset(charset);
                if (charset != null) {
                    String json = buffer.readString(charset);
                    Log.i("请求体1", json);
                    try {
                        JSONObject jsonobj = new JSONObject(json);
                        // A missing command key makes get throw a JSONException, which is caught
                        // below and leaves the request unsigned.
                        HashMap<String, String> commonParams = getCommonParams((String) jsonobj.get("command"));
                        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                            Log.i("请求体", "key: " + entry.getKey());
                            jsonobj.put(entry.getKey(), entry.getValue());
                        }
                        // Re-posts the modified JSON with the original content type. A parse
                        // failure leaves the builder with the original body.
                        builder.post(RequestBody.create(body.contentType(), jsonobj.toString()));
                    }
                    catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return chain.proceed(builder.build());
    }

}
