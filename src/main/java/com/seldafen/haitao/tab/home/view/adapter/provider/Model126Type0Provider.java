/*
 * Binds a coupon product row (view type 0) and forwards on tap. convert shows or hides the sales,
 * platform, coupon and price views depending on whether Utils.isNull finds each value missing. It
 * then builds a styled price string and loads the product image. The mobType given to the
 * constructor only chooses which statistics event onClick logs.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.module.ForwardModule;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.worthbuy.provider.BaseWorthProvider;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

public class Model126Type0Provider extends BaseWorthProvider {

  /**
   * 0 selects event P039_02 on click; any other value selects P039_06.
   */
  private int mobType;

  public Model126Type0Provider( int mobType ) {
    this.mobType = mobType;
  }

  @Override
  public int viewType() {
    return 0;
  }

  @Override
  public int layout() {
    return R.layout.home_coupon_item_layout;
  }

  @Override
  public void convert(BaseViewHolder helper, MHomeItemEntity itemEntity, int position) {
    helper.setText(R.id.tv_title, Utils.getString(itemEntity.getTitle()));
    if (Utils.isNull(itemEntity.getMonthSales())) {
      // setGone with false hides the view and with true shows it, so each optional field below is
      // hidden when its value is missing.
      helper.setGone(R.id.tv_sell_num, false);
    } else {
      helper.setGone(R.id.tv_sell_num, true);
      // For a month-sales value of 120 the text reads 月销120件.
      helper.setText(R.id.tv_sell_num, "月销"
          + Utils.getString(itemEntity.getMonthSales())
          + "件");
    }

    if (Utils.isNull(itemEntity.getPlatformName())) {
      helper.setGone(R.id.tv_platform, false);
    } else {
      helper.setText(R.id.tv_platform, itemEntity.getPlatformName());
      helper.setGone(R.id.tv_platform, true);
    }
    if (Utils.isNull(itemEntity.getCoupon())) {
      helper.setGone(R.id.tv_coupon, false);
    } else {
      // A coupon of 5 gives the label 5元券.
      String couponNote = itemEntity.getCoupon() + "元券";
      helper.setText(R.id.tv_coupon, couponNote);
      helper.setGone(R.id.tv_coupon, true);
    }
    if (Utils.isNull(itemEntity.getPrice())) {
      helper.setGone(R.id.tv_price, false);
    } else {
      // The "券后 " prefix appears only when there is a coupon. So priceStart is 0 without a coupon and
      // 3 with one.
      StringBuilder sb = new StringBuilder();
      if (Utils.isNull(itemEntity.getCoupon())) {
        sb.append("");
      } else {
        sb.append("券后 ");
      }

      SpannableStringBuilder style = new SpannableStringBuilder(sb);
      int priceStart = sb.length();
      // The price is formatted through the STR_PRODUCT_01_01 string resource and appended after
      // the prefix.
      style.append(helper.itemView
          .getContext()
          .getResources()
          .getString(R.string.STR_PRODUCT_01_01, itemEntity.getPrice()));
      ForegroundColorSpan colorSpan =
          new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.red));
      int size = 15;
      AbsoluteSizeSpan sizeSpan =
          new AbsoluteSizeSpan(size, true);
      StyleSpan bold = new StyleSpan(Typeface.BOLD);
      int priceEnd = style.length();
      // The colour, the 15 dp size and bold cover only the formatted price, from priceStart to priceEnd.
      // The prefix keeps the view's default style.
      style.setSpan(colorSpan, priceStart, priceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      // Only the size span is inclusive at its start, so text inserted at priceStart would also
      // take the 15 dp size.
      style.setSpan(sizeSpan, priceStart, priceEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      style.setSpan(bold, priceStart, priceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      helper.setText(R.id.tv_price, style);
      helper.setGone(R.id.tv_price, true);
    }

    // ic_default shows while the image loads and when it fails.
    Glide.with(helper.itemView.getContext())
            .load(itemEntity.getImage())
            .error(R.mipmap.ic_default)
            .placeholder(R.mipmap.ic_default)
            .crossFade()
            .into((ImageView) helper.getView(R.id.iv_product_image));
  }

  @Override
  public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
    ForwardModule forwardModule = data.getForward();
    // Without a forward module the tap does nothing, not even logging the event.
    if (forwardModule != null) {
      //商品点击统计
      if ( mobType == 0 ) {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_02);
      } else {
        AppGlobal.getInstance().mobOnEvent(STEventIDs.P039_06);
      }
      // Null is passed where the type 8 provider passes share data.
      SecondForwardHelper.forward(helper.itemView.getContext(),
          forwardModule.getForwardWeb(),
          forwardModule.getForwardUrl(),
          null);
    }
  }
}
