package com.base.frame.weigt.recycle;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A pull-to-refresh list: a RecyclerView (vertical list unless another layout manager is set)
 * fed by an {@link XRecyclerAdapter}; reaching the end by scrolling asks for more.
 */
public class XRecyclerView extends XRefreshLayout {

    private final RecyclerView recyclerView;

    private final XRecyclerAdapter adapter = new XRecyclerAdapter();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        setTargetView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public XRecyclerAdapter getAdapter() {
        return adapter;
    }
}
