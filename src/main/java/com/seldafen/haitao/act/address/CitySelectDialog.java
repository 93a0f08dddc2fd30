/*
 * Builds its whole view in code and keeps the current choice only in the three pickers' values,
 * read against the provinces list. setCitysData must run first: it fills the province wheel and
 * then chains fillCities into fillAreas, so each wheel is rebuilt from the wheel to its left.
 * setData picks regions by id, and the 确定 click reads the three values back through childAt.
 * childAt and pair turn a missing level into null and then into an empty pair, so a short branch
 * of the tree never throws.
 */
package com.seldafen.haitao.act.address;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.wheel.adapters.ArrayWheelAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 省市区选择：a sheet at the bottom with three wheels, province, city and area, over the region
 * data of setCitysData. Turning a wheel fills the wheels right of it with the regions under the
 * new choice, starting at their first. 确定 hands the three choices to the listener, each as
 * {id, name} (an empty pair where the city has no areas) and closes; 取消 only closes.
 */
public class CitySelectDialog extends Dialog {

    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker areaPicker;
    /**
     * Starts empty rather than null, so fillCities and the 确定 check work even if setCitysData was
     * never called.
     */
    private List<Citys.CityInfo> provinces = Collections.emptyList();
    private OnChosseListenr onChosseListenr;

    public CitySelectDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // The bar is a fixed 45dp row with 取消, the title and 确定.
        content.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppConfig.dp2px(45)));
        CustomTextView tvCancel = barText(activity, "取消", Color.parseColor("#999999"));
        bar.addView(tvCancel);
        CustomTextView tvTitle = barText(activity, "所在地区", Color.parseColor("#333333"));
        tvTitle.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 lets the title take the space between the two buttons, so its
        // centred text sits mid-bar.
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        CustomTextView tvConfirm = barText(activity, "确定", Color.parseColor("#F5303E"));
        bar.addView(tvConfirm);

        LinearLayout wheels = new LinearLayout(activity);
        content.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        provincePicker = addPicker(wheels);
        cityPicker = addPicker(wheels);
        areaPicker = addPicker(wheels);
        setContentView(content);

        // getWindow can return null, so it is checked. Bottom gravity and full width make the
        // dialog sit as a sheet at the screen's foot.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Index 0 selects the new province's first city, and fillCities then also resets
                // the area wheel to its first entry.
                fillCities(0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Only the area wheel depends on the city, so the province wheel is left as is.
                fillAreas(0);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no data nothing is reported, but the dialog still closes.
                if (onChosseListenr != null && !provinces.isEmpty()) {
                    Citys.CityInfo province = provinces.get(provincePicker.getValue());
                    // A province with no cities shows one blank row at value 0. childAt finds no
                    // child there and returns null, pair turns that into {"", ""}, and the area
                    // lookup on null also gives null.
                    Citys.CityInfo city = childAt(province, cityPicker.getValue());
                    Citys.CityInfo area = childAt(city, areaPicker.getValue());
                    onChosseListenr.onChoose(pair(province), pair(city), pair(area));
                }
                dismiss();
            }
        });
    }

    private CustomTextView barText(Activity activity, String text, int color) {
        CustomTextView textView = new CustomTextView(activity);
        textView.setCustomText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(color);
        textView.setPadding(AppConfig.dp2px(15), 0, AppConfig.dp2px(15), 0);
        return textView;
    }

    private NumberPicker addPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        // Keeps the picker's inner text field from taking focus, so values are chosen by scrolling
        // and not typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last region instead of wrapping round.
        picker.setWrapSelectorWheel(false);
        // Width 0 with equal weight gives each of the three wheels a third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setOnChosseListenr(OnChosseListenr onChosseListenr) {
        this.onChosseListenr = onChosseListenr;
    }

    /** The region tree: provinces, their cities, the cities' areas. Null leaves the wheels empty. */
    public void setCitysData(Citys citys) {
        // A null tree or a null province list both become an empty list, so every later lookup can
        // test isEmpty.
        provinces = citys == null || citys.getProvinces() == null ? Collections.<Citys.CityInfo>emptyList() : citys.getProvinces();
        fill(provincePicker, provinces, 0);
        fillCities(0);
    }

    /**
     * Turns the wheels to the regions with these ids; an id that is null or not found picks the
     * first region of its wheel.
     */
    public void setData(String provinceId, String cityId, String areaId) {
        // indexOf falls back to 0, so an unknown id selects the first province.
        provincePicker.setValue(indexOf(provinces, provinceId));
        Citys.CityInfo province = provinces.isEmpty() ? null : provinces.get(provincePicker.getValue());
        // fillCities resets the area wheel to 0 as it goes, so the area id can only be applied
        // afterwards, by the next call.
        fillCities(indexOf(childrenOf(province), cityId));
        // The city is read back from the picker and not from cityId, because an unknown city id
        // has already fallen back to index 0.
        fillAreas(indexOf(childrenOf(childAt(province, cityPicker.getValue())), areaId));
    }

    private void fillCities(int selected) {
        // The province index is always within the list: fill sets the wheel's maximum to its size
        // minus one.
        Citys.CityInfo province = provinces.isEmpty() ? null : provinces.get(provincePicker.getValue());
        fill(cityPicker, childrenOf(province), selected);
        fillAreas(0);
    }

    private void fillAreas(int selected) {
        Citys.CityInfo province = provinces.isEmpty() ? null : provinces.get(provincePicker.getValue());
        fill(areaPicker, childrenOf(childAt(province, cityPicker.getValue())), selected);
    }

    /** An empty list shows one blank row, since a wheel can't be empty. */
    private void fill(NumberPicker picker, List<Citys.CityInfo> regions, int selected) {
        // The adapter supplies each region's text and the text colour and size used below.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(getContext(), regions);
        int count = adapter.getItemsCount();
        // At least one slot: no regions gives a one-row wheel. With 0 regions the array is {""};
        // with 3 regions, names[0] is overwritten in the loop.
        String[] names = new String[Math.max(1, count)];
        names[0] = "";
        for (int i = 0; i < count; i++) {
            CharSequence name = adapter.getItemText(i);
            names[i] = name == null ? "" : name.toString();
        }
        // The old names are cleared before the range changes and set again only after the new
        // maximum. This keeps the picker from pairing the new range with an array of the old
        // length.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        // Clamps a stale index, e.g. selected 4 with 2 regions gives 1. indexOf never returns a
        // negative value.
        picker.setValue(Math.min(selected, names.length - 1));
        // NumberPicker's setTextColor and setTextSize exist only from Android Q. Older versions
        // keep the default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(adapter.getTextColor());
            // setTextSize takes pixels, so the adapter's sp size is converted with the display
            // metrics.
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, adapter.getTextSize(),
                    getContext().getResources().getDisplayMetrics()));
        }
    }

    private static List<Citys.CityInfo> childrenOf(Citys.CityInfo region) {
        return region == null || region.getChildren() == null ? Collections.<Citys.CityInfo>emptyList() : region.getChildren();
    }

    private static Citys.CityInfo childAt(Citys.CityInfo region, int index) {
        List<Citys.CityInfo> children = childrenOf(region);
        // An index past the end gives null instead of throwing. Callers only pass picker values,
        // which are never negative.
        return index < children.size() ? children.get(index) : null;
    }

    private static int indexOf(List<Citys.CityInfo> regions, String id) {
        for (int i = 0; i < regions.size(); i++) {
            // An empty or null id matches nothing, not even a region whose own id is empty, so the
            // result is 0.
            if (!TextUtils.isEmpty(id) && TextUtils.equals(id, regions.get(i).getId())) {
                return i;
            }
        }
        return 0;
    }

    private static String[] pair(Citys.CityInfo region) {
        // A missing region reports two empty strings so the listener always gets two-element
        // arrays.
        return region == null ? new String[]{"", ""} : new String[]{region.getId(), String.valueOf(region.getName())};
    }

    public interface OnChosseListenr {
        void onChoose(String[] provinceIds, String[] cityIds, String[] areaIds);
    }
}
