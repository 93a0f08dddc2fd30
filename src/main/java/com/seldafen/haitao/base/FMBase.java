/*
 * Inflates a subclass-chosen layout, keeps its root view for id lookups, and manages one progress
 * dialog. onCreateView stores the root view and onDestroyView clears it, so findView returns null
 * outside that window. initData runs from onActivityCreated, after the view exists.
 * showProgressDialog builds the dialog lazily through initProcessDialog, and it is torn down with
 * the view. onResume and onPause report page start and end to MobclickAgent.
 */
package com.seldafen.haitao.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.dialog.DialogTools;

public abstract class FMBase extends Fragment implements View.OnClickListener {

    private AlertDialog progressDialog;
    /**
     * Set false in onCreate and true in onDestroyView, so subclasses can skip view work that
     * arrives after the view is gone.
     */
    protected boolean viewDestroyed = false;  //默认onDestroyView未调用
    private View rootView;

    protected boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    protected void setOnClickListenersByIds(@IdRes int... ids) {
        for (int id : ids) {
            // findView gives null when the root view is unset or the id is absent, so such ids are
            // skipped.
            View view = findView(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void setOnClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    protected abstract int getLayoutId();

    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    public <T extends View> T findView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    public <T extends View> T findViewById(@IdRes int viewId) {
        // Null before onCreateView and after onDestroyView.
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(viewId);
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void initProcessDialog(BaseDelegate.DialogType dialogType) {
        // The old dialog is dismissed before a replacement is built, so it does not stay on
        // screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // For a missing or finishing activity no dialog is built, and progressDialog keeps the
        // dismissed old dialog or null.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        progressDialog = BaseDelegate.initAlertDialog(dialogType, getActivity(), R.style.ProgressDialog);
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDestroyed = false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        int layoutId = getLayoutId();
        // A layout id of 0 falls back to a shared template page, inflated without a parent.
        if (layoutId == 0) {
            v = inflater.inflate(R.layout.app_fm_template_page, null);
        } else {
            v = inflater.inflate(layoutId, container, false);
        }
        this.rootView = v;


        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;

        // Also hides the progress dialog held by the shared DialogTools instance.
        DialogTools.instance().hideProgressDialog();

        viewDestroyed = true;
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name is the class of the global context from AppGlobal, not this fragment's
        // class; onResume reports the same name.
        MobclickAgent.onPageEnd(AppGlobal.getInstance().getContext().getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(AppGlobal.getInstance().getContext().getClass().getName());
    }

    public void showProgressDialog() {
        // The first show builds the three-point dialog; if the activity is missing or finishing,
        // nothing is built and nothing shows.
        if (progressDialog == null) {
            initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_THREE_POINT);
            if (progressDialog == null) {
                return;
            }
        } else if (progressDialog.isShowing()) {
            // Already visible, so showing again is skipped.
            return;
        }
        progressDialog.show();
    }
}
