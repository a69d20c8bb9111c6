/*
 * Shows a full-width bottom sheet where the first wheel lists the keys of a map and the second
 * lists the WageTwoEntity items under the picked key. setData wraps each map entry into a
 * WageSubmitEntity, fills the first wheel with them and the second with the first entry's list. An
 * end-of-selection listener then swaps the second wheel's items. Sure and Cancel dismiss the
 * dialog and then call the listener, and getWork, getWorkTwo and getIndex read the current picks
 * afterwards.
 */
package com.brirodor.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brirodor.app.R;
import com.brirodor.app.ui.entity.WageSubmitEntity;
import com.brirodor.app.ui.entity.WageTwoEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WageTwoDialog extends Dialog {
    private Context mContext;
    private View rootView;
    private WheelWageSubView mWheelView;
    private WheelWageTwoView mWheelViewTwo;
    private TextView btSure, btCancel;
    private OnClickDataListener onClickDataListener;

    public WageTwoDialog(Context context, Map<String, List<WageTwoEntity>> mDatas) {
        super(context, R.style.DialogThemeNoTitle);
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wage_two_view, null);
        // The wheel fields looked up here are used by setData, so this order matters.
        initView();
        setContentView(rootView);
        setData(mDatas);
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Requires the context to be an Activity, or this cast throws.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        window.setAttributes(p);
    }

    private void initView() {
        mWheelView = rootView.findViewById(R.id.mWheelView);
        mWheelViewTwo = rootView.findViewById(R.id.mWheelView_two);
        btSure = rootView.findViewById(R.id.bt_sure);
        btCancel = rootView.findViewById(R.id.bt_cancel);

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener, which must have been set through
                // setOnClickDataListener.
                dismiss();
                onClickDataListener.onSuccess();
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickDataListener.onDismiss();
            }
        });
    }

    private void setData(Map<String, List<WageTwoEntity>> mapDatas) {
        // A null or empty map leaves both wheels empty and installs no select listener.
        if (mapDatas != null && mapDatas.size() > 0) {
            // The first wheel's order follows the map's key iteration order, which a HashMap does
            // not fix.
            Iterator<String> it = mapDatas.keySet().iterator();
            ArrayList<WageSubmitEntity> mDatas = new ArrayList<>();
            while (it.hasNext()) {
                String keyString = it.next();
                WageSubmitEntity mData = new WageSubmitEntity();
                mData.setKey(keyString);
                mData.setValue(mapDatas.get(keyString));
                mDatas.add(mData);
            }
            // Any exception while filling the wheels is swallowed, for example a
            // ClassCastException when a value list is not an ArrayList, so the second wheel may
            // stay empty.
            try {
                if (mDatas.size() > 0) {
                    mWheelView.setData(mDatas);
                    // The second wheel is filled only when the first entry has a non-empty list.
                    if (mDatas.get(0).getValue() != null && mDatas.get(0).getValue().size() > 0) {
                        mWheelViewTwo.setData((ArrayList<WageTwoEntity>) mDatas.get(0).getValue());
                    }
                }
            } catch (Exception ignored) {
            }
            mWheelView.setOnSelectListener(new WheelWageSubView.OnSelectListener() {
                @Override
                public void endSelect(int id, WageSubmitEntity text) {
                    try {
                        if (text.getValue() != null && text.getValue().size() > 0) {
                            mWheelViewTwo.refreshData((ArrayList<WageTwoEntity>) text.getValue());
                        } else {
                            // Clears the second wheel for an entry with no items, so it does not
                            // keep the previous entry's list. For example, with {"A":[x,y],
                            // "B":[]}, moving from A to B empties it.
                            mWheelViewTwo.refreshData(new ArrayList<WageTwoEntity>());
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void selecting(int id, WageSubmitEntity text) {

                }
            });
        }
    }

    public String getWork() {
        if (mWheelView.getWork() == null) return new String();
        else return mWheelView.getWork().getKey();
    }

    public WageTwoEntity getWorkTwo() {
        // Returns a new empty WageTwoEntity rather than null when nothing is selected.
        if (mWheelViewTwo.getWork() == null) return new WageTwoEntity();
        else return mWheelViewTwo.getWork();
    }

    public int getIndex() {
        return mWheelView.getSelected();
    }

    public interface OnClickDataListener {
        void onSuccess();

        void onDismiss();
    }

    public void setOnClickDataListener(OnClickDataListener onClickDataListener) {
        this.onClickDataListener = onClickDataListener;
    }
}
