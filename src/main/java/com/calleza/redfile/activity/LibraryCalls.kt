package com.calleza.redfile.activity

import android.graphics.Bitmap
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

// The ImmersionBar and Glide calls of the screens, under the names they use: a transparent status
// and navigation bar with dark icons (optionally hidden), then init; a bitmap request.
internal fun ImmersionBar.o(): ImmersionBar = transparentStatusBar()
internal fun ImmersionBar.n(): ImmersionBar = transparentNavigationBar()
internal fun ImmersionBar.h(): ImmersionBar = statusBarDarkFont(true)
internal fun ImmersionBar.i(): ImmersionBar = navigationBarDarkIcon(true)
internal fun ImmersionBar.e(barHide: BarHide): ImmersionBar = hideBar(barHide)
internal fun ImmersionBar.f() = init()
internal fun RequestManager.k(): RequestBuilder<Bitmap> = asBitmap()
