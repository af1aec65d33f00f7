/*
 * Shows logistics entries in a RecyclerView. Each entry is a map whose "ItemTitle" and "ItemText"
 * values fill the two text views of a dialog_logistics_item row, with the first row's title in red
 * and the rest in grey.
 */
package com.welrelin.mall.ui.order.logistics;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrelin.mall.R;

import java.util.ArrayList;
import java.util.HashMap;

public class LogisticsAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * The list is kept as passed in, not copied. The values under both keys are cast to
     * CharSequence, so any other type throws ClassCastException when the row is bound.
     */
    private ArrayList<HashMap<String, Object>> items;

    public LogisticsAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
        inflater = LayoutInflater.from(context);
        items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params declared on the row's root element.
        return new LogisticsViewHolder(inflater.inflate(R.layout.dialog_logistics_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogisticsViewHolder viewHolder = (LogisticsViewHolder) holder;
        int grey = Color.parseColor("#888888");
        int color;
        // Both branches set the colour, so a recycled row that last showed position 0 goes back to
        // grey.
        if (position == 0) {
            color = Color.parseColor("#E13134");
        } else {
            color = grey;
        }
        viewHolder.titleView.setText((CharSequence) (items.get(position).get("ItemTitle")));
        viewHolder.titleView.setTextColor(color);
        viewHolder.textView.setText((CharSequence) items.get(position).get("ItemText"));
    }

    @Override
    public int getItemCount() {
        // items must not be null, since its size is read directly.
        return items.size();
    }

    private class LogisticsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, textView;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_title);
            textView = itemView.findViewById(R.id.item_text);
        }
    }
}
