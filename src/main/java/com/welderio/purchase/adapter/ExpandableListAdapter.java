/*
 * Shows orders as an expandable list. Each OrderBean is a group whose header gives the order date
 * and a category name. Each Product parsed from that order is a child row with name, quantity and
 * an image loaded by Picasso. Group and child counts and contents are read straight from the held
 * list, so the list must not change except through updateData, which swaps it and invalidates the
 * views. Image URLs are built by appending each product's image name to a base path fixed in the
 * constructor.
 */
package com.welderio.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderio.purchase.R;
import com.welderio.purchase.bean.OrderBean;
import com.welderio.purchase.bean.Product;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{

	private Context context;
	private ArrayList<OrderBean> mMainData;
	private final String basePath;

	public ExpandableListAdapter(Context _context, ArrayList<OrderBean> mMainData,String basePath)
	{
		context = _context;
		this.mMainData = mMainData;
		// Turns JSON-escaped slashes into plain ones, e.g. "a\/img\/" becomes "a/img/", so image
		// URLs can be joined by simple concatenation.
		this.basePath=basePath.replace("\\/", "/");
	}

	@Override
	public int getGroupCount()
	{
		return this.mMainData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{

		// getOrder_products parses the stored JSON again on every call, so counting, fetching a
		// child and binding it each do a separate parse.
		return this.mMainData.get(groupPosition).getOrder_products().length;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mMainData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mMainData.get(groupPosition).getOrder_products()[childPosition];
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent)
	{
		
		OrderBean headerInfo = (OrderBean) getGroup(groupPosition);
		// A recycled header view is reused as it is; only the text set below is reset.
		if (view == null)
		{
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.list_group, null);
		}

		TextView heading = (TextView) view.findViewById(R.id.header);
		String catgory="";
		// business_field must hold an integer string; codes 1 to 5 map to a name, and any other
		// number leaves the category empty.
		if (Integer.parseInt(headerInfo.getBusiness_field()) == 1) {
			catgory="Mobile Accessories";
			

		}
		if (Integer.parseInt(headerInfo.getBusiness_field()) == 2) {
			catgory="Cosmetics";
			

		}

		if (Integer.parseInt(headerInfo.getBusiness_field()) == 3) {
			catgory="Watch and Glasses";
			

		}

		if (Integer.parseInt(headerInfo.getBusiness_field()) == 4) {
			catgory="Bags";
			

		} 

		if (Integer.parseInt(headerInfo.getBusiness_field()) == 5) {
			catgory="Others";
			
		}
		
		heading.setText("Date :"+headerInfo.getOrder_date()+" Catgory :"+catgory);

		return view;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1)
	{
		return false;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent)
	{

		OrderBean headerInfo = (OrderBean) getGroup(groupPosition);
		Product product=headerInfo.getOrder_products()[childPosition];
		

		
		if (view == null)
		{
			LayoutInflater inf = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inf.inflate(R.layout.list_item, null);
			
		}

		TextView heading = (TextView) view.findViewById(R.id.header);
		TextView qty = (TextView) view.findViewById(R.id.prod_qty_label);
		ImageView image= (ImageView) view.findViewById(R.id.image);
		// Image URL is basePath followed by the image name, e.g. "a/img/" + "x.png" gives
		// "a/img/x.png"; rows with a null or empty name show no image.
		if(product.getProd_image()!=null && (product.getProd_image().length()>0)){
			Picasso.with(context)
			.load(basePath.concat(product.getProd_image())).fit()
			.into(image);}
		else {
			// Cancelling matters on a recycled row: a load still pending from an earlier product
			// would otherwise finish later and put its image here.
			Picasso.with(context).cancelRequest(image);
			image.setImageDrawable(null);}
		heading.setText("Product: "+product.getProd_name());
		qty.setText("Qty.: "+product.getProd_quantity());

		return view;
	}
	
	public void updateData(ArrayList<OrderBean> dataList)
	{
		this.mMainData = dataList;
		notifyDataSetInvalidated();
	}
}
