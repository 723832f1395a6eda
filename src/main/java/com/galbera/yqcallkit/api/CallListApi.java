/*
 * Retrofit declaration that posts call-list parameters to MainServlet and emits the parsed
 * CallList as an RxJava Observable.
 */
package com.galbera.yqcallkit.api;

import com.galbera.yqcallkit.entity.CallList;
import com.galbera.yqcallkit.requestParams.RequestCallListParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallListApi {
    @POST("MainServlet")
    Observable<CallList> getCallList(@Body RequestCallListParams params);
}
