/*
 * Binds the activity_bespoke layout through ContentView and leaves both BaseActivity hooks,
 * initView and getData, empty.
 */
package com.brirodor.app.ui.activity.my;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_bespoke)
public class BespokeActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    @Override
    public void getData() {

    }
}
