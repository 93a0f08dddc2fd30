package com.seldafen.haitao.util.trigger;

/**
 * What a NoticeTrigger asks for: switching MainActivity to one of its tabs.
 */
public enum NoticeTriggerID {
    Forward_Home, Forward_Category, Forward_Recommend, Forward_ShoppingCart, Forward_Me
}
