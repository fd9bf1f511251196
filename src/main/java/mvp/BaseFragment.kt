package mvp

/** The add-files tabs' base fragment, as the presenters see it. */
typealias BaseFragment = base.BaseFragment<*>
