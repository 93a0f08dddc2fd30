/*
 * A Serializable bean, so it can be written into an Intent or a Bundle, with a getter and a setter
 * for every field, which fastjson uses to fill it. It holds no logic: each getter returns the
 * field as set. Absent text and lists stay null, and absent numbers and flags stay 0 or false. The
 * nested PopContents makes up the coloured title pieces and is Serializable too, since it sits
 * inside the list.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import java.io.Serializable;
import java.util.List;

/**
 * What to share and how (read from the server's "share" objects with fastjson). type is the
 * ShareSDK share type (2 = image from imagePath, 5/6 = music/video with audioUrl); subTitle is the
 * server's subtitle and subtitle the text handed to ShareSDK; miniPath/miniImage make a WeChat
 * share a mini program. awardType 1 with popContents/popIcon turns the share sheet into a reward
 * prompt, buttonText labels the title-bar share button.
 */
public class ShareModel implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class; change
     * it only when old data must be rejected.
     */
    private static final long serialVersionUID = 5021394837610254711L;
    private String title;
    /**
     * subTitle and subtitle differ only in case, and getSubTitle and getSubtitle return different
     * fields, so keep both.
     */
    private String subTitle;
    private String subtitle;
    private String text;
    /**
     * url and shareUrl are separate fields; neither is derived from the other here.
     */
    private String url;
    private String shareUrl;
    private String image;
    private String imagePath;
    /**
     * Null when the JSON has no image list, so check it before iterating.
     */
    private List<String> imageList;
    private String miniImage;
    private String miniPath;
    private String subImage;
    private String audioUrl;
    /**
     * type, awardType and show default to 0 and false when the JSON omits them, so an unset model
     * is a type-0 share with no reward prompt.
     */
    private int type;
    private int awardType;
    private boolean show;
    private String buttonText;
    private String popIcon;
    private String popImage;
    /**
     * The pieces, in list order, make up the sheet title; each has its own text and color string.
     */
    private List<PopContents> popContents;

    /**
     * One coloured piece of the share-sheet title.
     */
    public static class PopContents implements Serializable {
        /**
         * Its own version id, separate from the outer class's.
         */
        private static final long serialVersionUID = -1733846104352279830L;
        private String text;
        private String color;

        public String getColor() {
            return color;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImage() {
        return image;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getMiniImage() {
        return miniImage;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public List<PopContents> getPopContents() {
        return popContents;
    }

    public String getPopIcon() {
        return popIcon;
    }

    public String getPopImage() {
        return popImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The boolean getter follows the is-prefix convention, so bean tools such as fastjson see it
     * as the property "show".
     */
    public boolean isShow() {
        return show;
    }

    public String getSubImage() {
        return subImage;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns the lower-case field, not subTitle.
     */
    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMiniImage(String miniImage) {
        this.miniImage = miniImage;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public void setPopContents(List<PopContents> popContents) {
        this.popContents = popContents;
    }

    public void setPopIcon(String popIcon) {
        this.popIcon = popIcon;
    }

    public void setPopImage(String popImage) {
        this.popImage = popImage;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setSubImage(String subImage) {
        this.subImage = subImage;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
