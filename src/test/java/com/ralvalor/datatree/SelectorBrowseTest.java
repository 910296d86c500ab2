/*
 * Robolectric tests of browsing the static tree in the selector. They cover opening levels from a
 * row's content or its arrow, going back through the path bar, and what each row shows:
 * description, arrow and type icon. The colour constants are the expected centre pixels of the
 * stock type icons, read through Screens.icon and Screens.centre after Glide has drawn them.
 */
package com.ralvalor.datatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.View;

import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectorBrowseTest {

    static final int BLUE = 0xFF1E88E5;
    static final int ORANGE = 0xFFFB8C00;
    static final int GREEN = 0xFF43A047;
    static final int PURPLE = 0xFF8E24AA;

    /**
     * Root level of stubs/nodes.json in display order; CloudBrowseTest slices it to check server
     * paging.
     */
    static final List<String> ROOT = Arrays.asList("研发部", "市场部", "管理员", "张三", "项目组", "外部联系人",
            "李四", "王五", "赵六", "孙七", "周八", "吴九");

    /**
     * Builds a file URI for a PNG in the source tree, so a node's icon field can point at a local
     * picture.
     */
    private static String picture(String name) {
        return new File("src/main/res/drawable-nodpi/" + name + ".png").toURI().toString();
    }

    private static List<String> path(DataTreeSelectorActivity selector) {
        List<String> path = new ArrayList<>();
        // Each row of the path list is itself the TextView that shows one entry.
        for (View entry : Screens.rows(selector, R.id.rv_path_list)) {
            path.add(((android.widget.TextView) entry).getText().toString());
        }
        return path;
    }

    private static void tapPath(DataTreeSelectorActivity selector, int position) {
        Screens.rows(selector, R.id.rv_path_list).get(position).performClick();
        Screens.idle();
    }

    @Test
    public void browsesStaticLevelsThroughTheRowsAndThePath() throws Exception {
        DataTreeSelectorActivity selector = Screens.startSelector(Screens.config(null)).get();
        assertEquals("选择人员", Screens.text(selector, R.id.common_widget_toolbar_title));
        assertEquals(ROOT, Screens.names(selector));
        SmartRefreshLayout refresh = selector.findViewById(R.id.layout_refresh);
        // With static data both refresh and load-more are off, so neither auto call starts.
        assertFalse(refresh.autoRefresh());
        assertFalse(refresh.autoLoadMore());

        Screens.open(selector, "研发部");
        assertEquals(Arrays.asList("测试部", "郑十", "前端组"), Screens.names(selector));
        // The path starts with the root entry and gains one entry for each level opened.
        assertEquals(Arrays.asList("首页", "> 研发部"), path(selector));

        // The arrow opens a level as well; this level has no rows.
        Screens.row(selector, "测试部").findViewById(R.id.iv_next).performClick();
        Screens.idle();
        assertEquals(Arrays.asList(), Screens.names(selector));
        assertEquals(Arrays.asList("首页", "> 研发部", "> 测试部"), path(selector));

        // Tapping an earlier entry returns to that level and drops the entries after it.
        tapPath(selector, 1);
        assertEquals(Arrays.asList("测试部", "郑十", "前端组"), Screens.names(selector));
        assertEquals(Arrays.asList("首页", "> 研发部"), path(selector));

        tapPath(selector, 0);
        assertEquals(ROOT, Screens.names(selector));
        assertEquals(Arrays.asList("首页"), path(selector));
        // already at the root: the root entry does nothing
        tapPath(selector, 0);
        assertEquals(ROOT, Screens.names(selector));
    }

    @Test
    public void rowsShowDescriptionArrowAndTypeIcon() throws Exception {
        DataTreeSelectorConfig config = Screens.config(null);
        List<DataNode> nodes = config.getDataConfig().getSimpleData();
        // Nodes 3 and 5 of the file list get explicit icon URIs before the selector starts,
        // because the data is read only on start.
        nodes.get(3).setIcon(picture("datatree_ic_department"));
        nodes.get(5).setIcon(picture("datatree_ic_role"));
        DataTreeSelectorActivity selector = Screens.startSelector(config).get();

        View dept = Screens.row(selector, "研发部");
        assertEquals("技术研发中心", Screens.text(dept, R.id.tv_desc));
        assertEquals(View.VISIBLE, dept.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.VISIBLE, dept.findViewById(R.id.iv_next).getVisibility());
        View market = Screens.row(selector, "市场部");
        // This row has neither a description nor an arrow, so both views are GONE rather than
        // merely empty.
        assertEquals(View.GONE, market.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, market.findViewById(R.id.iv_next).getVisibility());
        assertEquals(View.GONE, Screens.row(selector, "管理员").findViewById(R.id.iv_next).getVisibility());

        // Rows without their own icon show the stock picture for their type, checked by the colour
        // at its centre.
        assertEquals(BLUE, Screens.centre(Screens.icon(dept)));
        assertEquals(BLUE, Screens.centre(Screens.icon(market)));
        assertEquals(ORANGE, Screens.centre(Screens.icon(Screens.row(selector, "管理员"))));
        assertEquals(PURPLE, Screens.centre(Screens.icon(Screens.row(selector, "项目组"))));
        assertEquals(GREEN, Screens.centre(Screens.icon(Screens.row(selector, "李四"))));
        assertEquals(ORANGE, Screens.centre(Screens.icon(Screens.row(selector, "外部联系人"))));
        // the photo, cut to a circle, replaces the person icon (legacy graphics draw no pixels)
        Bitmap photo = Screens.icon(Screens.row(selector, "张三"));
        assertNotEquals(GREEN, Screens.centre(photo));
    }
}
