/*
 * Retrofit declarations for logging in, logging out and requesting a verification code. Each posts
 * its parameter object to MainServlet and emits the parsed reply as an Observable.
 */
package com.galbera.yqcallkit.api;

import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.LoginUser;
import com.galbera.yqcallkit.entity.YQCode;
import com.galbera.yqcallkit.requestParams.RequestGetCodeParams;
import com.galbera.yqcallkit.requestParams.RequestLoginOutParams;
import com.galbera.yqcallkit.requestParams.RequestLoginParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {
    /**
     * 登录接口
     */
    @POST("MainServlet")
    Observable<LoginUser> login(@Body RequestLoginParams params);

    /**
     * The logout reply carries no typed payload, so its data type is Object.
     */
    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> loginOut(@Body RequestLoginOutParams params);


    /**
     * 登录核验码
     */
    @POST("MainServlet")
    Observable<YQCode> getCode(@Body RequestGetCodeParams params);

}
