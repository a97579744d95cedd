/*
 * Carries an order-history reply: a status string, an image base path, and the orders themselves,
 * which sit in status_message as a list of OrderBean rather than as text.
 */
package com.welderio.purchase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderHistoryResponseBean implements Serializable {
	private String imageBasePath;

	public String getImageBasePath() {
		return imageBasePath;
	}

	public void setImageBasePath(String imageBasePath) {
		this.imageBasePath = imageBasePath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ArrayList<OrderBean> getStatus_message() {
		return status_message;
	}

	public void setStatus_message(ArrayList<OrderBean> status_message) {
		this.status_message = status_message;
	}

	private String status;
	private ArrayList<OrderBean> status_message;

}
