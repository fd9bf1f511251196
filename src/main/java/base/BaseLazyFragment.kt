package base

/** The add-files tabs' base fragment. */
typealias BaseLazyFragment<P> = BaseFragment<P>
