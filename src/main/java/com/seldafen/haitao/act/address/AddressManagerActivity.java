/*
 * Lists the user's shipping addresses in a pull-to-refresh view. The user can add, edit or delete
 * an address, or mark one as default; when the screen is opened with isOrderDetail, tapping a row
 * also picks that address. initData builds the title bar and then initView, which creates the
 * MShippingAddr model with this activity as its listener and starts an automatic refresh to load
 * the list. Deleting and setting the default go through the model, and any success other than a
 * list load reloads the list. Adding and editing open EditAddressActivity with request code 10005,
 * and onActivityResult merges the returned address.
 */
package com.seldafen.haitao.act.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.recyclerview.BottomSpaceItemDecoration;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends BaseActivity<EmptyPresenter>
        implements MShippingAddr.IShippingAddrListener {

    private ShippingAddrManagerAdapter adapter = null;
    /**
     * Backing list for the adapter; it is replaced as a whole on each list load and set to null in
     * onDestroy.
     */
    private List<MOrderAddressEntity> addrInfos = null;
    private MShippingAddr shippingAddr;
    /**
     * Only when true does tapping a row return that address to the caller.
     */
    private boolean isOrderDetail = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.shipping_addr_manager_page;
    }

    @Override
    protected void initData() {
        super.initData();
        // Missing extra means false, so a plain launch only manages addresses.
        isOrderDetail = this.getIntent().getBooleanExtra("isOrderDetail", false);

        setupTitleBar(this.getString(R.string.STR_SHIPPING_ADDR_MANAGER_01),
                0, 0, 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Back always reports RESULT_OK and carries the default address, or a null
                        // extra when no entry is flagged "1".
                        Intent backIntent = new Intent();
                        backIntent.putExtra("addrInfo", getDefaultAddr());
                        setResult(Activity.RESULT_OK, backIntent);
                        AddressManagerActivity.this.finish();
                    }
                },
                0, 0, 0, null,
                0, 0, R.string.STR_SHIPPING_ADDR_MANAGER_02,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No position extra is sent, so the returned address takes the append
                        // branch in onActivityResult.
                        Intent intent = new Intent(AddressManagerActivity.this, EditAddressActivity.class);
                        AddressManagerActivity.this.startActivityForResult(intent, 10005);
                    }
                });
        this.applyTitleBar();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (10005 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                if (null != data) {
                    MOrderAddressEntity addr = data.getParcelableExtra("addrInfo");
                    // A missing position reads as -1. A valid one replaces the entry in place:
                    // with 5 items, position 2 calls set(2) and notifyItemChanged(2). A new
                    // address, or a position at or past the list size, is appended instead and the
                    // whole list is handed to the adapter again.
                    int position = data.getIntExtra("position", -1);
                    if (position > -1 && addrInfos.size() > position) {
                        addrInfos.set(position, addr);
                        adapter.notifyItemChanged(position);
                    } else {
                        addrInfos.add(addrInfos.size(), addr);
                        adapter.setData(addrInfos);
                    }
                }
            }
        }
    }

    private void initView() {
        // The model is created before the refresh listener is set, so request() always has a model
        // to call.
        shippingAddr = new MShippingAddr();
        shippingAddr.setListener(this);

        addrInfos = new ArrayList<>();

        CustomRecyclerView recyclerView = findViewById(R.id.rv_comments_list);
        recyclerView.initLinearViews(RecyclerView.VERTICAL);
        int bottomSpaceSize = getResources().getDimensionPixelSize(R.dimen.recycleview_space_size);
        recyclerView.addItemDecoration(new BottomSpaceItemDecoration(bottomSpaceSize));

        adapter = new ShippingAddrManagerAdapter();
        adapter.setOnAddrActionListener(addrActionListener);
        recyclerView.setAdapter(adapter);

        refreshView = findViewById(R.id.refresh_layout);
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The spinner is closed at once rather than when the data comes back, and
                // request(null) passes no address id.
                refreshLayout.finishRefresh();
                request(null);
            }
        });

        // autoRefresh fires onRefresh, so the first load runs through the same path as a manual
        // pull.
        refreshView.autoRefresh();
    }

    ShippingAddrManagerAdapter.OnAddrActionListener addrActionListener = new ShippingAddrManagerAdapter.OnAddrActionListener() {

        @Override
        public void onChosseAddr(int position) {
            // Outside order detail, tapping a row has no effect here.
            if (isOrderDetail) {
                chooseAddr(position);
            }
        }

        @Override
        public void onChosseDefault(int position) {
            updateDefaultStatus(position);
        }

        @Override
        public void onDelAddr(int position) {
            // The row stays in the list until the model reports success, which then triggers a
            // full reload.
            delAddr(addrInfos.get(position).getId());
        }

        @Override
        public void onEditAddr(int position) {
            editAddr(position);
        }
    };

    private void chooseAddr(int position) {
        Intent intentChooseAddr = new Intent();
        // The chosen entry goes back as the result and the screen closes, so the caller gets
        // exactly one address.
        intentChooseAddr.putExtra("addrInfo", addrInfos.get(position));
        setResult(Activity.RESULT_OK, intentChooseAddr);
        this.finish();
    }

    private void editAddr(int position) {
        Intent intent = new Intent(AddressManagerActivity.this, EditAddressActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("addrInfo", addrInfos.get(position));
        AddressManagerActivity.this.startActivityForResult(
                intent, 10005);
    }

    private void delAddr(String addrId) {
        shippingAddr.delShippingAddr(addrId);
    }

    private void updateDefaultStatus(int position) {
        shippingAddr.updateDefaultAddr(addrInfos.get(position).getId());
    }

    @Override
    public void onSuccess(MShippingAddr.RequestType requestTag, Object data) {
        // FindShippingAddr results are applied. Other request types reload the list.
        switch (requestTag) {
            case FindShippingAddr: {
                if (!(data instanceof ArrayList)) {
                    return;
                }
                List list = (ArrayList) data;
                // A foreign result keeps the current list; an empty one clears it (last one deleted).
                // Only the first element's type is checked before the unchecked cast.
                if (!list.isEmpty() && !(list.get(0) instanceof MOrderAddressEntity)) {
                    return;
                }
                // addrInfos now refers to the list the model delivered, so later edits in
                // onActivityResult change that same list.
                addrInfos = (List<MOrderAddressEntity>) data;
                adapter.setData(addrInfos);
            }
            break;
            default:
                // After a delete or a default change the list is reloaded in full rather than
                // patched locally, so default flags and positions are rebuilt from the new data.
                request(null);
                break;
        }
    }

    @Override
    public void onFailed(String info) {

    }

    public void request(String addrId) {
        shippingAddr.requestFindShippingAddr(addrId);
    }

    private MOrderAddressEntity getDefaultAddr() {
        // Returns the first entry whose isDefault is "1". An empty list or no flagged entry gives
        // null, and TextUtils.equals also treats a null flag as not default.
        for (MOrderAddressEntity addr : addrInfos) {
            if (TextUtils.equals("1", addr.getIsDefault())) {
                return addr;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // The list is cleared and dropped, and the adapter is told to release its data before the
        // base class tears down.
        if (null != addrInfos) {
            addrInfos.clear();
            addrInfos = null;
        }
        if (null != adapter) {
            adapter.freeMemory();
        }
        if (null != shippingAddr) {
            shippingAddr = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
