/*
 * Holds where a tap should lead: forwardWeb is a page id kept as text, forwardUrl carries the
 * target URL, title and parameters, and subtitle and share data are optional. Constructors and
 * chained builder methods fill these fields, and each builder returns the same instance so calls
 * can be strung together. Title and image are stored through the inherited setters rather than in
 * this class's own fields.
 */
package com.seldafen.haitao.module;

import com.seldafen.haitao.tab.home.model.MHomeForwardEntity;
import com.seldafen.haitao.thirdhelper.sharesdk.ShareModel;

import java.io.Serializable;

/**
 * 通用跳转类
 *
 */
public class ForwardModule extends BasicModule implements Serializable
{
    private static final long serialVersionUID = 2602428241791787289L;
    private MHomeForwardEntity forwardUrl;
    private String forwardWeb;
    private String subTitle;
    private ShareModel share;

    public ForwardModule()
    {
    }

    public ForwardModule(ForwardType forwardWeb, MHomeForwardEntity forwardUrl)
    {
        // The enum's numeric id is turned into text, so ORDER_DETAIL is stored as "99601".
        this.forwardWeb = forwardWeb.id() + "";
        this.forwardUrl = forwardUrl;
    }

    public ForwardModule(ForwardType forwardWeb, ForwardData forwardData)
    {
        this.forwardWeb = forwardWeb.id() + "";
        // With null forwardData, forwardUrl stays null; otherwise only url, title and param are
        // copied into a new entity.
        if (forwardData != null)
        {
            forwardUrl = new MHomeForwardEntity();
            forwardUrl.setUrl(forwardData.getUrl());
            forwardUrl.setTitle(forwardData.getTitle());
            forwardUrl.setParam(forwardData.getParam());
        }
    }

    public ForwardModule forwardWeb(ForwardType forwardWeb)
    {
        this.forwardWeb = forwardWeb.id() + "";
        return this;
    }

    public ForwardModule forwardWeb(String forwardWeb)
    {
        this.forwardWeb = forwardWeb;
        return this;
    }

    public ForwardModule title(String title)
    {
        // Goes to the inherited title field, not to the title inside forwardUrl.
        setTitle(title);
        return this;
    }

    public ForwardModule subTitle(String title)
    {
        setSubTitle(title);
        return this;
    }

    public ForwardModule image(String image)
    {
        setImage(image);
        return this;
    }

    public ForwardModule forwardUrl(MHomeForwardEntity forwardUrl)
    {
        this.forwardUrl = forwardUrl;
        return this;
    }

    public ForwardModule forwardWeb(Long forwardWeb)
    {
        // String concatenation turns a null Long into the text "null" rather than leaving the
        // field null.
        this.forwardWeb = forwardWeb + "";
        return this;
    }

    public MHomeForwardEntity getForwardUrl()
    {
        return forwardUrl;
    }

    public String getForwardWeb()
    {
        return forwardWeb;
    }

    public ShareModel getShare()
    {
        return share;
    }

    public String getSubTitle()
    {
        return subTitle;
    }

    public void setForwardUrl(MHomeForwardEntity forwardUrl)
    {
        this.forwardUrl = forwardUrl;
    }

    public void setForwardWeb(String forwardWeb)
    {
        this.forwardWeb = forwardWeb;
    }

    public void setShare(ShareModel share)
    {
        this.share = share;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }
}
