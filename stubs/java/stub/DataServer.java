// Stand-in for the host app's data server (not part of the library, and not to be had here).
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the POST of DataTreeCloudSource, {pKey, keyWord, pageNo, pageSize, postData}, with
 * {errorCode, message, data} from a JSON file of nodes: with a keyWord, the nodes whose name or
 * keyword contains it, else the nodes whose "pType_pId" is pKey; pageNo (from 1) and pageSize cut
 * the page. Serves /datatree on a loopback port: java ... stub.DataServer PORT NODES_FILE
 */
public class DataServer {

    private static final Gson GSON = new Gson();

    static class Request {
        String pKey;
        String keyWord;
        int pageNo;
        int pageSize;
    }

    public static List<DataNode> readNodes(File nodesFile) throws IOException {
        String json = new String(Files.readAllBytes(nodesFile.toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(json, new TypeToken<List<DataNode>>() {
        }.getType());
    }

    public static HttpServer start(int port, File nodesFile) throws IOException {
        final List<DataNode> nodes = readNodes(nodesFile);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/datatree", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                DataTreeResponse response = new DataTreeResponse();
                try (Reader body = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                    // Gson returns null for an empty body, so page throws a NullPointerException.
                    // That exception is caught below as errorCode 1, and the reply still goes out
                    // with HTTP status 200.
                    response.setData(page(nodes, GSON.fromJson(body, Request.class)));
                    response.setMessage("ok");
                } catch (RuntimeException e) {
                    response.setErrorCode(1);
                    response.setMessage("unreadable request: " + e.getMessage());
                }
                byte[] reply = GSON.toJson(response).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
        return server;
    }

    static List<DataNode> page(List<DataNode> nodes, Request request) {
        if (request.pageNo < 1 || request.pageSize < 1) {
            throw new IllegalArgumentException("pageNo and pageSize start at 1");
        }
        List<DataNode> found = new ArrayList<>();
        for (DataNode node : nodes) {
            boolean match = request.keyWord != null
                    ? contains(node.getName(), request.keyWord) || contains(node.getKeyword(), request.keyWord)
                    : (node.getpType() + "_" + node.getpId()).equals(request.pKey);
            if (match) {
                found.add(node);
            }
        }
        // With 25 matches, pageNo 3 and pageSize 10, the slice runs from index 20 to index 25 and
        // returns 5 nodes. A pageNo past the end clamps both bounds to 25 and gives an empty list.
        int from = Math.min((request.pageNo - 1) * request.pageSize, found.size());
        return new ArrayList<>(found.subList(from, Math.min(from + request.pageSize, found.size())));
    }

    private static boolean contains(String text, String keyWord) {
        return text != null && text.contains(keyWord);
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("data server on http://127.0.0.1:" + args[0] + "/datatree");
    }
}
