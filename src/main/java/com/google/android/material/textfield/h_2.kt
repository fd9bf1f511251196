package com.google.android.material.textfield

import android.view.View
import android.widget.TextView

/** The dropdown end icon of a text field, as CallbackDispatcher's touch-exploration branch reads it: h the field's text view, d_2 the end icon view. */
class h_2(val h: TextView?, val d_2: View)
