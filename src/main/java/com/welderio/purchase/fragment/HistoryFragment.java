/*
 * Starts by asking for the order count. Its reply stores the total in mTotalOrders, parsed from
 * the status message text, and requests page 1 if the total is above zero. Each page request adds
 * a loading footer and sets mIsLoading; its reply or any error removes the footer, and a good page
 * is appended and advances mNextPage. The scroll listener asks for the next page only when nothing
 * is loading, fewer items are shown than the total, and the last item is visible, so requests
 * never overlap and stop at the count.
 */
package com.welderio.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welderio.purchase.APIServices;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.adapter.OrderHistoryAdapter;
import com.welderio.purchase.bean.GenericResponseBean;
import com.welderio.purchase.bean.OrderBean;
import com.welderio.purchase.bean.OrderCountResponseBean;
import com.welderio.purchase.bean.OrderHistoryResponseBean;
import com.welderio.purchase.utils.Constants;
import com.welderio.purchase.utils.DataCacheManager;
import com.welderio.purchase.utils.TouchSupressListner;

import java.util.ArrayList;

import retrofit.RestAdapter;

/**
 * Order history: the user's orders, loaded a page at a time as the list scrolls to its end, until
 * the count from getOrderCountHistory is reached.
 */
public class HistoryFragment extends Fragment implements NetworkResponseHandler {

    private View mParentView;
    private LinearLayoutManager mLayoutManager;
    private OrderHistoryAdapter mAdapter;
    /**
     * Pages are numbered from 1. The number grows only after a page arrives, so a failed page is
     * asked for again on the next scroll.
     */
    private int mNextPage = 1;
    private int mTotalOrders;
    /**
     * Keeps requests from overlapping, and lets pageDone remove the footer at most once per
     * request.
     */
    private boolean mIsLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.history_fragment, container, false);
        mParentView.setOnTouchListener(new TouchSupressListner());
        RecyclerView historyList = (RecyclerView) mParentView.findViewById(R.id.history_list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        historyList.setLayoutManager(mLayoutManager);
        mAdapter = new OrderHistoryAdapter(new ArrayList<OrderBean>());
        historyList.setAdapter(mAdapter);
        historyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, with a total of 12 and pages of 10: after 10 rows, reaching row 9
                // loads page 2. At 12 rows the test 12 < 12 fails and loading stops.
                if (!mIsLoading && mAdapter.getItemCount() < mTotalOrders
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        getServices().getOrderCountHistory(getUserId(), new NetworkManager(this));
        return mParentView;
    }

    private int getUserId() {
        return Integer.parseInt(DataCacheManager.getInstance(getActivity()).getData(Constants.USER_ID));
    }

    /**
     * Builds a fresh adapter on each call; replies go to the NetworkManager passed to each
     * request, not to this one.
     */
    private APIServices getServices() {
        RestAdapter adapter = new NetworkManager(this).getBaseAdapter(getActivity());
        return adapter.create(APIServices.class);
    }

    private void loadNextPage() {
        mIsLoading = true;
        mAdapter.addLoadingFooter();
        getServices().getOrderHistory(getUserId(), mNextPage, Constants.ORDERS_PER_PAGE, new NetworkManager(this));
    }

    private void pageDone() {
        // Also called for count errors, when no page is loading; the flag keeps it from touching
        // the footer then.
        if (mIsLoading) {
            mAdapter.removeLoadingFooter();
            mIsLoading = false;
        }
    }

    @Override
    public void onSuccess(Object responseBean) {
        if (responseBean instanceof OrderCountResponseBean) {
            OrderCountResponseBean bean = (OrderCountResponseBean) responseBean;
            if (bean.getStatus().equalsIgnoreCase("200")) {
                // Here the message text carries the count, so a non-numeric message makes parseInt
                // throw.
                mTotalOrders = Integer.parseInt(bean.getStatus_message());
                if (mTotalOrders > 0)
                    loadNextPage();
            } else {
                showMessage(bean.getStatus_message());
            }
        } else if (responseBean instanceof OrderHistoryResponseBean) {
            pageDone();
            OrderHistoryResponseBean bean = (OrderHistoryResponseBean) responseBean;
            if (bean.getStatus().equalsIgnoreCase("200")) {
                mAdapter.addAll(bean.getStatus_message());
                mNextPage++;
            } else {
                showMessage("Orders could not be loaded");
            }
        }
    }

    @Override
    public void onError(Object errorBean) {
        pageDone();
        if (errorBean instanceof GenericResponseBean)
            showMessage(((GenericResponseBean) errorBean).getStatus_message());
        else
            showMessage("Orders could not be loaded");
    }

    private void showMessage(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
