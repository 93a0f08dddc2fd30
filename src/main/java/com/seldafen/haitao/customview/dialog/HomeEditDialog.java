/*
 * Shows a full-width bottom sheet listing home categories in a RecyclerView whose items can be
 * dragged to reorder them. Tapping an item dismisses the sheet and moves the ViewPager to that
 * position. The close and confirm views share the caller's click listener. The constructor only
 * stores its arguments, and all views are built in onCreate.
 */
package com.seldafen.haitao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MCategoryEntity;

import java.util.List;

public class HomeEditDialog extends Dialog {

	private RecyclerView                                                           recyclerView;
	private BaseItemDraggableAdapter<MCategoryEntity, BaseViewHolder> quickAdapter;
	private TextView                                                               tvSure;
	private ImageView                                                              ivClose;


	private List<MCategoryEntity> category;
	private ViewPager viewPager;
	private View.OnClickListener onClickListener;


	/**
	 * The category list, click listener and pager are kept as given and used when onCreate builds
	 * the views.
	 */
	public HomeEditDialog(Context context,List<MCategoryEntity> category, View.OnClickListener onClickListener, ViewPager viewPager) {
		super(context, R.style.Dialog);
		this.category = category;
		this.viewPager = viewPager;
		this.onClickListener = onClickListener;
	}

	private void initView() {
		tvSure =  findViewById(R.id.btn_sure);
		recyclerView = findViewById(R.id.recycler);
		ivClose = findViewById(R.id.iv_close);
		ivClose.setOnClickListener(onClickListener);
		tvSure.setOnClickListener(onClickListener);
		// The confirm button uses the same color int as the item borders drawn in convert.
		tvSure.setBackground(AppConfig.getRoundShape(20, -37523));
		quickAdapter = new BaseItemDraggableAdapter<MCategoryEntity, BaseViewHolder>(R.layout.item_dialog_home, category) {
			@Override
			protected void convert(BaseViewHolder helper, MCategoryEntity item) {
				helper.setText(R.id.tv_item,item.getTitle());
				helper.getView(R.id.tv_item).setBackgroundDrawable(AppConfig.getRoundRimShape(5,-37523));
			}
		};
		quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// A null pager makes item taps do nothing. The adapter position is used directly
				// as the page index, so list order and page order must match.
				if (viewPager != null) {
					dismiss();
					viewPager.setCurrentItem(position);
				}

			}
		});
		ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(quickAdapter);
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
		// 设置拖动生效的区域 View id
		quickAdapter.enableDragItem(itemTouchHelper, R.id.tv_item, true);
		// The confirm view's tag holds the same list object the adapter was built on, so the
		// shared click listener can read the list from the tag.
		tvSure.setTag(category);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		recyclerView.setAdapter(quickAdapter);
	}

	@Override
	public void show() {
		super.show();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content must be set before the window attributes and initView, because initView
		// looks views up with findViewById.
		setContentView(R.layout.layout_home_edit_list);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setWindowAnimations(R.style.popumAnimation);
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		//移动到底部
		window.setGravity(Gravity.BOTTOM);
		initView();
	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

		// Same Escape-to-Back rewrite as CustomDialog: a copy with the same times, action and
		// repeat count but the BACK key code.
		final int KEYCODE_ESCAPE = 0x6F; //KeyEvent.getKeyCode()
		KeyEvent esc = event.getKeyCode() == KEYCODE_ESCAPE ?
				new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent
						.KEYCODE_BACK, event.getRepeatCount()) : event;

		return super.dispatchKeyEvent(esc);
	}


}
