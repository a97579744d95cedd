/*
 * Order-count reply; the count arrives as the status message text.
 */
package com.welderio.purchase.bean;

public class OrderCountResponseBean extends GenericResponseBean {
}
