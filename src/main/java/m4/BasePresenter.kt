package m4

/** Presenter base of the encrypt, feedback and video screens. */
interface BasePresenter : mvp.BasePresenter
