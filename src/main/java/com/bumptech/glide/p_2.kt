package com.bumptech.glide

/** Glide's request builder. */
typealias p_2<T> = RequestBuilder<T>
