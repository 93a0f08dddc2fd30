/*
 * Lists one row per SKU property, then an optional footer, all in one RecyclerView. Each bound row
 * gets its own ValueAdapter that knows the row's position. A tag tap goes to onValueClick, which
 * has ProductUtils update the choose and enable flags in propertyList, rebinds every row so
 * colours and clickability follow those flags, and then tells the listener. setData and
 * setChooseSkuListener may be called in either order, because both call sendAllSingle, which needs
 * the all-single flag and the listener together.
 */
package com.seldafen.haitao.act.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.act.product.helper.ProductUtils;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;
import com.seldafen.haitao.act.product.view.SelectSkuFooterView;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CVFlowLayout;
import com.seldafen.haitao.customview.CustomTextView;

import java.util.List;

/**
 * 规格选择：one row per property (its name, then a tag per value), then the footer (count
 * picker). A chosen tag is red, a tag no SKU allows is grey and can't be tapped. Tapping a tag
 * chooses it, or unchooses it when it was chosen, clears the other values of that property,
 * recomputes which values of the other properties stay possible, and tells the listener.
 */
public class SKUSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows below propertyCount() are properties, and the one position after them is the footer
     * when footView is set.
     */
    private static final int TYPE_PROPERTY = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int COLOR_CHOSEN = Color.parseColor("#F5303E");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int COLOR_DISABLED = Color.parseColor("#CCCCCC");

    /**
     * Handed to ProductUtils on each tap to recompute which values stay enabled.
     */
    private ProductDetailEntity productEntity;
    /**
     * Passed to ProductUtils on each tap; the tags then read each value's choose and enable flags
     * from this same list.
     */
    private List<PropertyListEntity> propertyList;
    private boolean isAllPropertyValuesSingle;
    /** onAllSingle is sent once, the first time both the data and the listener are there. */
    private boolean allSingleSent;
    private View footView;
    private OnChooseSkuListener chooseSkuListener;

    /**
     * Rebinds every row, and the sendAllSingle call covers a listener that was set before the
     * data.
     */
    public void setData(ProductDetailEntity productEntity, List<PropertyListEntity> propertyList,
                        boolean isAllPropertyValuesSingle, View anchorView) {
        this.productEntity = productEntity;
        this.propertyList = propertyList;
        this.isAllPropertyValuesSingle = isAllPropertyValuesSingle;
        notifyDataSetChanged();
        sendAllSingle();
    }

    /**
     * Setting the first footer adds one position, so the whole list is rebound.
     */
    public void setFooterView(SelectSkuFooterView footerView) {
        this.footView = footerView;
        notifyDataSetChanged();
    }

    public View getFootView() {
        return footView;
    }

    /**
     * Also calls sendAllSingle, so onAllSingle fires whichever of setData and this call comes
     * last.
     */
    public void setChooseSkuListener(OnChooseSkuListener listener) {
        this.chooseSkuListener = listener;
        sendAllSingle();
    }

    /**
     * Every property has a single value, already chosen by ProductUtils, so no tap will come:
     * the listener is told once that the choice is complete.
     */
    private void sendAllSingle() {
        // allSingleSent is never reset, so a later setData or a newly set listener gets no second
        // onAllSingle.
        if (isAllPropertyValuesSingle && !allSingleSent && chooseSkuListener != null) {
            allSingleSent = true;
            chooseSkuListener.onAllSingle();
        }
    }

    /**
     * A null list counts as zero rows, which leaves only the footer, if there is one.
     */
    private int propertyCount() {
        return propertyList == null ? 0 : propertyList.size();
    }

    @Override
    public int getItemCount() {
        // Example: three properties and a footer give 4 items, with positions 0 to 2 as properties
        // and 3 as the footer.
        return propertyCount() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < propertyCount() ? TYPE_PROPERTY : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Only reached with footView set, because getItemCount gives no footer position
            // otherwise; layout params the caller already set are kept.
            if (footView.getLayoutParams() == null) {
                footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An empty anonymous holder is enough because onBindViewHolder leaves the footer
            // alone.
            return new RecyclerView.ViewHolder(footView) {
            };
        }
        return new PropertyHolder(parent.getContext());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Adds a vertical LinearLayoutManager only when none is set, so a layout manager the
        // caller set stays in place.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PropertyHolder) {
            PropertyHolder propertyHolder = (PropertyHolder) holder;
            PropertyListEntity property = propertyList.get(position);
            // A null descr shows as empty text.
            propertyHolder.tvName.setCustomText(property.getDescr() == null ? "" : String.valueOf(property.getDescr()));
            // A new ValueAdapter per bind fixes this row's position as the property index its taps
            // report.
            ValueAdapter valueAdapter = new ValueAdapter(position);
            propertyHolder.flowLayout.setAdapter(valueAdapter);
            valueAdapter.setData(property.getValues());
            valueAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters here. The tapped value's choose flag is updated first, then the enable flags
     * are recomputed from the choices including this tap, then every row is rebound, and only then
     * is the listener told, so it sees the updated flags.
     */
    private void onValueClick(int propertyIndex, int valueIndex) {
        ProductUtils.updateSkuCheckStatus(propertyIndex, valueIndex, propertyList);
        ProductUtils.updateSkuEnableStatu(productEntity, propertyList.get(propertyIndex).getId(),
                ProductUtils.getIsChooseSkuInfo(propertyList));
        notifyDataSetChanged();
        if (chooseSkuListener != null) {
            chooseSkuListener.onChooseSku(propertyIndex, valueIndex);
        }
    }

    /**
     * Receives tag taps and the one-off notice that every property had a single value.
     */
    public interface OnChooseSkuListener {
        /** A tag was tapped: value valueIndex of property propertyIndex. */
        void onChooseSku(int propertyIndex, int valueIndex);

        void onAllSingle();
    }

    /**
     * Built in code as a vertical LinearLayout with the property name above a CVFlowLayout of
     * tags.
     */
    private static class PropertyHolder extends RecyclerView.ViewHolder {
        private final CustomTextView tvName;
        private final CVFlowLayout flowLayout;

        PropertyHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // No bottom padding, because the tags' 10dp bottom margin gives the space under the
            // last line.
            layout.setPadding(AppConfig.dp2px(15), AppConfig.dp2px(10), AppConfig.dp2px(15), 0);
            tvName = new CustomTextView(context);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvName.setTextColor(COLOR_NORMAL);
            layout.addView(tvName);
            flowLayout = new CVFlowLayout(context);
            flowLayout.setPadding(0, AppConfig.dp2px(10), 0, 0);
            layout.addView(flowLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /** The value tags of one property. */
    private class ValueAdapter extends CVFlowLayout.FlowAdapter<ValuesEntity> {
        /**
         * Fixed at creation, so every tag of this row reports the same property index.
         */
        private final int propertyIndex;

        ValueAdapter(int propertyIndex) {
            this.propertyIndex = propertyIndex;
        }

        @Override
        public View onCreateChildView(Context context) {
            CustomTextView tag = new CustomTextView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins space the tags apart both along a line and between wrapped
            // lines.
            params.rightMargin = AppConfig.dp2px(10);
            params.bottomMargin = AppConfig.dp2px(10);
            tag.setLayoutParams(params);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(AppConfig.dp2px(12), AppConfig.dp2px(5), AppConfig.dp2px(12), AppConfig.dp2px(5));
            return tag;
        }

        @Override
        public void onBindChildView(View childView, final int index) {
            CustomTextView tag = (CustomTextView) childView;
            ValuesEntity value = dataList.get(index);
            tag.setCustomText(value.getName());
            // Chosen takes precedence, so a chosen value is red even when its enable flag is
            // false. Otherwise enabled values are dark grey and the rest light grey.
            int color = value.isChoose() ? COLOR_CHOSEN : value.isEnable() ? COLOR_NORMAL : COLOR_DISABLED;
            tag.setTextColor(color);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(AppConfig.dp2px(3));
            // Math.max keeps the border at least one pixel wide where dp2px(0.5f) gives 0.
            background.setStroke(Math.max(1, AppConfig.dp2px(0.5f)), color);
            // Chosen tags get a pale red fill, and all others are white.
            background.setColor(value.isChoose() ? 0xFFFFF0F0 : Color.WHITE);
            tag.setBackground(background);
            // A single value chosen for the user is shown disabled but stays chosen.
            tag.setOnClickListener(value.isEnable() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onValueClick(propertyIndex, index);
                }
            } : null);
            // Needed because setting a null listener does not clear clickable, and a recycled tag
            // may still be clickable from an earlier bind.
            tag.setClickable(value.isEnable());
        }
    }
}
