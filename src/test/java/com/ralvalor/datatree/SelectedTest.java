/*
 * Robolectric tests of the screen that lists the current picks, opened by tapping the selector's
 * count label. Removals there change only that screen's list until the toolbar's right button
 * saves them to the holder. Leaving by back or by the left button asks for confirmation only if
 * the list changed, and the answer decides whether the edit is kept.
 */
package com.ralvalor.datatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SelectedTest {

    /**
     * Builds the expected toolbar title with the default locale, so it formats the count the same
     * way the screen does.
     */
    static String title(int count) {
        return String.format(Locale.getDefault(), "\u5DF2\u9009\u62E9(%d)", count);
    }

    /**
     * Tapping the count label starts the list screen, which is built and shown here.
     */
    static DataTreeSelectedActivity openSelected(DataTreeSelectorActivity selector) {
        selector.findViewById(R.id.tv_selected_count).performClick();
        return Screens.next(selector, DataTreeSelectedActivity.class).get();
    }

    static void back(DataTreeSelectedActivity selected) {
        selected.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    @Test
    public void listsThePicksAndWritesTheEditedListBack() throws Exception {
        ActivityController<DataTreeSelectorActivity> controller = Screens.startSelector(PickTest.config(5));
        PickTest.tick(controller.get(), "管理员");
        PickTest.tick(controller.get(), "李四");
        DataTreeSelectedActivity selected = openSelected(controller.get());
        assertEquals(title(3), Screens.text(selected, R.id.common_widget_toolbar_title));
        // Three picks: the preselected node and the two ticked here, in tick order.
        assertEquals(Arrays.asList("张三", "管理员", "李四"), Screens.names(selected));
        View boss = Screens.row(selected, "张三");
        assertEquals("总经理", Screens.text(boss, R.id.tv_desc));
        // The description text shows only for a node that has one and is GONE otherwise.
        assertEquals(View.GONE, Screens.row(selected, "李四").findViewById(R.id.tv_desc).getVisibility());
        View role = Screens.row(selected, "管理员");
        // The role row's stock icon has an orange centre pixel once Glide has drawn it.
        assertEquals(SelectorBrowseTest.ORANGE, Screens.centre(Screens.icon(role)));

        // Removing a row updates the list and title at once, but the holder keeps all three until
        // the right button saves.
        role.findViewById(R.id.iv_clear).performClick();
        assertEquals(Arrays.asList("张三", "李四"), Screens.names(selected));
        assertEquals(title(2), Screens.text(selected, R.id.common_widget_toolbar_title));
        assertEquals(Arrays.asList("张三", "管理员", "李四"), PickTest.picked());
        selected.findViewById(R.id.common_widget_toolbar_right).performClick();
        assertTrue(selected.isFinishing());
        assertEquals(Arrays.asList("张三", "李四"), PickTest.picked());

        // Pause and resume bring the selector up to date with the saved list.
        DataTreeSelectorActivity selector = controller.pause().resume().get();
        Screens.idle();
        assertEquals("已选择：2", Screens.text(selector, R.id.tv_selected_count));
        assertFalse(PickTest.ticked(selector, "管理员"));
        assertTrue(PickTest.ticked(selector, "李四"));
    }

    @Test
    public void backAsksToSaveOnlyAfterAChange() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(PickTest.config(5)).get();
        PickTest.tick(selector, "李四");
        DataTreeSelectedActivity selected = openSelected(selector);
        back(selected);
        // Nothing was changed, so back finishes without any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(selected.isFinishing());

        selected = openSelected(selector);
        selected.findViewById(R.id.tv_data_tree_clear).performClick();
        assertEquals(Collections.emptyList(), Screens.names(selected));
        assertEquals(title(0), Screens.text(selected, R.id.common_widget_toolbar_title));
        back(selected);
        assertEquals("\u5DF2\u9009\u6570\u636E\u6709\u53D8\u66F4\uFF0C\u662F\u5426\u4FDD\u5B58\uFF1F", PickTest.message());
        // Declining to save still closes the screen, and the holder keeps both picks.
        PickTest.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(selected.isFinishing());
        assertEquals(Arrays.asList("张三", "李四"), PickTest.picked());

        selected = openSelected(selector);
        selected.findViewById(R.id.tv_data_tree_clear).performClick();
        selected.findViewById(R.id.common_widget_toolbar_left).performClick();
        Screens.idle();
        // Accepting saves the cleared list, so no picks remain.
        PickTest.answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(selected.isFinishing());
        assertEquals(Collections.emptyList(), PickTest.picked());
    }
}
