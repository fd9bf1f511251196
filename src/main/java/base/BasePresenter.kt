package base

/** Presenter base of the add-files, file-info, login, password and unregister screens. */
interface BasePresenter : mvp.BasePresenter
