package mvp

/** Presenter base of the account, about and timer screens. */
interface BasePresenterImpl : BasePresenter
