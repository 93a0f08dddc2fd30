/*
 * Static helpers for a search screen. They walk a list of website groups, where each group holds
 * child website entries with a selected flag, to count, find, toggle or query selections. They
 * also restyle a CustomTextView to match one entry's state. They turn stored search history and a
 * hot-search response into SearchItemData sections, each with a title, a history flag and keyword
 * elements. The selection methods change the entries in place and keep no state of their own, so
 * callers must redraw their views after a toggle.
 */
package com.seldafen.haitao.act.search.helper;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.search.model.HotSpotSearchModule;
import com.seldafen.haitao.act.search.model.SearchHistory;
import com.seldafen.haitao.act.search.model.SearchItemData;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.tab.category.model.MWebSiteEntity;
import com.seldafen.haitao.tab.category.model.MWebSiteGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchHelper {
    /**
     * Counts selected children across all groups and returns true only when more than seven are
     * selected. For example, eight selected across two groups gives true and seven gives false; a
     * null or empty list gives false.
     */
    public static boolean checkSelectItem(List<MWebSiteGroupEntity> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        int i = 0;
        int number = 0;
        while (i < list.size()) {
            int y = 0;
            while (y < list.get(i).getValue().size()) {
                if (list.get(i).getValue().get(y).isSelected()) {
                    ++number;
                }
                ++y;
            }
            ++i;
        }
        return number > 7;
    }

    /**
     * Returns the id and platform name of the first selected child, in group order. With nothing
     * selected it returns a two-slot array of nulls; it returns null only for a null or empty
     * list.
     */
    public static String[] getSelectItem(List<MWebSiteGroupEntity> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        String[] value = new String[2];
        for (MWebSiteGroupEntity mWebSiteGroupEntity : list) {
            for (MWebSiteEntity mWebSiteEntity : mWebSiteGroupEntity.getValue()) {
                if (mWebSiteEntity.isSelected()) {
                    value[0] = mWebSiteEntity.getId();
                    value[1] = mWebSiteEntity.getPlatformName();
                    return value;
                }
            }
        }
        return value;
    }

    /**
     * Flips the selected flag of the child at groupPosition/childPosition by scanning every entry
     * until both indices match. Positions outside the list change nothing and still return 0, so
     * the result only separates a null or empty list (-1) from a non-empty one.
     */
    public static int selectMoreItem(List<MWebSiteGroupEntity> list, int groupPosition, int childPosition) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        int i = 0;

        while (i < list.size()) {
            int y = 0;
            while (y < list.get(i).getValue().size()) {
                if (i == groupPosition) {
                    if (childPosition == y) {
                        list.get(i).getValue().get(y).setSelected(!list.get(i).getValue().get(y).isSelected());
                    }
                }
                ++y;
            }
            ++i;
        }
        return 0;
    }

    /**
     * Works like selectMoreItem but can only clear a flag: the matched child is flipped only while
     * it is selected, so an unselected child stays unselected.
     */
    public static void selectMoreMinItem(List<MWebSiteGroupEntity> list, int groupPosition, int childPosition) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int i = 0;

        while (i < list.size()) {
            int y = 0;
            while (y < list.get(i).getValue().size()) {
                if (i == groupPosition) {
                    if (childPosition == y && list.get(i).getValue().get(y).isSelected()) {
                        list.get(i).getValue().get(y).setSelected(!list.get(i).getValue().get(y).isSelected());
                    }
                }
                ++y;
            }
            ++i;
        }
    }

    /**
     * Indexes the nested lists directly, so, unlike the scanning methods, an out-of-range position
     * throws instead of being ignored.
     */
    public static boolean checkIsSelect(List<MWebSiteGroupEntity> list, int groupPosition, int childPosition) {
        if (list == null || list.isEmpty()) {
            return false;
        } else return list.get(groupPosition).getValue().get(childPosition).isSelected();
    }

    /**
     * Keeps the left, top and bottom compound drawables and swaps only the end one (index 2 of
     * getCompoundDrawables) between the selected and unselected icons. Returns isSelected
     * unchanged so callers can chain it.
     */
    public static boolean checkItem(Context context, boolean isSelected, CustomTextView textView) {

        if (isSelected) textView.setCompoundDrawablesWithIntrinsicBounds(textView.getCompoundDrawables()[0], textView.getCompoundDrawables()[1], ContextCompat.getDrawable(context, R.mipmap.icon_search_selected), textView.getCompoundDrawables()[3]);
        else textView.setCompoundDrawablesWithIntrinsicBounds(textView.getCompoundDrawables()[0], textView.getCompoundDrawables()[1], ContextCompat.getDrawable(context, R.mipmap.icon_search_unselected), textView.getCompoundDrawables()[3]);
        return isSelected;
    }

    /**
     * Tick-style variant: when selected it shows a tick at the end and uses colorStr as the text
     * color; when unselected it removes the end drawable and uses a fixed color. colorStr must be
     * a format Color.parseColor accepts, or the call throws.
     */
    public static boolean checkItem(Context context, boolean isSelected, CustomTextView textView, String colorStr) {

        if (isSelected) {
            textView.setCompoundDrawablesWithIntrinsicBounds(textView.getCompoundDrawables()[0], textView.getCompoundDrawables()[1], ContextCompat.getDrawable(context, R.mipmap.icon_search_tick), textView.getCompoundDrawables()[3]);
            textView.setTextColor(Color.parseColor(colorStr));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(textView.getCompoundDrawables()[0], textView.getCompoundDrawables()[1], null, textView.getCompoundDrawables()[3]);
            textView.setTextColor(Color.parseColor("#666666"));
        }
        return isSelected;
    }

    /**
     * Returns null for null or empty history so the caller can leave the section out. Each element
     * gets "0" as its hot value because history entries carry none.
     */
    public static SearchItemData wrapHistoryData(List<SearchHistory> data) {
        if (data == null || data.size() == 0) {
            return null;
        } else {
            SearchItemData searchItemData = new SearchItemData();
            searchItemData.setHistory(true);
            searchItemData.setTitle("最近搜索");
            List<SearchItemData.Element> elements = new ArrayList<>();
            for (SearchHistory history : data) {
                elements.add(new SearchItemData.Element(history.getContent(), "0"));
            }
            searchItemData.setKeywordElements(elements);
            return searchItemData;
        }
    }

    /**
     * Returns null for a missing module or empty data. Otherwise it builds one element per hot
     * entry, in response order, with its name and hot value, and turns the history flag off.
     */
    public static SearchItemData wrapHotSpotData(HotSpotSearchModule dataModule) {
        if (dataModule == null || dataModule.getData() == null || dataModule.getData().isEmpty()) {
            return null;
        } else {
            SearchItemData searchItemData = new SearchItemData();
            searchItemData.setHistory(false);
            searchItemData.setTitle("本站热门搜索");
            List<SearchItemData.Element> elements = new ArrayList<>();
            for (HotSpotSearchModule.HotSpotBean hotSpot : dataModule.getData()) {
                elements.add(new SearchItemData.Element(hotSpot.getName(), hotSpot.getHot()));
            }
            searchItemData.setKeywordElements(elements);
            return searchItemData;
        }
    }
}
