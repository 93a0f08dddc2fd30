/*
 * Static helpers over a cart held as a list of order groups, each with a product list, that turn
 * taps into ShopCartStatusParam requests and derive group, select-all and count state. The request
 * builders fill in a type code, group key and position, product union ids and sometimes a count.
 * Only selectGroupOperation and updateAllGroupStatus write back into the list. The other methods
 * read product status codes or checked flags. Group and child positions are list indexes supplied
 * by the caller, and several methods expect them to be in range.
 */
package com.seldafen.haitao.tab.shopcart;

import android.text.TextUtils;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartEntity.OrderListBean;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartListEntity;
import com.seldafen.haitao.tab.golbalmarket.model.ShopCartStatusParam;
import com.seldafen.haitao.tab.shopcart.adapter.ShopCartAdapter;
import com.seldafen.haitao.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartDataHelper {
   
    /**
	 * 判断组的商品是否都是缺货
	 * @param orderEntity 订单
	 * @return
	 */
	private static boolean checkProductStatus(OrderListBean orderEntity) {
		// Yields true when every product has the invalid status. A null group, a null product list
		// or an empty product list also yields true, and the first product with any other status
		// returns false.
		if (orderEntity != null) {
			List<ShopCartListEntity> shopCartList = orderEntity.getProductList();
			if (shopCartList != null) {
				for (ShopCartListEntity shopCartListEntity : shopCartList) {
					if (ShopCartAdapter.PRODUCT_STATUS_INVALID!=shopCartListEntity.getProductStatus()) {
						return false;
					}
				}
			}
		}
		return true;
	}
    
    //********************************************商品选中与否状态操作start*********************************************
	/**
	 * 商品选中状态反选
	 * @return
	 */
	public static ShopCartStatusParam selectProductOperation(List<OrderListBean> list,int toposition,int childposition){
		// When Utils.isNull accepts the list, null is returned before any field of this param is
		// used.
		ShopCartStatusParam param=new ShopCartStatusParam();
		if(Utils.isNull(list)){
			return null;
		}
		List<ShopCartListEntity> productList=list.get(toposition).getProductList();
		// Type and group fields are set only for an in-range child. The type reflects the current
		// flag, not the new one: an unchecked product gives 1 and a checked one gives 2.
		if(childposition>-1&&productList.size()>childposition){
			boolean isChecked=list.get(toposition).getProductList().get(childposition).isChecked();//商品选中状态
			if(!isChecked){
				param.setType(1);
			}else{
				param.setType(2);
			}
			param.setGroupKey(list.get(toposition).getGroupKey());
			param.setGroupPosition(toposition);
		}
		// getProductID returns null for out-of-range positions, which leaves the id list unset on
		// the returned param.
		String productID=getProductID(list, toposition, childposition);
		if(!TextUtils.isEmpty(productID)){
			List<String> child=new ArrayList<String>();
			child.add(productID);
			param.setProductUnionId(child);
		}
		return param;
	}
	
	/**
	 * 商品组合选中状态操作
	 * @param list
	 * @param groupPosition
	 */
	public static ShopCartStatusParam selectGroupOperation(final List<OrderListBean> list, int groupPosition){
		if(list==null||list.isEmpty())
			return null;
		// groupPosition is not range-checked. The group's flag is flipped in the caller's list
		// itself, so later reads see the new value.
		OrderListBean item=list.get(groupPosition);
		boolean isChecked=!item.isChecked();
		list.get(groupPosition).setChecked(isChecked);
		ShopCartStatusParam param=new ShopCartStatusParam();
		List<String> child=new ArrayList<>();
		for(int position=0;position<list.get(groupPosition).getProductList().size();position++){
			int productStatus=list.get(groupPosition).getProductList().get(position).getProductStatus();
			// Invalid products are skipped. A group made only of invalid products still gets an
			// empty id list.
			if(ShopCartAdapter.PRODUCT_STATUS_INVALID!=productStatus){//缺货商品不加到集合中
				child.add(list.get(groupPosition).getProductList().get(position).getProductUnionId());
			}
		}
		// Type follows the new flag: a group becoming checked gives 1, and one becoming unchecked
		// gives 2.
		if (isChecked) {
			param.setType(1);
		} else {
			param.setType(2);
		}
		param.setGroupPosition(groupPosition);
		param.setProductUnionId(child);
		param.setGroupKey(list.get(groupPosition).getGroupKey());
		return param;
	}
	
	/**
	 * 选择全部按钮状态
	 * @param allSelect true 全选 false反选
	 */
	public static ShopCartStatusParam selectAllOperation(List<OrderListBean> list, boolean allSelect) {
		// The list is never read; only allSelect picks type 3 or 4.
		ShopCartStatusParam param=new ShopCartStatusParam();
		if(allSelect){
			param.setType(3);
		}else{
			param.setType(4);
		}
		return param;
	}
	
	/**
	 * The flag is returned unchanged, so a caller can set the icon and use the value in one
	 * expression.
	 */
	public static boolean checkItem(boolean isCheck, ImageView imageView) {
		if (isCheck) {
			imageView.setImageResource(R.mipmap.icon_cart_select);
		} else {
			imageView.setImageResource(R.mipmap.icon_cart_unselect);
		}
		return isCheck;
	}
	
	/**
	 * 根据选择的商品跟新选择全部按钮状态
	 * @return return is all select or not
	 */
	public static boolean isSelectAll(List<OrderListBean> list) {
		// status turns false as soon as any product has the not-checked status. If every product
		// is invalid, total equals invalidCount and the result is false even though status stays
		// true. Groups with no products also make total and invalidCount both 0, so the result is
		// false.
		if(list!=null&&!list.isEmpty()){
			 int total=0;
			 boolean status=true;
			 int invalidCount=0;
			 for(OrderListBean orderListEntity:list){
				 List<ShopCartListEntity>shopCartList=orderListEntity.getProductList();
				 for(ShopCartListEntity childSHopCartList:shopCartList){
					 if(childSHopCartList.getProductStatus()==ShopCartAdapter.PRODUCT_STATUS_NOT_CHECK){
						 status=false;
					 }
					 if(ShopCartAdapter.PRODUCT_STATUS_INVALID==childSHopCartList.getProductStatus()){
						 invalidCount++;
					 }
					 total++;
				 }
			 }
			 return total==invalidCount?false:status;
		}
		return false;
	}
	
    /**
     * 根据商品状态更新每组的选中状态
     * @param list 订单
     */
    public static void updateAllGroupStatus(List<OrderListBean> list){
    	// The list must be non-null. A group ends up checked only when all its products are
    	// checked or invalid and at least one is not invalid. For example, 2 checked and 1 invalid
    	// out of 3 gives 3 = size and 1 ≠ 3, so the group is checked.
    	for(OrderListBean chopCartList:list){
    		List<ShopCartListEntity>shopcart=chopCartList.getProductList();
    		 boolean isCheked=true;
    		 int invalidCount=0;
    		 int selectCount=0;
    		 for(ShopCartListEntity cartListEntity:shopcart){
    			 if(cartListEntity.getProductStatus()==ShopCartAdapter.PRODUCT_STATUS_NOT_CHECK){
    				 isCheked=false;
    			 }else if(ShopCartAdapter.PRODUCT_STATUS_INVALID ==cartListEntity.getProductStatus()){
    				 invalidCount++;
    			 }else if(ShopCartAdapter.PRODUCT_STATUS_CHECK==cartListEntity.getProductStatus()){
    				 selectCount++;
    			 }
    		 }
    		 // Products whose status matches none of the three constants fall into no counter, so
    		 // they bring the sum below size and clear the flag.
    		 if(selectCount+invalidCount<chopCartList.getProductList().size()){
    			 isCheked=false;
    		 }
    		 // This also catches an empty group, where 0 equals size 0.
    		 if(invalidCount==chopCartList.getProductList().size()){
    			 isCheked=false;
    		 }
    		 chopCartList.setChecked(isCheked);
    	}
    }
    
    /**
	 * 选中商品的总数
	 * @param list
	 * @return
	 */
	public static String getSelectProductCount(List<OrderListBean> list) {
		// The total stays a string and is built with Utils.add. Only the checked status counts
		// here; each product's isChecked flag is not consulted.
		String sum="0";
		if(list==null||list.isEmpty()){
			return sum;
		}
		for(OrderListBean orderListEntity:list){
			List<ShopCartListEntity>shopCarList=orderListEntity.getProductList();
			for(ShopCartListEntity cartListEntity:shopCarList){
				int productStatus=cartListEntity.getProductStatus();
				if(ShopCartAdapter.PRODUCT_STATUS_CHECK==productStatus){
					sum=Utils.add(sum, cartListEntity.getProductCount());
				}
			}
		}
		return sum;
	}
    
	/**
	 * 获取商品的productUnionId
	 * @return
	 */
	public static String getProductID(List<OrderListBean>list,int groupPositon,int childPosition){
		String productID=null;
		// The conditions are checked left to right so that each one guards the get in the next.
		// The result is null for a null list, a null group, a null product list or product, or a
		// position at or past the size.
		if(list==null||list.size()<=groupPositon||list.get(groupPositon)==null||list.get(groupPositon).getProductList()==null||list.get(groupPositon).getProductList().size()<=childPosition||list.get(groupPositon).getProductList().get(childPosition)==null)
			return null;
		productID = list.get(groupPositon).getProductList().get(childPosition).getProductUnionId();
		return productID;
	}
	
	/**
	 * 获取所有商品的productUnionId和数量，各自以逗号分隔
	 * @param list
	 * @return
	 */
	public static String[] getProductCountAndUnionId(List<OrderListBean> list) {
		// Products of every status are included. Each value is prefixed with a comma and the
		// leading one is stripped, so ids a and b become ",a,b" and then "a,b". Counts are
		// appended in the same order, so position i in both strings refers to the same product.
		String[] s=new String[2];
		StringBuilder productUnionId=new StringBuilder();
		StringBuilder productCount=new StringBuilder();
		if(list!=null){
			for(OrderListBean orderList:list){
				List<ShopCartListEntity>shopCarList=orderList.getProductList();
				for(ShopCartListEntity cartListEntity:shopCarList){
					productUnionId.append(",");
					productUnionId.append(cartListEntity.getProductUnionId());
					productCount.append(",");
					productCount.append(cartListEntity.getProductCount());
				}
			}
		}
		String unionIds="";
		String productCounts="";
		if(0!=productUnionId.toString().length()){
			unionIds=productUnionId.toString().substring(1);
		}
		if(0!=productCount.toString().length()){
			productCounts=productCount.toString().substring(1);
		}
		s[0]=unionIds;
		s[1]=productCounts;
		return s;
	}
	
	/**
	 * 获取选中商品的productUnionId，以逗号分隔
	 * @param list
	 * @return
	 */
	public static String getSelectedProductUnionId(List<OrderListBean> list) {
		StringBuilder sb=new StringBuilder();
		// hasCheckProduct runs first. When nothing is flagged, the result is null rather than an
		// empty string. Selection here uses isChecked flags, not status codes.
		if(list!=null&&hasCheckProduct(list)){
			for(OrderListBean orderList:list){
				List<ShopCartListEntity>shopCarList=orderList.getProductList();
				for(ShopCartListEntity cartListEntity:shopCarList){
					boolean isChecked=cartListEntity.isChecked();
					if(isChecked){
						sb.append(",");
						sb.append(cartListEntity.getProductUnionId());
					}
				}
			}
		}
		return sb.toString().length()!=0?sb.toString().substring(1):null;
	}
	
	/**
     * 改变商品数量
     * @param isViewAdd 判断view是+还是-操作的，加的话提示最多可购买数量
     * @param orderEntityList 订单
     * @param toPosition
     * @param childPosition
     * @return
     */
    public static ShopCartStatusParam addOrReduceProductNumOperation(boolean isViewAdd,List<OrderListBean>orderEntityList,int toPosition,int childPosition){
    	// Positions are not range-checked and the product count must be non-null.
    	if(Utils.isNull(orderEntityList)){
    		return null;
    	}
    	List<ShopCartListEntity> productList=orderEntityList.get(toPosition).getProductList();
    	ShopCartListEntity product=productList.get(childPosition);
		ShopCartStatusParam param=new ShopCartStatusParam();
		String productCount=product.getProductCount();
		String makeCount = "1";
    	String count;
    	if(isViewAdd){
    		// The upper limit is compared as the string "5". Reaching it shows a toast and returns
    		// null, so no request is made.
    		if (productCount.equals("5")) {
                CustomToast.toastShort("最多选5件");
                return null;
            }
    		param.setType(5);
    		productCount=Utils.add(productCount, makeCount);
    	}else{
    		param.setType(6);
    		productCount=Utils.subtract(productCount, makeCount);
    	}
    	// If the result drops below 1, the count is clamped to "1": reducing "1" gives "0", which
    	// is then sent as "1" with type 6. parseInt throws if the result is not an integer string.
    	count = Integer.parseInt(productCount)>=1?productCount:makeCount;
    	List<String>list=new ArrayList<String>();
    	list.add(product.getProductUnionId());
    	param.setCount(count);
    	param.setProductUnionId(list);
    	param.setGroupPosition(toPosition);
    	param.setGroupKey(orderEntityList.get(toPosition).getGroupKey());
    	return param;
    }
    
    /**
     * 删除商品
     */
    public static ShopCartStatusParam delProductOperation(List<OrderListBean> list,int groupPosition,int childposition){
    	// A null or empty id yields null, so no delete request is built for a missing product.
    	String productUnionId=getProductID(list,groupPosition,childposition);
    	if(TextUtils.isEmpty(productUnionId)){
    		return null;
    	}
    	ShopCartStatusParam param=new ShopCartStatusParam();
    	param.setType(7);
    	List<String> child=new ArrayList<String>();
    	child.add(productUnionId);
    	param.setProductUnionId(child);
    	param.setGroupKey(list.get(groupPosition).getGroupKey());
    	param.setGroupPosition(groupPosition);
    	return param;
    }
    //********************************************商品选中状态操作end******************************************************

    /**
     * 是否有选中的组或商品
     * @param list 订单
     * @return
     */
    public static boolean hasCheckProduct(List<OrderListBean>list){
    	// The list must be non-null. A checked group flag returns true without scanning that
    	// group's products.
    	for(OrderListBean orderEntity:list){
    		if(orderEntity.isChecked()){
    			return true;
    		}
    		List<ShopCartListEntity>productList=orderEntity.getProductList();
    		for(ShopCartListEntity product:productList){
    			if(product.isChecked()){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    /**
     * 判断所有组它们的商品是否缺货
     * 
     * @param orderListEntitys 订单
     * @return
     */
    public static boolean getAllGroupProductStatus(List<OrderListBean> orderListEntitys) {
        // A null or empty list gives true. The first group holding any non-invalid product gives
        // false.
        if (orderListEntitys != null) {
            for (OrderListBean groups : orderListEntitys) {
				if (!checkProductStatus(groups)) {
					return false;
				}
			}
        }
        return true;
    }
    
    /**
     * 判断某个组商品是否缺货
     * 
     * @param toTopositon
     * @param orderEntities 订单
     * @return
     */
    public static boolean getGroupProductStatus(int toTopositon,List<OrderListBean> orderEntities) {
        // The index is not range-checked, so an out-of-range value makes List.get throw.
        return checkProductStatus(orderEntities.get(toTopositon));
    }
}
