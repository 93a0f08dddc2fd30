package com.seldafen.haitao.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A pager page that loads its data only once it is first shown. The view hooks run in
 * onViewCreated (initView, initViews, initEvent); lazyLoad runs once, on the first resume while
 * the page is visible, and by default calls loadData, which calls triggerAutoRefresh.
 */
public abstract class NewLazyFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;
    private View rootView;
    private boolean loaded;

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    protected void initView() {

    }

    protected void initViews() {

    }

    protected void initEvent() {

    }

    protected void lazyLoad() {
        loadData();
    }

    protected void loadData() {
        triggerAutoRefresh();
    }

    protected void triggerAutoRefresh() {

    }

    @Override
    public void onClick(View v) {

    }

    protected void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Null before onCreateView and after onDestroyView.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initViews();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    /**
     * A page whose view is rebuilt loads again when it is next shown.
     */
    @Override
    public void onDestroyView() {
        rootView = null;
        loaded = false;
        super.onDestroyView();
    }

    private void tryLazyLoad() {
        if (!loaded && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }
}
