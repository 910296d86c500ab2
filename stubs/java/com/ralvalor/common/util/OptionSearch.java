// Stand-in for the maker's shared utility library (not served): the calls this project makes.
package com.ralvalor.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Delays a search while the user types: the listener gets the keyword after a short pause, and a
 * newer keyword replaces one still waiting.
 */
public class OptionSearch {

    private static final long DELAY_MILLIS = 500;

    private final Handler handler;

    private IFinishListener listener;

    private String keyword;

    private final Runnable search = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.getKeyword(keyword);
            }
        }
    };

    public OptionSearch(Looper looper) {
        handler = new Handler(looper);
    }

    public void setListener(IFinishListener listener) {
        this.listener = listener;
    }

    public void optionSearch(String keyword) {
        this.keyword = keyword;
        handler.removeCallbacks(search);
        handler.postDelayed(search, DELAY_MILLIS);
    }

    public interface IFinishListener {
        void getKeyword(String keyword);
    }
}
