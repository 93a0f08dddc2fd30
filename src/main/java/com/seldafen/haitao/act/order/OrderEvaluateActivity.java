/*
 * Lets the user rate one ordered item, or view an earlier rating. When the "isDetails" intent
 * extra is true, requestEvaluate fetches the stored evaluation and setData shows it read-only.
 * Otherwise showLevel attaches listeners to the three star bars for logistics, service and goods.
 * Those listeners update a level label and a per-bar "rated" flag. Tapping submit runs
 * checkSubmit, which reads these flags, and submitEvaluate then posts the ratings, the comment and
 * the contact. Both requests identify the item by orderGoodsUuid.
 */
package com.seldafen.haitao.act.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderEvaluateEntity;
import com.seldafen.haitao.act.product.view.RatingStar;
import com.seldafen.haitao.base.ActManager;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.EmptyPresenter;
import com.seldafen.haitao.customview.CustomEditText;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;
import com.seldafen.haitao.util.Utils;

import java.util.Map;

/**
 * 订单评价页面
 */

public class OrderEvaluateActivity extends BaseActivity<EmptyPresenter> {
    private RatingStar starViewLogistics, starViewService, starViewGoods;
    /**
     * Each flag turns true when its bar's rating becomes non-zero and false when it returns to 0.
     * Only the showLevel listeners change them, so they stay false in details mode.
     */
    private boolean isLogisticsRating = false, isServiceRating = false, isGoodsRating = false;

    private CustomTextView tvLogisticsLevel, tvServiceLevel, tvGoodsLevel, tvSubmit, tvQqTitle;
    private CustomEditText editEvaluate, editQqnum;
    /**
     * Taken from the "orderGoodsUuid" intent extra and sent as is in both the fetch and the
     * submit.
     */
    private String orderGoodsUuid;
    private LinearLayout layoutMain;

    @Override
    protected int getLayoutId() {
        return R.layout.act_order_evaluate;
    }

    @Override
    protected void initData() {
        super.initData();
        initTitle(R.string.STR_ORDER_71, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActManager.instance().popActivity();
            }
        });

        showTitleBar();
        starViewLogistics = (RatingStar) findViewById(R.id.star_view_logistics);
        tvLogisticsLevel = (CustomTextView) findViewById(R.id.tv_logistics_level);
        starViewService = (RatingStar) findViewById(R.id.star_view_service);
        tvServiceLevel = (CustomTextView) findViewById(R.id.tv_service_level);
        starViewGoods = (RatingStar) findViewById(R.id.star_view_goods);
        tvGoodsLevel = (CustomTextView) findViewById(R.id.tv_goods_level);
        editEvaluate = (CustomEditText) findViewById(R.id.edit_evaluate);
        editQqnum = (CustomEditText) findViewById(R.id.edit_qqnum);
        tvSubmit = (CustomTextView) findViewById(R.id.tv_submit);
        layoutMain = (LinearLayout) findViewById(R.id.layout_main);

        tvQqTitle = (CustomTextView) findViewById(R.id.tv_qq_title);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkSubmit()) {
                    submitEvaluate();
                }
            }
        });

        orderGoodsUuid = getIntent().getStringExtra("orderGoodsUuid");
        boolean isDetails = getIntent().getBooleanExtra("isDetails", false);
        // Details mode installs no rating listeners, and setData hides the submit button once the
        // data arrives.
        if (isDetails) {
            requestEvaluate();
        } else {
            showLevel();
        }

        tvSubmit.setBackground(AppConfig.getRoundShape(5, 0xFFFF7171));
    }

    /**
     * The checks run in a fixed order: logistics, service, goods, then comment length. Only the
     * first failure is reported; for example, with only goods rated the logistics message appears.
     * A 500-character comment passes and a 501-character one is rejected.
     */
    private boolean checkSubmit() {
        if (!isLogisticsRating) {
            CustomToast.toastShort("请对物流进行打分");
            return false;
        } else if (!isServiceRating) {
            CustomToast.toastShort("请对服务进行打分");
            return false;
        } else if (!isGoodsRating) {
            CustomToast.toastShort("请对商品进行打分");
            return false;
        } else if (editEvaluate.getText().length() > 500) {
            CustomToast.toastShort("最多不能超过500字哦");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null entity hides the whole main layout. Otherwise the fields are made non-focusable, the
     * submit button is hidden, and the star bars are switched to indicator mode to show the stored
     * ratings.
     */
    private void setData(final MOrderEvaluateEntity data) {
        if (data == null) {
            layoutMain.setVisibility(View.GONE);
        } else {
            editQqnum.setFocusable(false);
            editEvaluate.setFocusable(false);

            tvSubmit.setVisibility(View.GONE);
            starViewLogistics.setIndicator(true);
            starViewLogistics.setRating(data.getLogisticsSatisfaction());
            starViewService.setIndicator(true);
            starViewService.setRating(data.getCustomerServiceSatisfaction());
            starViewGoods.setIndicator(true);
            starViewGoods.setRating(data.getGoodsSatisfaction());

            // An empty stored comment hides the edit box instead of showing a blank field; the
            // contact field and its title are handled the same way.
            if (!TextUtils.isEmpty(data.getUserComment()))
                editEvaluate.setText(data.getUserComment());
            else
                editEvaluate.setVisibility(View.GONE);
            //qq
            if (!TextUtils.isEmpty(data.getContactWay())) {
                tvQqTitle.setVisibility(View.VISIBLE);
                editQqnum.setText(data.getContactWay());
            } else {
                tvQqTitle.setVisibility(View.GONE);
                editQqnum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The three listeners differ only in their bar, label and flag. Ratings map to labels by
     * thresholds, with 5 or more giving the highest level and 1 or more the lowest; for example
     * 3.5 meets ">= 3" and gets the middle label. A rating above 0 but below 1 sets the flag and
     * shows the label without changing its text.
     */
    private void showLevel() {
        starViewLogistics.setRatingChangeListener(new RatingStar.onRatingChangeListener() {
            @Override
            public void onChange() {
                if (starViewLogistics.getRating() == 0) {
                    // INVISIBLE rather than GONE keeps the label's space, so the row layout does
                    // not shift.
                    tvLogisticsLevel.setVisibility(View.INVISIBLE);
                    isLogisticsRating = false;
                } else {
                    tvLogisticsLevel.setVisibility(View.VISIBLE);
                    isLogisticsRating = true;
                    if (starViewLogistics.getRating() >= 5) {
                        tvLogisticsLevel.setCustomText("非常满意");
                    } else if (starViewLogistics.getRating() >= 4) {
                        tvLogisticsLevel.setCustomText("满意");
                    } else if (starViewLogistics.getRating() >= 3) {
                        tvLogisticsLevel.setCustomText("一般");
                    } else if (starViewLogistics.getRating() >= 2) {
                        tvLogisticsLevel.setCustomText("不满意");
                    } else if (starViewLogistics.getRating() >= 1) {
                        tvLogisticsLevel.setCustomText("非常不满意");
                    }
                }
            }
        });

        starViewService.setRatingChangeListener(new RatingStar.onRatingChangeListener() {
            @Override
            public void onChange() {
                if (starViewService.getRating() == 0) {
                    tvServiceLevel.setVisibility(View.INVISIBLE);
                    isServiceRating = false;
                } else {
                    tvServiceLevel.setVisibility(View.VISIBLE);
                    isServiceRating = true;
                    if (starViewService.getRating() >= 5) {
                        tvServiceLevel.setCustomText("非常满意");
                    } else if (starViewService.getRating() >= 4) {
                        tvServiceLevel.setCustomText("满意");
                    } else if (starViewService.getRating() >= 3) {
                        tvServiceLevel.setCustomText("一般");
                    } else if (starViewService.getRating() >= 2) {
                        tvServiceLevel.setCustomText("不满意");
                    } else if (starViewService.getRating() >= 1) {
                        tvServiceLevel.setCustomText("非常不满意");
                    }
                }
            }
        });

        starViewGoods.setRatingChangeListener(new RatingStar.onRatingChangeListener() {
            @Override
            public void onChange() {
                if (starViewGoods.getRating() == 0) {
                    tvGoodsLevel.setVisibility(View.INVISIBLE);
                    isGoodsRating = false;
                } else {
                    tvGoodsLevel.setVisibility(View.VISIBLE);
                    isGoodsRating = true;
                    if (starViewGoods.getRating() >= 5) {
                        tvGoodsLevel.setCustomText("非常满意");
                    } else if (starViewGoods.getRating() >= 4) {
                        tvGoodsLevel.setCustomText("满意");
                    } else if (starViewGoods.getRating() >= 3) {
                        tvGoodsLevel.setCustomText("一般");
                    } else if (starViewGoods.getRating() >= 2) {
                        tvGoodsLevel.setCustomText("不满意");
                    } else if (starViewGoods.getRating() >= 1) {
                        tvGoodsLevel.setCustomText("非常不满意");
                    }
                }
            }
        });
    }

    /**
     * Sends a GET with the same endpoint id that submitEvaluate posts to. If parsing yields null,
     * the page stays as it is. On failure, the main layout is made invisible and a toast is shown.
     */
    public void requestEvaluate() {
        Map<String, String> params = new ArrayMap<>();
        params.put("orderGoodsUuid", orderGoodsUuid);
        HttpUtil.get(IDs.M_SUBMIT_EVALUATE, params, new IRequestListener() {
            @Override
            public void onSuccess(String data) {
                MOrderEvaluateEntity entity = Utils.parseJson(data, MOrderEvaluateEntity.class);
                if (entity != null) setData(entity);
            }

            @Override
            public void onFailure(int errorNo, Throwable strMsg, String msg) {
                layoutMain.setVisibility(View.INVISIBLE);
                CustomToast.toastShort("获取数据失败");
            }
        });
    }

    public void submitEvaluate() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("orderGoodsUuid", orderGoodsUuid);
        // Ratings are truncated to int before being sent as strings; for example a rating of 4.5
        // is sent as "4".
        params.put("logisticsSatisfaction", String.valueOf((int) starViewLogistics.getRating()));
        params.put("customerServiceSatisfaction", String.valueOf((int) starViewService.getRating()));
        params.put("goodsSatisfaction", String.valueOf((int) starViewGoods.getRating()));
        // Empty text is sent as "" so that the userComment and contactWay keys are always present
        // in the body.
        if (!TextUtils.isEmpty(editEvaluate.getText().toString()))
            params.put("userComment", editEvaluate.getText().toString());
        else
            params.put("userComment", "");
        if (!TextUtils.isEmpty(editQqnum.getText().toString()))
            params.put("contactWay", editQqnum.getText().toString());
        else
            params.put("contactWay", "");

        // On success the page is popped before the thank-you toast. The Integer result is not
        // read. On failure the base class handling runs first, then the failure toast.
        HttpUtil.postJson(IDs.M_SUBMIT_EVALUATE, params, new BaseResponse<Integer>() {
            @Override
            public void failure(int errorNo, String strMsg, Throwable t) {
                super.failure(errorNo, strMsg, t);
                CustomToast.toastShort("评价失败");
            }

            @Override
            public void success(Integer integer) {
                ActManager.instance().popActivity();
                CustomToast.toastShort("感谢您的评价");
            }
        });
    }
}
