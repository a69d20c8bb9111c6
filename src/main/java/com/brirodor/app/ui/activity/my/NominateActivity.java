/*
 * Entry screen for recommendations. Its two image buttons open the screens for recommending a
 * household worker or an employer, and the right toolbar button opens the recommendation record
 * list.
 */
package com.brirodor.app.ui.activity.my;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.frame.utils.IntentUtil;
import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_nominate)
public class NominateActivity extends BaseActivity implements View.OnClickListener {
    protected TextView btnRight;

    protected AppBarLayout appBar;

    protected ImageView btnJz; //推荐家政人员

    protected ImageView btnGz; //推荐雇主

    @Override
    public void getData() {

    }

    @Override
    public void initView() {
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        btnJz = (ImageView) findViewById(R.id.btn_jz);
        btnJz.setOnClickListener(this);
        btnGz = (ImageView) findViewById(R.id.btn_gz);
        btnGz.setOnClickListener(this);

        // Gives the right toolbar button its label. Its click leads to NominateRecordActivity.
        btnRight.setText("记录");
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id, so any other view registered here with this listener is ignored.
        if (view.getId() == R.id.btn_right) {
            IntentUtil.redirectToNextActivity(this,NominateRecordActivity.class);
        } else if (view.getId() == R.id.btn_jz){
            IntentUtil.redirectToNextActivity(this,HousewiferyActivity.class);
        } else if (view.getId() == R.id.btn_gz){
            IntentUtil.redirectToNextActivity(this,EmployerActivity.class);
        }
    }
}
