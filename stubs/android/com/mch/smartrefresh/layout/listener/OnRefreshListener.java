/* Stand-in for the refresh layout (com.mch.smartrefresh.layout), which is not served: only the members the pay SDK calls. */
package com.mch.smartrefresh.layout.listener;

import com.mch.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
