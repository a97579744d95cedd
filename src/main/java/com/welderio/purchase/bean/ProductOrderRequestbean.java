/*
 * Wraps the products of a new order in one list under prod_associated; the list passed in is
 * stored by reference, so later changes to it show through.
 */
package com.welderio.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductOrderRequestbean implements Serializable {
	


	private ArrayList<PlaceOrderProductBean> prod_associated;
	
		public ProductOrderRequestbean(ArrayList<PlaceOrderProductBean> prod_associated) {
		super();
		this.prod_associated = prod_associated;
	}
		public ArrayList<PlaceOrderProductBean> getProd_associated() {
		return prod_associated;
	}
	public void setProd_associated(ArrayList<PlaceOrderProductBean> prod_associated) {
		this.prod_associated = prod_associated;
	}
	

}
