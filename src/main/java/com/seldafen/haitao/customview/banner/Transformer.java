/*
 * Gives Banner's page animation classes constant names to pass to setBannerAnimation.
 */
package com.seldafen.haitao.customview.banner;

import androidx.viewpager.widget.ViewPager;

/**
 * Page animations for Banner.setBannerAnimation.
 */
public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Accordion = AccordionTransformer.class;
}
