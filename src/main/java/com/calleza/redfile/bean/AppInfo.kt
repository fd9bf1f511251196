package com.calleza.redfile.bean

import android.graphics.drawable.Drawable

/** An app that can take a file or a text: its label, package, activity and icon. */
class AppInfo(var appName: String?, var packageName: String?, var mainClassName: String?, var appIcon: Drawable?)
