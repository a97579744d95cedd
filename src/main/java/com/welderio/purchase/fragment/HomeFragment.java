/*
 * Requests page 1 of the user's order history, at Constants.ORDERS_PER_PAGE, as soon as the view
 * is made. On a reply with status "200" it sets an ExpandableListAdapter built from the orders and
 * the image base path. Other statuses and any failure show one fixed message.
 */
package com.welderio.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.adapter.ExpandableListAdapter;
import com.welderio.purchase.bean.OrderHistoryResponseBean;
import com.welderio.purchase.utils.Constants;
import com.welderio.purchase.utils.DataCacheManager;
import com.welderio.purchase.utils.TouchSupressListner;

import retrofit.RestAdapter;

/**
 * Home screen: the user's latest orders, one group per order with its products as children.
 */
public class HomeFragment extends Fragment implements NetworkResponseHandler {

    private View mParentView;
    private ExpandableListView mOrderList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.home_fragment, container, false);
        mParentView.setOnTouchListener(new TouchSupressListner());
        mOrderList = (ExpandableListView) mParentView.findViewById(R.id.order_list);
        getOrders();
        return mParentView;
    }

    private void getOrders() {
        // Needs a cached user id; a missing value makes parseInt throw before any request is made.
        int userId = Integer.parseInt(DataCacheManager.getInstance(getActivity()).getData(Constants.USER_ID));
        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getActivity());
        APIServices services = adapter.create(APIServices.class);
        // The same NetworkManager supplies the adapter and receives the reply.
        services.getOrderHistory(userId, 1, Constants.ORDERS_PER_PAGE, networkManager);
    }

    @Override
    public void onSuccess(Object responseBean) {
        // The adapter needs the activity as its context, so a reply that lands after detach is
        // dropped.
        if (responseBean instanceof OrderHistoryResponseBean && getActivity() != null) {
            OrderHistoryResponseBean bean = (OrderHistoryResponseBean) responseBean;
            if (bean.getStatus().equalsIgnoreCase("200")) {
                // Each reply replaces the whole adapter rather than adding to it.
                mOrderList.setAdapter(new ExpandableListAdapter(getActivity(), bean.getStatus_message(), bean.getImageBasePath()));
            } else {
                showMessage("Orders could not be loaded");
            }
        }
    }

    @Override
    public void onError(Object errorBean) {
        // The error's type and body are not looked at here.
        showMessage("Orders could not be loaded");
    }

    private void showMessage(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
