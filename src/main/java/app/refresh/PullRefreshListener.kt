/*
 * Callbacks for refresh and load-more on a possibly null PullToRefreshView.
 */
package app.refresh

import com.telrilio.common.widget.pulltorefresh.PullToRefreshView

interface PullRefreshListener {
    fun onRefresh(view: PullToRefreshView?)

    fun onLoadMore(view: PullToRefreshView?)
}
