/*
 * Robolectric tests of ticking rows in the selector over the static node file. They cover the
 * maxCount limit, select-all, the selected-count label, and what OK, back and the toolbar's left
 * button do with the picks. Results are read from the DataTreeSelectorDataHolder singleton, so
 * picks made on one screen can be checked after it finishes. The static helpers here are also used
 * by SearchTest and SelectedTest.
 */
package com.ralvalor.datatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickTest {

    /**
     * The static config with 张三 preselected.
     */
    static DataTreeSelectorConfig config(int maxCount) throws Exception {
        // A null url makes the config use the static nodes, and index 3 of the file's list is the
        // preselected node.
        DataTreeSelectorConfig config = Screens.config(null);
        config.setSelectedData(Collections.singletonList(Screens.nodes().get(3)));
        config.setMaxCount(maxCount);
        return config;
    }

    static void tick(Activity screen, String name) {
        // Taps the row's checkbox rather than its content, so the pick toggles and no level opens.
        Screens.row(screen, name).findViewById(R.id.ckb_data_tree).performClick();
    }

    static boolean ticked(Activity screen, String name) {
        // The ticked state is read from the checkbox view's selected flag.
        return Screens.row(screen, name).findViewById(R.id.ckb_data_tree).isSelected();
    }

    static List<String> picked() {
        List<String> names = new ArrayList<>();
        // Gives the names in the holder's result order, which the asserts show as the preselected
        // node first and then tick order.
        for (DataNode node : DataTreeSelectorDataHolder.getInstance().getResultData()) {
            names.add(node.getName());
        }
        return names;
    }

    static String message() {
        // Reads the message of the latest dialog Robolectric recorded; the cast assumes it is an
        // AlertDialog.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog must be showing before the press and closed once queued work has run.
        dialog.getButton(button).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ticksWithinTheLimit() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(config(3)).get();
        assertTrue(ticked(selector, "张三"));
        assertEquals("已选择：1", Screens.text(selector, R.id.tv_selected_count));

        tick(selector, "李四");
        assertTrue(ticked(selector, "李四"));
        assertEquals(Arrays.asList("张三", "李四"), picked());
        tick(selector, "李四");
        assertFalse(ticked(selector, "李四"));
        assertEquals("已选择：1", Screens.text(selector, R.id.tv_selected_count));

        tick(selector, "研发部");
        tick(selector, "王五");
        tick(selector, "赵六");
        // With three picks and a limit of 3, a fourth tick only shows the toast and leaves its box
        // clear.
        assertTrue(ShadowToast.showedCustomToast("最多只能选择3个", android.R.id.message));
        assertFalse(ticked(selector, "赵六"));
        assertEquals(Arrays.asList("张三", "研发部", "王五"), picked());
        // Select-all at the limit adds nothing.
        selector.findViewById(R.id.tv_select_all).performClick();
        assertEquals(Arrays.asList("张三", "研发部", "王五"), picked());
        // a ticked row does not open
        Screens.open(selector, "研发部");
        assertEquals(SelectorBrowseTest.ROOT, Screens.names(selector));
        // Unticking frees a place, and the count drops from 3 to 2.
        tick(selector, "王五");
        assertEquals("已选择：2", Screens.text(selector, R.id.tv_selected_count));
    }

    @Test
    public void selectAllTicksUpToTheLimitThenUnticks() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(config(3)).get();
        selector.findViewById(R.id.tv_select_all).performClick();
        // Select-all ticks unpicked rows in list order until the limit: the preselected node plus
        // the first two root rows make 3, so the third root row stays clear.
        assertEquals(Arrays.asList("张三", "研发部", "市场部"), picked());
        assertTrue(ticked(selector, "市场部"));
        assertFalse(ticked(selector, "管理员"));
        assertEquals("已选择：3", Screens.text(selector, R.id.tv_selected_count));

        // A second tap clears every pick, the preselected one included.
        selector.findViewById(R.id.tv_select_all).performClick();
        assertEquals(Collections.emptyList(), picked());
        assertFalse(ticked(selector, "张三"));
    }

    @Test
    public void withoutAMaxCountSelectAllTicksTheWholeLevel() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(Screens.config(null)).get();
        selector.findViewById(R.id.tv_select_all).performClick();
        // Screens.config sets no preselection and the default maxCount sets no limit, so the picks
        // are exactly the root rows in list order.
        assertEquals(SelectorBrowseTest.ROOT, picked());
        assertTrue(ticked(selector, "吴九"));
    }

    @Test
    public void okReturnsThePicksAndBackAsksBeforeDroppingThem() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(config(5)).get();
        tick(selector, "王五");
        tick(selector, "李四");
        // OK finishes with RESULT_OK and leaves all three picks in the holder.
        selector.findViewById(R.id.btn_select_ok).performClick();
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Arrays.asList("张三", "王五", "李四"), picked());

        selector = Screens.startSelector(config(5)).get();
        tick(selector, "王五");
        // Back first asks for confirmation; the negative answer keeps the screen and the new pick.
        selector.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
        assertEquals("确认取消选择？", message());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(selector.isFinishing());
        assertEquals(Arrays.asList("张三", "王五"), picked());

        // The left toolbar button asks the same; the positive answer finishes and drops the pick
        // made here, leaving only the preselected one.
        selector.findViewById(R.id.common_widget_toolbar_left).performClick();
        Screens.idle();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(selector.isFinishing());
        assertEquals(Collections.singletonList("张三"), picked());
    }
}
