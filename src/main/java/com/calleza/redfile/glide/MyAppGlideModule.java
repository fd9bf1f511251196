package com.calleza.redfile.glide;

import modules.StreamUtils;

/**
 * Has no body, so all behavior comes from StreamUtils.
 */
public final class MyAppGlideModule extends StreamUtils {
}
