/*
 * Collects products into mProducts from the name and quantity fields, shows them through
 * PlaceOrderAdapter, and removes one when the adapter calls itemDeleted. Placing the order reads
 * the cached user id and builds a Retrofit service through NetworkManager, with this fragment as
 * handler. It then posts the user id, the category and the product list as JSON text. The reply
 * comes back through onSuccess or onError, and only a numeric status of 200 clears the list, so a
 * refused order keeps its products for another try.
 */
package com.welderio.purchase.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welderio.purchase.APIServices;
import com.welderio.purchase.ListClickListner;
import com.welderio.purchase.NetworkManager;
import com.welderio.purchase.NetworkResponseHandler;
import com.welderio.purchase.R;
import com.welderio.purchase.adapter.PlaceOrderAdapter;
import com.welderio.purchase.bean.PlaceOrderProductBean;
import com.welderio.purchase.bean.ProductOrderRequestbean;
import com.welderio.purchase.bean.SigninRequestBean;
import com.welderio.purchase.utils.Constants;
import com.welderio.purchase.utils.DataCacheManager;
import com.welderio.purchase.utils.TouchSupressListner;

import java.util.ArrayList;

import retrofit.RestAdapter;

/**
 * Place order screen: a category, the chosen products with a delete button each, and the button
 * that posts them as one order. The category number is the spinner position plus one.
 */
public class AddOrderFormFragment extends Fragment implements NetworkResponseHandler, ListClickListner, View.OnClickListener {

    private View mParentView;
    private Spinner mCategory;
    private EditText mProductName, mProductQty;
    /**
     * The one list this screen edits; the adapter is refreshed with it after every add, delete or
     * clear.
     */
    private ArrayList<PlaceOrderProductBean> mProducts = new ArrayList<>();
    private PlaceOrderAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.add_order_fragment, container, false);
        mParentView.setOnTouchListener(new TouchSupressListner());
        mCategory = (Spinner) mParentView.findViewById(R.id.category);
        mProductName = (EditText) mParentView.findViewById(R.id.enter_product_name);
        mProductQty = (EditText) mParentView.findViewById(R.id.enter_product_qty);
        RecyclerView productList = (RecyclerView) mParentView.findViewById(R.id.product_list);
        productList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PlaceOrderAdapter(mProducts, this);
        productList.setAdapter(mAdapter);
        mParentView.findViewById(R.id.btn_add_product).setOnClickListener(this);
        mParentView.findViewById(R.id.btn_place_order).setOnClickListener(this);
        return mParentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_product:
                addProduct();
                break;
            case R.id.btn_place_order:
                placeOrder();
                break;
        }
    }

    /**
     * Both fields are trimmed first, so blanks alone count as empty; the quantity is kept as the
     * typed text.
     */
    private void addProduct() {
        String name = mProductName.getText().toString().trim();
        String qty = mProductQty.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(qty)) {
            showMessage("Please enter product name and quantity");
            return;
        }
        PlaceOrderProductBean bean = new PlaceOrderProductBean();
        bean.setProd_Name(name);
        bean.setProd_quantity(qty);
        mProducts.add(bean);
        mAdapter.updateList(mProducts);
        // The inputs are emptied only after a successful add, ready for the next product.
        mProductName.setText("");
        mProductQty.setText("");
    }

    @Override
    public void itemDeleted(Object obj) {
        // List.remove drops the first entry equal to obj; an object not in the list leaves the
        // list unchanged.
        mProducts.remove(obj);
        mAdapter.updateList(mProducts);
    }

    private void placeOrder() {
        // An empty list is refused locally, before any request is made.
        if (mProducts.isEmpty()) {
            showMessage("Please add a product");
            return;
        }
        // Needs a stored user id; a missing or non-numeric value makes parseInt throw.
        int userId = Integer.parseInt(DataCacheManager.getInstance(getActivity()).getData(Constants.USER_ID));
        NetworkManager networkManager = new NetworkManager(this);
        RestAdapter adapter = networkManager.getBaseAdapter(getActivity());
        APIServices services = adapter.create(APIServices.class);
        // The category is the spinner position plus one, so the second item (position 1) posts 2.
        // The products go as a single JSON string built by Gson.
        services.postOrders(userId, mCategory.getSelectedItemPosition() + 1,
                new Gson().toJson(new ProductOrderRequestbean(mProducts)), networkManager);
    }

    @Override
    public void onSuccess(Object responseBean) {
        // Replies of any other type are ignored. The server's message is shown whatever the
        // status.
        if (responseBean instanceof SigninRequestBean) {
            SigninRequestBean bean = (SigninRequestBean) responseBean;
            showMessage(bean.getStatus_message());
            if (bean.getStatus() == 200) {
                mProducts.clear();
                mAdapter.updateList(mProducts);
            }
        }
    }

    @Override
    public void onError(Object errorBean) {
        // A converted error body shows its own message; a RetrofitError or any other object gets
        // the fixed text.
        if (errorBean instanceof SigninRequestBean)
            showMessage(((SigninRequestBean) errorBean).getStatus_message());
        else
            showMessage("Order could not be placed");
    }

    /**
     * Replies can arrive after the fragment is detached, when getActivity is null, and the toast
     * is then skipped.
     */
    private void showMessage(String message) {
        if (getActivity() != null)
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
