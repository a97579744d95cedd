/*
 * Describes one product inside a past order. OrderBean.getOrder_products builds instances from
 * JSON with Gson, whose default field naming ties prod_Name, prod_quantity, prod_image and the
 * business fields to keys of the same names.
 */
package com.welderio.purchase.bean;

import java.io.Serializable;

public class Product implements Serializable {
	
	private String prod_Name;
	private String prod_quantity;
	private String prod_image;
	private String business_field;
	public String getBusiness_field() {
		return business_field;
	}
	public void setBusiness_field(String business_field) {
		this.business_field = business_field;
	}
	public String getBusiness_type_text() {
		return business_type_text;
	}
	public void setBusiness_type_text(String business_type_text) {
		this.business_type_text = business_type_text;
	}
	private String business_type_text;
	private String getBusiness_field;
	
	public Product(String prod_name, String prod_quantity, String prod_image) {
		super();
		this.prod_Name = prod_name;
		this.prod_quantity = prod_quantity;
		this.prod_image = prod_image;
		this.business_field=business_field;
	}
	
	/**
	 * The no-argument constructor lets Gson create an instance before filling its fields.
	 */
	public Product() {
		
	}

	/**
	 * Returns prod_Name; ExpandableListAdapter shows it as the child row's product label.
	 */
	public String getProd_name() {
		return prod_Name;
	}
	public void setProd_name(String prod_name) {
		this.prod_Name = prod_name;
	}
	public String getProd_quantity() {
		return prod_quantity;
	}
	public void setProd_quantity(String prod_quantity) {
		this.prod_quantity = prod_quantity;
	}
	public String getProd_image() {
		return prod_image;
	}
	public void setProd_image(String prod_image) {
		this.prod_image = prod_image;
	}
	
	
}
