/*
 * Connects the activity_second99957 views to a Second99957ViewModel and a Second99957Activity
 * click handler, and records what changed as bits guarded by the binding's own lock. Setters and
 * the image URL observer set bits and request a rebind. executeBindings later takes and clears
 * those bits. It reloads the banner image and its visibility when the view model, the URL or
 * everything is dirty, and it attaches the two click listeners only on a full invalidation. Both
 * listeners report back through _internalCallbackOnClick with source ids 1 and 2, which reads the
 * click handler and view model at the moment of the click.
 */
package com.seldafen.haitao.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.seldafen.haitao.BR;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.Second99957Activity;
import com.seldafen.haitao.act.forward.viewmodel.ImageHelper;
import com.seldafen.haitao.act.forward.viewmodel.Second99957ViewModel;
import com.seldafen.haitao.customview.TitleBarLayout;
import com.seldafen.haitao.generated.callback.OnClickListener;
import com.seldafen.haitao.tab.home.model.AdBean;

public class Bind99957ActivityImpl extends Bind99957Activity implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 3 to 9 of the bindings array. Slot 0 (root) and slots 1 and 2 (banner
     * and edit images) are not in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;
    /**
     * Bit 1 means the image URL LiveData changed, 2 means click was set, 4 means the view model
     * was set, and 8 means a full invalidation. Read and write it only under synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        sIncludes = ((ViewDataBinding.IncludedLayouts) null);
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.coordinator, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 6);
        sViewsWithIds.put(R.id.ll_top, 7);
        sViewsWithIds.put(R.id.tab_layout, 8);
        sViewsWithIds.put(R.id.recycler, 9);
    }

    public Bind99957ActivityImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 slots cover indexes 0 to 9 used by the constructor below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private Bind99957ActivityImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares one local field: the image URL LiveData, observed as field 0.
        super(bindingComponent, root, 1, (AppBarLayout) bindings[5], (CollapsingToolbarLayout) bindings[6], (CoordinatorLayout) bindings[4], (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayout) bindings[7], (RecyclerView) bindings[9], (XTabLayout) bindings[8], (TitleBarLayout) bindings[3]);
        // -1 marks every bit, but invalidateAll below replaces it with 8.
        this.mDirtyFlags = -1L;
        this.ivBanner.setTag(null);
        this.ivEdit.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the values _internalCallbackOnClick switches on.
        this.mCallback1 = new OnClickListener(this, 1);
        this.mCallback2 = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 8 still redoes everything, because executeBindings tests 13 (1|4|8) for
            // the banner and 8 for the listeners.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case BR.click:
                setClick((Second99957Activity) variable);
                return true;
            case BR.viewModel:
                setViewModel((Second99957ViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int bindingVariable) {
        switch (localFieldId) {
            case 0:
                // Field 0 is the image URL LiveData registered in executeBindings.
                return onChangeViewModelImageUrl((MutableLiveData) variable, bindingVariable);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelImageUrl(MutableLiveData<String> mutableLiveData, int bindingVariable) {
        // Only binding variable 0 sets bit 1. Any other id returns false and schedules nothing.
        if (bindingVariable == 0) {
            synchronized (this) {
                this.mDirtyFlags = 1L | this.mDirtyFlags;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setClick(@Nullable Second99957Activity click) {
        this.click = click;
        synchronized (this) {
            this.mDirtyFlags = 2L | this.mDirtyFlags;
        }
        // executeBindings does no view work for bit 2 alone, because the handler is read when a
        // click arrives.
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable Second99957ViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags = 4L | this.mDirtyFlags;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        int ivBannerVisibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the bits in one locked step lets a setter called during this
            // pass mark new work for the next pass.
            this.mDirtyFlags = 0L;
        }
        Second99957ViewModel viewModel = this.viewModel;
        String imageUrlValue = null;
        // Example: setViewModel alone leaves flags at 4, and 13 & 4 is 4, so this branch runs.
        // setClick alone leaves 2, and 13 & 2 is 0, so it is skipped.
        if ((13 & dirtyFlags) != 0) {
            LiveData<String> liveData = viewModel != null ? viewModel.getImageUrl() : null;
            // Moves the observer to the current view model's LiveData, or drops it when there is
            // none, so later URL changes arrive in onFieldChange as field 0.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                imageUrlValue = liveData.getValue();
            }
            boolean viewModelImageUrlNull = imageUrlValue == null;
            if ((dirtyFlags & 13) != 0) {
                if (viewModelImageUrlNull) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            // A null URL hides the banner.
            if (viewModelImageUrlNull) {
                ivBannerVisibility = View.GONE;
            } else {
                ivBannerVisibility = View.VISIBLE;
            }
        } else {
            // Never reaches the view, since the apply step below uses the same 13 test.
            ivBannerVisibility = View.VISIBLE;
        }
        if ((13 & dirtyFlags) != 0) {
            // loadImage is still called with a null URL while the banner is hidden.
            ImageHelper.loadImage(this.ivBanner, imageUrlValue);
            this.ivBanner.setVisibility(ivBannerVisibility);
        }
        // Only a full invalidation reattaches the listeners; the constructor's invalidateAll is
        // what attaches them first.
        if ((8 & dirtyFlags) != 0) {
            this.ivBanner.setOnClickListener(this.mCallback1);
            this.ivEdit.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        Second99957Activity interfaceView;
        switch (sourceId) {
            case 1:
                AdBean bannerValue = null;
                Second99957Activity interfaceClick = this.click;
                Second99957ViewModel viewModel = this.viewModel;
                boolean bannerSet = false;
                // The banner click is forwarded only when the handler, the view model and its
                // banner LiveData are all non-null. The banner value itself may still be null.
                boolean clickReady = (interfaceClick != null ? true : false) & (viewModel != null ? true : false);
                if (viewModel != null) {
                    LiveData<AdBean> banner = viewModel.getBanner();
                    if (banner != null) {
                        bannerSet = true;
                    }
                    clickReady &= bannerSet;
                    if (clickReady) {
                        bannerValue = banner.getValue();
                    }
                }
                if (clickReady) {
                    interfaceClick.imageClick(bannerValue);
                    return;
                }
                return;
            case 2:
                // The edit click needs only a non-null handler.
                interfaceView = this.click;
                if (interfaceView != null) {
                    interfaceView.ivEditClick();
                    return;
                }
                return;
            default:
        }
    }
}
