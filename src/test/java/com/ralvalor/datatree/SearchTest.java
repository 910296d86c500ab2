/*
 * Robolectric tests of the search screen opened from the selector. Over static data, it searches
 * nodes from every level as the text changes. Over a server, it sends a keyword and pages the
 * results. Picks made while searching count against the same limit as the selector, and they show
 * in the selector once search closes and the selector resumes.
 */
package com.ralvalor.datatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import stub.DataServer;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Taps the search bar and builds the screen it started; Screens.next fails if some other
     * screen was started.
     */
    static DataTreeSelectorSearchActivity openSearch(DataTreeSelectorActivity selector) {
        selector.findViewById(R.id.layout_search).performClick();
        return Screens.next(selector, DataTreeSelectorSearchActivity.class).get();
    }

    @Test
    public void searchesStaticNodesOfAllLevelsAndPicksResults() throws Exception {
        ActivityController<DataTreeSelectorActivity> controller = Screens.startSelector(PickTest.config(3));
        DataTreeSelectorSearchActivity search = openSearch(controller.get());
        EditText box = search.findViewById(R.id.et_search);
        View clear = search.findViewById(R.id.iv_search_clear);
        // The clear icon shows only while the box holds text.
        assertEquals(View.GONE, clear.getVisibility());

        box.setText("部");
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Typing does not search at once: after idle the list is still empty, and matches appear
        // only after 600 ms pass.
        Screens.idle();
        assertEquals(Collections.emptyList(), Screens.names(search));
        Screens.pass(600);
        // Matches come from every level, e.g. 测试部 sits under 研发部.
        assertEquals(Arrays.asList("研发部", "市场部", "外部联系人", "测试部"), Screens.names(search));
        View dept = Screens.row(search, "研发部");
        // Search rows show no arrow, and tapping a row's content leaves the result list as it was.
        assertEquals(View.GONE, dept.findViewById(R.id.iv_next).getVisibility());
        Screens.open(search, "研发部");
        assertEquals(4, Screens.names(search).size());

        box.setText("zheng");
        // The keyboard's search action runs the search at once, without the wait used for typing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        assertEquals(Collections.singletonList("郑十"), Screens.names(search));
        PickTest.tick(search, "郑十");
        // The count is 2: the preselected node plus this tick.
        assertEquals("已选择：2", Screens.text(search, R.id.tv_selected_count));

        box.setText("部");
        Screens.pass(600);
        PickTest.tick(search, "市场部");
        PickTest.tick(search, "测试部");
        assertTrue(ShadowToast.showedCustomToast("最多只能选择3个", android.R.id.message));
        assertFalse(PickTest.ticked(search, "测试部"));
        // Unticking 市场部 frees a place under the limit of 3, so 测试部 can now be ticked.
        PickTest.tick(search, "市场部");
        PickTest.tick(search, "测试部");
        assertTrue(PickTest.ticked(search, "测试部"));

        // Clearing empties the box, hides the icon and, after the wait, empties the list; text
        // made only of spaces gives no results either.
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        Screens.pass(600);
        assertEquals(Collections.emptyList(), Screens.names(search));
        box.setText("   ");
        Screens.pass(600);
        assertEquals(Collections.emptyList(), Screens.names(search));

        search.findViewById(R.id.btn_select_ok).performClick();
        assertTrue(search.isFinishing());
        // After pause and resume, the selector shows the count and ticks made on the search
        // screen, also inside 研发部.
        DataTreeSelectorActivity selector = controller.pause().resume().get();
        Screens.idle();
        assertEquals("已选择：3", Screens.text(selector, R.id.tv_selected_count));
        assertEquals(Arrays.asList("张三", "郑十", "测试部"), PickTest.picked());
        Screens.open(selector, "研发部");
        assertTrue(PickTest.ticked(selector, "郑十"));
        assertTrue(PickTest.ticked(selector, "测试部"));
    }

    @Test
    public void searchesTheServerByKeywordPageByPage() throws Exception {
        HttpServer server = DataServer.start(0, new File(Screens.NODES));
        try {
            // The config's url points at DataServer, so search queries go to the server.
            DataTreeSelectorSearchActivity search = openSearch(
                    Screens.startSelector(Screens.config(CloudBrowseTest.url(server, "/datatree"))).get());
            EditText box = search.findViewById(R.id.et_search);
            box.setText("i");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            Screens.idle();
            // Server matches come ten to a page, and loading more appends the eleventh.
            assertEquals(10, Screens.names(search).size());
            search.onLoadMore(search.findViewById(R.id.layout_refresh));
            assertEquals(Arrays.asList("市场部", "管理员", "项目组", "外部联系人", "李四", "赵六", "孙七", "吴九",
                    "测试部", "郑十", "前端组"), Screens.names(search));
        } finally {
            server.stop(0);
        }
    }
}
