/*
 * Each test registers its own user through the backend and seeds orders directly over HTTP where
 * needed. It then builds PostLoginActivity and waits for the screens' network replies before
 * reading their adapters. Because the users are fresh, the backend holds only the orders each test
 * placed.
 */
package com.welderio.purchase.activity;

import static com.welderio.purchase.TestBackend.placeOrder;
import static com.welderio.purchase.TestBackend.signedInUser;
import static com.welderio.purchase.TestBackend.textOf;
import static com.welderio.purchase.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.welderio.purchase.R;
import com.welderio.purchase.TestBackend;
import com.welderio.purchase.adapter.OrderHistoryAdapter;
import com.welderio.purchase.fragment.AddOrderFormFragment;
import com.welderio.purchase.fragment.HistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home, Order history and Place order against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Two products, Pen x2 and Ink x1, used as the product array of every seeded order.
     */
    private static final String PEN = "[{\"prod_Name\":\"Pen\",\"prod_quantity\":\"2\"},{\"prod_Name\":\"Ink\",\"prod_quantity\":\"1\"}]";

    @Test
    public void homeShowsOrdersWithProducts() throws Exception {
        int user = signedInUser();
        placeOrder(user, 4, PEN);
        // This order is placed after the category 4 one, yet it appears as group 1 below, so the
        // home list puts the latest order first.
        placeOrder(user, 1, PEN);
        PostLoginActivity activity = Robolectric.buildActivity(PostLoginActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.order_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Category 4 shows as Mobile Accessories and category 1 as Bags; the expected header text
        // keeps the spelling "Catgory".
        assertTrue(textOf(adapter.getGroupView(0, false, null, list), R.id.header).endsWith(" Catgory :Mobile Accessories"));
        assertTrue(textOf(adapter.getGroupView(1, false, null, list), R.id.header).endsWith(" Catgory :Bags"));
        // Children are the order's products in array order, so child 1 is Ink with quantity 1.
        assertEquals(2, adapter.getChildrenCount(0));
        View child = adapter.getChildView(0, 1, true, null, list);
        assertEquals("Product: Ink", textOf(child, R.id.header));
        assertEquals("Qty.: 1", textOf(child, R.id.prod_qty_label));
    }

    private static OrderHistoryAdapter history(PostLoginActivity activity) {
        activity.findViewById(R.id.order_history).performClick();
        // Idling commits the fragment transaction the click started, so the history fragment and
        // its list exist.
        shadowOf(Looper.getMainLooper()).idle();
        View view = PostLoginTest.shown(activity, HistoryFragment.class).getView();
        return (OrderHistoryAdapter) ((RecyclerView) view.findViewById(R.id.history_list)).getAdapter();
    }

    @Test
    public void historyLoadsPagesUpToTheCount() throws Exception {
        int user = signedInUser();
        // Twelve orders with categories cycling 1 to 5, enough for a second page after the first
        // ten.
        for (int i = 0; i < 12; i++)
            placeOrder(user, 1 + i % 5, PEN);
        PostLoginActivity activity = Robolectric.buildActivity(PostLoginActivity.class).setup().get();
        OrderHistoryAdapter adapter = history(activity);
        // Besides the count, the tenth entry must carry an order date.
        waitFor(() -> adapter.getItemCount() == 10 && adapter.getOrders().get(9).getOrder_date() != null);
        // The fragment's root view is the list itself. Scrolling far past the end makes the last
        // row visible and triggers the next page.
        RecyclerView list = (RecyclerView) PostLoginTest.shown(activity, HistoryFragment.class).getView();
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.getItemCount() == 12 && adapter.getOrders().get(11).getOrder_date() != null);
        // The extra time and idling show that no third page is asked for once all 12 orders are
        // shown.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, adapter.getItemCount());
        // Each seeded order holds the two PEN products.
        assertEquals("2", adapter.getOrders().get(0).getTotal_products());
    }

    @Test
    public void emptyHistoryRequestsNoPage() throws Exception {
        // A user with no orders gets a count of 0, so no page request is sent and the list stays
        // empty.
        signedInUser();
        OrderHistoryAdapter adapter = history(Robolectric.buildActivity(PostLoginActivity.class).setup().get());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void placeOrderDeletesOneProductAndPostsTheRest() throws Exception {
        int user = signedInUser();
        PostLoginActivity activity = Robolectric.buildActivity(PostLoginActivity.class).setup().get();
        activity.findViewById(R.id.place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View form = PostLoginTest.shown(activity, AddOrderFormFragment.class).getView();
        form.findViewById(R.id.btn_place_order).performClick();
        // Both local refusals happen before any product exists.
        assertEquals("Please add a product", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.btn_add_product).performClick();
        assertEquals("Please enter product name and quantity", ShadowToast.getTextOfLatestToast());

        ((Spinner) form.findViewById(R.id.category)).setSelection(1);
        for (String product : new String[]{"Pen", "Ink"}) {
            ((EditText) form.findViewById(R.id.enter_product_name)).setText(product);
            ((EditText) form.findViewById(R.id.enter_product_qty)).setText("3");
            form.findViewById(R.id.btn_add_product).performClick();
        }
        RecyclerView products = form.findViewById(R.id.product_list);
        // Idling lets the RecyclerView lay out the two added rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, products.getAdapter().getItemCount());
        // Deleting row 0 removes Pen, leaving Ink as the only row.
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_product).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, products.getAdapter().getItemCount());
        assertEquals("Ink", textOf(products.findViewHolderForAdapterPosition(0).itemView, R.id.product_name));

        form.findViewById(R.id.btn_place_order).performClick();
        // The success toast is the server's message, after which a status of 200 clears the form's
        // list.
        waitFor(() -> "Order placed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, products.getAdapter().getItemCount());
        // For a fresh user, the first order on page 1 is the one just placed.
        JsonObject order = TestBackend.call("GET", "/ManageOrder_api/getMyOrders_mobile", "user_id=" + user + "&page_no=1&per_page=10")
                .getAsJsonArray("status_message").get(0).getAsJsonObject();
        // Spinner position 1 was selected, so category 2 was posted.
        assertEquals("2", order.get("business_field").getAsString());
        String ordered = order.get("order_products").getAsString();
        // order_products is a JSON string, so the check looks for the quoted name.
        assertTrue(ordered.contains("\"Ink\""));
        assertFalse(ordered.contains("Pen"));
        assertNotNull(order.get("order_date"));
    }
}
