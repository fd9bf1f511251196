package com.calleza.redfile.base

/** The add-files tabs' base fragment. */
typealias BaseLazyFragment<P> = base.BaseFragment<P>
