/*
 * Shows the user's collected products as a paged, pull-to-refresh list and lets them remove
 * entries in an edit mode. Pull and load-more gestures call request, which asks MCollectionList
 * for page pageNum with a page size of 10. The result comes back through onSuccess or onFailed,
 * and onSuccess replaces or extends dataListBegin and pushes it to the adapter. setEditor is
 * called from outside and shows the bottom bar. It also wires select-all, per-item toggling,
 * delete-expired and delete-selected, all of which read or write the selection flag on the entries
 * of dataListBegin. Deletion goes through requestDelete, which on success reloads from the first
 * page.
 */
package com.seldafen.haitao.act.collection;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomButton;
import com.seldafen.haitao.customview.CustomRefreshView;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.customview.RecyclerLayoutManager;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.network.IResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品收藏
 */
public class CVCollectionProduct extends LinearLayout implements IResponseListener{
    private RecyclerView recyclerView;
    private CustomRefreshView refreshLayout;
    private CollectionListAdapter adapter;
    /**
     * Backing list handed to the adapter. Each page that onSuccess receives is appended here, and
     * the selection flags that edit mode uses live on its entries.
     */
    private List<CollectionListEntity.DataBean> dataListBegin=new ArrayList<>();
    private boolean isEditor;//是否进入编辑
    private LinearLayout layoutEditor;
    private CustomTextView tvSelectAll,tvDeleteLose,tvDelete;
    private boolean isAllSelect;//全选状态
    private IEditorLlistener editorLlistener;
    /**
     * 失效数组
     */
    private List<String> listLose;
    /**
     * 选中删除的数组
     */
    private List<String> listCheck;
    private LinearLayout layoutNo;
    /**
     * Next page to ask for. request(true) resets it to 1 and each non-null result in onSuccess
     * advances it, so after two loaded pages it holds 3.
     */
    private int pageNum=1;
    private CustomDialog delDialog;
    /**
     * Set by every request, because onFailed receives no refresh flag and must still know which
     * indicator to close.
     */
    private boolean lastRequestRefresh;
    public CVCollectionProduct(Context context) {
        super(context);
        initViews(context);
    }

    public CVCollectionProduct(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
    /**
     * Both constructors route here. The inflated layout is attached to this view, so the lookups
     * below find its own children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.collection_list_view,this,true);
        recyclerView=findViewById(R.id.recyclerView);
        refreshLayout=findViewById(R.id.refresh_layout);
        layoutEditor=findViewById(R.id.layout_editor);
        tvSelectAll=findViewById(R.id.tv_select_all);
        tvDeleteLose=findViewById(R.id.tv_delete_lose);
        tvDelete=findViewById(R.id.tv_delete);
        layoutNo=findViewById(R.id.layout_no_result);
        recyclerView.setLayoutManager(new RecyclerLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ItemDecoration(getContext(), LinearLayout.VERTICAL)
                .setSize(1));
        adapter=new CollectionListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                request(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears any no-more-data state left by an earlier load-more, so paging works
                // again once the list restarts from page 1.
                refreshLayout.setNoMoreData(false);
                request(true);
            }
        });
        CustomButton btnGotoHome=findViewById(R.id.btn_goto_home);
        btnGotoHome.setBackground(AppConfig.getRoundShape(30.0F,0xFFFF7171));
        btnGotoHome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().goHome();
            }
        });
    }
    /**
     * Joins the ids with commas and no trailing separator; for example, ["7","9","12"] gives
     * "7,9,12", and an empty list gives an empty string.
     */
    private String listFormat(List<String> strings){
        StringBuilder builder=new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            builder.append(strings.get(i));
            if (i!=strings.size()-1)
                builder.append(",");
        }
       return builder.toString();
    }

    /**
     * The ids travel as one comma-joined path segment after a fixed numeric segment, ending in
     * "/del", and the request is a GET with headers and an empty parameter map.
     */
    private void requestDelete(List<String>ids){
        ArrayMap<String,Object> hashMap=new ArrayMap<>();
        String url=IDs.M_COLLECTION_DELETE+ "/" +String.valueOf(60)
                +"/" +listFormat(ids)+"/del";
        HttpUtil.getWithHeaderResp(url, hashMap, new IRequestListener() {
            @Override
            public void onFailure(final int statusCode, Throwable error, final String content) {
                    // On failure the server message is toasted if there is one, and both id lists
                    // are emptied so the next attempt starts from a fresh selection.
                    if (!TextUtils.isEmpty(content))
                   CustomToast.toastShort(content);
                if (listCheck!=null)
                    listCheck.clear();
                if (listLose!=null)
                    listLose.clear();
            }

            @Override
            public void onSuccess(String content) {
                CustomToast.toastShort("删除成功");
                // On success the local list is dropped, select-all is reset and request() reloads
                // page 1, so the list shows the server's state after deletion; both id lists are
                // then emptied.
                if (dataListBegin!=null)
                    dataListBegin.clear();
                isAllSelect=false;
                adapter.setAllSelect(false);
                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.no_elected),null,null,null);
                request();
                if (listCheck!=null)
                    listCheck.clear();
                if (listLose!=null)
                    listLose.clear();
            }
        });
    }

    /**
     * 删除弹出框
     */
    private void showDelDialog(){
        // The cancel and confirm listeners read delDialog, so the field must be assigned before
        // either button can be pressed. Confirm sends whatever listCheck holds, which the delete
        // button has just filled.
        delDialog= DialogTools.getDialogForTwoButtons(getContext(), R.string.STR_COMMON_01,
                R.string.STR_SHOPING_CART_01, 0, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delDialog.dismiss();
                    }
                }, 0, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelete(listCheck);
                        delDialog.dismiss();
                    }
                });
        delDialog.show();
    }

    public interface IEditorLlistener{
        /**
         * 没有收藏商品时回调
         */
        void onCheck();
    }

    /**
     * Clears and drops the three lists. listCheck and listLose stay null until setEditor(true)
     * creates them again, and onSuccess recreates dataListBegin if data arrives later.
     */
    public void freeMemory(){
        if (dataListBegin!=null) {
            dataListBegin.clear();
            dataListBegin=null;
        }
        if (listCheck!=null){
            listCheck.clear();
                listCheck=null;
        }
        if (listLose!=null){
            listLose.clear();
            listLose=null;
        }

    }

    @Override
    public void onFailed(String errorMsg) {
        // The kind of the last request chooses between the refresh and load-more indicators.
        if (lastRequestRefresh){
            refreshLayout.finishRefresh();
        }else {
            refreshLayout.finishLoadMore();

        }
        // An empty error message is treated as the end of the data, so load-more is marked as
        // exhausted.
        if (TextUtils.isEmpty(errorMsg)||errorMsg.equals("")){
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onSuccess(boolean isRefresh,Object obj) {
        // freeMemory may have set the list to null, so it is recreated before any use.
        if (dataListBegin==null)
            dataListBegin=new ArrayList<>();
        if (isRefresh) refreshLayout.finishRefresh(true);
       List<CollectionListEntity.DataBean> list=(List<CollectionListEntity.DataBean>) obj;
        if (!isRefresh) refreshLayout.finishLoadMore(true);
        if (list==null){//列表数据为空
            if (isRefresh) {//列表刷新，清空数据
                dataListBegin.clear();
            } else {
                // A load-more that returns null marks the list as having no more pages.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            if (dataListBegin.size()==0) {//没有收藏商品，显示空列表布局
                // The empty layout is shown and the edit bar hidden only inside this listener
                // check, together with the callback.
                if (editorLlistener!=null) {
                    editorLlistener.onCheck();
                    layoutNo.setVisibility(View.VISIBLE);
                    layoutEditor.setVisibility(View.GONE);
                }
            }
            adapter.setData(dataListBegin,isEditor);
            return;
        }
        if (!isRefresh) refreshLayout.finishLoadMore(true);
        // On refresh the old entries are cleared and the view is scrolled to the top before the
        // new page is appended.
        if (isRefresh) {
            if (dataListBegin != null) {
                dataListBegin.clear();
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
            }
        }
        // The page number advances only for a non-null result, so a null load-more asks for the
        // same page next time.
        pageNum++;
        // Incoming entries start unselected, so a new page never arrives with ticks already set.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
        layoutNo.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        dataListBegin.addAll(list);
        adapter.setData(dataListBegin,isEditor);
    }

    /**
     * Public entry point for a full reload from page 1.
     */
    public void request(){
        request(true);
    }

    public void setCheckChangeListener(IEditorLlistener listener){
        this.editorLlistener = listener;
    }
    /**
     * 设置是否进入编辑模式
     * @param editor
     */
    public void setEditor(final boolean editor) {
        // Every entry is unticked whenever the mode changes in either direction, so no selection
        // carries over between edit sessions.
        isEditor = editor;
        if (dataListBegin.size()>0&&dataListBegin!=null){
            for (int i = 0; i < dataListBegin.size(); i++) {
                dataListBegin.get(i).setSelect(false);
            }
        }
        // Entering edit mode creates fresh id lists and installs all bar listeners again each
        // time. The select-all listener captures the editor argument.
        if (editor){
            listCheck=new ArrayList<>();
            listLose=new ArrayList<>();
            layoutEditor.setVisibility(VISIBLE);
            adapter.setData(dataListBegin,true);
            isAllSelect=false;
            adapter.setAllSelect(false);
            tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.no_elected),null,null,null);
            //未点击全选，isAllSelect为false，还未全选状态
            tvSelectAll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets every entry to the opposite of the current select-all state, then swaps
                    // the icon and flips isAllSelect, so two taps leave every entry unticked
                    // again.
                    if (dataListBegin.size()>0&&dataListBegin!=null){
                        for (int i = 0; i < dataListBegin.size(); i++) {
                            if (isAllSelect)
                                dataListBegin.get(i).setSelect(false);
                            else dataListBegin.get(i).setSelect(true);
                        }
                    }
                    if (isAllSelect){
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.drawable.no_elected),null,null,null);
                    }else {
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(v.getContext(), R.mipmap.elected),null,null,null);
                    }
                    isAllSelect=!isAllSelect;
                    adapter.setAllSelect(isAllSelect);
                    adapter.setData(dataListBegin,editor);
                }
            });
            adapter.setCheckChangeListener(new CollectionListAdapter.ICheckListener() {
                @Override
                public void onCheck(int position) {
                    // Toggles the tapped entry, then recomputes select-all: it stays true only if
                    // the scan finds every entry ticked, and the first unticked entry sets it
                    // false and stops the scan. With three entries and the first two ticked,
                    // ticking the third makes it true, and then unticking any one makes it false.
                    if (dataListBegin!=null&&dataListBegin.size()>0) {
                        //点击单个item
                        dataListBegin.get(position).setSelect(!dataListBegin.get(position).isSelect());
                        for (int i = 0; i < dataListBegin.size(); i++) {
                            if (dataListBegin.get(i).isSelect()) {//全部选中
                                isAllSelect=true;
                                adapter.setAllSelect(true);
                            } else {
                                isAllSelect=false;
                                adapter.setAllSelect(false);
                                tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.no_elected),null,null,null);
                                break;
                            }
                        }
                    }
                    adapter.setData(dataListBegin);
                    if (isAllSelect){
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.mipmap.elected),null,null,null);
                    }else {
                        tvSelectAll.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),R.drawable.no_elected),null,null,null);
                    }
                }
            });
            tvDeleteLose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries whose status equals "1" are collected into listLose and deleted at
                    // once, with no confirmation dialog; if none match, a toast is shown instead.
                    if (dataListBegin.size()>0) {
                        for (int i = 0; i < dataListBegin.size(); i++) {
                            if (TextUtils.equals(dataListBegin.get(i).getStatus(),"1"))
                                listLose.add(dataListBegin.get(i).getId());
                        }
                    }
                    if (listLose.size()!=0) {
                        requestDelete(listLose);
                    }else {
                        CustomToast.toastShort("暂无失效商品");
                    }
                }
            });
            tvDelete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                 // listCheck is rebuilt from the current ticks on every tap, and the confirmation
                 // dialog then decides whether requestDelete runs.
                 listCheck.clear();
                    if (dataListBegin.size()>0&&dataListBegin!=null){
                        for (int i = 0; i < dataListBegin.size(); i++) {
                            if (dataListBegin.get(i).isSelect())
                                listCheck.add(dataListBegin.get(i).getId());
                        }
                    }
                    if (listCheck.size()!=0) {
                        showDelDialog();
                    }else {
                        CustomToast.toastShort("请选择你要删除的商品");
                    }
                }
            });
        }else {
            // Leaving edit mode only hides the bar and redraws the list without checkboxes.
            layoutEditor.setVisibility(GONE);
            adapter.setData(dataListBegin,editor);
        }
    }

    /**
     * Creates a new MCollectionList on each call, with this view as its listener. A refresh first
     * resets pageNum to 1.
     */
    private void request(final boolean isRefresh){

         if (isRefresh) pageNum=1;
         lastRequestRefresh=isRefresh;
        MCollectionList collectionList;
        collectionList = new MCollectionList();
     collectionList.setListener(this);
     collectionList.requestProductData(isRefresh,pageNum,10);
    }
}
