package modules;

import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide module base: Glide's AppGlideModule as it stands. */
public abstract class StreamUtils extends AppGlideModule {
}
