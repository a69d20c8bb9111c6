package com.brirodor.app.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.base.frame.weigt.Toolbar;
import com.brirodor.app.R;

import org.xutils.x;

/**
 * Every screen: xUtils injects @ContentView/@ViewInject/@Event, then initView() and getData() run.
 * A layout holding R.id.toolbar gets it in {@link #toolbar}, its navigation button going back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initView();
        getData();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View view = findViewById(R.id.toolbar);
        if (view instanceof Toolbar) {
            toolbar = (Toolbar) view;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** setTitle shows on the toolbar. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public abstract void initView();

    public abstract void getData();
}
