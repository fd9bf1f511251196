package com.calleza.redfile.presenter

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import com.scwang.smart.refresh.layout.SmartRefreshLayout

// The one-letter names the presenters call Glide's and SmartRefreshLayout's members by.

fun RequestManagerRetriever.d(fragment: Fragment): RequestManager = get(fragment)

fun RequestManager.l(): RequestBuilder<Drawable> = asDrawable()

fun RequestBuilder<Drawable>.D(id: Int): RequestBuilder<Drawable> = load(id)

fun <T> RequestBuilder<T>.b(): RequestBuilder<T> = this

fun RequestBuilder<*>.B(view: ImageView) = into(view)

fun SmartRefreshLayout.n() = finishRefresh()
