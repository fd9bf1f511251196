package c5

/** The pull-to-refresh layout as its listener sees it. */
typealias g_2 = com.scwang.smart.refresh.layout.api.RefreshLayout
