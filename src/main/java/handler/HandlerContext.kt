package handler

import android.os.Handler

/** Dispatch context that runs its work on [handler]. */
class HandlerContext(val handler: Handler)
