/*
 * Binds a list of orders to RecyclerView rows showing date, time and product count. The list is
 * held by reference, not copied. add, remove and clear change it in place and notify the view of
 * each single insert or removal, while setOrders swaps it without any notification. A loading
 * footer is an empty OrderBean appended to the end of the same list and later taken off the end.
 */
package com.welderio.purchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welderio.purchase.R;
import com.welderio.purchase.bean.OrderBean;

import java.util.ArrayList;

public class OrderHistoryAdapter extends
		RecyclerView.Adapter<OrderHistoryAdapter.HistoryHolder> {
	private ArrayList<OrderBean> mDataList;
	Context c;
	private static final int ITEM = 0;
	private static final int LOADING = 1;

	private boolean isLoadingAdded = false;
	public ArrayList<OrderBean> getOrders() {
		return mDataList;
	}

	public void setOrders(ArrayList<OrderBean> orders) {
		this.mDataList = orders;
	}

	public OrderHistoryAdapter(ArrayList mDataList) {
		this.mDataList = mDataList;
	}

	@Override
	// Create new views (invoked by the layout manager)
	public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view

		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.order_history_row, parent, false);

		return new HistoryHolder(itemView);
	}
	private HistoryHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View itemView = inflater.inflate(R.layout.order_history_row, parent,
				false );
        return new HistoryHolder(itemView);
    }

	@Override
	public void onBindViewHolder(HistoryHolder holder, int position) {
		// - get element from your dataset at this position
		// - replace the contents of the view with that element

		holder.mDate.setText(mDataList.get(position).getOrder_date());
		holder.mTime.setText(mDataList.get(position).getOrder_time());
		// total_products is a String, so setText shows it as text rather than treating it as a
		// resource id.
		holder.mQty.setText(mDataList.get(position).getTotal_products());

	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	public class HistoryHolder extends RecyclerView.ViewHolder
    {

		private TextView mDate;
		private TextView mTime;
		private TextView mQty;

		public HistoryHolder(View itemView) {
			super(itemView);

			mDate = (TextView) itemView.findViewById(R.id.order_date);
			mTime = (TextView) itemView.findViewById(R.id.order_time);
			mQty = (TextView) itemView.findViewById(R.id.order_qty);

		}
	}

	public void add(OrderBean r) {
		mDataList.add(r);
		notifyItemInserted(mDataList.size() - 1);
	}

	public void addAll(ArrayList<OrderBean> orders) {
		for (OrderBean result : orders) {
			// Each item is added separately, so the view gets one insert notice per order.
			add(result);
		}
	}

	public void remove(OrderBean r) {
		// indexOf matches with equals; OrderBean does not override it, so only the same instance
		// is found.
		int position = mDataList.indexOf(r);
		if (position > -1) {
			mDataList.remove(position);
			notifyItemRemoved(position);
		}
	}

	public void clear() {
		isLoadingAdded = false;
		// Removes from the front one at a time, so the view gets one removal notice per row.
		while (getItemCount() > 0) {
			remove(getItem(0));
		}
	}

	private OrderBean getItem(int i) {
		return mDataList.get(i);
	}

	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	public void addLoadingFooter() {
		isLoadingAdded = true;
		add(new OrderBean());
	}

	public void removeLoadingFooter() {
		isLoadingAdded = false;

		// Takes off whatever item is last, so this must follow addLoadingFooter with nothing added
		// after it; on an empty list getItem throws IndexOutOfBoundsException.
		int position = mDataList.size() - 1;
		OrderBean result = getItem(position);

		if (result != null) {
			mDataList.remove(position);
			notifyItemRemoved(position);
		}
	}

	protected class LoadingVH extends RecyclerView.ViewHolder {

		public LoadingVH(View itemView) {
			super(itemView);
		}

	}
}
