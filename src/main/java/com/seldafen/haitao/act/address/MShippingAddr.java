/*
 * Wraps the shipping-address server calls: finding, adding, updating, setting the default,
 * deleting, uploading ID-card images and checking whether an address is valid. Each method builds
 * its parameters, sends a GET or POST through HttpUtil and hands the result to the registered
 * IShippingAddrListener, tagged with a RequestType. The validity check is the exception and
 * reports to the separate VerifyAddressListener. Listeners are read when the response arrives, so
 * results are dropped while the matching listener is null. The image upload shows a progress
 * dialog and hides it again on every outcome.
 */
package com.seldafen.haitao.act.address;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.loopj.android.http.RequestParams;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.act.order.model.entity.VerifyAddressEntity;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.network.BaseResponse;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.network.IDs;
import com.seldafen.haitao.network.IRequestListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public class MShippingAddr {
    /**
     * Used only by verifyAddressValid. While it is null, verification results are discarded.
     */
    private VerifyAddressListener verifyAddressListener = null;

    /**
     * Passed to onSuccess so one listener can tell which request a result belongs to.
     */
    public enum RequestType{
        FindShippingAddr,
        AddShippingAddr,
        UpdateShippingAddr,
        DefaultShippingAddr,
        DeleteShippingAddr,
        FindStreetInfoByTownId,
        UploadCardImage,
        DeleteCardImage,
        VerifyAddress,
    }

    /**
     * Shared by every request except verification. It is read inside the callbacks, so a listener
     * set after a request is sent still receives that request's result.
     */
    private IShippingAddrListener listener = null;

    public MShippingAddr(){

    }

    public void requestFindShippingAddr(String addressId){
        // A null addressId leaves params null and sends the request with no parameters. A non-null
        // one is sent as "addressId".
        Map<String,Object> params = null;
        if (addressId != null) {
            params = new ArrayMap<>();
            params.put("addressId", addressId);
        }
        HttpUtil.get(IDs.M_FIND_SHIPPING_ADDR, params, new BaseResponse<List<MOrderAddressEntity>>() {
            @Override
            public void success(List<MOrderAddressEntity> addresses) {
                if (null != listener) {
                    // The parsed list is passed as a plain Object, so the listener must cast it
                    // for FindShippingAddr.
                    listener.onSuccess(RequestType.FindShippingAddr, addresses);
                }
            }

            @Override
            public void failure(int errorCode, String errMsg, Throwable err) {
                // The base failure handling runs before the listener hears about the error. Only
                // errMsg is forwarded.
                super.failure(errorCode, errMsg, err);
                if(listener != null) {
                    listener.onFailed(errMsg);
                }
            }
        });
    }

    /**
     * 添加收货地址
     * @param address
     */
    public void addShippingAddr(MOrderAddressEntity address, String idCardFrontImg, String idCardBackImg){
        // The raw Map carries the same fields as updateShippingAddr, including the entity's id.
        // The two image keys are added only when their strings are non-empty, so a null or ""
        // image is left out rather than sent blank.
        Map params = new ArrayMap<>();
        params.put("id", address.getId());
        params.put("userName", address.getUserName());
        params.put("mobile", address.getMobile());
        params.put("provinceId", address.getProvinceId());
        params.put("cityId", address.getCityId());
        params.put("townId", address.getTownId());
        params.put("districtId", address.getDistrictId());
        params.put("detailAddress", address.getDetailAddress());
        params.put("idCard", address.getIdCard());
        params.put("isDefault", address.getIsDefault());
        if(!TextUtils.isEmpty(idCardFrontImg)){
            params.put("idcardFrontImage", idCardFrontImg);
        }

        if(!TextUtils.isEmpty(idCardBackImg)){
            params.put("idcardBackImage", idCardBackImg);
        }
        HttpUtil.post(IDs.M_ADD_SHIPPING_ADDR,params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (null != listener) {
                    // The raw response string is forwarded unparsed, unlike the list that the find
                    // request delivers.
                    listener.onSuccess(RequestType.AddShippingAddr, response);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                if(listener != null) {
                    // Only the message string reaches the listener. The code and throwable are
                    // dropped.
                    listener.onFailed(s);
                }
            }
        });
    }

    /**
     * 更新收货地址信息
     * @param address
     */
    public void updateShippingAddr(MOrderAddressEntity address, String idCardFrontImg, String idCardBackImg){
        // Builds the same parameters as addShippingAddr. Only the endpoint and the RequestType
        // differ.
        Map params = new ArrayMap<>();
        params.put("id", address.getId());
        params.put("userName", address.getUserName());
        params.put("mobile", address.getMobile());
        params.put("provinceId", address.getProvinceId());
        params.put("cityId", address.getCityId());
        params.put("townId", address.getTownId());
        params.put("districtId", address.getDistrictId());
        params.put("detailAddress", address.getDetailAddress());
        params.put("idCard", address.getIdCard());
        params.put("isDefault", address.getIsDefault());
        if(!TextUtils.isEmpty(idCardFrontImg)){
            params.put("idcardFrontImage", idCardFrontImg);
        }

        if(!TextUtils.isEmpty(idCardBackImg)){
            params.put("idcardBackImage", idCardBackImg);
        }
        HttpUtil.post(IDs.M_UPDATE_SHIPPING_ADDR,params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (null != listener) {
                    listener.onSuccess(RequestType.UpdateShippingAddr, response);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                if(listener != null) {
                    listener.onFailed(s);
                }
            }
        });
    }

    /**
     * 更新默认收货地址信息
     * @param addrID
     */
    public void updateDefaultAddr(String addrID){
        Map<String,String> params = new ArrayMap<>();
        // The server receives the id under "addressId"; the response is passed on as a raw string.
        params.put("addressId", addrID);
        HttpUtil.get(IDs.M_SET_DEFAULT_ADDR, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (null != listener) {
                    listener.onSuccess(RequestType.DefaultShippingAddr, response);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                if(listener != null) {
                    listener.onFailed(s);
                }
            }
        });
    }

    /**
     * 删除收货地址
     * @param sAddrID
     */
    public void delShippingAddr(String sAddrID){
        Map<String,String> params = new ArrayMap<>();
        // The delete endpoint takes the id under the key "deliveryId", not "addressId" as the
        // other calls use.
        params.put("deliveryId", sAddrID);
        HttpUtil.get(IDs.M_DEL_SHIPPING_ADDR, params, new IRequestListener() {
            @Override
            public void onSuccess(String response) {
                if (null != listener) {
                    listener.onSuccess(RequestType.DeleteShippingAddr, response);
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable, String s) {
                if(listener != null) {
                    listener.onFailed(s);
                }
            }
        });
    }

    public void uploadCardImage(String cardType, File imgFile){
        // A missing or zero-byte file returns at once. No dialog is shown and neither listener
        // callback fires.
        if(!imgFile.exists() || imgFile.length() == 0){
            return;
        }
        // The dialog opens before any path that can fail, so success, failure and the
        // FileNotFoundException branch must each hide it.
        DialogTools.instance().showProgressDialog();
        RequestParams params =  new RequestParams();
        try {
            params.put("header",  cardType);
            // RequestParams.put with a File declares FileNotFoundException. The file can still
            // vanish between the exists check and this call.
            params.put("image", imgFile);

            HttpUtil.post(IDs.M_UPLOAD_ID_CARD,params, new BaseResponse<String>() {
                @Override
                public void success(String res) {
                    DialogTools.instance().hideProgressDialog();
                    if(listener != null){
                        listener.onSuccess(RequestType.UploadCardImage, res);
                    }
                }

                @Override
                public void failure(int errorCode, String errMsg, Throwable err) {
                    super.failure(errorCode, errMsg, err);
                    DialogTools.instance().hideProgressDialog();
                    if(listener != null){
                        listener.onFailed(errMsg);
                    }
                }
            });
        } catch (FileNotFoundException e) {
            // The file error is reported with a fixed message instead of a server message.
            DialogTools.instance().hideProgressDialog();
            if(listener != null){
                listener.onFailed("文件不存在");
            }
        }

    }

    /**
     * 验证地址是否有效
     */
    public void verifyAddressValid(String addressId){
        Map<String,Object> params = null;
        // Same parameter rule as requestFindShippingAddr: a null id sends no parameters.
        if (addressId != null) {
            params = new ArrayMap<>();
            params.put("addressId", addressId);
        }
        HttpUtil.get(IDs.M_VERIFY_ADDRESS, params, new BaseResponse<VerifyAddressEntity>() {
            @Override
            public void success(VerifyAddressEntity verifyAddressEntity) {
                if(verifyAddressListener != null){
                    verifyAddressListener.onVerifySuccess(verifyAddressEntity);
                }
            }

            @Override
            public void failure(int errorCode, String errMsg, Throwable err) {
                super.failure(errorCode, errMsg, err);
                // Only the IDs.NO_DATA error code reaches the verify listener, and it arrives with
                // a null entity. Any other error goes only to the base failure handling.
                if(errorCode == IDs.NO_DATA && verifyAddressListener != null){
                    verifyAddressListener.onVerifyFailed(null);
                }
            }
        });
    }

    public void setVerifyAddressListener(VerifyAddressListener verifyAddressListener) {
        this.verifyAddressListener = verifyAddressListener;
    }

    public void setListener(IShippingAddrListener listener) {
        this.listener = listener;
    }

    /**
     * For FindShippingAddr the object is a List of MOrderAddressEntity. For every other request
     * type here it is the String result.
     */
    public interface IShippingAddrListener {
        void onSuccess(RequestType requestType, Object object);
        void onFailed(String errorMsg);
    }

    /**
     * onVerifyFailed is called with null from this class.
     */
    public interface VerifyAddressListener{
        void onVerifySuccess(VerifyAddressEntity address);
        void onVerifyFailed(VerifyAddressEntity address);
    }
}
