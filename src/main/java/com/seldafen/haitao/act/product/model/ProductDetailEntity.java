/*
 * Holds the full data set for one product detail view: product, brand, platform, category and
 * country text, prices in two forms, purchase and postage flags with their messages, coupon and
 * group-buy lists, self-support details, recommendations, ads and share data. Almost every member
 * is a plain getter or setter that stores and returns the value as given, so lists and nested
 * entities read back as null until set. The constructor fixes the few real defaults: the
 * first-entry flag is true, postage buying is allowed, and both the shown and the cached quantity
 * are "1". getPropertyList is the only getter that replaces a null, returning a new empty list on
 * each such call.
 */
package com.seldafen.haitao.act.product.model;

import com.seldafen.haitao.act.product.model.entity.GroupBuyEntity;
import com.seldafen.haitao.act.product.model.entity.GrowGrassEntity;
import com.seldafen.haitao.act.product.model.entity.MProductSizeInfoEntity;
import com.seldafen.haitao.act.product.model.entity.MReviewEntity;
import com.seldafen.haitao.act.product.model.entity.PromotionEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SelfSupportGoodsInfoEntity;
import com.seldafen.haitao.act.product.model.entity.SelfSupportInfoEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.tab.home.model.AdsEntity;
import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing here computes one field from another. Flags and their description strings, such as
 * buyNow with buyNowDescr or isCanBuying with isCanBuyingDesc, are set and read separately, so a
 * caller must keep each pair consistent.
 */
public class ProductDetailEntity {
    private String brandDesc;
    private List<MHomeItemEntity> brandGoodsList;//品牌推荐产品
    private String brandId;
    private String brandImage;
    private String brandName;
    /**
     * Kept as a string, like inventory, weight and every price field, so any arithmetic or numeric
     * formatting needs parsing by the caller.
     */
    private String brandTotalGoodsCount;
    private String buyHelp;//购买帮助URl
    private boolean buyNow;//是否立即购买
    private String buyNowDescr;
    private String categoryId;
    private GrowGrassEntity growGrass;//种草赚钱
    private String categoryName;
    /**
     * Defaults to false, so with no setter call isCategoryRecommendSwitch reports the switch as
     * off.
     */
    private boolean categoryRecommendSwitch;//类目相关推荐的开关
    private String content;
    private String cornerMark;
    private String cornerMark1;
    private String countryImage;
    private String countryName;
    private String deliveryCycleDescr;
    private String description;
    private String discount;
    private String domain;//域名！直邮，国内
    private String features;
    private MHomeForwardEntity forwardUrl;//另外一种跳转
    private String gender;
    private GroupBuyEntity groupBuy;//拼单信息
    /**
     * A separate list from promotion; both start null, and neither getter substitutes an empty
     * list.
     */
    private List<PromotionEntity> groupBuyPromotion;//拼单可领取的优惠券(有价值的)
    private String id;
    private String image;
    private List<String> imageList;
    private String inventory;
    /**
     * Has no initializer and is not touched by the constructor, so a new entity reports false from
     * isCanBuying until setCanBuying(true) is called.
     */
    private boolean isCanBuying;
    private String isCanBuyingDesc;//不可购买提示
    /**
     * Set to true both here and in the constructor, so a new entity allows postage-free buying
     * until setCanBuyingForPostage(false) is called.
     */
    private boolean isCanBuyingForPostage = true;//是否可以进行包邮购买
    private String isCanBuyingForPostageDesc;
    private String name;
    private String originalPrice;
    /**
     * Platform has no import, so it resolves to a type in this same package.
     */
    private Platform platform;
    private String platformDesc;
    private String platformId;
    private String platformName;
    private String platformUrl;
    private String price;
    private String priceSuffix;
    private String productId;
    private MProductSizeInfoEntity productSizeInfoEntity;//自营商品尺码信息
    private List<PromotionEntity> promotion;//可领取的优惠券
    private List<PropertyListEntity> propertyList;
    /**
     * The RMB prices are stored apart from price and originalPrice; nothing here converts between
     * them, so setting one leaves the others unchanged.
     */
    private String RMBOriginalPrice;
    private String RMBPrice;
    private List<MHomeItemEntity> recommend;//推荐产品
    private String selectImageUrl;//选中颜色图片
    private MReviewEntity review;
    private String selfSupportAbbrev;//自营的展示
    private boolean selfSupport;//是否自营
    private String selfSupportDescr;//自营的提示
    private ShareModel share;
    private String shipper;//直邮物流名称
    private String sizeHelpUrl;//尺码助手URL
    private String subtitle;
    private String title;
    private boolean translate;//是否开启翻译
    private String translateText;//翻译文本
    private String url;
    private List<SkuListEntity> skuList;
    /**
     * isVip and vipGoods are two separate flags, both set false by the constructor; setting one
     * does not change the other.
     */
    private boolean isVip;
    private String webDetailsUrl;//详情页地址
    private String webFlowUrl;//流转地址
    private String weight;//重量
    private String weightUnit;//重量单位
    private SelfSupportInfoEntity selfSupportInfo;//自营商品信息
    private SelfSupportGoodsInfoEntity selfSupportGoodsInfo;//自营商品头部统计信息
    private List<AdsEntity> ads;//广告集

    /**
     * Returns null when no ads were set, because the field has no initializer and the constructor
     * does not touch it.
     */
    public List<AdsEntity> getAds() {
        return ads;
    }

    public void setAds(List<AdsEntity> ads) {
        this.ads = ads;
    }

    /**
     * productCount and tempProductCount both start at "1" and are never synced here. A caller that
     * edits one and wants to keep or restore the other has to copy it across with the setters.
     */
    private String productCount; //界面显示的数量
    private String tempProductCount; //缓存的数量

    public void setProductSizeInfoEntity(MProductSizeInfoEntity productSizeInfoEntity) {
        this.productSizeInfoEntity = productSizeInfoEntity;
    }

    /**
     * Only isFirst, isCanBuyingForPostage, productCount and tempProductCount get values that
     * differ from Java's field defaults. The null and false assignments repeat what a new object
     * already holds, and every field not named here stays null or false.
     */
    public ProductDetailEntity() {
        // isFirst is declared further down with no initializer, so this assignment is what makes a
        // fresh entity report true from isFirst.
        this.isFirst = true;
        this.isCanBuyingForPostage = true;
        this.description = null;
        this.features = null;
        this.shipper = null;
        this.selfSupportDescr = null;
        this.productCount = "1";
        this.tempProductCount = "1";
        this.selectImageUrl = null;
        this.vipGoods = false;
        this.isVip = false;
        this.selfSupport = false;
        this.selfSupportInfo = null;
        this.selfSupportGoodsInfo = null;
    }

    private boolean vipGoods;

    public boolean isVipGoods() {
        return vipGoods;
    }

    public void setVipGoods(boolean vipGoods) {
        this.vipGoods = vipGoods;
    }

    /**
     * Returns the cached quantity string; a new entity gives "1".
     */
    public String getTempProductCount() {
        return tempProductCount;
    }

    public void setTempProductCount(String tempProductCount) {
        this.tempProductCount = tempProductCount;
    }

    /**
     * 是否是首次进入详情页
     */
    private boolean isFirst;

    /**
     * Stays true until setFirst(false) is called; no method in this class clears it.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * @return 拼单所有信息
     */
    public GroupBuyEntity getGroupBuy() {
        // Null unless setGroupBuy was called; groupBuyPromotion is a separate list and is not read
        // from this object.
        return groupBuy;
    }

    /**
     * @param groupBuy 设置拼单信息
     */
    public void setGroupBuy(GroupBuyEntity groupBuy) {
        this.groupBuy = groupBuy;
    }

    /**
     * @return 可领取的优惠券集合
     */
    public List<PromotionEntity> getPromotion() {
        return promotion;
    }

    /**
     * @param promotion 设置可领取的优惠券
     */
    public void setPromotion(List<PromotionEntity> promotion) {
        this.promotion = promotion;
    }

    /**
     * Returns a new empty ArrayList on each call while the field is null, without storing it.
     * Items added to that list are lost, and two calls return different lists, so a list that must
     * be kept has to go through setPropertyList.
     */
    public List<PropertyListEntity> getPropertyList() {
        return propertyList == null ? new ArrayList<PropertyListEntity>() : propertyList;
    }

    public void setPropertyList(List<PropertyListEntity> propertyList) {
        this.propertyList = propertyList;
    }

    public void setCategoryRecommendSwitch(boolean categoryRecommendSwitch) {
        this.categoryRecommendSwitch = categoryRecommendSwitch;
    }

    public boolean isCategoryRecommendSwitch() {
        return categoryRecommendSwitch;
    }

    /**
     * buyNow defaults to false; its text in buyNowDescr is set independently.
     */
    public boolean isBuyNow() {
        return buyNow;
    }

    /**
     * @return 推荐产品集合
     */
    public List<MHomeItemEntity> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<MHomeItemEntity> recommend) {
        this.recommend = recommend;
    }

    /**
     * Unlike getPropertyList, this returns null when no list was set, so callers must check before
     * iterating.
     */
    public List<SkuListEntity> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<SkuListEntity> skuList) {
        this.skuList = skuList;
    }

    /**
     * Null unless setProductSizeInfoEntity was called; the constructor does not set it.
     */
    public MProductSizeInfoEntity getProductSizeInfoEntity() {
        return productSizeInfoEntity;
    }


    public String getBrandDesc() {
        return brandDesc;
    }

    public void setBrandDesc(String brandDesc) {
        this.brandDesc = brandDesc;
    }

    public List<MHomeItemEntity> getBrandGoodsList() {
        return brandGoodsList;
    }

    public void setBrandGoodsList(List<MHomeItemEntity> brandGoodsList) {
        this.brandGoodsList = brandGoodsList;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandTotalGoodsCount() {
        return brandTotalGoodsCount;
    }

    public void setBrandTotalGoodsCount(String brandTotalGoodsCount) {
        this.brandTotalGoodsCount = brandTotalGoodsCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setBuyNow(boolean buyNow) {
        this.buyNow = buyNow;
    }

    public String getBuyNowDescr() {
        return buyNowDescr;
    }

    public void setBuyNowDescr(String buyNowDescr) {
        this.buyNowDescr = buyNowDescr;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getCornerMark1() {
        return cornerMark1;
    }

    public void setCornerMark1(String cornerMark1) {
        this.cornerMark1 = cornerMark1;
    }

    public String getCountryImage() {
        return countryImage;
    }

    public void setCountryImage(String countryImage) {
        this.countryImage = countryImage;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getDeliveryCycleDescr() {
        return deliveryCycleDescr;
    }

    public void setDeliveryCycleDescr(String deliveryCycleDescr) {
        this.deliveryCycleDescr = deliveryCycleDescr;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFeatures() {
        return features;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public MHomeForwardEntity getForwardUrl() {
        return forwardUrl;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public boolean isCanBuying() {
        return isCanBuying;
    }

    public void setCanBuying(boolean canBuying) {
        isCanBuying = canBuying;
    }

    public String getIsCanBuyingDesc() {
        return isCanBuyingDesc;
    }

    public void setIsCanBuyingDesc(String isCanBuyingDesc) {
        this.isCanBuyingDesc = isCanBuyingDesc;
    }

    public boolean isCanBuyingForPostage() {
        return isCanBuyingForPostage;
    }

    public void setCanBuyingForPostage(boolean canBuyingForPostage) {
        isCanBuyingForPostage = canBuyingForPostage;
    }

    public String getIsCanBuyingForPostageDesc() {
        return isCanBuyingForPostageDesc;
    }

    public void setIsCanBuyingForPostageDesc(String isCanBuyingForPostageDesc) {
        this.isCanBuyingForPostageDesc = isCanBuyingForPostageDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Returns the Platform object as stored; platformId, platformName, platformDesc and
     * platformUrl are separate strings and are not read from it.
     */
    public Platform getPlatform() {
        return platform;
    }

    public void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public String getPlatformDesc() {
        return platformDesc;
    }

    public void setPlatformDesc(String platformDesc) {
        this.platformDesc = platformDesc;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformUrl() {
        return platformUrl;
    }

    public void setPlatformUrl(String platformUrl) {
        this.platformUrl = platformUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceSuffix() {
        return priceSuffix;
    }

    public void setPriceSuffix(String priceSuffix) {
        this.priceSuffix = priceSuffix;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRMBOriginalPrice() {
        return RMBOriginalPrice;
    }

    public void setRMBOriginalPrice(String RMBOriginalPrice) {
        this.RMBOriginalPrice = RMBOriginalPrice;
    }

    public String getRMBPrice() {
        return RMBPrice;
    }

    /**
     * Reads null until set, since the constructor assigns null. It is separate from image and
     * imageList and does not change them.
     */
    public String getSelectImageUrl() {
        return selectImageUrl;
    }

    public void setSelectImageUrl(String selectImageUrl) {
        this.selectImageUrl = selectImageUrl;
    }

    public void setRMBPrice(String RMBPrice) {
        this.RMBPrice = RMBPrice;
    }

    public MReviewEntity getReview() {
        return review;
    }

    public void setReview(MReviewEntity review) {
        this.review = review;
    }

    public ShareModel getShare() {
        return share;
    }

    public void setShare(ShareModel share) {
        this.share = share;
    }

    public String getShipper() {
        return shipper;
    }

    public void setShipper(String shipper) {
        this.shipper = shipper;
    }

    public String getSizeHelpUrl() {
        return sizeHelpUrl;
    }

    public void setSizeHelpUrl(String sizeHelpUrl) {
        this.sizeHelpUrl = sizeHelpUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GrowGrassEntity getGrowGrass() {
        return growGrass;
    }

    public void setGrowGrass(GrowGrassEntity growGrass) {
        this.growGrass = growGrass;
    }

    public String getSelfSupportAbbrev() {
        return selfSupportAbbrev;
    }

    public void setSelfSupportAbbrev(String selfSupportAbbrev) {
        this.selfSupportAbbrev = selfSupportAbbrev;
    }

    /**
     * selfSupport starts false, while selfSupportAbbrev, selfSupportDescr, selfSupportInfo and
     * selfSupportGoodsInfo are all set on their own. Nothing checks that they are filled only when
     * this flag is true.
     */
    public boolean isSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public String getSelfSupportDescr() {
        return selfSupportDescr;
    }

    public void setSelfSupportDescr(String selfSupportDescr) {
        this.selfSupportDescr = selfSupportDescr;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    /**
     * For a new entity this returns the string "1" from the constructor, not null.
     */
    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getWebDetailsUrl() {
        return webDetailsUrl;
    }

    public void setWebDetailsUrl(String webDetailsUrl) {
        this.webDetailsUrl = webDetailsUrl;
    }

    public String getWebFlowUrl() {
        return webFlowUrl;
    }

    public void setWebFlowUrl(String webFlowUrl) {
        this.webFlowUrl = webFlowUrl;
    }

    /**
     * weight and weightUnit are separate strings; for example "1.5" and "kg" must be joined by the
     * caller, as nothing here combines them.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public SelfSupportInfoEntity getSelfSupportInfo() {
        return selfSupportInfo;
    }

    public void setSelfSupportInfo(SelfSupportInfoEntity selfSupportInfo) {
        this.selfSupportInfo = selfSupportInfo;
    }

    public String getBuyHelp() {
        return buyHelp;
    }

    public void setBuyHelp(String buyHelp) {
        this.buyHelp = buyHelp;
    }

    /**
     * translate and translateText are independent, so translateText can be null even when
     * translate is true.
     */
    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public String getTranslateText() {
        return translateText;
    }

    public void setTranslateText(String translateText) {
        this.translateText = translateText;
    }

    /**
     * Null for a new entity, since the constructor assigns null.
     */
    public SelfSupportGoodsInfoEntity getSelfSupportGoodsInfo() {
        return selfSupportGoodsInfo;
    }

    public void setSelfSupportGoodsInfo(SelfSupportGoodsInfoEntity selfSupportGoodsInfo) {
        this.selfSupportGoodsInfo = selfSupportGoodsInfo;
    }

    /**
     * Returns null when never set, as getPromotion does; only getPropertyList substitutes an empty
     * list.
     */
    public List<PromotionEntity> getGroupBuyPromotion() {
        return groupBuyPromotion;
    }

    public void setGroupBuyPromotion(List<PromotionEntity> groupBuyPromotion) {
        this.groupBuyPromotion = groupBuyPromotion;
    }
}
