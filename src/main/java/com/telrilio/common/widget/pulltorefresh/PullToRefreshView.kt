package com.telrilio.common.widget.pulltorefresh

import android.content.Context
import android.widget.FrameLayout

/**
 * The pull-to-refresh layout that PullRefreshListener's callbacks name as their source.
 */
class PullToRefreshView(context: Context) : FrameLayout(context)
