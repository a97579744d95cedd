/*
 * Adds a user_id header to each Retrofit request once a user id has been cached. The cache is read
 * on every request, so a value stored later takes effect without rebuilding the adapter.
 */
package com.welderio.purchase;

import android.content.Context;

import com.welderio.purchase.utils.DataCacheManager;

public class RequestInterceptor implements retrofit.RequestInterceptor {

    private Context ctx;
    private boolean canShowSpinner = true;
    private boolean withAuth = false;
    public RequestInterceptor(Context ctx)
    {
        this.ctx = ctx;
    }

    public RequestInterceptor(Context ctx, boolean canShowSpinner)
    {
        this.ctx = ctx;
        this.canShowSpinner = canShowSpinner;
    }

    public RequestInterceptor(boolean withAuth, Context ctx)
    {
        this.ctx = ctx;
        this.withAuth = withAuth;
    }

    @Override
    public void intercept(RequestFacade request) {
        String userId = DataCacheManager.getInstance(ctx).getData("user_id");
        // The header is left out when no id is cached or the id is empty, as happens before the
        // first successful login.
        if(userId!=null && userId.length()>0) {
            request.addHeader("user_id", userId);
        }
    }
}
