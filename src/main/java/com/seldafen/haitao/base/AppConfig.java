/*
 * Static helpers and shared app-wide state for an Android app. They cover a MediaStore photo
 * query, clipboard and mail helpers, screen metrics with dp conversion, drawable and bitmap
 * builders, a stored pay-type preference, a background executor and a bottom list dialog. The
 * radius and size helpers go through dp2px, which reads the display metrics captured once when the
 * class loads. setCopyTxt and sendMail both fall back on copyTxt. execute hands tasks to one
 * single-thread executor, so they run one after another in the order they were submitted.
 */
package com.seldafen.haitao.base;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.ItemDecoration;
import com.seldafen.haitao.tab.topic.bean.BottomTextInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppConfig {

    public final static String TYPE_PLATFORM = "platformIds",TYPE_CLASSIFY = "categoryIds",TYPE_BRAND = "brandIds",
            TYPE_FILTER = "filter"/*筛选*/,TYPE_DISCOUNT ="discountTypes",TYPE_POPULARITY= "orderBy",TYPE_GENDER = "genders";


    /**
     * Public mutable flags, initialised to "0", that any code can overwrite at runtime.
     */
    public static String type = "0";
    public static String communityShow = "0";
    public static String globalSiteLinkShow = "0";

    /**
     * Stays null until some caller assigns it.
     */
    public static String hiddenTabs;
    public static final int READ_PHONE_STATE_CODE = 50000;

    public static final int ACTIVITY_GIFT_SELECT = 100;

    /**
     * 微信小程序原始id
     */
    public static final String WECHAT_MINI_ID = "gh_de09d3968cd3";

    /**
     * Shared preferences handle, created lazily by the first getPayType or setPayType call, so it
     * is null before then.
     */
    private static SharedPreferences payType;

    /**
     * Taken from the system Resources rather than an app Context, so it needs no Context.
     * getWidth, getHeight, getDensity and therefore every dp2px call read this one object.
     */
    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    public static final String AD_TYPE = "1000";

    /**
     * A single worker thread, so tasks queued through execute never overlap and run in submission
     * order.
     */
    private final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    //store detailPictureUpload state
    public static final Map<String,Boolean> DETAIL_UPLOAD = new ArrayMap<>();

    /**
     * 读取手机上所有JPEG, PNG格式的图片,并根据图片的修改时间降序排序
     */
    public static List<String> getAllLocalPhotos(Context context) {
        // Stays empty when the query returns a null cursor.
        List<String> paths = new ArrayList<>();

        String[] columns = {MediaStore.Images.Media.DATA};
        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg"};
        String columnOrder = MediaStore.Images.Media.DATE_MODIFIED;

        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // Three placeholders joined by OR, filled in order from selectionArgs, so a row matches if
        // its MIME type equals any of the three.
        String columnSelection = MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=? or " +
                MediaStore.Images.Media.MIME_TYPE + "=?";

        // Sorting by DATE_MODIFIED descending puts the most recently modified image first.
        Cursor cursor = mContentResolver.query(externalUri, columns, columnSelection,
                selectionArgs, columnOrder + " desc ");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The DATA column holds the image's file path string.
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                paths.add(filePath);
            }
            cursor.close();
        }
        return paths;
    }

    /**
     * 为TextView添加长按复制
     */
    public static void setCopyTxt(@NonNull TextView tv) {
        // Base unit of 4dp; the horizontal padding is four times that, so 16dp on each side.
        int padding = dp2px(4);
        @SuppressLint("RtlHardcoded") final TextView copy = new TextView(tv.getContext());
        copy.setText("复制");
        copy.setGravity(Gravity.CENTER);
        copy.setTextColor(Color.WHITE);
        copy.setPadding(padding * 4, padding, padding * 4, padding);
        copy.setBackgroundColor(0x99000000);
        // The popup has a fixed size of 70dp by 30dp, whatever the label's measured size.
        final PopupWindow popup = new PopupWindow(copy, dp2px(70), dp2px(30));
        popup.setOutsideTouchable(true);
        // A transparent background is set so that outside touches can dismiss the popup; older
        // platform versions ignore setOutsideTouchable without a background.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The x offset is (view width - popup width) / 2. For example, with width 300
                // and popup width 140, the offset is 80. The y offset moves the
                // popup up by the view's height plus its own height, so it appears above the view.
                popup.showAsDropDown(v, (v.getWidth() - popup.getWidth()) / 2, -v.getMeasuredHeight() - popup.getHeight());
                // Returning true consumes the long press, so no other long-click handling runs
                // after the popup is shown.
                return true;
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before copying; the toast appears only when copyTxt reports
                // success.
                popup.dismiss();
                if (copyTxt(v.getContext(), tv.getText())) {
                    CustomToast.toastShort("复制成功");
                }
            }
        });
    }

    /**
     * 发送邮件
     *
     * @param context 上下文
     * @param email   email
     * @param subject 邮件主题
     */
    public static void sendMail(@NonNull Context context, @NonNull String email, @Nullable String subject) {
        // SENDTO with a mailto: URI limits the candidate handlers to apps that handle mailto
        // links.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + email));
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        // When no activity resolves, the address is copied instead. If the clipboard is also
        // unavailable, nothing is shown to the user.
        if (intent.resolveActivity(context.getPackageManager()) != null) { // 防止没有安装的情况

            context.startActivity(intent);
        } else if (copyTxt(context, email)) {
            CustomToast.toastShort("没有找到发送邮件的APP,已将邮箱复制到剪切板");
        }
    }

    /**
     * 复制文本到剪切板
     *
     * @return 是否成功
     */
    public static boolean copyTxt(Context context, @NonNull CharSequence txt) {
        // Returns false only when the clipboard service is null; otherwise the text is placed
        // under the label "text" and true is returned.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        cm.setPrimaryClip(ClipData.newPlainText("text", txt));
        return true;
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight() {
        // Stays 0 when the platform dimension cannot be found.
        int result = 0;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取屏幕宽度(px)
     */
    public static int getWidth() {
        return metrics.widthPixels;
    }

    /**
     * 获取屏幕高度(px)
     */
    public static int getHeight() {
        return metrics.heightPixels;
    }

    /**
     * 获得屏幕密度
     */
    public static float getDensity() {
        return metrics.density;
    }

    public static Drawable getRoundShape(float value, int strokeColor, boolean isFill) {
        // The radius is converted from dp. The eight values are x and y radius pairs for the four
        // corners, clockwise from top-left.
        value = dp2px(value);
        float[] corners = new float[]{value, value
                , value, value
                , value, value
                , value, value};
        ShapeDrawable temp = new ShapeDrawable(new RoundRectShape(corners, null, null));
        Paint paint = temp.getPaint();
        if (isFill) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            // The stroke width is 4 raw pixels, not dp, so its visual thickness depends on
            // density.
            paint.setStrokeWidth(4);
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(strokeColor);
        return temp;
    }

    /**
     * The paint keeps its default FILL style, so this overload always yields a filled shape.
     */
    public static Drawable getRoundShape(float value, int color) {
        value = dp2px(value);
        float[] corners = new float[]{value, value
                , value, value
                , value, value
                , value, value};
        ShapeDrawable temp = new ShapeDrawable(new RoundRectShape(corners, null, null));
        temp.getPaint().setColor(color);
        return temp;
    }

    /**
     * 有边框的圆角形状
     *
     * @param value 圆角
     */
    public static Drawable getRoundRimShape(float value, int borderColor) {
        // The outer radius is value dp and the inner radius is value minus 1 dp, with a 1dp inset
        // on every side, giving a 1dp ring. For example, value 5 at density 2 gives an outer
        // radius of 10px, an inner radius of 8px and a 2px inset.
        float roundRadius = dp2px(value);
        float roundRadius2 = dp2px(value - 1);
        float sideWidth = dp2px(1);
        float[] radius = {roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius};
        float[] radius2 = {roundRadius2, roundRadius2, roundRadius2, roundRadius2, roundRadius2, roundRadius2, roundRadius2, roundRadius2};
        RectF rectF = new RectF(sideWidth, sideWidth, sideWidth, sideWidth);
        RoundRectShape roundRect = new RoundRectShape(radius, rectF, radius2);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRect);
        shapeDrawable.getPaint().setColor(borderColor);
        return shapeDrawable;

    }

    public static Drawable getGradientDrawable(float value, int[] colors) {
        value = dp2px(value);
        // With LEFT_RIGHT orientation, colors[0] is at the left edge and the last color is at the
        // right edge.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setCornerRadius(value);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    public static Drawable getGradientDrawable(int color, int leftTop, int rightTop, int leftBottom, int rightBottom) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // The parameters list leftBottom before rightBottom, but the array is filled in
        // setCornerRadii's clockwise order: top-left, top-right, bottom-right, bottom-left.
        float[] corners = new float[]{
                dp2px(leftTop), dp2px(leftTop),
                dp2px(rightTop), dp2px(rightTop),
                dp2px(rightBottom), dp2px(rightBottom),
                dp2px(leftBottom), dp2px(leftBottom)};
        gradientDrawable.setCornerRadii(corners);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    /**
     * Uses the same corner mapping as above but paints the left-to-right gradient instead of a
     * solid color.
     */
    public static Drawable getGradientDrawable(int[] colors, int leftTop, int rightTop, int leftBottom, int rightBottom) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] corners = new float[]{
                dp2px(leftTop), dp2px(leftTop),
                dp2px(rightTop), dp2px(rightTop),
                dp2px(rightBottom), dp2px(rightBottom),
                dp2px(leftBottom), dp2px(leftBottom)};
        gradientDrawable.setCornerRadii(corners);
        return gradientDrawable;
    }

    /**
     * The oval fills whatever bounds the drawable gets, so it is a circle only when the view is
     * square.
     */
    public static Drawable getCircleShape(int color) {
        ShapeDrawable temp = new ShapeDrawable(new OvalShape());
        temp.getPaint().setColor(color);
        return temp;
    }

    /**
     * 将bitmap转换为圆角方形
     *
     * @param bitmap bitmap
     * @param px     圆角像素
     */
    public static Bitmap toRoundBmp(@NonNull Bitmap bitmap, int px) {
        // The output has the same size as the source. ARGB_8888 keeps an alpha channel so the cut
        // corners can be transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The canvas starts fully transparent, so everything outside the rounded rectangle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        // The rounded rectangle acts as a mask. px is used directly as a pixel radius with no dp
        // conversion.
        canvas.drawRoundRect(rectF, px, px, paint);

        // SRC_IN keeps the bitmap's pixels only where the mask is already opaque, which trims the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * dp转px
     */
    public static int dp2px(float dp) {
        // The cast truncates rather than rounds. For example, 5dp at density 2.75 gives 13.75,
        // which becomes 13.
        return (int) (getDensity() * dp);
    }

    /**
     * 选中状态颜色选择器
     *
     * @param selectColor   选中颜色
     * @param unSelectColor 未选中颜色
     */
    public static ColorStateList colorSelect(int selectColor, int unSelectColor) {
        int selected = android.R.attr.state_selected;
        // State sets are matched in order and the first match wins. The empty set matches every
        // state, so it must come last as the fallback.
        int[][] states = new int[][]{{selected}, new int[]{}};
        int[] colors = new int[]{selectColor, unSelectColor};
        return new ColorStateList(states, colors);
    }

    /**
     * 图片选中状态
     */
    public static StateListDrawable stateDrawable(int selectRes, int unSelectRes){
        StateListDrawable drawable = new StateListDrawable();
        // Order matters here for the same reason as in colorSelect. Both drawables load through
        // the app instance from AppGlobal rather than a caller's Context.
        drawable.addState(new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(AppGlobal.getInstance(), selectRes));
        drawable.addState(new int[]{},
                ContextCompat.getDrawable(AppGlobal.getInstance(), unSelectRes));
        return drawable;
    }

    public static int getPayType(){
        if (payType == null) {
            payType = AppGlobal.getInstance().getSharedPreferences("pay_type", Context.MODE_PRIVATE);
        }
        // Returns 0 when no value has ever been stored.
        return payType.getInt("pay_type", 0);
    }

    public static void setPayType(int type){
        if (payType == null) {
            payType = AppGlobal.getInstance().getSharedPreferences("pay_type", Context.MODE_PRIVATE);
        }
        // apply updates the in-memory value at once and writes to disk asynchronously, so a
        // following getPayType already sees the new value.
        payType.edit().putInt("pay_type", type).apply();
    }

    /**
     * 子线程执行
     *
     * @param runnable 任务
     */
    public static void execute(Runnable... runnable) {
        // Each runnable is queued separately; an empty argument list queues nothing.
        for (Runnable run : runnable) {
            EXECUTOR.execute(run);
        }
    }

    /**
     * 显示底部pop
     *
     * @param data 数据
     */
    public static <T extends BottomTextInterface> void showBottomDialog(Context context,
                                                                        List<T> data,
                                                                        BaseQuickAdapter.OnItemClickListener listener) {
        // convert casts itemView to TextView, so the root of R.layout.item_bottom must be a
        // TextView.
        BaseQuickAdapter<T, BaseViewHolder> adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_bottom, data) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                TextView root = (TextView) helper.itemView;
                root.setText(item.getText());
            }
        };
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        // Adds a horizontal divider drawable between rows.
        view.addItemDecoration(new ItemDecoration(context, RecyclerView.VERTICAL)
                .setDrawables(ContextCompat.getDrawable(context, R.drawable.divider_horizontal)));
        view.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);//  底部
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // The attributes are changed before show so that, together with the cleared decor
            // padding, the dialog spans the full display width.
            window.getAttributes().width = window.getContext().getResources().getDisplayMetrics().widthPixels;// 宽度充满屏幕
        }
        dialog.show();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                // The dialog is dismissed first, then the click is forwarded. listener must be
                // non-null, or this call throws after the dialog has closed.
                listener.onItemClick(adapter, view, position);
            }
        });
    }
}
