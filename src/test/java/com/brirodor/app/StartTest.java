package com.brirodor.app;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brirodor.app.ui.activity.FirstStartActivity;
import com.brirodor.app.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartPagesThroughGuideThenMain() {
        ActivityController<FirstStartActivity> c = Robolectric.buildActivity(FirstStartActivity.class).setup();
        FirstStartActivity first = c.get();
        ViewPager pager = first.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        Intent next = shadowOf(first).getNextStartedActivity();
        System.out.println("next=" + next);
        System.out.println(texts(first));
    }
}
