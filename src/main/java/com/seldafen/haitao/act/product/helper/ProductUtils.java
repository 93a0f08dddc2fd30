/*
 * Helpers for choosing product SKUs from a detail model whose properties each hold values with
 * choose and enable flags. A selection is encoded as "propertyId:valueId;" fragments joined in
 * property order. An SKU matches when its combineId holds every fragment, each followed by ";". On
 * a click, updateSkuCheckStatus toggles a value, and updateSkuEnableStatu then enables only values
 * that still lead to an existing SKU. Once every property is chosen, getIsChooseSkuList finds the
 * SKU, and setPropertyValuesStatus prepares the initial flags. The state-changing helpers write
 * flags into the entity's own lists in place.
 */
package com.seldafen.haitao.act.product.helper;

import android.text.TextUtils;

import com.seldafen.haitao.act.product.model.ProductDetailEntity;
import com.seldafen.haitao.act.product.model.entity.PropertyListEntity;
import com.seldafen.haitao.act.product.model.entity.SkuListEntity;
import com.seldafen.haitao.act.product.model.entity.ValuesEntity;

import java.util.List;

/**
 * 商品sku工具类
 */

public class ProductUtils {
    /**
     * 检测属性内部选中状态
     *
     * @param entity
     * @param propertyType
     * @return true 所属属性已选 false 所属属性未选
     */
    private static boolean checkPropertyChooseStatus(ProductDetailEntity entity, String propertyType) {
        // True when propertyType is one of the ids of chosen properties. Those ids are each
        // followed by ";" and matched as a whole id.
        String preChooePropertyType = getIsChooseSkuPropertyType(entity);
        //已选属性id包含当前改变状态改变的属性id(用于处理 同层属性互斥)
        return !TextUtils.isEmpty(propertyType)
                && !TextUtils.isEmpty(preChooePropertyType)
                && (";" + preChooePropertyType).contains(";" + propertyType + ";");
    }

    /**
     * 获取用户选中sku信息
     *
     * @param entities
     * @return sku字符串
     */
    public static String getIsChooseSkuInfo(List<PropertyListEntity> entities) {
        // Walks the properties in list order and appends one fragment per chosen value. For
        // example, value 10 of property 1 and value 20 of property 2 give "1:10;2:20;", and a null
        // list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (entities == null) {
            return builder.toString();
        }

        for (PropertyListEntity propertyListEntity : entities) {
            List<ValuesEntity> valuesEntities = propertyListEntity.getValues();
            if (valuesEntities == null) {
                continue;
            }
            for (ValuesEntity valuesEntity : valuesEntities) {
                if (valuesEntity.isChoose()) {
                    String skuInfo = parseSkuInfo(propertyListEntity.getId(), valuesEntity.getId());
                    builder.append(skuInfo);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Returns the first SKU whose combineId holds every chosen fragment. It returns null when the
     * entity or its SKU list is missing, or while any property is still unchosen.
     */
    public static SkuListEntity getIsChooseSkuList(ProductDetailEntity entity) {
        if (entity == null || entity.getSkuList() == null) {
            return null;
        }
        // Stops early unless every property is marked chosen, so a partial selection never matches
        // an SKU that merely contains it.
        boolean state = isCheckAllSkuInfo(entity);
        if (!state) {
            return null;
        }
        String chooseSkuInfoString = getIsChooseSkuInfo(entity.getPropertyList());
        if (TextUtils.isEmpty(chooseSkuInfoString)) {
            return null;
        }
        // Splitting on ";" drops the trailing empty piece, so "1:10;2:20;" becomes ["1:10",
        // "2:20"], the form isContainsSkuByCombineId expects.
        String[] chooseSkuInfoArr = chooseSkuInfoString.split(";");
        List<SkuListEntity> entities = entity.getSkuList();

        for (SkuListEntity skuListEntity : entities) {

            String skuCombineId = skuListEntity.getCombineId();

            if (!TextUtils.isEmpty(skuCombineId) && isContainsSkuByCombineId(skuCombineId, chooseSkuInfoArr)) {
                return skuListEntity;
            }
        }
        return null;
    }

    /**
     * 获取用户选中属性id
     *
     * @param entity Sku选择标签集合
     * @return 已选中属性id字符串
     */
    private static String getIsChooseSkuPropertyType(ProductDetailEntity entity) {
        // Builds the ids of chosen properties, each followed by ";", e.g. "1;3;".
        // checkPropertyChooseStatus relies on that trailing separator for whole-id matching.
        StringBuilder builder = new StringBuilder();
        List<PropertyListEntity> entities = entity.getPropertyList();
        if (entities == null) {
            return builder.toString();
        }

        for (PropertyListEntity propertyListEntity : entities) {
            if (propertyListEntity.isChoose()) {
                String propertyType = propertyListEntity.getId();
                builder.append(propertyType).append(";");
            }
        }

        return builder.toString();
    }

    /**
     * Returns the first property in list order that is not marked chosen. A null result means
     * every property is chosen, and it is also returned when the property list is null.
     */
    public static PropertyListEntity getUnselectedProperty(ProductDetailEntity entity) {
        List<PropertyListEntity> entities = entity.getPropertyList();
        if (entities == null) {
            return null;
        }
        for (PropertyListEntity propertyListEntity : entities) {
            if (propertyListEntity.isChoose()) {
                continue;
            }
            return propertyListEntity;
        }

        return null;
    }

    //判断属性列表(大类兼容标签如规格, 颜色, 具体标签兼容["璀璨星空", "B2", "L", "蓝色"])里面的所有标签是否都是唯一且默认选中
    public static boolean isAllPropertyValuesSingle(ProductDetailEntity entity) {
        if (entity == null) {
            return false;
        }
        List<PropertyListEntity> propertyList = entity.getPropertyList();
        if (propertyList == null || propertyList.size() == 0) {
            return false;
        }
        int singleCnt = 0;
        for (int i = 0; i < propertyList.size(); i++) {
            List<ValuesEntity> valuesList = propertyList.get(i).getValues();
            // Counts properties with exactly one value. The result is true only if that count
            // equals the number of properties, so any property with zero or several values gives
            // false, as does an empty list.
            if (valuesList != null && valuesList.size() > 0 && valuesList.size() == 1) {
                singleCnt++;
            }
        }
        if (singleCnt == propertyList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also true when the property list is null or empty, since no unselected property is then
     * found.
     */
    public static boolean isCheckAllSkuInfo(ProductDetailEntity entity) {
        return getUnselectedProperty(entity) == null;
    }

    /**
     * True if any value in the list is chosen; an empty list gives false.
     */
    private static boolean isChooseChild(List<ValuesEntity> valuesEntities) {
        for (ValuesEntity valuesEntity : valuesEntities) {
            if (valuesEntity.isChoose()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 遍历商品是否包含传入的sku 信息
     *
     * @param combineIds 待查询的标签集
     * @param entity     SKU对应商品信息
     * @return true 查询成功 false 未查询到
     */
    public static boolean isContainsSku(ProductDetailEntity entity, String... combineIds) {
        // True if at least one SKU holds all the given fragments. Passing no fragments gives false
        // through isContainsSkuByCombineId.
        if (entity == null || entity.getSkuList() == null) {
            return false;
        }
        for (SkuListEntity skuListEntity : entity.getSkuList()) {
            String skuCombineId = skuListEntity.getCombineId();
            if (isContainsSkuByCombineId(skuCombineId, combineIds)) {
                return true;
            }
        }
        return false;
    }

    // sku的combineId是否包含每一个"属性:值;"片段
    private static boolean isContainsSkuByCombineId(String skuEntityCombineId, String... combineIds) {
        if (TextUtils.isEmpty(skuEntityCombineId) || combineIds == null || combineIds.length == 0) {
            return false;
        }
        for (String combineId : combineIds) {
            // The leading ";" lets the first fragment match, and the trailing ";" keeps "1:1" from
            // matching inside "1:10;". As a result, a fragment at the very end of combineId
            // matches only if combineId itself ends with ";".
            if (!(";" + skuEntityCombineId).contains(";" + combineId + ";")) {
                return false;
            }
        }
        return true;
    }

    private static String parseSkuInfo(String propertyType, String valueId) {
        if (TextUtils.isEmpty(propertyType) || TextUtils.isEmpty(valueId)) {
            return null;
        }
        // Builds one fragment, e.g. ("1", "10") gives "1:10;".
        return String.format("%s:%s;", propertyType, valueId);
    }

    /**
     * 替换已选中标签至当前字符串
     *
     * @param entity      SKU对应商品信息
     * @param notCheckStr 非已选属性
     * @return 过滤已选中属性的sku字符串
     */
    private static StringBuilder replaceChooseSkuInfo(ProductDetailEntity entity, String notCheckStr, String type) {
        // Rebuilds the selection from the chosen values of every chosen property except
        // notCheckStr, then appends type, a ready-made fragment for that property. For example,
        // with 1:10 and 2:20 chosen, notCheckStr "2" and type "2:21;" return "1:10;2:21;". An
        // empty notCheckStr returns an empty builder without type.
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(notCheckStr)) {
            return builder;
        }

        List<PropertyListEntity> entities = entity.getPropertyList();
        if (entities == null) {
            return builder;
        }

        for (PropertyListEntity propertyListEntity : entities) {
            if (TextUtils.equals(notCheckStr, propertyListEntity.getId())) {
                continue;
            }
            if (!propertyListEntity.isChoose()) {
                continue;
            }
            List<ValuesEntity> valuesEntities = propertyListEntity.getValues();
            if (valuesEntities == null) {
                continue;
            }
            for (int i = 0; i < valuesEntities.size(); i++) {
                ValuesEntity valuesEntity = valuesEntities.get(i);
                if (valuesEntity.isChoose()) {
                    String skuInfo = parseSkuInfo(propertyListEntity.getId(), valuesEntity.getId());
                    builder.append(skuInfo);
                }
            }
        }

        return builder.append(type);
    }

    /**
     * sku 重置所有选择状态
     *
     * @param entity 待操作的sku 实体集
     */
    private static void resetSkuStatu(ProductDetailEntity entity) {
        if (entity == null) {
            return;
        }

        List<PropertyListEntity> entities = entity.getPropertyList();
        if (entities == null) {
            return;
        }

        // Clears every property and value choice and enables every value, which restores the state
        // with nothing selected.
        for (PropertyListEntity propertyListEntity : entities) {
            propertyListEntity.setChoose(false);
            List<ValuesEntity> valuesEntities = propertyListEntity.getValues();
            if (valuesEntities == null) {
                continue;
            }
            for (ValuesEntity valuesEntity : valuesEntities) {
                valuesEntity.setChoose(false);
                valuesEntity.setEnable(true);
            }
        }
    }

    // 设置属性标签的状态
    public static void setPropertyValuesStatus(ProductDetailEntity productDetailEntity) {
        if (productDetailEntity == null) {
            return;
        }
        List<PropertyListEntity> propertyList = productDetailEntity.getPropertyList();
        if (propertyList == null || propertyList.size() == 0) {
            return;
        }
        // With a single property, a lone value is preselected and marked not enabled. If there are
        // several values, each is enabled only if some SKU holds "propertyId:valueId".
        if (propertyList.size() == 1) {
            PropertyListEntity propertyListEntity = propertyList.get(0);
            List<ValuesEntity> valuesList = propertyListEntity.getValues();
            if (valuesList != null && !valuesList.isEmpty()) {
                if (valuesList.size() == 1) {
                    ValuesEntity valuesEntity = valuesList.get(0);
                    if (valuesEntity != null) {
                        valuesEntity.setChoose(true);
                        valuesEntity.setEnable(false);
                        propertyListEntity.setChoose(true);
                    }
                } else {
                    for (ValuesEntity valuesEntity : valuesList) {
                        // This fragment has no trailing ";", which still works because the match
                        // itself adds ";" after each fragment.
                        boolean state = isContainsSku(productDetailEntity, (propertyListEntity.getId() + ":" + valuesEntity.getId()));
                        valuesEntity.setEnable(state);
                    }
                }
            }
        } else {
            // With several properties, only those holding exactly one value are preselected and
            // marked not enabled. The enable flags of all other values are left unchanged.
            for (int i = 0; i < propertyList.size(); i++) {
                PropertyListEntity propertyListEntity = propertyList.get(i);
                List<ValuesEntity> valuesList = propertyListEntity.getValues();
                if (valuesList != null && valuesList.size() == 1) {
                    ValuesEntity valuesEntity = valuesList.get(0);
                    if (valuesEntity != null) {
                        valuesEntity.setChoose(true);
                        valuesEntity.setEnable(false);
                        propertyList.get(i).setChoose(true);
                    }
                }
            }
        }
        // The same list instance is set back on the entity.
        productDetailEntity.setPropertyList(propertyList);
    }

    public static void updateSkuCheckStatus(int index, int valueIndex, List<PropertyListEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        List<ValuesEntity> valuesEntities = entities.get(index).getValues();
        if (valuesEntities == null || valuesEntities.isEmpty()) {
            return;
        }

        // Toggles the value at valueIndex and clears all other values of the property, so at most
        // one value per property is chosen. Tapping a chosen value clears the whole property, and
        // a valueIndex outside the list clears them all. index must be a valid position in
        // entities.
        for (int j = 0; j < valuesEntities.size(); j++) {
            valuesEntities.get(j).setChoose(valueIndex == j ? !valuesEntities.get(j).isChoose() : false);
        }
        // The property counts as chosen only while one of its values is chosen.
        entities.get(index).setChoose(isChooseChild(valuesEntities));
    }

    /**
     * 重新遍历设置enable状态（点击一个规格后，另一个规格可能包含了不可用）
     * 此次循环update数据集Enable参数
     */
    public static void updateSkuEnableStatu(ProductDetailEntity entity, String propertyType, String sku) {
        // An empty clicked property id or an empty selection resets every choice and enable flag
        // instead of recomputing them.
        if (TextUtils.isEmpty(propertyType) || TextUtils.isEmpty(sku)) {
            resetSkuStatu(entity);
            return;
        }
        List<PropertyListEntity> propertyListEntities = entity.getPropertyList();
        if (propertyListEntities == null) {
            return;
        }
        for (PropertyListEntity propertyListEntity : propertyListEntities) {

            // The clicked property's own values are left alone, and only values of other
            // properties get a new enable flag.
            if (propertyListEntity == null || TextUtils.equals(propertyType, propertyListEntity.getId())) {
                continue;
            }

            List<ValuesEntity> valuesEntities = propertyListEntity.getValues();
            if (valuesEntities == null) {
                continue;
            }

            for (ValuesEntity valueEntity : valuesEntities) {
                if (valueEntity == null) {
                    continue;
                }
                // Each candidate starts from a fresh copy of sku, so one value's fragment never
                // carries into the next value's check.
                StringBuilder initSku = new StringBuilder(sku);
                String[] skuArr = initSku.toString().split(";");
                // A sku made only of ";" splits into no pieces, and values in that case keep their
                // current flag.
                if (skuArr.length < 1) {
                    continue;
                }
                //获取 即将拼接的sku信息
                String subSku = parseSkuInfo(propertyListEntity.getId(), valueEntity.getId());
                String valuePropertyType = propertyListEntity.getId();
                if (TextUtils.equals(propertyType, valuePropertyType)) {
                    //同类,不处理
                } else {
                    // If a candidate fragment is not already in sku, it is appended when its
                    // property has nothing chosen. When the property already has a choice and sku
                    // has more than one fragment, the fragment replaces that choice through
                    // replaceChooseSkuInfo. For example, sku "1:10;" and unchosen size value 2:21
                    // give "1:10;2:21;".
                    if (!TextUtils.isEmpty(subSku) && !(";" + sku).contains(";" + subSku)) {
                        //该大类未选择任何sku
                        if (!checkPropertyChooseStatus(entity, valuePropertyType)) {
                            initSku.append(subSku);
                        } else {
                            //该大类已选择了其他sku,替换
                            if (skuArr.length > 1) {
                                initSku = replaceChooseSkuInfo(entity, valuePropertyType, subSku);
                            }
                        }
                    }
                }
                boolean enable;
                // With one fragment chosen, values of that fragment's property stay enabled so the
                // user can switch within it. Otherwise a value is enabled only if some SKU holds
                // every fragment of its candidate selection.
                if (skuArr.length == 1) {
                    String chosenPropertyType = skuArr[0].split(":")[0];
                    enable = (!TextUtils.isEmpty(chosenPropertyType) && TextUtils.equals(chosenPropertyType, valuePropertyType)) || isContainsSku(entity, initSku.toString().split(";"));
                } else {
                    enable = isContainsSku(entity, initSku.toString().split(";"));
                }
                valueEntity.setEnable(enable);
            }
        }
    }
}
