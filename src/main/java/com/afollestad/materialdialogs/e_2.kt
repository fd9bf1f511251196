package com.afollestad.materialdialogs

/** The obfuscated name the guide and add-files screens use for MaterialDialog. */
typealias e_2 = MaterialDialog
