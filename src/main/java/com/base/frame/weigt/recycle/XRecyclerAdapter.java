package com.base.frame.weigt.recycle;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of an {@link XRecyclerView}: one section per bound {@link IViewHolder}, in the order
 * they were bound; section n shows its own data list with holder n. Sections follow each other.
 */
public class XRecyclerAdapter extends RecyclerView.Adapter<XViewHolder> {

    private static int nextViewType = 1;

    private final List<IViewHolder> holders = new ArrayList<>();

    private final List<Integer> viewTypes = new ArrayList<>();

    private final SparseArray<IViewHolder> holdersByType = new SparseArray<>();

    private final List<List<Object>> sections = new ArrayList<>();

    /**
     * Adds a section shown with this holder. A holder of a class already bound takes that
     * section's place, so binding again in a row's bind does not add sections.
     */
    public void bindHolder(IViewHolder holder) {
        int viewType = nextViewType++;
        holdersByType.put(viewType, holder);
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).getClass() == holder.getClass()) {
                holdersByType.remove(viewTypes.get(i));
                holders.set(i, holder);
                viewTypes.set(i, viewType);
                notifyDataSetChanged();
                return;
            }
        }
        holders.add(holder);
        viewTypes.add(viewType);
        sections.add(new ArrayList<>());
    }

    /** Replaces the items of a section. */
    public void setData(int section, List<?> data) {
        List<Object> list = section(section);
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends items to a section. */
    public void addDataAll(int section, List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        section(section).addAll(data);
        notifyDataSetChanged();
    }

    /** Removes the item at this position of the whole list. */
    public void remove(int position) {
        int offset = 0;
        for (List<Object> list : sections) {
            if (position < offset + list.size()) {
                list.remove(position - offset);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount() - position);
                return;
            }
            offset += list.size();
        }
    }

    private List<Object> section(int section) {
        if (section < 0 || section >= sections.size()) {
            throw new IndexOutOfBoundsException("no holder bound for section " + section);
        }
        return sections.get(section);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (List<Object> list : sections) {
            count += list.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int offset = 0;
        for (int i = 0; i < sections.size(); i++) {
            int size = sections.get(i).size();
            if (position < offset + size) {
                return viewTypes.get(i);
            }
            offset += size;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    private Object getItem(int position) {
        int offset = 0;
        for (List<Object> list : sections) {
            if (position < offset + list.size()) {
                return list.get(position - offset);
            }
            offset += list.size();
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder holder = holdersByType.get(viewType);
        holder.mContext = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(holder.getLayout(), parent, false);
        return holder.create(view, this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        holder.bind(getItem(position));
    }
}
