/*
 * Lets the user edit a name and returns it to the caller. getData prefills the field from the
 * "name" extra. The right-hand button returns the edited text under the same key with RESULT_OK,
 * then closes the screen.
 */
package com.brirodor.app.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.base.BaseActivity;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_update_name)
public class UpdateNameActivity extends BaseActivity implements View.OnClickListener {

    protected EditText edName;
    protected TextView btnRight;

    @Override
    public void initView() {
        edName = (EditText) findViewById(R.id.ed_name);
        btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setOnClickListener(this);
        // The shared btn_right is recoloured and relabelled here so it acts as this screen's
        // confirm action.
        btnRight.setTextColor(getResources().getColor(R.color.color_red));
        btnRight.setText("确定");
    }

    @Override
    public void getData() {
        String name = getIntent().getStringExtra("name");
        // A missing or empty extra leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(name)) {
            edName.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                Intent i = new Intent();
                // The text is returned as typed, even if empty, and arrives in the caller's
                // onActivityResult under "name".
                i.putExtra("name", edName.getText().toString());
                setResult(RESULT_OK, i);
                finish();
                break;
        }
    }
}
