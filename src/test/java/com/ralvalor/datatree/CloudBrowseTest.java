/*
 * Robolectric tests of the selector when its tree comes from a server instead of static nodes. The
 * first test serves stubs/nodes.json through DataServer and checks paging, refresh and opening a
 * level. The second test runs its own HttpServer that records the Token header and the request
 * body. It answers with a 500, an errorCode 3 reply or non-JSON text, and the screen must stay
 * open and empty each time. Both servers bind port 0 so the system picks a free port.
 */
package com.ralvalor.datatree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvalor.datatree.bean.DataTreeSelectorConfig;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import stub.DataServer;

@RunWith(RobolectricTestRunner.class)
public class CloudBrowseTest {

    private HttpServer server;

    /**
     * Runs after every test, so each test must assign server; stop(0) shuts it without waiting for
     * exchanges in progress.
     */
    @After
    public void stopServer() {
        server.stop(0);
    }

    static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void pagesRefreshesAndOpensServerLevels() throws Exception {
        server = DataServer.start(0, new File(Screens.NODES));
        DataTreeSelectorActivity selector = Screens.startSelector(Screens.config(url(server, "/datatree"))).get();
        // Server data arrives a page at a time, so the first page holds ten of the twelve root
        // rows.
        assertEquals(SelectorBrowseTest.ROOT.subList(0, 10), Screens.names(selector));

        // both are on for server data; a pull ends in the listener calls that follow
        SmartRefreshLayout refresh = selector.findViewById(R.id.layout_refresh);
        assertTrue(refresh.autoLoadMore());
        Screens.pass(1000);
        assertTrue(refresh.autoRefresh());
        Screens.pass(1000);
        // Loading more appends the last two rows; refreshing then reloads page one, which drops
        // them again.
        selector.onLoadMore(refresh);
        assertEquals(SelectorBrowseTest.ROOT, Screens.names(selector));
        selector.onRefresh(refresh);
        assertEquals(SelectorBrowseTest.ROOT.subList(0, 10), Screens.names(selector));

        Screens.open(selector, "研发部");
        assertEquals(Arrays.asList("测试部", "郑十", "前端组"), Screens.names(selector));
    }

    @Test
    public void sendsTheLevelRequestAndShowsNothingOnAFailedReply() throws Exception {
        // Slot 0 keeps the Token header and slot 1 keeps the body of the latest request; an array
        // lets the handler lambda write to it.
        final String[] request = new String[2];
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            request[0] = exchange.getRequestHeaders().getFirst("Token");
            request[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            // The /garbage path gets text that is not JSON, and every other path gets well-formed
            // JSON whose errorCode 3 marks a failure; /fail is also sent with status 500.
            byte[] reply = (path.equals("/garbage") ? "<html>"
                    : "{\"errorCode\":3,\"message\":\"no access\",\"data\":[]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Each path starts a fresh selector against the same server, so the asserts below check
        // the request that this start sent.
        for (String path : Arrays.asList("/fail", "/error", "/garbage")) {
            DataTreeSelectorConfig config = Screens.config(url(server, path));
            config.getDataConfig().setHeaders(Collections.singletonMap("Token", "t1"));
            config.getDataConfig().setPostData(new JSONObject("{\"org\":\"x\"}"));
            DataTreeSelectorActivity selector = Screens.startSelector(config).get();
            assertEquals(Collections.emptyList(), Screens.names(selector));
            assertFalse(selector.isFinishing());
            assertEquals("t1", request[0]);
            JSONObject body = new JSONObject(request[1]);
            // The level request carries the parent key built from root type and id, page 1 with
            // size 10, and the config's postData nested under postData.
            assertEquals("1_1", body.getString("pKey"));
            assertEquals(1, body.getInt("pageNo"));
            assertEquals(10, body.getInt("pageSize"));
            assertEquals("x", body.getJSONObject("postData").getString("org"));
        }
    }
}
