/*
 * Renders one selectable shipping line of an order: its name, optional label, fee with a discount
 * note, tariff, selected state and an optional introduction link that opens LineIntroduceDialog.
 * updateData binds a LinesBean and wires the click handlers. A tap on an unselected checkbox is
 * forwarded to OnSelectLineListener together with the order and the container layout, and the view
 * changes nothing itself.
 */
package com.seldafen.haitao.act.order.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.LineIntroduceDialog;
import com.seldafen.haitao.tab.golbalmarket.model.OrderListBean;
import com.seldafen.haitao.util.Utils;

/**
 * @desc: 线路选择
 */
public class LineSelectView extends LinearLayout implements View.OnClickListener {

    private ImageView checkBox;
    private TextView tvLineName;
    private TextView tvLineNamelable;
    private CustomTextView tvFeeName;
    private CustomTextView tvFeeDesc;
    private CustomTextView tvFeePrice;
    private CustomTextView tvTariffName;
    private CustomTextView tvTariffPrice;
    private ImageView ivSelect;
    private TextView tvLineIntroduce;

    public LineSelectView(Context context) {
        super(context);
        initViews(context);
    }

    public LineSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(
                R.layout.item_line_select, this, true);
        checkBox = findViewById(R.id.cb_select);
        tvLineName = findViewById(R.id.tv_line_name);
        tvLineNamelable = findViewById(R.id.tv_line_name_label);
        tvFeeName = findViewById(R.id.tv_fee_name);
        tvFeeDesc = findViewById(R.id.tv_fee_desc);
        tvFeePrice = findViewById(R.id.tv_fee_price);
        tvTariffName = findViewById(R.id.tv_tariff_name);
        tvTariffPrice = findViewById(R.id.tv_tariff_price);
        ivSelect = findViewById(R.id.iv_select);
        tvLineIntroduce = findViewById(R.id.line_introduce);
    }

    /**
     * Read at tap time, so it can be set before or after updateData; while it is null, taps on the
     * checkbox do nothing.
     */
    private OnSelectLineListener selectLineListener;

    public void setSelectLineListener(OnSelectLineListener selectLineListener) {
        this.selectLineListener = selectLineListener;
    }

    /**
     * line must be non-null because it is dereferenced at once. Each call rebinds every view and
     * installs fresh click listeners that capture this call's line, order and layout, so the same
     * view can be rebound to another line.
     */
    public void updateData(final OrderListBean.LinesBean line, final OrderListBean order, final LinearLayout layout) {
        // Without a logistics description the introduce link is hidden. Any earlier click listener
        // stays attached, but a GONE view receives no taps.
        if(Utils.isNull(line.getLineLogisticsDescr())){
            tvLineIntroduce.setVisibility(GONE);
        }else {
            tvLineIntroduce.setVisibility(VISIBLE);
            Drawable helpIcon = getResources().getDrawable(R.mipmap.icon_help_blue);
            Utils.addDrawableInEnd(tvLineIntroduce,getContext(),helpIcon,Utils.getString(line.getLineLogisticsDescr()));
            // Each tap opens a new dialog with the line's detail URL.
            tvLineIntroduce.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LineIntroduceDialog dialog = new LineIntroduceDialog(getContext(),line.getLineLogisticsDetailUrl());
                    dialog.show();
                }
            });
        }
        // The checkbox and ivSelect both mirror the line's selected flag.
        checkBox.setSelected(line.isSelected());
        ivSelect.setSelected(line.isSelected());
        tvLineName.setText(Utils.getString(line.getLineName()));
        tvLineNamelable.setText(Utils.getString(line.getLineNameLabel()));
        tvFeeName.setText(Utils.getString(line.getFeeName()));
        // A non-empty discount note is wrapped in parentheses, so "abc" becomes "(abc)"; otherwise
        // the text is cleared so a rebound row shows no old note.
        if (Utils.isNull(line.getFeeDiscountDescr())) {
            tvFeeDesc.setText("");
        } else {
            tvFeeDesc.setText("("+line.getFeeDiscountDescr()+")");
        }
        tvTariffName.setText(Utils.getString(line.getTariffName()));
        tvTariffPrice.setText(Utils.getString(line.getTariffDescr()));
        Utils.setProductTotalPrice(tvFeePrice,line.getFee(),line.getOriginalFee());
        if (Utils.isNull(line.getLineNameLabel())){
            tvLineNamelable.setVisibility(GONE);
        }else {
            tvLineNamelable.setVisibility(VISIBLE);
        }
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an already selected line is ignored. The view never changes the
                // selection itself, so any state change is left to the listener, which receives
                // ivSelect and the layout to work with.
                if (checkBox.isSelected()) {
                    return;
                }
                if (selectLineListener != null) {
                    selectLineListener.onSelectLine(ivSelect,layout,line,order);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Receives this row's ivSelect, the container layout passed to updateData, and the line and
     * order the row was last bound with.
     */
    public interface OnSelectLineListener {

        void onSelectLine(ImageView ivSelect, LinearLayout layout, OrderListBean.LinesBean linesBeans, OrderListBean orderListBean);
    }
}
