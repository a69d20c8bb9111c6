package com.brirodor.app.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brirodor.app.AppTestBase;
import com.brirodor.app.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Little helpers of the home, search, message and chat tests. */
abstract class HomeTestBase extends AppTestBase {

    /** The tab fragment of this kind in MainActivity. */
    static <T extends Fragment> T tab(MainActivity main, Class<T> kind) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The screen the activity started next, checked to be of this class; its extras follow. */
    static Intent opened(Activity from, Class<?> target) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + target.getSimpleName(), next);
        assertEquals(target.getName(), next.getComponent().getClassName());
        return next;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** One row's view, bound as the list would bind it. */
    @SuppressWarnings("unchecked")
    static View rowView(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String row(RecyclerView list, int position) {
        return texts(rowView(list, position));
    }

    static void clickRow(RecyclerView list, int position) {
        click(rowView(list, position));
    }

    /** The banner's pages (the stand-in holds them in a ViewPager). */
    static List<View> bannerPages(View banner) {
        List<View> pages = new ArrayList<>();
        ViewPager pager = find(banner, ViewPager.class);
        if (pager != null && pager.getAdapter() != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                pages.add(pager.getChildAt(i));
            }
        }
        return pages;
    }

    private static <T> T find(View v, Class<T> kind) {
        if (kind.isInstance(v)) {
            return kind.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), kind);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A tap on a view bound through xUtils' @Event, which drops taps closer than 300 ms to the last one. */
    static void tap(View v) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        click(v);
    }

    /** Turns the main looper for a moment (for answers that change nothing on the screen). */
    static void settle() {
        long end = System.currentTimeMillis() + 600;
        await(() -> System.currentTimeMillis() > end);
    }
}
