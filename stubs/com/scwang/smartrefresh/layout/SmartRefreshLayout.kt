// Stand-in for SmartRefreshLayout 1.x (not served): its package names the served 2.x layout.
package com.scwang.smartrefresh.layout

typealias SmartRefreshLayout = com.scwang.smart.refresh.layout.SmartRefreshLayout
