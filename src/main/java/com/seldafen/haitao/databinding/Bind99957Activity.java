/*
 * Declares the binding for the activity_second99957 layout: public final references to its appbar,
 * collapsing toolbar, coordinator, banner and edit images, top row, recycler, tab layout and title
 * bar. It also holds two bindable variables, a Second99957Activity click handler and a
 * Second99957ViewModel. A subclass hands the views in through the constructor and implements the
 * abstract setters. The static inflate and bind methods are the entry points. Their short forms
 * pass DataBindingUtil's default component to the component-taking forms, which inflate or bind
 * the fixed layout through ViewDataBinding and cast the result to this type.
 */
package com.seldafen.haitao.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99957Activity;
import com.seldafen.haitao.act.forward.viewmodel.Second99957ViewModel;
import com.seldafen.haitao.customview.TitleBarLayout;

public abstract class Bind99957Activity extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbarLayout;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final ImageView ivBanner;
    @NonNull
    public final ImageView ivEdit;
    @NonNull
    public final LinearLayout llTop;
    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final XTabLayout tabLayout;
    @NonNull
    public final TitleBarLayout titleBar;
    /**
     * The subclass reads this when a click arrives. Set it only through setClick so the change is
     * flagged.
     */
    @Bindable
    protected Second99957Activity click;
    /**
     * Supplies the banner image URL and the banner data. Replace it through setViewModel.
     */
    @Bindable
    protected Second99957ViewModel viewModel;

    /**
     * The subclass passes the view arguments from its mapped bindings. _localFieldCount tells the
     * base class how many observable fields the subclass tracks.
     */
    protected Bind99957Activity(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appbar, CollapsingToolbarLayout collapsingToolbarLayout, CoordinatorLayout coordinator,
            ImageView ivBanner, ImageView ivEdit, LinearLayout llTop, RecyclerView recycler,
            XTabLayout tabLayout, TitleBarLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.coordinator = coordinator;
        this.ivBanner = ivBanner;
        this.ivEdit = ivEdit;
        this.llTop = llTop;
        this.recycler = recycler;
        this.tabLayout = tabLayout;
        this.titleBar = titleBar;
    }

    /**
     * Implementations store the value, mark it dirty and request a rebind. Null is accepted.
     */
    public abstract void setClick(@Nullable Second99957Activity click);

    public abstract void setViewModel(@Nullable Second99957ViewModel viewModel);

    @Nullable
    public Second99957Activity getClick() {
        return click;
    }

    @Nullable
    public Second99957ViewModel getViewModel() {
        return viewModel;
    }

    /**
     * With attachToRoot true, the inflated layout is added to root. The default component is used.
     */
    @NonNull
    public static Bind99957Activity inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent container and does not attach.
     */
    @NonNull
    public static Bind99957Activity inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds a view that is already inflated instead of inflating a new one.
     */
    public static Bind99957Activity bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static Bind99957Activity inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here, so the layout resource is always activity_second99957 and
        // the cast to this type matches.
        return (Bind99957Activity) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_second99957, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static Bind99957Activity inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return (Bind99957Activity) ViewDataBinding
                .inflateInternal(inflater, R.layout.activity_second99957, null, false, component);
    }

    @Deprecated
    public static Bind99957Activity bind(@NonNull View view, @Nullable Object component) {
        // The view is expected to be the root of the activity_second99957 layout named here.
        return (Bind99957Activity) ViewDataBinding.bind(component, view, R.layout.activity_second99957);
    }
}
