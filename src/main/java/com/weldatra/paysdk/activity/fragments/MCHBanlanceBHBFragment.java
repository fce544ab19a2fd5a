/*
 * Shows a paged order list inside a pull-to-refresh layout. Pulling down resets pageIndex to 1,
 * and loading more increments it. loadData then requests that page, with replies going to handler.
 * handler clears the rows on page 1, appends the rows it receives, or swaps in the empty or error
 * view when no rows exist. After every message it stops both the refresh and load-more indicators.
 */
package com.weldatra.paysdk.activity.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mch.smartrefresh.layout.SmartRefreshLayout;
import com.mch.smartrefresh.layout.api.RefreshLayout;
import com.mch.smartrefresh.layout.footer.ClassicsFooter;
import com.mch.smartrefresh.layout.header.ClassicsHeader;
import com.mch.smartrefresh.layout.listener.OnLoadMoreListener;
import com.mch.smartrefresh.layout.listener.OnRefreshListener;
import com.weldatra.paysdk.adapter.OrderListAdapter;
import com.weldatra.paysdk.net.request.OrderListTask;
import com.weldatra.paysdk.settings.GameInfo;
import com.weldatra.paysdk.settings.OrderListResponse;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * 余额-白货币
 */
public class MCHBanlanceBHBFragment extends Fragment{
	private ListView listView;
	private SmartRefreshLayout refreshLayout;
	private OrderListAdapter orderAdapter;
	/**
	 * One-based page number sent with each request. It is changed only by the refresh and
	 * load-more listeners.
	 */
	private int pageIndex = 1;

	private View rootView;
	private View emptyView;
	private View errorView;
	ArrayList<OrderListResponse.OrderItem> dataList = new ArrayList<OrderListResponse.OrderItem>();

	/**
	 * Created without a looper, so it is bound to the thread that creates the fragment. A message
	 * with what 280 carries an OrderListResponse in obj, and 281 carries none.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int userType = GameInfo.getInstance().getUserType();
			switch (msg.what) {
				case 280:
					OrderListResponse response = (OrderListResponse)msg.obj;
					// A refresh keeps the shown rows until its first page arrives.
					if(pageIndex == 1){
						dataList.clear();
					}
					// The placeholder appears only when no rows are shown and none arrived. For
					// example, an empty page 1 hides the list and shows emptyView, or errorView
					// when userType is 1. If page 2 brings 10 rows while 10 are already shown, the
					// list grows to 20.
					if(dataList.isEmpty() && (response.getList() == null || response.getList().size() <= 0)){
						refreshLayout.setVisibility(View.GONE);
						if(userType != 1){
							emptyView.setVisibility(View.VISIBLE);
						}else{
							errorView.setVisibility(View.VISIBLE);
						}
					}else{
							refreshLayout.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
							dataList.addAll(response.getList());
							orderAdapter.notifyDataSetChanged();
					}
					break;
				case 281:
					// Rows already shown stay, so the list can be pulled again.
					if(!dataList.isEmpty()){
						break;
					}
					refreshLayout.setVisibility(View.GONE);
					if(userType != 1){
						emptyView.setVisibility(View.VISIBLE);
					}else{
						errorView.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
			// Both calls are made because either gesture may have started the request.
			refreshLayout.finishLoadMore();
			refreshLayout.finishRefresh();
		}
	};
	public void loadData() {
				OrderListTask orderListTask = new OrderListTask();
				orderListTask.setPage(pageIndex+"");
				orderListTask.request(handler,getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceUtils.getLayout(getActivity(), "mch_fragment_balance_bhb"), null);
		listView = rootView.findViewById(ResourceUtils.getIdentifier(getActivity(), "id",
				"list_msg"));
		refreshLayout = rootView.findViewById(ResourceUtils.getIdentifier(getActivity(), "id",
				"layout_havedata"));
		emptyView = rootView.findViewById(ResourceUtils.getIdentifier(getActivity(), "id",
				"layout_nodata"));
		errorView = rootView.findViewById(ResourceUtils.getIdentifier(getActivity(), "id",
				"layout_error"));

		// The adapter is given dataList itself, so handler's in-place edits plus
		// notifyDataSetChanged update the visible list.
		orderAdapter = new OrderListAdapter(dataList, getActivity());
		listView.setAdapter(orderAdapter);

		refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
		refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				pageIndex = 1;
				loadData();
			}
		});

		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				pageIndex += 1;
				loadData();
			}
		});

		// Requests the first page as soon as the view is built, since pageIndex starts at 1.
		loadData();
		return rootView;
	};
}
