/*
 * Checks under Robolectric that CategoryAdapter turns each CategoryItem built from JSON into a row
 * titled "Task " plus its category id, and that the row's check image shows only when the status
 * is COMPLETE.
 */
package com.app.clickmoney;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.app.clickmoney.adapters.CategoryAdapter;
import com.app.clickmoney.model.CategoryItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void taskRowsShowTheCheckOnlyWhenComplete() throws Exception {
        CategoryAdapter adapter = new CategoryAdapter(new ArrayList<>(Arrays.asList(
                new CategoryItem(new JSONObject("{\"category_id\": \"3\", \"status\": \"COMPLETE\"}")),
                new CategoryItem(new JSONObject("{\"category_id\": \"4\", \"status\": \"PENDING\"}")))), null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // These are the expected visibilities by position: the COMPLETE item at 0 shows the check,
        // and the PENDING item at 1 must be GONE rather than INVISIBLE.
        int[] visibility = {View.VISIBLE, View.GONE};
        for (int position = 0; position < 2; position++) {
            // The view type is asked for each position, as RecyclerView would ask. Ids 3 and 4
            // line up with position + 3 in the expected titles.
            CategoryAdapter.MyViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            assertEquals("Task " + (position + 3), holder.tvTitle.getText().toString());
            assertEquals(visibility[position], holder.imgCheck.getVisibility());
        }
    }
}
