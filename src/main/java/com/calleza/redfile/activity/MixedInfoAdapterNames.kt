package com.calleza.redfile.activity

import app.adapter.MixedInfoAdapter

// Kept in the encrypt result screen's package: in app.adapter it made MixedInfoAdapter(.., ArrayList())
// ambiguous for the share and open-with sheets.
/** The recipients' list of the encrypt result screen (viewType 1, item_file_envs). */
fun MixedInfoAdapter(layoutResId: Int, viewType: Int, data: ArrayList<String>) =
    MixedInfoAdapter(layoutResId, viewType, ArrayList<Any>(data))
