/*
 * Binds wholesale and market goods items into rows of one layout for a BaseQuickAdapter list.
 * convert reads the same five values from whichever of the two bean types the item is and formats
 * stock and prices into display strings. It hands these to bindItemViews, then sets the
 * learn_more_tv click to pass the item to the presenter.
 */
package com.welrelin.mall.ui.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.welrelin.mall.R;
import com.welrelin.mall.base.model.GoodsListModel;
import com.welrelin.mall.base.presenter.TradeItemPresenter;
import com.welrelin.mall.tools.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private Context context;
    private TradeItemPresenter presenter;

    public GoodsListAdapter(List<T> data, Context context, TradeItemPresenter itemPresenter) {
        super(R.layout.mall_goods_list_adapter, data);
        this.context = context;
        presenter = itemPresenter;
    }

    @Override
    protected void convert(BaseViewHolder holder, final T item) {
        // Items of neither bean type get no text or image set here, only the click listener below.
        String title, remainingStock, currentPrice, originalPrice, imageUrl;
        if (item instanceof GoodsListModel.DataBean.WholesaleBean) {
            GoodsListModel.DataBean.WholesaleBean wholesaleBean = (GoodsListModel.DataBean.WholesaleBean) item;
            title = wholesaleBean.getGoodTitile();
            // With a stock of 12 this reads "今日库存剩余 : 12"; both prices get a leading "¥", so 9.9
            // becomes "¥9.9".
            remainingStock = "今日库存剩余 : " + wholesaleBean.getStock();
            currentPrice = "¥" + wholesaleBean.getPrice();
            originalPrice = "¥" + wholesaleBean.getOriginalPrice();
            imageUrl = wholesaleBean.getGoodImgUrl();
            bindItemViews(holder, title, remainingStock, currentPrice, originalPrice, imageUrl);
        } else if (item instanceof GoodsListModel.DataBean.MarketBean) {
            GoodsListModel.DataBean.MarketBean marketBean = (GoodsListModel.DataBean.MarketBean) item;
            title = marketBean.getGoodTitile();
            remainingStock = "今日库存剩余 : " + marketBean.getStock();
            currentPrice = "¥" + marketBean.getPrice();
            originalPrice = "¥" + marketBean.getOriginalPrice();
            imageUrl = marketBean.getGoodImgUrl();
            bindItemViews(holder, title, remainingStock, currentPrice, originalPrice, imageUrl);
        }
        // The listener is set on every bind, so a recycled row's click carries the item it now
        // shows, not the one it held before.
        holder.setOnClickListener(R.id.learn_more_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // The view argument is passed as null, so receivers get only the item; nothing
                    // happens when no presenter was given.
                    presenter.onClickView(null, item);
                }
            }
        });
    }

    private void bindItemViews(BaseViewHolder holder, String title, String remainingStock,
                               String currentPrice, String originalPrice, String imageUrl) {
        holder.setText(R.id.product_title_tv, title);
        holder.setText(R.id.remaining_stock_tv, remainingStock);
        holder.setText(R.id.current_price_tv, currentPrice);
        TextView originalPriceTv = holder.getView(R.id.original_price_tv);
        // 原价加删除线
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceTv.setText(originalPrice);
        // The picture goes into main_picture_iv through ImageUtils, using the context passed to
        // the constructor.
        ImageUtils.loadImage(context, imageUrl, holder.getView(R.id.main_picture_iv));
    }
}
