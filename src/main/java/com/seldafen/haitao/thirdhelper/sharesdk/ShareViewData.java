/*
 * Holds one share target for the popup grid: its icon resource, its label and the SSType passed on
 * when it is clicked. The two-argument constructor takes the label from ssType.descr(), so ssType
 * must not be null there. The three-argument constructor accepts any label.
 */
package com.seldafen.haitao.thirdhelper.sharesdk;

import com.seldafen.haitao.thirdhelper.sharesdk.shareService.SSType;

public class ShareViewData {
    private int shareIcon;
    private String shareTitle;
    private SSType ssType;

    /**
     * 直接使用SSType创建,描述为枚举的描述文字，如果要修改，使用
     * @see ShareViewData#ShareViewData(int, String, SSType)
     * **/
    public ShareViewData(int shareIcon, SSType ssType) {
        this.shareIcon = shareIcon;
        this.shareTitle = ssType.descr();
        this.ssType = ssType;
    }

    public ShareViewData(int shareIcon, String shareTitle, SSType ssType) {
        this.shareIcon = shareIcon;
        this.shareTitle = shareTitle;
        this.ssType = ssType;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public SSType getSsType() {
        return ssType;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setSsType(SSType ssType) {
        this.ssType = ssType;
    }
}
