/* Stand-in for the refresh layout (com.mch.smartrefresh.layout), which is not served: only the members the pay SDK calls. */
package com.mch.smartrefresh.layout.api;

public interface RefreshLayout {
    void finishRefresh();

    void finishLoadMore();
}
