/*
 * Behavior kinds, each given one bit by declaration order, so that sets of kinds can be packed
 * into one int and tested with contains.
 */
package com.seldafen.haitao.module;

public enum UserBehaviorType
{
    UNKNOWN("unknown", "isunknown", "未知", null),
    COLLECTION("collection", "iscollection", "收藏", "collectionNum"),
    LIKE("like", "islike", "点赞", "likeNum"),
    COMMENT("comment", "iscomment", "评论", "commentNum"),
    FOOTPRINT("footprint", "isfootprint", "足迹", "footNum"),
    XINDE("experience", "isexperience", "心得", null),
    SHARE("share", "isshare", "分享", "shareNum");

    private final int type;
    private final String propertyKey;//property key
    private final String countKey;//数量统计
    private final String existsKey;//判断是否操作过的key
    private final String descr;//变量的说明

    /**
     * Arguments land in countKey, existsKey, descr and propertyKey in that order, so COLLECTION
     * gets countKey "collection" and propertyKey "collectionNum".
     */
    UserBehaviorType(String countKey, String existsKey, String descr, String propertyKey)
    {
        // Bits follow ordinal: UNKNOWN is 1, COLLECTION 2, LIKE 4, up to SHARE at 64, so
        // reordering the constants changes every stored mask.
        type = 1 << ordinal();
        this.countKey = countKey;
        this.existsKey = existsKey;
        this.descr = descr;
        this.propertyKey = propertyKey;
    }

    public boolean contains(int types)
    {
        // True only when this bit is set: LIKE.contains(6) holds because 6 & 4 is 4.
        return (types & type) == type;
    }

    public static int types(UserBehaviorType... types)
    {
        int result = 0;
        for (UserBehaviorType type : types)
        {
            // Bits are added, not ORed, so a repeated constant carries over: types(LIKE, LIKE) is
            // 8, which is COMMENT's bit.
            result += type.type;
        }
        return result;
    }

    public String countKey()
    {
        return countKey;
    }

    public String descr()
    {
        return descr;
    }

    public String existsKey()
    {
        return existsKey;
    }

    public String propertyKey()
    {
        return propertyKey;
    }

    public int type()
    {
        return type;
    }

    /**
     * Declared after the constants, so values() is ready when this runs; the seven bits sum to
     * 127.
     */
    public static final int ALL = types(UserBehaviorType.values());
}
