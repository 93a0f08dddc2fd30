/*
 * Pager adapter that shows each ImageBean as a page with the image, plus either an add button or a
 * product card depending on whether a product is attached. Page views are recycled: destroyItem
 * parks the removed view in a deque, and instantiateItem reuses one before inflating a new one.
 * The image height comes from the container's tag, which must already hold an Integer. Because
 * getItemPosition returns POSITION_NONE, each updateItem rebuilds every live page from the list.
 */
package com.seldafen.haitao.tab.topic.publish;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.collection.CollectionListEntity;
import com.seldafen.haitao.network.HttpUtil;

import java.util.ArrayDeque;
import java.util.List;

public class ImageSignAdapter extends PagerAdapter {

    private List<ImageBean> data;
    private View.OnClickListener listener;

    /**
     * Holds detached page views for reuse; a reused view still shows its previous bean, so
     * instantiateItem resets every field it shows.
     */
    private ArrayDeque<View> deque = new ArrayDeque<>();

    public ImageSignAdapter(List<ImageBean> data, View.OnClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (deque.isEmpty()) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_image_sign, container, false);
        } else {
            view = deque.pop();
        }

        container.addView(view);

        ImageBean imageBean = data.get(position);
        ImageView imageView = view.findViewById(R.id.iv);
        imageView.getLayoutParams().height = (int) container.getTag();
        imageView.setScaleType(imageBean.getScaleType());
        Glide.with(container.getContext())
                .load(imageBean.getPath())
                .into(imageView);

        TextView add = view.findViewById(R.id.tv_add);
        TextView delete = view.findViewById(R.id.tv_delete);

        // A null tag marks a freshly inflated view, so the listener is attached only once;
        // recycled views already carry a position tag and keep their listener.
        if (add.getTag() == null) add.setOnClickListener(listener);
        if (delete.getTag() == null) delete.setOnClickListener(listener);

        add.setTag(position);
        delete.setTag(position);

        View productInfo = view.findViewById(R.id.ll_product);

        CollectionListEntity.DataBean product = imageBean.getProduct();
        if (product == null) {
            add.setVisibility(View.VISIBLE);
            productInfo.setVisibility(View.GONE);
        } else {
            add.setVisibility(View.GONE);
            productInfo.setVisibility(View.VISIBLE);
            // The empty-URL branch clears the image so a recycled view does not keep showing
            // another product's picture.
            if (!TextUtils.isEmpty(product.getImageUrl())) {
                HttpUtil.getImage(product.getImageUrl(), view.findViewById(R.id.iv_image), 0);
            } else {
                ((ImageView) view.findViewById(R.id.iv_image)).setImageDrawable(null);
            }
            ((TextView) view.findViewById(R.id.tv_title)).setText(product.getTitle());
        }

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        deque.add(view);
        container.removeView(view);
    }

    public List<ImageBean> getData() {
        return data;
    }

    /**
     * A null dataBean detaches the product, and select mirrors whether a product is present. An
     * out-of-range position makes data.get throw.
     */
    public void updateItem(int position, CollectionListEntity.DataBean dataBean) {
        ImageBean imageBean = data.get(position);
        imageBean.setProduct(dataBean);
        imageBean.setSelect(dataBean != null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create the live
        // pages, which is how a product change reaches the screen.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
