/*
 * Shows the address list in a RecyclerView, with a default checkbox, an edit action and a delete
 * action on each row. One shared click listener serves all rows and reads the row position back
 * from each view's tag. Deleting asks for confirmation in a dialog, notifies OnAddrActionListener,
 * then removes the item locally. Choosing a default marks exactly one entry "1" and the rest "0",
 * then notifies the listener. The list passed to setData is held by reference, so local removals,
 * flag changes and freeMemory all act on the caller's list.
 */
package com.seldafen.haitao.act.address;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderAddressEntity;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;

import java.util.List;

public class ShippingAddrManagerAdapter extends CustomRecyclerAdapter {
    private List<MOrderAddressEntity> dataList = null;

    public ShippingAddrManagerAdapter(){

    }

    public void setData(List<MOrderAddressEntity> data){
        // Stores the caller's list itself, so later edits made here are visible to the caller.
        this.dataList = data;
        notifyDataSetChanged();
    }

    public void freeMemory(){
        // clear() empties the caller's list as well. Nulling the field then makes getMyItemCount
        // return 0.
        if(dataList != null){
            dataList.clear();
            dataList = null;
        }
    }

    @Override
    public int getMyItemCount() {
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder customHolder, final int i) {
        final ViewHolder holder = (ViewHolder) customHolder;
        // Positions come straight from i and are stored in tags and closures. They stay correct
        // only because every change to the list is followed by notifyDataSetChanged, which rebinds
        // every row.
        final MOrderAddressEntity address = dataList.get(i);

        holder.tvUserName.setCustomText(address.getUserName());
        holder.tvUserPhone.setCustomText(address.getMobile());
        holder.tvAddress.setCustomText(address.getReceiveAddress());
        // Only the string "1" marks the default. Null or any other value draws the unchecked icon.
        if(TextUtils.equals("1", address.getIsDefault())){
            checkItem(true, holder.checkbox);
        } else {
            checkItem(false, holder.checkbox);
        }

        holder.checkbox.setOnClickListener(onClickListener);
        // The shared onClickListener reads this tag back to find the row position. The same
        // applies to tvEdit and tvDelete.
        holder.checkbox.setTag(i);

        holder.tvEdit.setOnClickListener(onClickListener);
        holder.tvEdit.setTag(i);

        holder.tvDelete.setOnClickListener(onClickListener);
        holder.tvDelete.setTag(i);

        // A tap anywhere on the row outside the three tagged views reports that address as chosen.
        holder.v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onAddrActionListener != null){
                    onAddrActionListener.onChosseAddr(i);
                }
            }
        });
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shipping_addr_manager_item,viewGroup,false);
        return new ViewHolder(v);
    }

    public static class ViewHolder extends CustomViewHolder{
        public View v;
        public CustomTextView tvUserName;
        public CustomTextView tvUserPhone;
        public CustomTextView tvAddress;
        public CustomTextView checkbox;
        public CustomTextView tvEdit;
        public CustomTextView tvDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            v = itemView;
            tvUserName = (CustomTextView) v.findViewById(R.id.tv_user_name);
            tvUserPhone = (CustomTextView) v.findViewById(R.id.tv_user_phone);
            tvAddress = (CustomTextView) v.findViewById(R.id.tv_address);
            checkbox = (CustomTextView) v.findViewById(R.id.checkbox);
            tvEdit = (CustomTextView) v.findViewById(R.id.tv_edit);
            tvDelete = (CustomTextView) v.findViewById(R.id.tv_delete);
        }
    }

    public interface OnAddrActionListener{
        void onChosseAddr(int pos);
        void onEditAddr(int pos);
        void onDelAddr(int pos);
        void onChosseDefault(int pos);
    }

    private OnAddrActionListener onAddrActionListener = null;

    public void setOnAddrActionListener(OnAddrActionListener onAddrActionListener) {
        this.onAddrActionListener = onAddrActionListener;
    }

    /**
     * Kept in a field so both button callbacks can dismiss it. Each delete request replaces it.
     */
    private CustomDialog delDialog;

    /**
     * A single instance serves all rows. It chooses the action by view id and reads the position
     * from the tag.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.checkbox:{
                    int selectPos = (int) v.getTag();
                    updateCheckStatu(v, selectPos);
                }break;
                case R.id.tv_edit:{
                    if(onAddrActionListener != null){
                        onAddrActionListener.onEditAddr((Integer) v.getTag());
                    }
                }break;
                case R.id.tv_delete:{
                    showDelDialog(v.getContext(), (Integer) v.getTag());
                }break;
                default:break;
            }
        }
    };

    private void showDelDialog(Context context, final int pos){
        // The first button only dismisses the dialog. The second tells the listener first, while
        // pos still points at the doomed item in the shared list, then removes that item and
        // refreshes.
        delDialog = DialogTools.getDialogForTwoButtons(context, R.string.STR_COMMON_01,
                R.string.STR_SHIPPING_ADDR_MANAGER_07,0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delDialog.dismiss();
                    }
                }, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(onAddrActionListener != null){
                            onAddrActionListener.onDelAddr(pos);
                        }
                        dataList.remove(pos);
                        notifyDataSetChanged();
                        delDialog.dismiss();
                    }
                });
        delDialog.show();
    }

    /**
     * Does nothing when the tapped row is already the default. Example with three items where item
     * 0 is default: tapping item 2 sets item 0 to "0" and item 2 to "1", rebinds the rows and
     * reports 2. Tapping item 2 again is then a no-op.
     */
    private void updateCheckStatu(View v, int selectPos){
        if(checkStatuIsUpdate(selectPos)){
            for(int i=0; i<dataList.size(); i++){
                CustomTextView checkView = (CustomTextView) v.findViewById(R.id.checkbox);
                checkItem((i == selectPos), checkView);
                dataList.get(i).setIsDefault((i == selectPos) ? "1" : "0");
            }

            // The rebind redraws every checkbox from the updated flags.
            notifyDataSetChanged();

            if(onAddrActionListener != null){
                onAddrActionListener.onChosseDefault(selectPos);
            }
        }
    }

    /**
     * Also used by onBindMyViewHolder. It swaps the left drawable between the checked and normal
     * icons.
     */
    public static void checkItem(boolean isCheck, CustomTextView view){
        if(isCheck){
            view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_checked, 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.checkbox_normal, 0, 0, 0);
        }
    }

    /**
     * True only when the item at pos is not already marked "1".
     */
    private boolean checkStatuIsUpdate(int pos){
        return !TextUtils.equals("1", dataList.get(pos).getIsDefault());
    }
}
