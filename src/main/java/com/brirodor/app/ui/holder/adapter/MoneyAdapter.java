/*
 * Backs an AdapterView of preset money amounts whose last slot is a text box for a custom amount.
 * clickItem holds the highlighted preset position and starts at 0. Tapping a preset stores its
 * index, reports its string to the choice listener, closes the keyboard and redraws. Focusing or
 * tapping the text box sets clickItem to -1 so no preset stays highlighted. Text typed into the
 * box is reported on each change through the input listener. Until setList is called the list is
 * empty and nothing shows; both listeners are optional.
 */
package com.brirodor.app.ui.holder.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.base.frame.utils.XAppUtil;
import com.base.frame.weigt.XBaseViewHolder;
import com.brirodor.app.R;

import java.util.ArrayList;
import java.util.List;

public class MoneyAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null, so getCount works before setList is called. setList swaps in
     * the caller's list by reference, and passing null there would make getCount throw.
     */
    private List<String> list = new ArrayList<>();

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Index of the highlighted preset; -1 means the custom box is active and nothing is
     * highlighted. It is not adjusted when setList changes the list.
     */
    private int clickItem=0;
    private onMoneyChoiceListener listener;
    private onMoneyInputListener inputListener;

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_money, null);
        }
        final TextView btn_item = XBaseViewHolder.get(convertView, R.id.btn_item);
        final EditText ed_other = XBaseViewHolder.get(convertView, R.id.ed_other);
        // Every entry's text is set, but at the last position the button is hidden and the
        // EditText shown, so the last string is never displayed. With 4 entries, positions 0 to 2
        // are presets and 3 is the input box.
        btn_item.setText(list.get(position));
        if (position == list.size() - 1) {
            ed_other.setVisibility(View.VISIBLE);
            btn_item.setVisibility(View.GONE);
        } else {
            ed_other.setVisibility(View.GONE);
            btn_item.setVisibility(View.VISIBLE);
        }
        // Only the selected preset is drawn red. The else branch must reset the other rows to
        // gray, because a reused convertView may have been red before.
        if (clickItem==position){
            btn_item.setBackgroundResource(R.drawable.bg_red_rec);
            btn_item.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_red));
        }else{
            btn_item.setBackgroundResource(R.drawable.bg_gray_rec);
            btn_item.setTextColor(viewGroup.getContext().getResources().getColor(R.color.color_text_gray));
        }

        btn_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving the index before notifyDataSetChanged lets the redraw move the highlight
                // to this preset.
                clickItem=position;
                if (listener != null) {
                    listener.onMoneyChoice(list.get(position));
                }
                XAppUtil.closeSoftInput(viewGroup.getContext());
                notifyDataSetChanged();
            }
        });

        // A reused convertView still carries the watcher from its previous bind, stored in the
        // view's tag under the ed_other id. It is removed first; otherwise watchers would pile up
        // and each edit would call the input listener several times.
        Object oldWatcher = ed_other.getTag(R.id.ed_other);
        if (oldWatcher instanceof TextWatcher) {
            ed_other.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reports the whole current text of the box, not just the edited part.
                if (inputListener != null) {
                    inputListener.onMoneyInput(ed_other.getText().toString());
                }
            }
        };
        ed_other.addTextChangedListener(watcher);
        ed_other.setTag(R.id.ed_other, watcher);
        // Gaining focus drops the preset highlight; the redraw rebinds the rows and replaces the
        // listeners set here.
        ed_other.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clickItem=-1;
                    notifyDataSetChanged();
                }
            }
        });

        ed_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap also sends the current text again, so the caller receives the custom
                // amount even when it has not changed.
                clickItem=-1;
                if (inputListener != null) {
                    inputListener.onMoneyInput(ed_other.getText().toString());
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public interface onMoneyChoiceListener {
        void onMoneyChoice(String money);
    }

    public void setOnMoneyChoiceListener(onMoneyChoiceListener listener) {
        this.listener = listener;
    }

    public interface onMoneyInputListener {
        void onMoneyInput(String money);
    }

    public void setOnMoneyInputListener(onMoneyInputListener listener) {
        this.inputListener = listener;
    }


}
