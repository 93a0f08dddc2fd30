/*
 * Supplies display text and an item count to a wheel picker from either an object array or a list
 * of city entries, both kept in one untyped field. Each constructor stores the source and applies
 * the same text style. getItemText and getItemsCount both branch on the runtime kind of that
 * field.
 */
package com.seldafen.haitao.customview.wheel.adapters;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.address.Citys;

import java.util.List;

/**
 * Wheel adapter for an array of items or a list of cities.
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * Holds either an Object[] or a List of city entries. Null makes the adapter report zero items
     * and null text.
     */
    private Object items;

    public ArrayWheelAdapter(Context context, Object[] items) {
        super(context);

        this.items = items;
        initViews();
    }

    public ArrayWheelAdapter(Context context, List<Citys.CityInfo> items) {
        super(context);

        this.items = items;
        initViews();
    }

    /**
     * Both kinds of source get the same color resource and a fixed text size of 14.
     */
    private void initViews() {
        setTextColor(ContextCompat.getColor(context, R.color.title_text_color));
        setTextSize(14);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items == null) {
            return null;
        }
        // A negative or out-of-range index falls through to the final null. City entries show
        // their name, and other list items show their toString().
        if (index >= 0 && items instanceof List && index < ((List) items).size()) {
            Object item = ((List) items).get(index);
            if (item instanceof Citys.CityInfo) {

                return ((Citys.CityInfo) item).getName();
            }
            return item.toString();

        } else if (index >= 0 && items.getClass().isArray() && index < ((Object[]) items).length) {
            Object item = ((Object[]) items)[index];

            // Char sequences in the array are returned unchanged; any other item goes through
            // toString().
            if (item instanceof CharSequence) {

                return (CharSequence) item;
            }

            return item.toString();
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        if (items == null) {
            return 0;
        }
        int length = 0;
        boolean isList = items instanceof List;

        // The array check comes before the List check. Any other kind of source counts as zero
        // items.
        if (items.getClass().isArray()) {
            length = ((Object[]) items).length;

        } else if (isList) {
            length = ((List) items).size();
        }

        return length;
    }
}
