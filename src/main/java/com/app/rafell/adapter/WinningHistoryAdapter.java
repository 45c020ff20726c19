/*
 * Shows WinningRecord values as RecyclerView rows: each row is inflated from item_winning_history,
 * ViewHolder looks up its four TextViews once, and onBindViewHolder copies the record at that
 * position into them. The constructor keeps the caller's ArrayList itself, not a copy, so the
 * count and the bound rows follow whatever the list holds. After a change, the caller must tell
 * the adapter through RecyclerView's notify methods. A null list makes getItemCount throw.
 */
package com.app.rafell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.rafell.R;
import com.app.rafell.model.WinningRecord;

import java.util.ArrayList;

public class WinningHistoryAdapter extends RecyclerView.Adapter<WinningHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<WinningRecord> records;

    public WinningHistoryAdapter(Context context, ArrayList<WinningRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only lets the
        // row's layout params resolve.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_winning_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WinningRecord record = records.get(position);
        holder.restaurantName.setText(record.getRestaurantName());
        holder.winningMessage.setText(record.getWinningMessage());
        holder.firstName.setText(record.getFirstName());
        holder.winningDate.setText(record.getWinningDate());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView restaurantName, winningMessage, firstName, winningDate;

        ViewHolder(View itemView) {
            super(itemView);
            // The row layout must define tv_restaurant_name, as the login row does; otherwise this
            // is null and binding throws.
            restaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            winningMessage = itemView.findViewById(R.id.tv_winning_message);
            firstName = itemView.findViewById(R.id.tv_first_name);
            winningDate = itemView.findViewById(R.id.tv_winning_date);
        }
    }
}
