/*
 * Holds one order as received: date, time, product count and a business-field code, all as
 * strings, plus the order's products kept as a JSON array string.
 */
package com.welderio.purchase.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class OrderBean  implements Serializable {
	
	
public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

public String getOrder_date() {
		return order_date;
	}

	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getTotal_products() {
		return total_products;
	}

	public void setTotal_products(String total_products) {
		this.total_products = total_products;
	}

	public String getBusiness_field() {
		return business_field;
	}

	public void setBusiness_field(String business_field) {
		this.business_field = business_field;
	}

private int sequence;
	private String order_date;
	private String order_time;
	private String total_products;
	private String business_field;
	private String order_products;
	
	
	
	public Product[] getOrder_products() {
		// Parses the stored JSON into a new Product array on each call, so edits to the returned
		// products are not written back.
		return new Gson().fromJson(order_products, Product[].class);
	}
	public void setOrder_products(String order_products) {
		this.order_products = order_products;
	}

}
