/*
 * Retrofit declarations for callback requests: starting a callback, reading its event data and
 * hanging it up. Each posts its parameter object as the body to the same MainServlet path and
 * emits the parsed reply as an RxJava Observable. The three differ only in body and response
 * types.
 */
package com.galbera.yqcallkit.api;

import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.CallBackEventData;
import com.galbera.yqcallkit.entity.YQCallout;
import com.galbera.yqcallkit.requestParams.RequestCallBackEvtParams;
import com.galbera.yqcallkit.requestParams.RequestCallBackParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 回电接口
 */
public interface CallBackApi {
    @POST("MainServlet")
    Observable<YQCallout> getCallBack(@Body RequestCallBackParams params);

    @POST("MainServlet")
    Observable<YQBaseResponse<CallBackEventData>> getCallBackEvent(@Body RequestCallBackEvtParams params);

    /**
     * Takes the same parameter type as getCallBackEvent and expects no typed payload in the reply.
     */
    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> hangUpCallback(@Body RequestCallBackEvtParams params);


}
