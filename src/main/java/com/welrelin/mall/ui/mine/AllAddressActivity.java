/*
 * Shows the user's shipping addresses in a pull-to-refresh list, lets the user add, edit or delete
 * them, and returns a tapped address to the caller when opened with type 1. initData wires the
 * refresh listener and calls autoRefresh, and the refresh callback runs loadAddressList, whose
 * reply replaces the shared addressList that the adapter renders. Add and edit both open
 * EditOrAddAddressActivity with request code 257, and an OK result from it triggers another
 * refresh. Deletion goes from a confirmation dialog to a server call and then to local removal
 * from addressList.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.customControl.LinearLayoutColorDivider;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.AddressListModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllAddressActivity extends BaseActivity {
    @BindView(R.id.list_date_emptyView)
    View list_date_emptyView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, not a copy. Every load clears and refills it and every
     * delete removes from it, so each change is followed by notifyDataSetChanged.
     */
    private List<AddressListModel.DataBean> addressList = new ArrayList<>();
    private boolean isLoading = false;
    private int pageNo = 1;
    /**
     * Read from the "type" extra in initData and -1 when that extra is absent. Only the value 1
     * changes behaviour, in the item click handler.
     */
    private int pageType;
    /**
     * Binds each DataBean to all_address_list_item. The edit and delete handlers capture the item
     * bound to the row, so they act on that row's data as of its last bind.
     */
    private BaseQuickAdapter<AddressListModel.DataBean, BaseViewHolder> addressAdapter = new BaseQuickAdapter<AddressListModel.DataBean, BaseViewHolder>(R.layout.all_address_list_item, addressList) {
        @Override
        protected void convert(BaseViewHolder helper, AddressListModel.DataBean item) {
            helper.setText(R.id.user_name_tv, item.getName());
            helper.setText(R.id.phone_number_tv, item.getPhone());
            helper.setText(R.id.user_address_tv, item.getAddressDetail());
            // BaseViewHolder.setGone takes a visible flag, so the default-address marker shows
            // only when isDefault is 1. Any other value, including 0, hides it.
            if (item.getIsDefault() == 1) {
                helper.setGone(R.id.default_address_layout, true);
            } else {
                helper.setGone(R.id.default_address_layout, false);
            }
            helper.setOnClickListener(R.id.edit_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Edit mode passes type 1 plus the item as "data". Request code 257 is the one
                    // onActivityResult checks before reloading.
                    startActivityForResult(new Intent(AllAddressActivity.this, EditOrAddAddressActivity.class).putExtra("type", 1).putExtra("data", item), 257);
                }
            });
            helper.setOnClickListener(R.id.delete_layout, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtil.createDefaultDialog(AllAddressActivity.this, null, "确定要删除该地址吗？", getString(R.string.cancel), new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                        }
                    }, getString(R.string.ok), new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog dialog) {
                            dialog.dismiss();
                            // The position is read when the user confirms, not when the row was
                            // bound, so it matches the row's place in addressList at that moment.
                            deleteAddress(helper.getLayoutPosition(), item.getId());
                        }
                    });
                }
            });
        }
    };
    @BindView(R.id.recyclerView)
    EmptyRecyclerView emptyRecyclerView;

    @Override
    protected void initView() {
        setTitle(R.string.shipping_address);
        setRightButton(getString(R.string.add_new_address), null, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode passes type 0 with no "data" extra and shares request code 257 with
                // edit.
                startActivityForResult(new Intent(AllAddressActivity.this, EditOrAddAddressActivity.class).putExtra("type", 0), 257);
            }
        });
        emptyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyRecyclerView.addItemDecoration(new LinearLayoutColorDivider(getResources(), R.color.transparent, R.dimen.width_10dp, LinearLayoutManager.VERTICAL));
        // When the adapter has no items, EmptyRecyclerView shows this placeholder instead of rows,
        // for example after a load returns no data.
        emptyRecyclerView.setEmptyView(list_date_emptyView);
        emptyRecyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In pick mode, return the tapped address to the caller
                if (pageType == 1) {
                    Intent intent = new Intent();
                    // The position indexes addressList directly because the adapter renders that
                    // same list. The cast throws ClassCastException if DataBean is not
                    // Serializable.
                    intent.putExtra("data", (Serializable) addressList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // pageType is only read when a row is tapped, so setting it after the refresh starts still
        // takes effect before any tap.
        setupRefresh();
        pageType = getIntent().getIntExtra("type", -1);
    }

    //deleteAddress
    private void deleteAddress(int position, int id) {
        // This loading dialog is closed in showError, and in showResult when the reply parses as
        // SimpleModel.
        DialogUtil.createLoadingDialog(this, null);
        Map<String, Integer> params = new HashMap<>();
        params.put("id", id);
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof SimpleModel) {
                    SimpleModel responseModel = (SimpleModel) result;
                    DialogUtil.closeLoadingDialog(AllAddressActivity.this);
                    if (responseModel.getCode() == 0) {
                        // Removes the row at the position captured at confirmation and redraws the
                        // whole list. A non-zero code leaves the list unchanged and shows the
                        // server message.
                        addressList.remove(position);
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(responseModel.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(AllAddressActivity.this);
                ToastHelper.showToast(message);
            }
        }).postJson(UrlPathHelper.getLocalhost() + "address/deleteAddr", true, GsonUtil.createJson(params), SimpleModel.class);
    }

    //load address list
    private void loadAddressList() {
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof AddressListModel) {
                    AddressListModel responseModel = (AddressListModel) result;
                    if (responseModel.getCode() == 0) {
                        // Each successful load replaces the whole list. When TextUtils.isEmpty
                        // reports the data as null or empty, the list stays empty and the empty
                        // view appears.
                        addressList.clear();
                        List<AddressListModel.DataBean> data = responseModel.getData();
                        if (!TextUtils.isEmpty(data)) {
                            addressList.addAll(data);
                        }
                        addressAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showToast(responseModel.getMsg());
                    }
                    // Runs for any AddressListModel reply, whether the code is 0 or not, so the
                    // refresh indicator stops in both cases.
                    finishRefresh();
                }
            }

            @Override
            public void showError(String message, String taskId) {
                ToastHelper.showToast(message);
                finishRefresh();
            }
        }).getJson(UrlPathHelper.getLocalhost() + "address/list", AddressListModel.class);
    }

    private void setupRefresh() {
        // The cast selects the OnRefreshListener type for the method reference, so each pull calls
        // onRefresh and reloads the list.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        // autoRefresh shows the refresh header and fires the listener, which performs the first
        // load of the list.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadAddressList();
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        // Stops the load-more indicator as well as the refresh one, so neither keeps spinning
        // after a reply.
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_announcement;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the add or edit screen reloads the list. setResult(RESULT_OK)
        // then tells this activity's own caller that the addresses changed.
        if (requestCode == 257 && resultCode == RESULT_OK) {
            refreshLayout.autoRefresh();
            setResult(RESULT_OK);
        }
    }


}
