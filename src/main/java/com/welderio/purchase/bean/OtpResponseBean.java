/*
 * Adds nothing to GenericResponseBean: a text status and message.
 */
package com.welderio.purchase.bean;

public class OtpResponseBean extends GenericResponseBean {
}
