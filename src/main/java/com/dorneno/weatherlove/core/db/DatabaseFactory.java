/*
 * Raises a UI toast through the provider's toast table. requestToast updates the stored toast row
 * and inserts one only when the update changed no rows. It then notifies observers of
 * URI_TABLE_TOAST so the toast cursor registered in DataProvider.query hears the change.
 * removeToast deletes through the same table class.
 */
package com.dorneno.weatherlove.core.db;

import android.content.ContentResolver;
import android.content.Context;

import com.dorneno.weatherlove.core.db.tables.other.TableToastData;

public class DatabaseFactory 
{
	public static enum ToastType 
	{
		TOAST_INFO,
		TOAST_ALERT,
		TOAST_SUCESS,
	}
	

	public static final void requestToast(Context ctx, int toastTextRes, ToastType toastType)
	{
		requestToast(ctx.getContentResolver(), ctx.getString(toastTextRes), toastType);
	}
	
	public static final void requestToast(ContentResolver cr, String textRes, ToastType toastType)
	{
		int rows 									= TableToastData.update(cr, textRes, toastType);
		
		if (rows==0)
		{
			TableToastData.insert(cr, textRes, toastType);
		}
		
		cr.notifyChange(DataProvider.URI_TABLE_TOAST,null);	
	}
	
	public static final void removeToast(ContentResolver cr)
	{
		TableToastData.delete(cr);
	}
	
}
