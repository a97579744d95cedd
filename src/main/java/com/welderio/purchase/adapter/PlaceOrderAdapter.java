/*
 * Lists the products chosen for an order, each row showing a name and quantity with a delete
 * button. Deleting is left to the ListClickListner: the adapter only reports which bean was
 * tapped. A changed list is shown only after it is passed to updateList, which redraws every row.
 */
package com.welderio.purchase.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welderio.purchase.ListClickListner;
import com.welderio.purchase.R;
import com.welderio.purchase.bean.PlaceOrderProductBean;

import java.util.ArrayList;

public class PlaceOrderAdapter extends
		RecyclerView.Adapter<PlaceOrderAdapter.PlaceOrderHolder> {
	private ArrayList<PlaceOrderProductBean> mDataList;

	private ListClickListner listner;

	public PlaceOrderAdapter(ArrayList mDataList, ListClickListner listner) {
		this.mDataList = mDataList;
		this.listner = listner;
	}

	@Override
	// Create new views (invoked by the layout manager)
	public PlaceOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// create a new view

		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.add_order_row, parent, false);

		return new PlaceOrderHolder(itemView);
	}

	@Override
	public void onBindViewHolder(PlaceOrderHolder holder, final int position) {
		// - get element from your dataset at this position
		// - replace the contents of the view with that element

		holder.mName.setText(mDataList.get(position).getProd_Name());
		holder.mQty.setText(mDataList.get(position).getProd_quantity());
		// The tag carries the row's bean to onClick, so a recycled holder reports the product it
		// was last bound to rather than a stored position.
		holder.mDelete.setTag(mDataList.get(position));

	}

	@Override
	public int getItemCount() {
		return mDataList.size();
	}

	public class PlaceOrderHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		private TextView mType;
		private TextView mName;
		private TextView mQty;
		private ImageButton mDelete;

		public PlaceOrderHolder(View itemView) {
			super(itemView);

			mName = (TextView) itemView.findViewById(R.id.product_name);
			mQty = (TextView) itemView.findViewById(R.id.product_qty);
			mDelete = (ImageButton) itemView.findViewById(R.id.delete_product);
			// The holder is its own click listener, set once when the row view is created.
			mDelete.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {

			// With no listener a tap does nothing.
			if (listner != null) {
				listner.itemDeleted(view.getTag());
			}
		}
	}

	public void updateList(ArrayList<PlaceOrderProductBean> dataList)
	{
		this.mDataList = dataList;
		notifyDataSetChanged();
	}
}
