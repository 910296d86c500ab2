package com.ralvalor.datatree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.ralvalor.datatree.bean.DataNode;
import com.ralvalor.datatree.bean.DataTreeSelectorConfig;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import stub.DataServer;

/**
 * Test helpers: a host that starts the selector as an app does, and the rows a list shows.
 */
final class Screens {

    static final String NODES = "stubs/nodes.json";

    static List<DataNode> nodes() throws IOException {
        return DataServer.readNodes(new File(NODES));
    }

    /**
     * The config of stubs/nodes.json, whose root is "1_1": its nodes as static data, or with
     * url, the server that serves them.
     */
    static DataTreeSelectorConfig config(String url) throws IOException {
        DataTreeSelectorConfig.DataConfig dataConfig = new DataTreeSelectorConfig.DataConfig();
        if (url == null) {
            dataConfig.setSimpleData(nodes());
        }
        dataConfig.setUrl(url);
        dataConfig.setRootType("1");
        dataConfig.setRootId(1);
        DataTreeSelectorConfig config = new DataTreeSelectorConfig();
        config.setToolbarTitle("选择人员");
        config.setDataConfig(dataConfig);
        return config;
    }

    /**
     * Hands the config to the holder and starts the selector for a result from a host activity.
     */
    static ActivityController<DataTreeSelectorActivity> startSelector(DataTreeSelectorConfig config) {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DataTreeSelectorDataHolder.getInstance().setSelectorConfig(config);
        host.startActivityForResult(new Intent(host, DataTreeSelectorActivity.class), 1);
        return next(host, DataTreeSelectorActivity.class);
    }

    /**
     * Creates and shows the screen that the activity started last.
     */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the given time pass on the main looper.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Lays the screen out tall enough for every row, and gives the list's rows.
     */
    static List<View> rows(Activity activity, int listId) {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        RecyclerView list = activity.findViewById(listId);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, R.id.rv_data_tree_list)) {
            names.add(text(row, R.id.tv_name));
        }
        return names;
    }

    static View row(Activity activity, String name) {
        for (View row : rows(activity, R.id.rv_data_tree_list)) {
            if (name.equals(text(row, R.id.tv_name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Taps the content of the named row, which opens its level where it can be opened.
     */
    static void open(Activity activity, String name) {
        row(activity, name).findViewById(R.id.ll_content).performClick();
        idle();
    }

    /**
     * The picture in a row's icon, once Glide, which decodes on its own threads, has shown it.
     */
    static Bitmap icon(View row) throws InterruptedException {
        ImageView icon = row.findViewById(R.id.iv_icon);
        Request request = (Request) icon.getTag();
        for (int i = 0; i < 500 && !request.isComplete() && !request.isFailed(); i++) {
            Thread.sleep(10);
            pass(10);
        }
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof LayerDrawable) {
            drawable = ((LayerDrawable) drawable).getDrawable(1);
        }
        drawable = drawable.getCurrent();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap()
                : ((GlideBitmapDrawable) drawable).getBitmap();
    }

    static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
