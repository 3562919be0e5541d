/*
 * Drives device selection, device search, the emergency-call path and the order form against the
 * test server's device tree. The selection screen lists each category as a title row followed by
 * rows of up to four groups. Tapping a group inserts one row of its devices directly below that
 * group's row and removes any device row opened before. Tapping a device starts
 * OrderMessageActivity with the form path and the device id as JSON params. With callFlag 2, a
 * search hit asks for the call permission and then offers suppliers to call instead of the form.
 */
package com.mellemex.repairandroidwx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mellemex.repairandroidwx.AppTestSupport;
import com.mellemex.repairandroidwx.R;
import com.mellemex.repairandroidwx.ui.activity.home.HomeActivity;
import com.mellemex.repairandroidwx.ui.activity.login.LoginActivity;
import com.mellemex.repairandroidwx.ui.activity.order.OrderMessageActivity;
import com.mellemex.repairandroidwx.ui.activity.order.RepairDeviceSelectActivity;
import com.mellemex.repairandroidwx.ui.activity.order.SearchDeviceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Device selection, device search and emergency repair, the order page.
 */
public class DeviceOrderTest extends AppTestSupport {

    /**
     * The form path that every device pick must hand to the order page, compared with its path
     * extra.
     */
    private static final String FORM_URL = "/workflow/form/getForm";

    @Test
    public void selectionDrawsTreeInRowsOfFourUnfoldsAGroupAndOpensTheOrderPage() {
        RepairDeviceSelectActivity a = launch(RepairDeviceSelectActivity.class);
        ViewGroup list = a.findViewById(R.id.recyDevice);
        // The tree loads in the background, so the list stays empty until its first row appears.
        waitFor(() -> list.getChildCount() > 0);
        // 楼宇设备 has 6 groups: a row of 4, then a row of 2 (6 is not a multiple of 4)
        assertEquals(5, list.getChildCount());
        assertEquals("楼宇设备\n", screenText(list.getChildAt(0)));
        // rowSizes gives the cell count of each grid line inside a row: one line of 4 cells here,
        // and one of 2 in the next row.
        assertEquals(List.of(4), rowSizes(list.getChildAt(1)));
        assertEquals("空调外机\n空调内机\n电梯\n水泵\n", screenText(list.getChildAt(1)));
        assertEquals(List.of(2), rowSizes(list.getChildAt(2)));
        assertEquals("消防设施\n照明\n", screenText(list.getChildAt(2)));
        assertEquals("厨房设备\n", screenText(list.getChildAt(3)));
        assertEquals("冷柜\n燃气灶\n", screenText(list.getChildAt(4)));

        // 消防设施 unfolds its devices right under its row
        assertTrue(cell(list.getChildAt(2), 0).performClick());
        // One device row is inserted, so 5 children become 6 and every later row moves down by
        // one.
        assertEquals(6, list.getChildCount());
        assertEquals("烟感报警器\n自动喷淋系统\n", screenText(list.getChildAt(3)));

        // 空调内机 unfolds under the first row and the earlier device row goes
        assertTrue(cell(list.getChildAt(1), 1).performClick());
        // Still 6 children: the fire-safety device row is removed as this one is inserted at index
        // 2, so the second group row moves back to 3 and the kitchen title to 4.
        assertEquals(6, list.getChildCount());
        assertEquals("格力挂机KFR-35GW\n美的柜机KFR-72LW\n海尔风管机\n", screenText(list.getChildAt(2)));
        assertEquals("消防设施\n照明\n", screenText(list.getChildAt(3)));
        assertEquals("厨房设备\n", screenText(list.getChildAt(4)));

        // The first device of the unfolded row is tapped, and its id d121 goes into the JSON
        // params.
        assertTrue(cell(list.getChildAt(2), 0).performClick());
        Intent order = nextStarted(a);
        assertEquals(OrderMessageActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(FORM_URL, order.getStringExtra("path"));
        assertEquals("{\"deviceId\":\"d121\"}", order.getStringExtra("params"));

        // When the order page returns 103, the selection screen passes the same code on and
        // finishes.
        shadowOf(a).receiveResult(order, 103, null);
        assertEquals(103, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void selectionShowsTheErrorStateWhenTheTreeFailsToLoad() {
        // A dictionary path the server cannot serve makes the tree load fail.
        RepairDeviceSelectActivity a = launch(RepairDeviceSelectActivity.class,
                new Intent().putExtra("path", "/basic/dict/missing"));
        View error = a.findViewById(R.id.layout_load_error);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
        // The error layout and the no-data layout are separate, so a failed load must not show the
        // empty-result state.
        assertEquals(View.GONE, a.findViewById(R.id.layout_load_no_data).getVisibility());
    }

    @Test
    public void searchShowsPrefixHitsOrNoDataAndAHitOpensTheOrderPage() {
        SearchDeviceActivity a = launch(SearchDeviceActivity.class, new Intent().putExtra("callFlag", 1));
        GridView grid = a.findViewById(R.id.exlist_repair_select_device_list);
        // the tree loads in the background; search until it is there
        waitFor(() -> search(a, "空调") > 0);
        // names sorts the hits, so this comparison does not depend on grid order.
        assertEquals(List.of("空调内机", "空调外机"), names(grid));

        assertEquals(0, search(a, "调"));   // a prefix search: a match inside the name is no hit
        // No hits shows the no-data layout and hides the result block, and one hit swaps them
        // back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_load_no_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_search_devicegroup_data).getVisibility());

        assertEquals(1, search(a, "电梯"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_load_no_data).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_devicegroup_data).getVisibility());
        // An empty query gives no hits rather than the whole tree.
        assertEquals(0, search(a, ""));

        // The search is repeated because the empty query above left the grid empty.
        search(a, "电梯");
        // performItemClick is given a real item view, so row 0 is built from the adapter first.
        assertTrue(grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0));
        Intent order = nextStarted(a);
        assertEquals(OrderMessageActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(FORM_URL, order.getStringExtra("path"));
        assertEquals("{\"deviceId\":\"g13\"}", order.getStringExtra("params"));
    }

    @Test
    public void emergencyAsksForTheCallPermissionThenCallsTheChosenSupplier() {
        SearchDeviceActivity a = launch(SearchDeviceActivity.class, new Intent().putExtra("callFlag", 2));
        GridView grid = a.findViewById(R.id.exlist_repair_select_device_list);
        waitFor(() -> search(a, "电梯") > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // not granted yet: the system is asked with request code 3, then the user grants it
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.CALL_PHONE), List.of(asked));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant is recorded on the application shadow, and the result is delivered to the
        // activity by hand with the same request code 3.
        a.onRequestPermissionsResult(3, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        PopupWindow[] pop = new PopupWindow[1];
        waitFor(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        assertTrue(pop[0].isShowing());
        ListView suppliers = pop[0].getContentView().findViewById(R.id.lv_show_repair_supplier_list);
        // The supplier popup lists 3 suppliers, and each row shows a name followed by a phone
        // number.
        assertEquals(3, suppliers.getAdapter().getCount());
        View row = suppliers.getAdapter().getView(1, null, suppliers);
        assertEquals("顺达电梯服务有限公司\n13900000002\n", screenText(row));

        assertTrue(row.performClick());
        // the call is placed, then Home opens (Robolectric gives the newest start first)
        assertEquals(HomeActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number comes from the tapped row, so the call data is tel: followed by that
        // row's phone.
        assertEquals("tel:13900000002", call.getDataString());
        // Like the selection screen, this screen finishes with 103, and the popup is closed after
        // the call.
        assertEquals(103, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
        assertFalse(pop[0].isShowing());
    }

    @Test
    public void orderPageShowsTheFormAndSubmitSavesItWithResult103() {
        // Submitting needs a logged-in user, whose id the server stores with the order as u1.
        waitFor(login("13800000001", "123456")::isFinishing);
        OrderMessageActivity a = launch(OrderMessageActivity.class, new Intent()
                .putExtra("path", FORM_URL).putExtra("params", "{\"deviceId\":\"d121\"}"));
        TextView name = a.findViewById(R.id.tv_form_name);
        waitFor(() -> name.getText().length() > 0);
        // The form title is the device name followed by 报修单, taken from the server's form for
        // d121.
        assertEquals("格力挂机KFR-35GW报修单", name.getText().toString());

        click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        assertEquals(103, shadowOf(a).getResultCode());
        // Exactly one saved order shows that the submit posted once, and its fields tie it to the
        // form of d121 and to user u1.
        Map<String, JsonObject> orders = server.orders();
        assertEquals(1, orders.size());
        JsonObject saved = orders.values().iterator().next();
        assertEquals("form-d121", saved.get("mainModelId").getAsString());
        assertEquals("格力挂机KFR-35GW报修单", saved.get("formName").getAsString());
        assertEquals("u1", saved.get("userId").getAsString());
    }

    /** Logs 张三 in through LoginActivity, which saves the token. */
    /** Types the query, taps 搜索 and gives the number of hits in the grid. */
    private static int search(SearchDeviceActivity a, String query) {
        // The hit count is read from the adapter right after the tap, so a search made before the
        // tree has loaded gives 0 and the caller has to retry.
        type(a, R.id.edtSearch, query);
        click(a, R.id.tvSearch);
        return a.<GridView>findViewById(R.id.exlist_repair_select_device_list).getAdapter().getCount();
    }

    /**
     * Builds each item view and takes its trimmed text, because screenText ends each text with a
     * line break.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(screenText(grid.getAdapter().getView(i, null, grid)).trim());
        }
        // sort(null) uses String natural order by UTF-16 code unit, so 空调内机 (内 is U+5185) comes
        // before 空调外机 (外 is U+5916).
        names.sort(null);
        return names;
    }

    /** The number of cells in each grid row of a group or device row. */
    private static List<Integer> rowSizes(View gridRow) {
        List<Integer> sizes = new ArrayList<>();
        // Each child of the row is one grid line, and each line's child count is its number of
        // cells.
        for (int i = 0; i < ((ViewGroup) gridRow).getChildCount(); i++) {
            sizes.add(((ViewGroup) ((ViewGroup) gridRow).getChildAt(i)).getChildCount());
        }
        return sizes;
    }

    private static View cell(View gridRow, int index) {
        // Takes the cell from the row's first grid line only, which fits the single-line rows used
        // in these tests.
        return ((ViewGroup) ((ViewGroup) gridRow).getChildAt(0)).getChildAt(index);
    }
}
