/*
 * Fills the header block of a product detail screen from a ProductDetailEntity. Both constructors
 * inflate the layout and bind child widgets. updateData then sets the title, badges, price,
 * discount, promotion, group-buy, brand, platform or self-support, introduction and grow-grass
 * sections in a fixed order. Images take their own path: getImgList groups image URLs by property
 * value or by SKU, updateImgList shows those groups as a selectable strip, and updateBannerData
 * loads the chosen group's URLs into the banner. productDetail holds the last entity passed in,
 * and freeMemory drops it and releases the child views that need it.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.act.product.adapter.ImageListAdapter;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.ImgListEntity;
import com.seldafen.haitao.act.product.model.entity.PostageListEntity;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.SlideRecyclerView;
import com.seldafen.haitao.customview.banner.MBannerEntity;
import com.seldafen.haitao.customview.banner.banner.CVBanner;
import com.seldafen.haitao.huodong.common.ImgListDecoration;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 商品详情页-滑动列表-头部信息区
 */

public class ProductTitleView extends LinearLayout {
	//福利广告图
	private ImageView ivWelfare;
	//福利广告
	private LinearLayout llWelfare;
	//轮播图
	private CVBanner banner;
	//图片列表
	private SlideRecyclerView imageRecyclerView;
	//商品名称
	private CustomTextView tvProductName;
	//角标
	private CustomTextView tvDiscount;
	/**
	 * Shows the second corner mark text (getCornerMark1), set only in updateData.
	 */
	private CustomTextView tvPoints;
	//商品价格
	private CustomTextView tvProductPrice;
	//折扣
	private CustomTextView tvProductDiscount;
	//促销信息
	private LinearLayout llPromotion;
	//拼单信息
	private LinearLayout llBill;
	//促销信息 view
	private PromotionView promotionView;
	//拼单规则 view
	private BillRuleView billRuleView;
	//拼单其他商品
	private BillGoodsView billGoodsView;
	//品牌信息
	private BrandsInfoView brandsInfoView;
	//商品介绍
	private IntroduceView introduceView;
	//保障信息
	private EnsureView ensureView;
	//平台购
	private PlatformView productPlatformView;
	//想购买
	private GrowGrassView wantBuyView;
	//自营信息
	private SelfSupportView selfSupportInfo;

	//同类商品推荐
	private SameRecommendView sameRecommendView;

	/**
	 * Last entity given to updateData, including null. It is cleared by freeMemory and read by the
	 * section updates after the first line of updateData.
	 */
	ProductDetailEntity productDetail;

	/**
	 * Both constructors run initViews, so every child reference is bound before updateData can be
	 * called.
	 */
	public ProductTitleView(Context context) {
		super(context);
		initViews(context);
	}

	public ProductTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * 初始化控件
	 */
	private void initViews(Context context) {
		setOrientation(VERTICAL);
		// attachToRoot is true, so the layout's children become children of this LinearLayout and
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.product_title_view, this, true);

		banner = findViewById(R.id.banner);
		imageRecyclerView = findViewById(R.id.cv_img_list);
		// The 5 dp spacing decoration is added once here. updateImgList only swaps adapters, so
		// repeated updates do not stack extra spacing.
		imageRecyclerView.addItemDecoration(new ImgListDecoration(AppConfig.dp2px(5.0F)));
		tvProductDiscount = findViewById(R.id.tv_product_discount);
		tvProductDiscount.setBackground(AppConfig.getRoundShape(1, 0xfffde0e0));
		ivWelfare = findViewById(R.id.iv_welfare);
		llWelfare = findViewById(R.id.ll_welfare);
		tvProductName = findViewById(R.id.tv_product_name);
		AppConfig.setCopyTxt(tvProductName);
		tvProductPrice = findViewById(R.id.tv_product_price);
		tvPoints = findViewById(R.id.tv_points);
		llPromotion = findViewById(R.id.ll_promotion);
		llBill = findViewById(R.id.ll_bill);
		promotionView = findViewById(R.id.product_promotion_view);
		productPlatformView = findViewById(R.id.product_platform_view);
		introduceView = findViewById(R.id.product_introduce_view);
		tvDiscount = findViewById(R.id.tv_discount);
		ensureView = findViewById(R.id.ensure_view);
		wantBuyView = findViewById(R.id.product_want_buy_view);
		billGoodsView = findViewById(R.id.cv_bill_product);
		billRuleView = findViewById(R.id.cv_bill_rule);
		brandsInfoView = findViewById(R.id.cv_brands);
		selfSupportInfo = findViewById(R.id.cv_self_support_info);
		sameRecommendView = findViewById(R.id.same_recommend_view);

		//设置背景颜色
		llPromotion.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
		// These sections all get the same white rounded background with radius 6, applied once at
		// construction.
		llBill.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
		brandsInfoView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
		productPlatformView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
		sameRecommendView.setBackground(AppConfig.getRoundShape(6, ContextCompat.getColor(getContext(), R.color.white)));
	}

	/**
	 * 销毁
	 */
	public void freeMemory() {
		if (productDetail != null) {
			productDetail = null;
		}
		// Each child is null-checked before release, and the banner is destroyed last. After this,
		// updateData must be called again before the sections hold data.
		if (sameRecommendView != null) {
			sameRecommendView.freeMemory();
		}
		if (wantBuyView != null) {
			wantBuyView.freeMemory();
		}
		if (productPlatformView != null) {
			productPlatformView.freeMemory();
		}
		if (brandsInfoView != null) {
			brandsInfoView.freeMemory();
		}
		if (billGoodsView != null) {
			billGoodsView.freeMemory();
		}
		if (banner != null) {
			banner.destroy();
		}
	}

	/**
	 * The entity is stored before the null check, so a null call clears the reference but leaves
	 * every view as it was.
	 */
	public void updateData(ProductDetailEntity productDetail) {
		this.productDetail = productDetail;
		if (productDetail == null) {
			return;
		}
		// An analytics event is sent on every non-null update.
		AppGlobal.getInstance().mobOnEvent(STEventIDs.P007_07);

		//同类商品推荐
		if (productDetail.isCategoryRecommendSwitch()) {
			// The request is made only when the switch is on. Otherwise the recommendation view is
			// left untouched, not hidden.
			sameRecommendView.requestData(this.productDetail.getPlatformId(), this.productDetail.getBrandId(),
					this.productDetail.getCategoryId(), this.productDetail.getGender());
		}

		// Images are set up first, so banner and strip are filled even if the early return below
		// skips the later sections.
		updateImgList(productDetail);

		// The title is only ever shown here, never hidden, so an empty title keeps whatever
		// visibility the layout or an earlier call gave it.
		if (!Utils.isNull(this.productDetail.getTitle())) {
			tvProductName.setCustomText(this.productDetail.getTitle());
			tvProductName.setVisibility(VISIBLE);
		}

		if (!TextUtils.isEmpty(this.productDetail.getCornerMark())) {
			tvDiscount.setText(this.productDetail.getCornerMark());
			tvDiscount.setVisibility(VISIBLE);
			// The red gradient badge may be overwritten below by a dark rounded background when
			// the product is a group buy.
			tvDiscount.setBackground(AppConfig.getGradientDrawable(4, new int[]{
					Color.parseColor("#ff4d5a"),
					Color.parseColor("#f52a39")
			}));
		}

		if (!TextUtils.isEmpty(this.productDetail.getCornerMark1())) {
			tvPoints.setText(this.productDetail.getCornerMark1());
			tvPoints.setVisibility(VISIBLE);
			tvPoints.setBackground(AppConfig.getGradientDrawable(4, new int[]{
					Color.parseColor("#ffeed7"),
					Color.parseColor("#ffedd7")
			}));
		}

		// priceValue only decides visibility here. The price text itself is set in one of the two
		// branches below.
		String priceValue = this.productDetail.getRMBPrice();
		String priceSuffix = this.productDetail.getPriceSuffix();
		String prePriceValue = this.productDetail.getRMBOriginalPrice();

		if (!Utils.isNull(priceValue)) {
			tvProductPrice.setVisibility(VISIBLE);
		}
		updateWelfare(this.productDetail.getAds());
		List<PromotionEntity> concessionList = null;

		// In the group-buy path, promotions come from getGroupBuyPromotion and the percentage
		// discount badge is always hidden.
		if (productDetail.getGroupBuy() != null) {
			concessionList = productDetail.getGroupBuyPromotion();

			tvProductDiscount.setVisibility(View.GONE);
			GroupBuyEntity groupBuy = productDetail.getGroupBuy();
			if (!Utils.isNull(groupBuy)) {
				List<PostageListEntity> postList = groupBuy.getProductPostageList();
				if (!Utils.isNull(postList)) {
					// Only the first postage entry's total is used as the displayed price.
					String totalPrice = postList.get(0).getTotal();

					String priceDescr = "";
					if (!TextUtils.isEmpty(groupBuy.getTotalPriceDescr())) {
						// A non-empty description X becomes "(X)" after the price. An empty one
						// adds nothing.
						priceDescr = "(" + Utils.getString(groupBuy.getTotalPriceDescr()) + ")";
					}
					tvProductPrice.setCustomText(PriceHelper.INSTANCE.setBillGoodPrice(totalPrice, priceDescr));

					//拼单折扣
					if (!Utils.isNull(groupBuy.getSavingPrice())) {
						tvDiscount.setVisibility(VISIBLE);
						// tvDiscount is reused for the saving text: a saving of "5" shows "拼单省5元".
						tvDiscount.setCustomText("拼单省" + groupBuy.getSavingPrice() + "元");
					}
				}
			}
		} else {
			if (TextUtils.isEmpty(priceValue)) {
				// Returning here skips everything below: the discount badge, promotions,
				// group-buy, brand, self-support, introduction and grow-grass sections keep
				// whatever state they had when a non-group-buy product lacks a current price.
				return;
			}

			// Non-group-buy path: the price text combines the VIP flag, suffix, current and
			// original price through PriceHelper.
			concessionList = productDetail.getPromotion();

			boolean isVip = this.productDetail.isVipGoods();
			tvProductPrice.setCustomText(PriceHelper.INSTANCE.setGoodPrice(isVip, priceSuffix, priceValue, prePriceValue));
		}

		//折扣
		if (!TextUtils.isEmpty(this.productDetail.getDiscount())) {
			// The badge is hidden for group buys, for an empty discount, and for the exact strings
			// "0" or "10". A value like "10.0" is not matched and would be shown.
			if (productDetail.getGroupBuy() != null) {
				tvProductDiscount.setVisibility(View.GONE);
			} else {
				if (TextUtils.equals("0", this.productDetail.getDiscount()) ||
						TextUtils.equals("10", this.productDetail.getDiscount())) {
					tvProductDiscount.setVisibility(View.GONE);
				} else {
					tvProductDiscount.setVisibility(VISIBLE);
					tvProductDiscount.setCustomText(getContext().getString(R.string.STR_PRODUCT_11, this.productDetail.getDiscount()));
				}
			}
		} else {
			tvProductDiscount.setVisibility(View.GONE);
		}

		//促销信息
		if (!Utils.isNull(concessionList)) {
			promotionView.setVisibility(VISIBLE);
			promotionView.updateData(concessionList);
		}

		if (!Utils.isNull(this.productDetail.getGroupBuy())) {
			llBill.setVisibility(VISIBLE);
			// Group-buy products switch tvDiscount to a dark rounded background, replacing the red
			// gradient set earlier.
			tvDiscount.setBackground(AppConfig.getRoundShape(4, Color.parseColor("#333333")));
			// Rules and other-goods sections are shown or hidden independently, each only when its
			// own list has content.
			if (Utils.isNull(this.productDetail.getGroupBuy().getContents())) {
				billRuleView.setVisibility(View.GONE);
			} else {
				billRuleView.setVisibility(VISIBLE);
				//拼单规则
				billRuleView.updateData(this.productDetail);
			}
			//拼单其他商品
			if (Utils.isNull(this.productDetail.getGroupBuy().getOtherGoods())) {
				billGoodsView.setVisibility(View.GONE);
			} else {
				billGoodsView.setVisibility(View.VISIBLE);
				billGoodsView.updateData(productDetail);
			}
		}

		//品牌信息
		if (TextUtils.isEmpty(this.productDetail.getBrandId())) {
			brandsInfoView.setVisibility(View.GONE);
		} else {
			brandsInfoView.setVisibility(View.VISIBLE);
			brandsInfoView.updateData(this.productDetail);
		}

		// Self-supported goods hide the platform and guarantee sections and show the self-support
		// block. That block is hidden again when its info is null, though setData is still called
		// with that null.
		if (this.productDetail.isSelfSupport()) {
			productPlatformView.setVisibility(View.GONE);
			ensureView.setVisibility(View.GONE);
			selfSupportInfo.setVisibility(View.VISIBLE);
			if(this.productDetail.getSelfSupportGoodsInfo() == null){
				selfSupportInfo.setVisibility(View.GONE);
			}
			selfSupportInfo.setData(this.productDetail.getSelfSupportGoodsInfo());
		} else {
			productPlatformView.setVisibility(View.VISIBLE);
			ensureView.setVisibility(View.VISIBLE);
			//平台购功能
			productPlatformView.updateData(this.productDetail);
			selfSupportInfo.setVisibility(View.GONE);
		}

		// The introduction is hidden when the content is empty and refreshed otherwise.
		if (!TextUtils.isEmpty(this.productDetail.getContent())) {
			introduceView.setVisibility(View.VISIBLE);
			introduceView.updateData(this.productDetail.getContent());
		} else {
			introduceView.setVisibility(View.GONE);
		}

		// The grow-grass section needs both the wrapper and its data. It is only shown here, never
		// hidden.
		if (!Utils.isNull(this.productDetail.getGrowGrass())
				&& !Utils.isNull(this.productDetail.getGrowGrass().getData())) {
			wantBuyView.setVisibility(View.VISIBLE);
			wantBuyView.updateData(this.productDetail.getGrowGrass());
		}
	}

	/**
	 * A null or empty list returns at once and leaves the current banner images in place. Blank
	 * URLs are skipped: ["a", "", "b"] yields two entries. If every URL is blank, the banner turns
	 * INVISIBLE and keeps its space.
	 */
	private void updateBannerData(List<String> imgUrlList) {
		if (Utils.isNull(imgUrlList)) {
			return;
		}

		List<MBannerEntity> data = new ArrayList<>();
		for (int i = 0; i < imgUrlList.size(); i++) {
			MBannerEntity bannerEntity = new MBannerEntity();
			if (TextUtils.isEmpty(imgUrlList.get(i))) {
				continue;
			}

			bannerEntity.setImgUrl(imgUrlList.get(i));
			bannerEntity.setProduct(true);

			data.add(bannerEntity);
		}
		if (data.isEmpty()) {
			banner.setVisibility(View.INVISIBLE);
		} else {
			banner.setData(data, ImageView.ScaleType.FIT_CENTER);
			banner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A fresh adapter is created on every call. When no image groups exist, the banner falls back
	 * to the product's plain image list and the strip is hidden.
	 */
	private void updateImgList(final ProductDetailEntity productDetail) {
		if (productDetail == null) {
			return;
		}

		final List<ImgListEntity> imgList = getImgList(productDetail);

		if (imgList == null || imgList.size() <= 0) {
			updateBannerData(productDetail.getImageList());
			imageRecyclerView.setVisibility(GONE);
			return;
		}

		imageRecyclerView.setVisibility(VISIBLE);
		final BaseQuickAdapter<ImgListEntity, BaseViewHolder> adapter = new ImageListAdapter();
		imageRecyclerView.setAdapter(adapter);
		adapter.setNewData(imgList);
		// The banner starts on group 0, the group getImgList marks as chosen.
		updateBannerData(imgList.get(0).getList());

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
				// Exactly one entry is flagged chosen: the clicked index i. The whole list is
				// redrawn, and the banner is reloaded with that group's URLs.
				for (int j = 0; j < imgList.size(); j++) {
					if (j == i) {
						imgList.get(j).setChoose(true);
					} else {
						imgList.get(j).setChoose(false);
					}
				}
				baseQuickAdapter.notifyDataSetChanged();
				List<String> bannerUrls = imgList.get(i).getList();

				//轮播图
				updateBannerData(bannerUrls);
			}
		});

		// A single group leaves nothing to pick, so the strip is hidden. The adapter and the
		// banner from group 0 still apply.
		if (imgList.size() == 1) {
			imageRecyclerView.setVisibility(GONE);
		}
	}

	/**
	 * Always returns a non-null list. Property values are tried first, and any hit returns at
	 * once. SKUs are used only when no property value has images.
	 */
	public List<ImgListEntity> getImgList(ProductDetailEntity productDetail) {
		List<ImgListEntity> imgList = new ArrayList<>();

		List<PropertyListEntity> propertyList = productDetail.getPropertyList();
		//根据属性分类
		if (propertyList != null && propertyList.size() > 0) {
			//第一层主属性
			for (int i = 0; i < propertyList.size(); i++) {
				//第二层值
				for (int j = 0; j < propertyList.get(i).getValues().size(); j++) {

					// Each property value with a non-empty image list becomes one group, in
					// property-then-value order.
					if (propertyList.get(i).getValues().get(j).getImageList() != null
							&& propertyList.get(i).getValues().get(j).getImageList().size() > 0) {
						ImgListEntity imgListEntity = new ImgListEntity();
						imgListEntity.setList(propertyList.get(i).getValues().get(j).getImageList());
						imgList.add(imgListEntity);
					}
				}
			}
		}

		if (imgList.size() > 0) {
			// The first group is pre-selected, which matches the banner loaded in updateImgList.
			imgList.get(0).setChoose(true);
			return imgList;
		}

		//根据sku分
		List<SkuListEntity> skuListEntities = productDetail.getSkuList();
		if (skuListEntities != null && skuListEntities.size() > 0) {
			for (int i = 0; i < skuListEntities.size(); i++) {
				if (skuListEntities.get(i).getImageList() != null
						&& skuListEntities.get(i).getImageList().size() > 0) {
					ImgListEntity imgListEntity = new ImgListEntity();
					imgListEntity.setList(skuListEntities.get(i).getImageList());
					imgList.add(imgListEntity);
				}
			}

			if (imgList.size() > 0) {
				//移除重复的
				HashSet<ImgListEntity> imgListEntities = new HashSet<>(imgList);
				imgList.clear();
				imgList.addAll(imgListEntities);
				imgList.get(0).setChoose(true);
			}
		}
		return imgList;
	}

	/**
	 * Exposes the welfare container so callers can change it outside updateWelfare.
	 */
	public LinearLayout getLlWelfare() {
		return llWelfare;
	}

	public void updateWelfare(List<AdsEntity> ads) {
		// A null or empty ad list hides the welfare block.
		if (Utils.isNull(ads)) {
			llWelfare.setVisibility(View.GONE);
			return;
		}
		final AdsEntity adsEntity = ads.get(0);
		// Only the first ad is used. If that entry is null, the block keeps its previous
		// visibility and listener.
		if (adsEntity != null) {
			llWelfare.setVisibility(View.VISIBLE);
			llWelfare.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click forwards with the ad's web and URL targets. The listener is replaced
					// on each update, so only the latest ad is used.
					SecondForwardHelper.forward(getContext(), adsEntity.getForwardWeb(), adsEntity.getForwardUrl(), null);
				}
			});
			HttpUtil.getImage(adsEntity.getImage(), ivWelfare, 0);
		}
	}
}
