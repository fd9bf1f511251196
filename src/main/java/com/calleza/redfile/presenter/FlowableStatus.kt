package com.calleza.redfile.presenter

import com.calleza.redfile.bean.EncDecProgressBean

/** The progress item of a decrypt stream under the name DecryptStarter uses. */
typealias FlowableStatus = EncDecProgressBean
