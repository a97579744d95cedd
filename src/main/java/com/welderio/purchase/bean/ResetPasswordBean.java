/*
 * Same text status and message as GenericResponseBean, with nothing added.
 */
package com.welderio.purchase.bean;

public class ResetPasswordBean extends GenericResponseBean {
}
