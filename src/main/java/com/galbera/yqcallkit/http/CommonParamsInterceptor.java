/*
 * OkHttp interceptor that merges the map from getFormBodyParamMap into each request before passing
 * it on. Where the parameters go depends on the body. Form bodies are rebuilt with the original
 * fields followed by the extra ones. Multipart bodies are rebuilt with the extra fields placed
 * before the original parts. Any other body, and bodiless requests, receive the parameters as URL
 * query parameters. Subclasses supply the map, and intercept asks for it once per request.
 */
package com.galbera.yqcallkit.http;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class CommonParamsInterceptor implements Interceptor {

    /**
     * @return 返回 FromBody POST 方式请求的通用参数
     */
    public abstract Map<String, String> getFormBodyParamMap();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        RequestBody body = request.body();
        if (body != null) {
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                Map<String, String> paramsMap = getFormBodyParamMap();
                int size = formBody.size();
                // With nothing to add, the original request goes through unchanged and the rebuild
                // is skipped.
                if (paramsMap == null || paramsMap.isEmpty()) {
                    return chain.proceed(request);
                }
                // The arrays are sized for the original fields plus the extra ones. For example, 3
                // form fields and 2 common parameters give 5 slots.
                int index = size + paramsMap.size();
                String[] nameArray = new String[index];
                String[] valueArray = new String[index];
                // 拿到原始的form表单数据，不能少
                for (int i = 0; i < size; i++) {
                    nameArray[i] = formBody.name(i);
                    valueArray[i] = formBody.value(i);
                }
                //map 为新追加的参数
                Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
                FormBody.Builder formBuilder = new FormBody.Builder();
                // size doubles as the write cursor, so the extras fill the slots after the
                // originals up to index minus one. After this loop, size no longer equals the
                // original field count.
                for (Map.Entry<String, String> entry : entries) {
                    nameArray[size] = entry.getKey();
                    valueArray[size++] = entry.getValue();
                }
                for (int i = 0; i < index; i++) {
                    String name = nameArray[i];
                    String value = valueArray[i];
                    // Entries with a null name are dropped, and null values are sent as empty
                    // strings.
                    if (name != null) {
                        formBuilder.add(name, value == null ? "" : value);
                    }
                }
                formBody = formBuilder.build();
                // Keeps the original method, so a form body sent with PUT stays PUT.
                builder.method(request.method(), formBody);
            }
            else if (body instanceof MultipartBody) {
                MultipartBody multipartBody = (MultipartBody) body;
                // 追加新的参数
                // 拿到通用的参数
                Map<String, String> paramsMap = getFormBodyParamMap();
                //map 为新追加的参数
                Set<Map.Entry<String, String>> entries = paramsMap.entrySet();
                // 拿到原始的 Part 表单数据
                MultipartBody.Builder mulBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The new builder uses the form-data type regardless of the original multipart
                // type. Common fields are added before the original parts, so they come first in
                // the body.
                for (Map.Entry<String, String> entry : entries) {
                    mulBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                for (MultipartBody.Part part : multipartBody.parts()) {
                    mulBuilder.addPart(part);
                }
                // Always posts, so the original method is replaced by POST here.
                builder.post(mulBuilder.build());
            } else {
                // 其它情况代表为无参数的 POST 请求
                // 一般都是 GET 请求或者 @HEAD、@DELETE 修饰的请求
                // 根据更好的兼容性，将这种情况归结为：普通的 get 请求 + url 上面拼接参数来处理
                Map<String, String> map = getFormBodyParamMap();
                // Other bodies, such as JSON, are kept as they are, and the parameters go to the
                // query string. Null values are passed through unchanged here, unlike in the
                // bodiless branch.
                HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
                // 追加到原始的 URL 上
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    httpUrlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                builder.url(httpUrlBuilder.build());
            }
        }
        else {
            // 无请求体的 GET、HEAD 请求保留原方法，通用参数拼接在 URL 上
            Map<String, String> paramsMap = getFormBodyParamMap();
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                String value = entry.getValue();
                String key = entry.getKey();
                // Null values become empty strings. For example, a map of {lang=null} adds lang=
                // to the URL.
                httpUrlBuilder.addQueryParameter(key, value == null ? "" : value);
            }
            builder.url(httpUrlBuilder.build());
        }
        // The builder carries any change made above. The original method and headers are kept
        // unless a branch replaced them.
        return chain.proceed(builder.build());
    }
}
