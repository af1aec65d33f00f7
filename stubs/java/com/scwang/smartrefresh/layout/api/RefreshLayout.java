// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), not served by any registry: only the members this app calls; pure Java, no resources or XML attributes.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Pull-to-refresh / load-more container. The setters return the layout so they chain. */
public interface RefreshLayout {

    /** Load more as soon as the content is scrolled (or pulled) to its end. */
    RefreshLayout setEnableAutoLoadMore(boolean enabled);

    /** Drag the content past its edges even where no refresh or load is possible (stored only). */
    RefreshLayout setEnableOverScrollDrag(boolean enabled);

    /** Bounce the content after a fling past its edges (stored only). */
    RefreshLayout setEnableOverScrollBounce(boolean enabled);

    /** Allow load more when the content does not fill the layout. */
    RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled);

    /** Let the content scroll while it is refreshing. */
    RefreshLayout setEnableScrollContentWhenRefreshed(boolean enabled);

    /** Colour resources for the header: background, then (optional) text. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Setting a listener also enables load more. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Finishes loading and turns load more off until resetNoMoreData(). */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    /** Starts a refresh (header shown, listener called) unless one is running; true if started. */
    boolean autoRefresh();
}
