/*
 * Shows LoginRecord values as RecyclerView rows: each row is inflated from item_login_history,
 * ViewHolder looks up its three TextViews once, and onBindViewHolder copies the record at that
 * position into them. The constructor keeps the caller's ArrayList itself, not a copy, so
 * getItemCount and binding always see what the list holds at that moment. After changing the list,
 * the caller must tell the adapter through RecyclerView's notify methods. A null list makes
 * getItemCount throw.
 */
package com.app.rafell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.rafell.R;
import com.app.rafell.model.LoginRecord;

import java.util.ArrayList;

public class LoginHistoryAdapter extends RecyclerView.Adapter<LoginHistoryAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LoginRecord> records;

    public LoginHistoryAdapter(Context context, ArrayList<LoginRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved against it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_login_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LoginRecord record = records.get(position);
        holder.restaurantName.setText(record.getRestaurantName());
        holder.lastLoginDate.setText(record.getLastLoginDate());
        holder.userEmail.setText(record.getUserEmail());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView restaurantName, lastLoginDate, userEmail;

        ViewHolder(View itemView) {
            super(itemView);
            restaurantName = itemView.findViewById(R.id.tv_restaurant_name);
            lastLoginDate = itemView.findViewById(R.id.tv_last_login_date);
            userEmail = itemView.findViewById(R.id.tv_user_email);
        }
    }
}
