package com.calleza.redfile.glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Has no body, so all behavior comes from AppGlideModule.
 */
public final class MyAppGlideModule extends AppGlideModule {
}
