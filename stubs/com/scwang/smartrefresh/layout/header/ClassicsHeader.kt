// Stand-in for SmartRefreshLayout 1.x (not served): its package names the served 2.x header.
package com.scwang.smartrefresh.layout.header

typealias ClassicsHeader = com.scwang.smart.refresh.header.ClassicsHeader
