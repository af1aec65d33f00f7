/*
 * Supplies the cells of a recharge-amount grid from a list of price strings, and highlights at
 * most one selected cell. getView reuses recycled cells through a ViewHolder stored in the view
 * tag. It then writes the price text, picks the selected or normal background by comparing the
 * position with selectedPosition, and shows the recommend label only at position 3. Changing the
 * selection does not redraw anything by itself, so the caller must ask the grid to refresh
 * afterwards.
 */
package com.welrelin.mall.ui.mine.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.presenter.TradeItemPresenter;

import java.util.List;

public class RechargeGridAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private TradeItemPresenter presenter;
    /**
     * Caches the three child views of a cell so that a recycled cell skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        FrameLayout maskView;
        TextView priceView;
        TextView recommendView;
    }

    /**
     * -1 matches no position, so no cell is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    /**
     * Only stores the value; cells change background on their next getView, so call
     * notifyDataSetChanged after this.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public RechargeGridAdapter(Context context, List<String> items, TradeItemPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder is attached as the tag; otherwise the tag set here is read back.
        if (convertView == null){
            view = LayoutInflater.from(context).inflate(
                    R.layout.recharge_gridview_adapter_item, null);
            holder = new ViewHolder();
            holder.maskView = view.findViewById(R.id.mask_view);
            holder.priceView = view.findViewById(R.id.price_tv);
            holder.recommendView = view.findViewById(R.id.recommend_tv);
            view.setTag(holder);
        }else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.priceView.setText((String)getItem(i));
        // Both branches set the background, because a recycled cell may still carry the highlight
        // from another position.
        if (selectedPosition == i){
            holder.maskView.setBackgroundResource(R.drawable.recharge_gridview_adapter_item_ffd5a7_bg);
        }else {
            holder.maskView.setBackgroundResource(R.drawable.recharge_gridview_adapter_item_menu_bg);
        }
        // only the fourth option shows the recommend label
        if (i == 3){
            holder.recommendView.setVisibility(View.VISIBLE);
        }else {
            holder.recommendView.setVisibility(View.GONE);
        }
        return view;
    }
}
