/*
 * Shows one paged list of system notices of a single type, fetched from the server into a
 * pull-to-refresh list. The refresh listener resets to page 1 and sets refreshing, and the
 * load-more listener asks for the next page; both go through loadData. The loadData callback
 * replaces or extends dataList, the list the adapter was built with, and finishRefresh then uses
 * the server's page numbers to decide whether more pages remain. pageNumber, refreshing and
 * totalPages are the state shared between these steps, and tapping an item opens its full content
 * in another activity.
 */
package com.welrelin.mall.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SystemNoticeModel;
import com.welrelin.mall.tools.DateUtils;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The notice type arrives as a constructor argument, which also keeps it in the fragment arguments,
 * and this lint check is suppressed for that constructor.
 */
@SuppressLint("ValidFragment")
public class SystemNotificationDetailsFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    /**
     * The list handed to the adapter. loadData changes it in place and then notifies the adapter,
     * so it must keep being the same object.
     */
    private List<SystemNoticeModel.DataBean.DataListBean> dataList = new ArrayList<>();
    private BaseQuickAdapter<SystemNoticeModel.DataBean.DataListBean, BaseViewHolder> adapter = new BaseQuickAdapter<SystemNoticeModel.DataBean.DataListBean, BaseViewHolder>(R.layout.fragment_system_notification_details_item, dataList) {
        @Override
        protected void convert(BaseViewHolder helper, SystemNoticeModel.DataBean.DataListBean item) {
            // If date formatting throws, the error is only logged: the title stays set, but that
            // row's content is skipped.
            try {
                helper.setText(R.id.title_tv, item.getTitle());
                // Formats the creation time to minute precision, with no seconds.
                helper.setText(R.id.createTime_tv, DateUtils.date2String("yyyy-MM-dd HH:mm", item.getCreateTime()));
                helper.setText(R.id.content_tv, item.getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * The next page to request, counting from 1. After each successful reply it becomes the
     * server's current page plus one, so a reply for page 3 sets it to 4.
     */
    private int pageNumber = 1;
    /**
     * True between a pull-to-refresh and its successful reply. It tells that reply to clear the
     * old items before adding the new ones.
     */
    private boolean refreshing = false;
    private int type;
    /**
     * The total page count from the last reply. It is -1 before any reply, so if the first load
     * fails, finishRefresh sees 1 > -1 and marks that there is no more data.
     */
    private int totalPages = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.include_refresh_recycler_view;
    }

    /** Used when the system restores this fragment; its values come back in the arguments. */
    public SystemNotificationDetailsFragment() {
    }

    /**
     * Stores type both in the field and in the arguments bundle. initViews reads it back from the
     * arguments, so the value also reaches a fragment rebuilt through the no-argument constructor.
     */
    public SystemNotificationDetailsFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }


    @Override
    protected void initViews(View v) {
        type = getArguments().getInt("type");
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(adapter);
        initRefreshListeners();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the tapped notice by passing the item from dataList at the tapped position
                // as the "data" extra.
                SystemNotificationDetailsFragment.this.startActivity(new Intent(getContext(), AnnouncementContentActivity.class).putExtra("data", (Serializable) dataList.get(position)));
            }
        });
        // Triggers the refresh listener registered above, which makes the first request, so the
        // listeners must be set before this call.
        refreshLayout.autoRefresh();

    }

    private void loadData() {
        // Requests page pageNumber of notices of this type, six per page. The callback updates the
        // paging state and the list.
        new JsonRequest(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof SystemNoticeModel) {
                    SystemNoticeModel noticeModel = (SystemNoticeModel) result;
                    // A code of 0 is treated as success. Any other code shows the server's message
                    // and leaves the list unchanged.
                    if (noticeModel.getCode() == 0) {
                        SystemNoticeModel.DataBean data = noticeModel.getData();
                        // Old items are cleared only when the reply arrives, so they stay on
                        // screen while a refresh is in progress.
                        if (refreshing) {
                            refreshing = false;
                            dataList.clear();
                        }
                        totalPages = data.getTotalPage();
                        // Example: a reply for current page 2 of 5 sets pageNumber to 3 and
                        // totalPages to 5, so load-more stays enabled.
                        pageNumber = data.getPageCurrent() + 1;
                        List<SystemNoticeModel.DataBean.DataListBean> list = data.getDataList();
                        if (!TextUtils.isEmpty(list)) {
                            dataList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(noticeModel.getMsg());
                    }
                    finishRefresh();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
                finishRefresh();
            }
        }).getJson(UrlPathHelper.getSys() + "notice?noticeType=" + type + "&size=6&current=" + pageNumber, SystemNoticeModel.class);
    }

    private void initRefreshListeners() {
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshing = true;
                // Resetting pageNumber makes the request fetch page 1, and refreshing tells the
                // reply to clear the list first.
                pageNumber = 1;
                loadData();
            }
        });
        //加载更多

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the pageNumber left by the last successful reply. showError does not change
                // it, so after a failed load the next load-more asks for the same page.
                loadData();
            }
        });

    }

    /**
     * Stops both the refresh and load-more spinners, whichever was running, then compares the next
     * page with the total. With 5 pages, pageNumber 6 disables load-more, while 5 or less
     * re-enables it, for example after a refresh.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (pageNumber > totalPages) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyBoardUtils.hiddenKeyboart(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code together with RESULT_OK reloads the list from page 1, through the
        // refresh listener.
        if (requestCode == 0x101 && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }
}
