/*
 * Builds a vertical home section from the child modules of one module entity. Type 1003 children
 * become brand title views, and type 1001 children become horizontal product strips, each followed
 * by a 10dp spacer; other types are ignored. setType must run before setData, because the stored
 * type is read only when a product strip is created. Each setData call with a non-null entity
 * clears the earlier children and rebuilds them in the order of the modules list.
 */
package com.seldafen.haitao.tab.home.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.common.view.CVHomeHorizontalScrollProductView;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeModelEntity;
import com.seldafen.haitao.tab.home.view.adapter.HomeModelBase;
import com.seldafen.haitao.tab.home.view.view.CVHomeBrandsTitle;
import com.seldafen.haitao.util.DisplayUtils;

import java.util.List;

public class Model111Layout extends LinearLayout implements HomeModelBase{
    /**
     * Passed to each product strip created in setData. It stays 0 until setType is called.
     */
    private int type;
    public Model111Layout(Context context) {
        super(context);
        initViews(context);
    }
    private void initViews(Context context){
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflates the base layout into this view. The first setData call with a non-null entity
        // removes these inflated children along with everything else.
        LayoutInflater.from(context).inflate(R.layout.home_merge_base_view ,this , true);

    }

    @Override
    public void setData(boolean isInHome, int padding, MHomeModelEntity mHomeModelEntity) {
        if (mHomeModelEntity == null){
            return;
        }
        //需要时设置下边距
        if (isInHome) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            int defaultMargin = padding <= 0 ? AppConfig.dp2px(8) : padding;
            layoutParams.setMargins(0, 0, 0, defaultMargin);
            setLayoutParams(layoutParams);
        }

        // Clearing happens before the modules check, so a null or empty modules list leaves the
        // section empty rather than showing old content.
        removeAllViews();
        List<MHomeModelEntity> modules = mHomeModelEntity.getModules();
        if (modules == null || modules.isEmpty()){
            return;
        }
        CVHomeBrandsTitle brandsTitle;
        CVHomeHorizontalScrollProductView cvHomeHorizontalScrollProductView;
        Context context = getContext();
        for (MHomeModelEntity entity : modules) {
            switch (entity.getType()){
                case 1003:
                    // A 1003 module with no data is skipped; the modules after it are still
                    // added.
                    if ( entity.getData() == null ||  entity.getData().isEmpty()) {
                        break;
                    }
                    brandsTitle = new CVHomeBrandsTitle(context) ;
                    brandsTitle.setData(entity);
                    addView(brandsTitle);
                    break;
                case 1001:
                    // Each strip gets the type stored at this moment. A later setType call does
                    // not change strips already added.
                    cvHomeHorizontalScrollProductView = new CVHomeHorizontalScrollProductView(context).setType(type);
                    // The splitter flag is true only when the value is exactly the string "1".
                    // Null or any other string gives false.
                    cvHomeHorizontalScrollProductView.setData("1".equals(entity.getSplitter()) ,entity.getData(), entity.getMore());
                    addView(cvHomeHorizontalScrollProductView);
                    View view = new View(context);

                    // A fixed 10dp-high spacer follows every strip, including the last one.
                    view.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context,10)));
                    addView(view);
                    break;
                default:break;
            }
        }




    }

    public Model111Layout setType(int type) {
        // Type 2 is stored as 3, while any other value, such as 1 or 5, is kept as given. The
        // method returns this so it can be chained after the constructor.
        if (type==2){
            type =3;
        }
        this.type = type;
        return this;
    }

    public Model111Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }
}
