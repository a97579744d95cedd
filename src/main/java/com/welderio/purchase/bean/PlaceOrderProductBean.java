/*
 * Describes one product line of an order being placed, with name, quantity, product number and
 * image fields. It is the row type for PlaceOrderAdapter and the element type of
 * ProductOrderRequestbean.
 */
package com.welderio.purchase.bean;

import java.io.Serializable;

public class PlaceOrderProductBean implements Serializable {

	public int getProd_regret() {
		return prod_regret;
	}

	public void setProd_regret(int prod_regret) {
		this.prod_regret = prod_regret;
	}

	private String prod_Name;
	private String prod_quantity;
	private String prod_no;
	private String prod_image;
	private int prod_regret=0;
	private String image_abs_path;
	
	
	/**
	 * The getter is spelled getProd_Name here, unlike getProd_name in Product.
	 */
	public String getProd_Name() {
		return prod_Name;
	}

	public void setProd_Name(String prod_name) {
		this.prod_Name = prod_name;
	}

	public String getProd_quantity() {
		return prod_quantity;
	}

	public void setProd_quantity(String prod_quantity) {
		this.prod_quantity = prod_quantity;
	}

	
	public String getProd_no() {
		return prod_no;
	}

	public void setProd_no(String prod_no) {
		this.prod_no = prod_no;
	}

	public String getProd_image() {
		return prod_image;
	}

	public void setProd_image(String prod_image) {
		this.prod_image = prod_image;
	}

	public String getImage_abs_path() {
		return image_abs_path;
	}

	public void setImage_abs_path(String image_abs_path) {
		this.image_abs_path = image_abs_path;
	}
}
