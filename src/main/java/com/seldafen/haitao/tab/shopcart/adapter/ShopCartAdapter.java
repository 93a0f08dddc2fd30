/*
 * Binds a two-level shopping cart (groups of orders, each holding products) to an expandable list
 * and turns taps on its rows into calls on an OnShoppingCartChangeListener. Row views store their
 * group and child positions as "group,child" string tags, and one shared click listener splits
 * these tags and routes them to private handlers. Most handlers ask ShopCartDataHelper to build a
 * ShopCartStatusParam and hand it to the listener. The edit flag decides whether a product row
 * shows quantity controls or a delete button. The data list is replaced through setList, can be
 * pruned by clearInvalid, and is emptied and set to null by freeMemory.
 */
package com.seldafen.haitao.tab.shopcart.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.customview.CustomExpandableAdapter;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.golbalmarket.model.MOrderGoodsGrouping;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartListEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartStatusParam;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.shopcart.ShopCartDataHelper;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends CustomExpandableAdapter {
	/**
	 * Groups shown by the adapter. setList stores the caller's list by reference, so clearInvalid
	 * and freeMemory change that same list object.
	 */
	private List<ShopCartEntity.OrderListBean> shoppingStores = new ArrayList<ShopCartEntity.OrderListBean>();
	/**
	 * Result of the last select-all toggle. selectAll flips it and passes the new value to
	 * ShopCartDataHelper, while selectProduct and selectGroup reload it from the helper.
	 */
	private boolean isSelectAll = false;
	/**
	 * Edit mode. When true, product rows show a delete button instead of quantity controls, and
	 * re-add taps and whole-row taps are ignored.
	 */
	private boolean isEdit = false;
	private boolean isUpdate = false;
	private OnShoppingCartChangeListener changeListener;
	/**
	 * Kept in a field so both dialog button callbacks can dismiss it; each showDelDialog call
	 * replaces it.
	 */
	private CustomDialog delDialog;
	public static final int PRODUCT_STATUS_NOT_CHECK = 0;
	public static final int PRODUCT_STATUS_CHECK = 1;
	/**
	 * Compared with getProductStatus. An invalid row hides its check box and quantity controls,
	 * shows the invalid description, and is removed by clearInvalid.
	 */
	public static final int PRODUCT_STATUS_INVALID = 2;

	/**
	 * Every call into this interface is skipped while no listener is set, so row actions do
	 * nothing until setOnShoppingCartChangeListener has been called.
	 */
	public interface OnShoppingCartChangeListener {
		/**
		 * 选择成功会触发事件
		 */
		void onUpdateAllProductStatus(ShopCartStatusParam statusParam);

		/**
		 * 切换编辑状态
		 */
		void onEditStatusChange(boolean isEdit);

		/**
		 * 结算触发事件
		 *
		 * @param productIds
		 */
		void onSubmitProduct(String productIds);

		/**
		 * 点击失效商品重新加车提交
		 *
		 * @param productId
		 * @param groupIndex
		 * @param indexPath
		 */
		void onAddCardAgain(String productId, int groupIndex, int indexPath);

		/**
		 * 条目点击事件
		 *
		 * @param title
		 * @param productId
		 * @param url
		 */
		void onItemClickListener(String title, String productId, String url);

		/**
		 * 商品活动跳転链接
		 *
		 * @param forwardWeb
		 * @param forwardUrl
		 */
		void onForwardWeb(String forwardWeb, MHomeForwardEntity forwardUrl);
	}


	/**
	 * 点击监听器
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		// Each branch reads the tag the way the binding code wrote it. A "group,child" tag such as
		// "1,3" becomes group 1, child 3. The product image keeps its tag under the key
		// R.id.product_image, and the group check box holds a plain integer.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_del:
					String[] tag = String.valueOf(v.getTag()).split(",");
					showDelDialog(v.getContext(), Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				case R.id.tv_add_card:
					tag = String.valueOf(v.getTag()).split(",");
					retryAdd(Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				case R.id.iv_product_image:
					tag = String.valueOf(v.getTag(R.id.product_image)).split(",");
					itemClick(Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				case R.id.layout_check_product:
					tag = String.valueOf(v.getTag()).split(",");
					selectProduct(Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				case R.id.iv_check_group:
					selectGroup(Integer.parseInt(String.valueOf(v.getTag())));
					break;
				case R.id.tv_add:
					tag = String.valueOf(v.getTag()).split(",");
					addOrReduce(true, Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				case R.id.tv_reduce:
					tag = String.valueOf(v.getTag()).split(",");
					addOrReduce(false, Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
					break;
				// The select-all, edit and settle cases are not wired by this adapter's own row
				// binding. They are reached by views that register the listener returned from
				// getAdapterOnClickListener.
				case R.id.iv_select_all:
					selectAll();
					break;
				case R.id.tv_edit:
					editStatusChange();
					break;
				case R.id.btn_oper:
					forwardOrderDetail();
					break;
				case R.id.layout_activity:
					// Both values come from the keyed tags set at the end of getChildView for the
					// product's promotion grouping.
					forwardWeb((String) v.getTag(R.id.forwardWeb), (MHomeForwardEntity) v.getTag(R.id.forwardUrl));
					break;
			}
		}
	};

	private void forwardWeb(String forwardWeb, MHomeForwardEntity forwardUrl) {
		if (changeListener != null) {
			changeListener.onForwardWeb(forwardWeb, forwardUrl);
		}
	}

	/**
	 * 编辑状态切换事件
	 */
	private void editStatusChange() {
		// Flipping the flag before notifyDataSetChanged lets every visible row rebind with the new
		// mode. setEdit, by contrast, changes the flag without redrawing.
		isEdit = !isEdit;
		if (changeListener != null) {
			changeListener.onEditStatusChange(isEdit);
		}
		notifyDataSetChanged();
	}

	/**
	 * 提交选中商品去结算
	 */
	private void forwardOrderDetail() {
		// The progress dialog is shown even when no listener is set, and nothing in this adapter
		// dismisses it.
		DialogTools.instance().showProgressDialog();
		if (changeListener != null) {
			// The selected products' union ids are computed by ShopCartDataHelper from the current
			// list and passed as one string.
			changeListener.onSubmitProduct(ShopCartDataHelper.getSelectedProductUnionId(shoppingStores));
		}
	}

	/**
	 * 商品选择条目触发事件
	 *
	 * @param indexPath 商品所有索引
	 * @param position  商品索引
	 */
	private void selectProduct(int indexPath, int position) {
		// Whatever the helper reports, isSelectAll ends false after any single product tap. The
		// next select-all tap therefore flips it to true.
		isSelectAll = ShopCartDataHelper.isSelectAll(shoppingStores);
		if (isSelectAll) {
			isSelectAll = false;
		}
		ShopCartStatusParam param = ShopCartDataHelper.selectProductOperation
				(shoppingStores, indexPath, position);
		if (changeListener != null) {
			changeListener.onUpdateAllProductStatus(param);
		}
	}


	/**
	 * 物流分组条目触发事件
	 *
	 * @param groupIndex
	 */
	private void selectGroup(int groupIndex) {
		// Unlike selectProduct, the helper's answer is kept as is, so a group tap leaves
		// isSelectAll matching the helper's view before the change.
		isSelectAll = ShopCartDataHelper.isSelectAll(shoppingStores);
		ShopCartStatusParam param = ShopCartDataHelper.selectGroupOperation
				(shoppingStores, groupIndex);
		if (changeListener != null) {
			changeListener.onUpdateAllProductStatus(param);
		}
	}

	/**
	 * 全选操作
	 */
	private void selectAll() {
		// When the helper returns true the tap does nothing, and isSelectAll keeps its old value.
		boolean isAll = ShopCartDataHelper.getAllGroupProductStatus(shoppingStores);
		if (!isAll) {
			isSelectAll = !isSelectAll;
			ShopCartStatusParam param = ShopCartDataHelper.selectAllOperation
					(shoppingStores, isSelectAll);
			if (changeListener != null) {
				changeListener.onUpdateAllProductStatus(param);
			}
		}
	}

	/**
	 * 重新添加到购物车
	 *
	 * @param indexPath
	 * @param position
	 */
	private void retryAdd(int indexPath, int position) {
		// The id is looked up even in edit mode, but the listener is only told when not editing.
		// The re-add view is also hidden while editing.
		String productId = ShopCartDataHelper.getProductID(shoppingStores,
				indexPath, position);
		if (!isEdit && changeListener != null) {
			changeListener.onAddCardAgain(productId, indexPath, position);
		}
	}

	/**
	 * 商品点击条目触发事件
	 *
	 * @param indexPath
	 * @param position
	 */
	private void itemClick(int indexPath, int position) {
		// Unlike the whole-row click set in getChildView, the image tap reaches the listener in
		// edit mode as well. The child is looked up once for each field.
		if (changeListener != null) {
			changeListener.onItemClickListener(
					getChild(indexPath, position).getProductTitle(),
					getChild(indexPath, position).getProductId(),
					getChild(indexPath, position).getProductUrl());
		}
	}

	private void showDelDialog(Context context, final int indexPath,
	                           final int position) {
		// The positions are captured when the dialog opens. The first button only closes the
		// dialog, and the second asks ShopCartDataHelper for a delete param and reports it.
		delDialog = DialogTools
				.getDialogForTwoButtons(context, R.string.STR_COMMON_01,
						R.string.STR_SHOPING_CART_01, 0,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								delDialog.dismiss();
							}
						}, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ShopCartStatusParam param = ShopCartDataHelper
										.delProductOperation(shoppingStores, indexPath, position);
								// A null param from the helper means nothing is reported, but the
								// dialog still closes.
								if (changeListener != null && param != null) {
									changeListener.onUpdateAllProductStatus(param);
								}
								delDialog.dismiss();
							}
						});
		delDialog.show();
	}

	/**
	 * 数量增加或者减少操作
	 *
	 * @param isAdd
	 * @param indexPath 商品所在的组位置
	 * @param position  商品所在的组中的位置
	 */
	private void addOrReduce(boolean isAdd, int indexPath, int position) {
		// The flag is set before the helper runs, so it is true even when the helper returns null
		// and nothing is reported.
		isUpdate = true;
		ShopCartStatusParam param = ShopCartDataHelper.addOrReduceProductNumOperation
				(isAdd, shoppingStores, indexPath, position);
		if (param == null) {
			return;
		}
		if (null != changeListener) {
			changeListener.onUpdateAllProductStatus(param);
		}
	}


	/**
	 * Returns the live list, not a copy, and returns null after freeMemory.
	 */
	public List<ShopCartEntity.OrderListBean> getData() {
		return shoppingStores;
	}

	/**
	 * Changes the mode without notifying, so the caller must redraw for rows to reflect it.
	 */
	public void setEdit(boolean edit) {
		isEdit = edit;
	}

	/**
	 * Overrides the select-all state without redrawing or telling the listener.
	 */
	public void setSelectAll(boolean selectAll) {
		isSelectAll = selectAll;
	}


	@Override
	public int getGroupCount() {
		// Null-safe, so after freeMemory the list reports zero groups and no rows are bound.
		return shoppingStores == null ? 0 : shoppingStores.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Reads shoppingStores without a null check, so it relies on getGroupCount having limited
		// groupPosition to existing groups.
		return shoppingStores.get(groupPosition).getProductList() == null ? 0 :
				shoppingStores.get(groupPosition).getProductList().size();
	}


	/**
	 * 获取组Item对象
	 */
	@Override
	public ShopCartEntity.OrderListBean getGroup(int groupPosition) {
		// Positions past the end give null instead of throwing; getGroupView then skips binding.
		if (groupPosition < shoppingStores.size()) {
			return shoppingStores.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public ShopCartListEntity getChild(int groupPosition, int childPosition) {
		// Can return an element that is null, which getChildView checks for after setting the
		// background.
		return shoppingStores.get(groupPosition).getProductList().get(childPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		final StoreViewHolder storeHolder;
		// A new row gets its views looked up once, a fixed dark text colour, and a shipping-text
		// listener. A recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			storeHolder = new StoreViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shoping_cart_group_item, parent, false);
			storeHolder.shipExpressView = (CustomTextView) convertView.findViewById(R.id.tv_ship_express);
			storeHolder.shipExpressView.setTextColor(Color.parseColor("#FF323333"));
			storeHolder.checkGroupImage = (ImageView) convertView.findViewById(R.id.iv_check_group);
			storeHolder.disableGroupImage = (ImageView) convertView.findViewById(R.id.iv_disable_product);
			convertView.setTag(storeHolder);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads storeHolder.storeOrder at click time, which each bind
					// refreshes, so a recycled row opens the platform page of the order it
					// currently shows. Empty intro URLs are ignored.
					if (v.getId() == R.id.tv_ship_express
							&& !TextUtils.isEmpty(storeHolder.storeOrder.getPlatformIntroduceUrl())) {
						ActManager.instance().forwardRedWebActivity(v.getContext(), storeHolder.storeOrder.getPlatformIntroduceUrl(),
								storeHolder.storeOrder.getPlatform(), null);
					}
				}
			};
			storeHolder.shipExpressView.setOnClickListener(listener);
		} else {
			storeHolder = (StoreViewHolder) convertView.getTag();
		}
		storeHolder.storeOrder = getGroup(groupPosition);
		if (null != storeHolder.storeOrder) {
			storeHolder.groupIndex = groupPosition;
			if (null != storeHolder.storeOrder.getShipper()) {
				// Formats the shipper into STR_ORDER_12. Without a shipper the text is cleared, so
				// a recycled row does not keep an earlier group's shipper.
				String text = parent.getContext().getString(R.string.STR_ORDER_12, storeHolder.storeOrder.getShipper());
				storeHolder.shipExpressView.setCustomText(text);
			} else {
				storeHolder.shipExpressView.setCustomText("");
			}
			// When the helper returns true the disabled image replaces the check box, and no click
			// listener is attached in that branch.
			boolean groupProductStatus = ShopCartDataHelper.getGroupProductStatus(groupPosition, shoppingStores);
			if (groupProductStatus) {
				storeHolder.disableGroupImage.setVisibility(View.VISIBLE);
				storeHolder.checkGroupImage.setVisibility(View.GONE);
			} else {
				storeHolder.disableGroupImage.setVisibility(View.GONE);
				storeHolder.checkGroupImage.setVisibility(View.VISIBLE);
				ShopCartDataHelper.checkItem(storeHolder.storeOrder.isChecked(),
						storeHolder.checkGroupImage);
				// A plain integer tag, which onClick converts back with
				// Integer.parseInt(String.valueOf(tag)).
				storeHolder.checkGroupImage.setTag(groupPosition);
				storeHolder.checkGroupImage.setOnClickListener(onClickListener);
			}
		}
		return convertView;
	}


	/**
	 * 子项适配器
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		ProductViewHolder childHolder;

		if (convertView == null) {
			childHolder = new ProductViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shoping_cart_product_item,
					parent, false);

			childHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
			childHolder.checkProductLayout = (RelativeLayout) convertView
					.findViewById(R.id.layout_check_product);
			childHolder.checkProductImage = (ImageView) convertView
					.findViewById(R.id.iv_check_product);
			childHolder.disableProductImage = (ImageView) convertView
					.findViewById(R.id.iv_disable_product);
			childHolder.addCardView = (CustomTextView) convertView.findViewById(R.id.tv_add_card);
			childHolder.invalidDescView = (CustomTextView) convertView.findViewById(R.id.tv_product_invalid_desc);
			childHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_product_image);
			childHolder.productNameView = (CustomTextView) convertView.findViewById(R.id.tv_product_name);
			childHolder.productDetailView = (CustomTextView) convertView
					.findViewById(R.id.tv_product_detail);
			childHolder.productPriceView = (CustomTextView) convertView.findViewById(R.id.tv_product_price);
			childHolder.addButton = (CustomTextView) convertView.findViewById(R.id.tv_add);
			childHolder.editNumView = (CustomTextView) convertView.findViewById(R.id.edit_num);
			childHolder.reduceButton = (CustomTextView) convertView.findViewById(R.id.tv_reduce);
			childHolder.productEditLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_product_edit);
			childHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_del);

			childHolder.activityLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_activity);
			childHolder.activityTagView = (CustomTextView) convertView
					.findViewById(R.id.tv_activity_tag);
			childHolder.activityIntroView = (CustomTextView) convertView
					.findViewById(R.id.tv_activity_intro);
			childHolder.lineView = (View) convertView.findViewById(R.id.view_line);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ProductViewHolder) convertView.getTag();
		}
		// 设置背景
		if (isLastChild) {
			childHolder.itemLayout.setBackgroundResource(R.drawable.shop_cart_white_bottom_bg);
		} else {
			childHolder.itemLayout.setBackgroundResource(R.drawable.shop_cart_white_middle_bg);
		}

		final ShopCartListEntity product = getChild(groupPosition, childPosition);

		// A null product leaves everything but the background as the recycled row had it.
		if (product == null) {
			return convertView;
		}
		// 商品图片
		HttpUtil.getImage(product.getProductImage(), childHolder.productImage, 0);
		childHolder.productNameView.setCustomText(product.getProductTitle());
		// SKU info comes first, then weight, each added only when non-empty; when both are empty
		// the detail text is cleared.
		StringBuilder detail = new StringBuilder("");
		if (!TextUtils.isEmpty(product.getProductSkuInfo())) {
			detail.append(context.getString(R.string.STR_SHOPING_CART_03_01, product.getProductSkuInfo()));
		}
		if (!TextUtils.isEmpty(product.getPackKgWeight())) {
			detail.append(context.getString(R.string.STR_SHOPING_CART_03_02, product.getPackKgWeight()));
		}
		childHolder.productDetailView.setCustomText(detail.toString());
		// A price that Utils.isNull rejects is shown as the price sign followed by "0.00". Any
		// other price is shown as the sign plus Utils.getString of the value.
		String price = Utils.isNull(product.getRmbPrice()) ? context.getResources()
				.getString(R.string.price_sign) + "0.00" : context.getResources().getString(R.string.price_sign)
				+ Utils.getString(product.getRmbPrice());
		childHolder.productPriceView.setCustomText(price);

		// Edit mode hides the quantity layout and shows a tagged delete button. The count text and
		// the add and reduce tags are left untouched because their layout is hidden.
		if (isEdit) {
			childHolder.productEditLayout.setVisibility(View.GONE);
			childHolder.deleteButton.setVisibility(View.VISIBLE);
			//删除按钮tag、
			childHolder.deleteButton.setTag(groupPosition + "," + childPosition);
			childHolder.deleteButton.setOnClickListener(onClickListener);
		} else {
			//进行itemtag赋值、方便点击回調取值使用
			childHolder.addButton.setTag(groupPosition + "," + childPosition);
			childHolder.addButton.setOnClickListener(onClickListener);
			childHolder.reduceButton.setTag(groupPosition + "," + childPosition);
			childHolder.reduceButton.setOnClickListener(onClickListener);
			childHolder.productEditLayout.setVisibility(View.VISIBLE);
			//商品数量
			childHolder.editNumView.setCustomText(product.getProductCount());
			childHolder.deleteButton.setVisibility(View.GONE);
		}
		//商品数量为1、不可减数量
		if (Utils.getString(product.getProductCount()).equals("1")) {
			childHolder.reduceButton.setTextColor(Color.parseColor("#e6e6e6"));
			childHolder.reduceButton.setEnabled(false);
		} else {
			childHolder.reduceButton.setTextColor(Color.parseColor("#8f8f8f"));
			childHolder.reduceButton.setEnabled(true);
		}
		// 商品失效
		if (PRODUCT_STATUS_INVALID == product.getProductStatus()) {
			childHolder.disableProductImage.setVisibility(View.VISIBLE);
			childHolder.checkProductLayout.setVisibility(View.GONE);
			childHolder.invalidDescView.setCustomText(product.getProductInvalidDescr());
			childHolder.invalidDescView.setVisibility(View.VISIBLE);
			childHolder.productEditLayout.setVisibility(View.GONE);
			if (product.isAddAgain() && !isEdit) {
				childHolder.addCardView.setVisibility(View.VISIBLE);
				//加车按钮tag、
				childHolder.addCardView.setTag(groupPosition + "," + childPosition);
				childHolder.addCardView.setOnClickListener(onClickListener);
			} else {
				childHolder.addCardView.setVisibility(View.GONE);
			}
		} else {
			// Resets every view an invalid row may have changed, since the same view can be
			// recycled between invalid and valid products.
			childHolder.disableProductImage.setVisibility(View.GONE);
			childHolder.checkProductLayout.setVisibility(View.VISIBLE);
			childHolder.addCardView.setVisibility(View.GONE);
			childHolder.invalidDescView.setVisibility(View.GONE);
			ShopCartDataHelper.checkItem(product.isChecked(), childHolder.checkProductImage);
			childHolder.checkProductLayout.setTag(groupPosition + "," + childPosition);
			childHolder.checkProductLayout.setOnClickListener(onClickListener);
		}
		// A new listener is created on every bind so it captures this product. It is ignored in
		// edit mode.
		convertView.setOnClickListener(new View.OnClickListener() {
			//条目整体点击效果
			@Override
			public void onClick(View v) {
				if (!isEdit && changeListener != null) {
					changeListener.onItemClickListener(product.getProductTitle(),
							product.getProductId(), product.getProductUrl());
				}
			}
		});
		// The tag is stored under the key R.id.product_image, which onClick reads for the image
		// case.
		childHolder.productImage.setTag(R.id.product_image, groupPosition + "," + childPosition);
		childHolder.productImage.setOnClickListener(onClickListener);

		// The banner and separator are hidden first, so any early return below leaves them hidden
		// on a recycled row.
		childHolder.activityLayout.setVisibility(View.GONE);
		childHolder.lineView.setVisibility(View.GONE);
		// The loop finds the first grouping whose index list contains childPosition. lastIndex
		// ends as the last entry of each grouping visited, so after the break it is the matching
		// grouping's last entry. For groupings [0,1] and [2,3,4] with child 3, the result is the
		// second grouping with lastIndex 4.
		List<MOrderGoodsGrouping> orderGoodsGrouping = shoppingStores.get(groupPosition).getOrderGoodsGrouping();
		MOrderGoodsGrouping currentGrouping = null;
		int lastIndex = 0;
		if (null != orderGoodsGrouping) {
			for (MOrderGoodsGrouping bean : orderGoodsGrouping) {
				if (null == bean) {
					continue;
				}
				List<Integer> indexes = bean.getIndexes();
				for (Integer value : indexes) {
					lastIndex = value;
				}
				if (indexes.indexOf(Integer.valueOf(childPosition)) != -1) {
					currentGrouping = bean;
					break;
				}
			}
		}
		if (null == currentGrouping) {
			return convertView;
		}

		// The first listed index is the product that carries the promotion banner, such as child 2
		// in the example above.
		int firstIndex = currentGrouping.getIndexes().get(0);

		MOrderGoodsGrouping.ItemEntity item = currentGrouping.getItem();

		if (null != item) {
			if (childPosition == firstIndex) {
				childHolder.activityTagView.setCustomText(item.getType());
				String favorablePrice = currentGrouping.getFavorablePrice();
				// A favourable price that is non-empty and numerically nonzero gives the discount
				// text. "0" or "0.00" falls through to the shortfall text.
				if (!TextUtils.isEmpty(favorablePrice) && 0D != Double.valueOf(favorablePrice)) {
					String desc = context.getString(R.string.STR_SHOPING_CART_40,
							item.getDesc(), currentGrouping.getFavorablePrice());
					// Styles the last price-length-plus-one characters. For a 20-character text
					// ending in "5.00", start is 20 − 4 − 1 = 15, so characters 15 to 19 are
					// coloured and sized.
					int start = desc.length() - currentGrouping.getFavorablePrice().length() - 1;
					SpannableString spannableString = new SpannableString(desc);
					spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_41)),
							start, desc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The second argument true makes 14 a size in density-independent pixels.
					spannableString.setSpan(new AbsoluteSizeSpan(14, true),
							start, desc.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					childHolder.activityIntroView.setCustomText(spannableString);
				} else {
					// Builds the description, then the missing amount and the missing count
					// (skipped when "0"), each followed by STR_SHOPING_CART_39_04, then a link
					// hint when the item has a URL.
					StringBuilder allDecs = new StringBuilder(item.getDesc() != null ? item.getDesc() : "");
					if (!TextUtils.isEmpty(currentGrouping.getLackPrice())) {
						allDecs.append(context.getString(R.string.STR_SHOPING_CART_39_02, currentGrouping.getLackPrice()));
						allDecs.append(context.getString(R.string.STR_SHOPING_CART_39_04));
					}
					if (!TextUtils.isEmpty(currentGrouping.getLackNum())
							&& !TextUtils.equals("0", currentGrouping.getLackNum())) {
						allDecs.append(context.getString(R.string.STR_SHOPING_CART_42, currentGrouping.getLackNum()));
						allDecs.append(context.getString(R.string.STR_SHOPING_CART_39_04));
					}
					if (!TextUtils.isEmpty(item.getUrl())) {
						allDecs.append(context.getString(R.string.STR_SHOPING_CART_39_03));
					}

					childHolder.activityIntroView.setCustomText(allDecs);
				}
				childHolder.activityLayout.setVisibility(View.VISIBLE);
			} else {
				childHolder.activityLayout.setVisibility(View.GONE);
			}
			// The separator is drawn under the last product of the grouping, which is child 4 in
			// the earlier example.
			if (childPosition == lastIndex) {
				childHolder.lineView.setVisibility(View.VISIBLE);
			} else {
				childHolder.lineView.setVisibility(View.GONE);
			}
			// The forward tags are set on every product in the grouping, though only the first
			// shows the banner that can be clicked.
			childHolder.activityLayout.setTag(R.id.forwardWeb, item.getForwardWeb());
			childHolder.activityLayout.setTag(R.id.forwardUrl, item.getForwardUrl());
			childHolder.activityLayout.setOnClickListener(onClickListener);
		} else {
			childHolder.activityLayout.setVisibility(View.GONE);
			childHolder.lineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setOnShoppingCartChangeListener(OnShoppingCartChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Replaces the list reference and redraws immediately.
	 */
	public void setList(List<ShopCartEntity.OrderListBean> stores) {
		shoppingStores = stores;
		notifyDataSetChanged();
	}

	/**
	 * viewholder优化（降低内存消耗）
	 */
	private static final class StoreViewHolder {
		ImageView checkGroupImage;
		ImageView disableGroupImage;
		CustomTextView shipExpressView;
		/**
		 * Refreshed on every group bind and read by the shipping-text listener when it is clicked.
		 */
		ShopCartEntity.OrderListBean storeOrder;
		//所在组的下标下标
		int groupIndex;
	}

	/**
	 * viewholder优化（降低内存消耗）
	 */
	private static final class ProductViewHolder {
		/**
		 * Holds the view lookups for one product row. The click listeners are re-attached and the
		 * tags rewritten on every bind.
		 */
		LinearLayout itemLayout;
		RelativeLayout checkProductLayout;
		ImageView checkProductImage;
		ImageView disableProductImage;
		CustomTextView addCardView;
		CustomTextView invalidDescView;
		ImageView productImage;
		CustomTextView productNameView;
		CustomTextView productDetailView;
		CustomTextView productPriceView;
		CustomTextView addButton;
		CustomTextView reduceButton;
		CustomTextView editNumView;
		LinearLayout productEditLayout;
		ImageButton deleteButton;

		LinearLayout activityLayout;
		CustomTextView activityTagView;
		CustomTextView activityIntroView;
		View lineView;
	}

	public View.OnClickListener getAdapterOnClickListener() {
		return this.onClickListener;
	}

	/**
	 * Stops at the first invalid product. It returns false for a null or empty list, and it skips
	 * groups whose product list is null.
	 */
	public boolean hasInvalid() {
		if (null != this.shoppingStores && !this.shoppingStores.isEmpty()) {
			for (ShopCartEntity.OrderListBean listBean : this.shoppingStores) {
				List<ShopCartListEntity> products = listBean.getProductList();
				if (null != products && !products.isEmpty()) {
					for (ShopCartListEntity entity : products) {
						if (entity.getProductStatus() == ShopCartAdapter.PRODUCT_STATUS_INVALID) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	public void clearInvalid() {
		if (null != this.shoppingStores && !this.shoppingStores.isEmpty()) {
			// Iterating both levels backwards keeps removals from shifting indexes that are still
			// to be visited. For products [ok, invalid, invalid], indexes 2 and 1 are removed and
			// index 0 stays.
			for (int index = this.shoppingStores.size() - 1; index >= 0; index--) {
				List<ShopCartListEntity> products = this.shoppingStores.get(index).getProductList();
				if (null != products && !products.isEmpty()) {
					for (int subIndex = products.size() - 1; subIndex >= 0; subIndex--) {
						ShopCartListEntity entity = products.get(subIndex);
						if (entity.getProductStatus() == ShopCartAdapter.PRODUCT_STATUS_INVALID) {
							products.remove(subIndex);
						}
					}
					// A group is dropped only when removal empties it. Groups whose product list
					// was already null or empty are kept.
					if (products.isEmpty()) {
						this.shoppingStores.remove(index);
					}
				}
			}
			// Calls setList with the same list only to redraw the rows.
			this.setList(this.shoppingStores);
		}
	}

	/**
	 * Collects the union id of each checked product, group by group in list order. It returns an
	 * empty list when there is no data.
	 */
	public List<String> getSelectUnionId(){
		List<String> unionIdsList = new ArrayList<String>();
		if (null != this.shoppingStores && !this.shoppingStores.isEmpty()) {
			for (ShopCartEntity.OrderListBean listBean: this.shoppingStores) {
				List<ShopCartListEntity> products = listBean.getProductList();
				if (null != products && !products.isEmpty()) {
					for (ShopCartListEntity entity: products) {
						if (entity.isChecked()) {
							unionIdsList.add(entity.getProductUnionId());
						}
					}
				}
			}
		}
		return unionIdsList;
	}

	/**
	 * Clears the shared list, including the caller's list passed to setList, then drops the
	 * reference. setList must be called again before the adapter can show rows.
	 */
	public void freeMemory() {
		if (null != this.shoppingStores) {
			this.shoppingStores.clear();
			this.shoppingStores = null;
		}
	}
}
