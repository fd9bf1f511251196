package com.calleza.redfile.widget.fileicon

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

// The Glide calls of the file icons, under the names they use: a bitmap of the path, a
// placeholder and an error image, centre-cropped into the view.
internal fun RequestManager.k(): RequestBuilder<Bitmap> = asBitmap()
internal fun RequestBuilder<Bitmap>.E(path: String?): RequestBuilder<Bitmap> = load(path)
internal fun RequestBuilder<Bitmap>.f(res: Int): RequestBuilder<Bitmap> = placeholder(res)
internal fun RequestBuilder<Bitmap>.k(res: Int): RequestBuilder<Bitmap> = error(res)
internal fun RequestBuilder<Bitmap>.b(): RequestBuilder<Bitmap> = centerCrop()
internal fun RequestBuilder<Bitmap>.B(view: ImageView) = into(view)
