package com.seldafen.haitao.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.seldafen.haitao.BR;

import java.lang.reflect.ParameterizedType;

/**
 * Base of the data-binding screens. getLayoutId is bound as the whole window; the view model is
 * the first type argument, handed to the binding as its viewModel variable, and LiveData in it
 * updates the views while this screen is active. The forward extras title and param are read
 * before initData.
 */
public abstract class BaseMvvMActivity<VM extends ViewModel, B extends ViewDataBinding> extends SlideRightActivity {
    protected VM viewModel;
    protected B binding;
    protected Activity activity;
    protected String title;
    protected String param;

    protected abstract int getLayoutId();

    protected abstract void initData();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        title = getIntent().getStringExtra("title");
        param = getIntent().getStringExtra("param");
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
        Class<VM> modelClass = (Class<VM>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        viewModel = new ViewModelProvider(this).get(modelClass);
        binding.setVariable(BR.viewModel, viewModel);
        initData();
    }
}
