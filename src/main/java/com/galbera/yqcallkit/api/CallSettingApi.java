/*
 * Retrofit declarations for call settings: changing the user's status, answered by an untyped
 * response, and fetching GetCorphbTransInfo. Both post their body to MainServlet.
 */
package com.galbera.yqcallkit.api;

import com.galbera.yqcallkit.base.YQBaseResponse;
import com.galbera.yqcallkit.entity.GetCorphbTransInfo;
import com.galbera.yqcallkit.requestParams.RequestCallSettingParams;
import com.galbera.yqcallkit.requestParams.RequestChangeStatusParams;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallSettingApi {
    @POST("MainServlet")
    Observable<YQBaseResponse<Object>> changeUserStatus(@Body RequestChangeStatusParams params);

    @POST("MainServlet")
    Observable<GetCorphbTransInfo> getCorphbTransinfo(@Body RequestCallSettingParams params);

}
