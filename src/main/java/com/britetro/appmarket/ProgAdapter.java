/*
 * Shows ProgItem entries in a RecyclerView, one plain TextView per row with the title and category
 * on two lines, and passes row taps to the listener. The list comes only from setProgramData,
 * which must run before the adapter is attached, because getItemCount and getItem read mProgItems
 * directly.
 */
package com.britetro.appmarket;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ProgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	public interface ProgItemClickListener {
		void onProgramItemClick(View view, int position);
	}
	
	private final ProgItemClickListener mListener;
	private List<ProgItem> mProgItems;
	
	public ProgAdapter(Context context, ProgItemClickListener listener) {
		mListener= listener;
	}
	
	public void setProgramData(List<ProgItem> progItems) {
		mProgItems= progItems;
		notifyDataSetChanged();
	}
	
	public ProgItem getItem(int position) {
		return mProgItems.get(position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProgItem item= getItem(position);
		((TextView) holder.itemView).setText(item.getProgTitle() + "\n" + item.getProgCat());
		// The position is read at tap time rather than captured from the bind, so it stays right
		// after rows shift; it is -1 (NO_POSITION) while the row is being removed.
		holder.itemView.setOnClickListener(view -> mListener.onProgramItemClick(view, holder.getAdapterPosition()));
	}
	
	@Override
	public int getItemCount() {
		return mProgItems.size();
	}
}
