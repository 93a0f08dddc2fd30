/*
 * Shows a product's description and features as HTML text, with a toggle that switches between
 * that source text and a translation. update() loads an entity, builds the source text and picks
 * the initial mode from the entity's translated flag. Tapping the icon or label flips
 * isTranslated. Switching on calls request(), which posts the description and features and shows
 * the formatted reply. Switching off restores translationSrc. The success callback checks
 * isTranslated again, so a late reply does not overwrite text after the user switches back.
 */
package com.seldafen.haitao.act.product.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranslationInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Replaces each newline in the features, so every feature line after the first starts on a new
     * row behind a dark grey bullet and tab.
     */
    public static final String TRANSLATION_FONT_STYLE = "<font color=\"#333333\"><br /> • \t</font>";

    private ImageView ivSelect;
    private CustomTextView tvTranslate, tvTranslation;

    /**
     * Mirrors the toggle shown by ivSelect and tvTranslate; request's callback reads it to decide
     * whether a reply may still be displayed.
     */
    private boolean isTranslated = false;
    /**
     * Stays null until update runs, so before that a tap only flips the label and icon and never
     * sends a request.
     */
    private String translationSrc = null;
    private ProductDetailEntity detailResp;


    public TranslationInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public TranslationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 商品详情，组织翻译内容：商品描述 + 商品特点
     */
    public static String getTranslationInfo(ProductDetailEntity detail) {
        // Example: description "a\nb" and features "x\ny" give "a<br />b<br /><br />x", then the
        // bullet markup, then "y". An empty description contributes nothing, including the
        // blank-line separator.
        StringBuilder sb = new StringBuilder();

        if (detail == null) return sb.toString();

        if (!TextUtils.isEmpty(detail.getDescription())) {
            sb.append(detail.getDescription().replaceAll("\n", "<br />"));
            sb.append("<br /><br />");
        }
        if (!TextUtils.isEmpty(detail.getFeatures())) {
            sb.append(detail.getFeatures().replaceAll("\n", TRANSLATION_FONT_STYLE));
        }
        return sb.toString();
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        LayoutInflater.from(context).inflate(R.layout.product_translation_view, this, true);

        ivSelect = (ImageView) findViewById(R.id.iv_select);
        tvTranslate = (CustomTextView) findViewById(R.id.tv_translate);
        tvTranslation = (CustomTextView) findViewById(R.id.tv_translation);

        tvTranslate.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void setTranslationText(String source) {
        // Parses the markup here, so callers pass HTML strings, not plain text.
        tvTranslation.setCustomText(Html.fromHtml(source));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_select:
            case R.id.tv_translate: {
                if (isTranslated) {
                    isTranslated = false;
                    tvTranslate.setText("一键翻译");
                    ivSelect.setImageResource(R.mipmap.icon_translate_unselect);
                    if (null != translationSrc) {
                        setTranslationText(translationSrc);
                    }
                } else {
                    isTranslated = true;
                    ivSelect.setImageResource(R.mipmap.icon_translate_select);
                    tvTranslate.setText("已一键翻译");
                    // Returns before request() when there is no source text; the label and icon
                    // already read as translated.
                    if (null == translationSrc) {
                        return;
                    }
                    request();
                }
            }
            break;
        }
    }

    public void request() {
        /**商品描述 + 商品特点**/
        List<String> sources = new ArrayList<>();
        // With no entity loaded, the list is sent empty.
        if (null != detailResp) {
            sources.add(Utils.nullToEmpty(detailResp.getDescription()));
            sources.add(Utils.nullToEmpty(detailResp.getFeatures()));
        }

        // The two sources are sent in order, description first and features second, and success
        // relies on that order when it formats replies.
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("sources", sources);

        HttpUtil.postJson(IDs.M_FANYI, params, new BaseResponse<List<String>>() {

            @Override
            public void failure(int code, String msg, Throwable throwable) {
                super.failure(code, msg, throwable);
                if (!TextUtils.isEmpty(msg)) {
                    CustomToast.toastShort(msg);
                }
            }

            @Override
            public void success(List<String> list) {
                final int size = list.size();
                List<String> shown = list;
                // Two or more entries are formatted like getTranslationInfo, with the first as
                // description and the second as features; any extras are dropped. A single entry
                // is shown unformatted.
                if (size > 1) {
                    List<String> temp = new ArrayList<>();
                    if (!TextUtils.isEmpty(list.get(0))) {
                        temp.add(list.get(0).replaceAll("\n", "<br />") + "<br /><br />");
                    }
                    if (!TextUtils.isEmpty(list.get(1))) {
                        temp.add(list.get(1).replaceAll("\n", TRANSLATION_FONT_STYLE));
                    }
                    shown = temp;
                }
                // An empty response, or one arriving after switching back, leaves the current text in place.
                if (!list.isEmpty() && isTranslated) {
                    setTranslationText(TextUtils.join("", shown));
                }
            }
        });
    }

    /**
     * detail must not be null. The source text is rebuilt on every call, and a translated entity shows
     * its stored translation text directly.
     */
    public void update(ProductDetailEntity detail) {
        detailResp = detail;
        isTranslated = detail.isTranslate();
        // Kept even when the entity is already translated, so switching the toggle off can restore
        // the untranslated text.
        translationSrc = getTranslationInfo(detail);

        if (isTranslated) {
            setTranslationText(detail.getTranslateText());
            ivSelect.setImageResource(R.mipmap.icon_translate_select);
            tvTranslate.setText("已一键翻译");
        } else {
            setTranslationText(translationSrc);
            tvTranslate.setText("一键翻译");
            ivSelect.setImageResource(R.mipmap.icon_translate_unselect);
        }

    }

}
