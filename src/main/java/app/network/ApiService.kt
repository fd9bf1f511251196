/*
 * Retrofit interface for the account, feedback, version and activation calls. Every method posts
 * its string map as the request body and answers with a BaseEntity. The paths have no leading
 * slash, so they resolve below the base url's path. The returned Observable is cold: nothing is
 * sent until it is subscribed, and each subscription sends one request.
 */
package app.network

import com.calleza.redfile.bean.BaseEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** 服务器接口：每个方法把参数表作为 JSON 提交 */
interface ApiService {
    @POST("sendSmsCode")
    fun sendSmsCode(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("checkVerifyCode")
    fun checkVerifyCode(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("register")
    fun register(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("setRegisterPwd")
    fun setRegisterPwd(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("login")
    fun login(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("loginBySms")
    fun loginBySms(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("resetPassword")
    fun resetPassword(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("modifyPwd")
    fun modifyPwd(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("unregister")
    fun unregister(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("commitFeedback")
    fun commitFeedback(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("getAppVersion")
    fun getAppVersion(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("getActiveInfo")
    fun getActiveInfo(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("activate")
    fun activate(@Body params: Map<String, String>): Observable<BaseEntity>

    @POST("checkAuthorization")
    fun checkAuthorization(@Body params: Map<String, String>): Observable<BaseEntity>
}
