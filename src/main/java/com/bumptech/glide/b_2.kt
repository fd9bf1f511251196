package com.bumptech.glide

import android.content.Context
import android.view.View
import com.bumptech.glide.manager.RequestManagerRetriever

/** Glide's entry point as the file icons call it. */
object b_2 {
    fun e(view: View): RequestManager = Glide.with(view)

    /** The retriever of request managers for a context (the presenters' empty-state images). */
    @JvmStatic
    fun b(context: Context): RequestManagerRetriever = Glide.get(context).requestManagerRetriever
}
