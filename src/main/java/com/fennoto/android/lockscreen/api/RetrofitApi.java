/*
 * Declares the one GET endpoint, whose JSON reply arrives as an RxJava Single of
 * WallpaperResponse.
 */
package com.fennoto.android.lockscreen.api;

import io.reactivex.Single;

import com.fennoto.android.lockscreen.model.WallpaperResponse;

import retrofit2.http.GET;

public interface RetrofitApi {

    @GET("guides_res/androidlockscreen/robloxlock/example.json")
    Single<WallpaperResponse> getWallpapers();
}
