/*
 * Stand-in for Geetest OneLogin's auth-page theme
 * (com.geetest.onelogin.config.OneLoginThemeConfig): the one-tap auth page never shows here, so
 * the builder takes the app's settings and drops them.
 */
package com.geetest.onelogin.config;

/**
 * Each setter returns the same Builder and keeps none of its arguments, so the app's chained calls
 * run unchanged, but build() gives an empty config with no fields; the real OneLogin builder
 * stores these values and uses them to draw the auth page.
 */
public class OneLoginThemeConfig {

    public static class Builder {

        public Builder setAuthBGImgPath(String imgPath) {
            return this;
        }

        public Builder setDialogTheme(boolean isDialog, int width, int height, int x, int y,
                                      boolean isBottom, boolean isWebViewDialogTheme) {
            return this;
        }

        public Builder setStatusBar(int statusBarColor, int navigationBarColor,
                                    boolean lightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int navHeight, boolean navTextNormal,
                                        boolean navHidden) {
            return this;
        }

        public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize,
                                          boolean navTextNormal, String webViewTitle,
                                          int webViewTitleColor, int webViewTitleSize) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String returnImgPath, int width, int height,
                                               boolean hidden, int offsetX) {
            return this;
        }

        public Builder setLogoImgView(String logoImgPath, int width, int height, boolean hidden,
                                      int offsetY, int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setNumberView(int color, int size, int offsetY, int offsetBottomY,
                                     int offsetX) {
            return this;
        }

        public Builder setSwitchView(String text, int color, int size, boolean hidden, int offsetY,
                                     int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnLayout(String imgPath, int width, int height, int offsetY,
                                       int offsetBottomY, int offsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String text, int color, int size) {
            return this;
        }

        public Builder setLogBtnLoadingView(String imgPath, int width, int height,
                                            int marginRight) {
            return this;
        }

        public Builder setSloganView(int color, int size, int offsetY, int offsetBottomY,
                                     int offsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedImgPath, String checkedImgPath,
                                          boolean checked, int width, int height) {
            return this;
        }

        public Builder setPrivacyClauseText(String clauseOne, String clauseOneUrl,
                                            String clauseTwo, String clauseTwoUrl,
                                            String clauseThree, String clauseThreeUrl) {
            return this;
        }

        public Builder setPrivacyLayout(int width, int offsetY, int offsetBottomY, int offsetX,
                                        boolean isGravityCenter) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseColor, int clauseColor, int size) {
            return this;
        }

        public Builder setPrivacyTextView(String textBefore, String textAnd, String textSeparator,
                                          String textEnd) {
            return this;
        }

        public OneLoginThemeConfig build() {
            return new OneLoginThemeConfig();
        }
    }
}
