package app.adapter

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.calleza.redfile.bean.VirtualFolder

// The names the picker adapters call Glide's members and the folder's properties by.

fun RequestManager.k(): RequestBuilder<Drawable> = asDrawable()

fun <T> RequestBuilder<T>.k(id: Int): RequestBuilder<T> = placeholder(id)

fun <T> RequestBuilder<T>.f(id: Int): RequestBuilder<T> = error(id)

fun <T> RequestBuilder<T>.b(): RequestBuilder<T> = centerCrop()

fun VirtualFolder.getDate() = date

fun VirtualFolder.getFileInfos() = fileInfos
