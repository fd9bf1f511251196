package com.calleza.redfile.widget.multiphone

import com.calleza.redfile.activity.EncFileStep1Activity
import com.calleza.redfile.bean.ContactsPerson

/** The saved recipients the encrypt screen's autocomplete is built from. */
var EncFileStep1Activity.contacts: ArrayList<ContactsPerson>?
    get() = redFileRecords
    set(value) { redFileRecords = value }
