/*
 * A reusable RecyclerView adapter in which the list is used only for its size. Every row inflates
 * the same layout and gets its content from a subclass override of the typed onBindViewHolder,
 * which the untyped one forwards to after a cast. Views are found through a per-holder cache.
 */
package com.velvovex.messenger.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Inflates one item layout per row; subclasses bind a row in onBindViewHolder. A tap on a row is
 * passed to the item click listener with the row's position.
 */
public class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List list;
    private int layoutId;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up in the row once, then answers from the cache.
         */
        public View findViewCached(int id) {
            // A null result is stored too, but a stored null reads as a miss, so an id absent from
            // the row is searched for again on every call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public BaseRecyclerAdapter(List list, int layoutId) {
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the layout params but the row is not attached, since RecyclerView
        // adds it itself.
        final BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
        // The click listener is set once per holder and reads the listener field and the position
        // at tap time, so a listener set later still gets taps and the position follows moved
        // rows; during removal the position can be RecyclerView.NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((BaseViewHolder) holder, position);
    }

    public void onBindViewHolder(BaseViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
