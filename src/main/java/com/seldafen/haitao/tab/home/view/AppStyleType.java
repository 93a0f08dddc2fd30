/*
 * Lists the home-feed display styles, each holding a letter code, a numeric type, a category label
 * and one or more style description strings. Only the numeric type is exposed, through type(). For
 * every constant the number is the letter's character code followed by the three digits in its
 * name. For example, 'G' is 71, so G201 becomes 71201, and 'S' is 83, so S203 becomes 83203.
 */
package com.seldafen.haitao.tab.home.view;

public enum AppStyleType {
    // 商品
    G101('G', 71101, "商品", "一行一个"), G102('G', 71102, "商品", "一行一个"),
    G103('G', 71103, "商品", "一行一个"), G104('G', 71104, "商品", "一行一个"),
    G105('G', 71105, "商品", "一行一个"), G106('G', 71106, "商品", "一行一个"),

    G201('G', 71201, "商品", "一行两个"),
    G202('G', 71202, "商品", "一行两个", "海淘商品有一键海淘的标识"),
    G203('G', 71203, "商品", "一行两个", "国内商品"),

    G301('G', 71301, "商品", "一行三个", "海淘商品"),
    G302('G', 71302, "商品", "一行三个", "国内商品"),

    // 活动
    A101('A', 65101, "活动", "一行一个"),

    A201('A', 65201, "活动", "一行两个", "瀑布流国内活动"),
    A202('A', 65202, "活动", "一行两个", "瀑布流海淘活动"),

    // 专题
    S101('S', 83101, "专题", "一行一个", "海淘上下文专题", "海淘活动"),
    S102('S', 83102, "专题", "一行一个", "国内上下文专题"),
    S103('S', 83103, "专题", "一行一个", "国内品牌"),

    S201('S', 83201, "专题", "一行两个", "瀑布流国内专题"),
    S202('S', 83202, "专题", "一行两个", "瀑布流海淘专题"),

    S203('S', 83203, "专题", "大专题"),

    // 品牌
    B201('B', 66201, "品牌", "一行两个", "瀑布流品牌"),

    // 帖子
    T201('T', 84201, "帖子", "一行两个", "瀑布流帖子");

    private char code;
    private int number;

    private String category;
    private String[] style;

    /**
     * The varargs parameter keeps as many style strings as the constant supplies. G101 keeps one
     * and S101 keeps two.
     */
    AppStyleType(char code, int number, String category, String... style) {
        this.code = code;
        this.number = number;
        this.category = category;
        this.style = style;
    }

    /**
     * Returns the numeric form, such as 65202 for A202. The letter code, category and style
     * strings are not readable from outside.
     */
    public int type() {
        return number;
    }
}
