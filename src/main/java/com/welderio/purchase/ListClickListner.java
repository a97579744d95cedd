/*
 * Single-method callback through which a list reports that an item was deleted.
 */
package com.welderio.purchase;

public interface ListClickListner
{
    public void itemDeleted(Object obj);
}
