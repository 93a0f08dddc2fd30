/*
 * Lets the user write a post under a topic, optionally with images, while PublishPostPresenter
 * holds the image list and does the publishing. The topic id comes from the "topicId" field of the
 * JSON "param" extra. If that is absent, it comes from TopicSelectActivity (request 110), which
 * also relabels the topic view. Picking images (request 100) needs storage permissions. Signing an
 * image (request 200) returns a JSON array whose first entry updates the presenter. Leaving with
 * text or images asks for confirmation first. A successful publish posts "refresh_community" on
 * EventBus and closes the screen.
 */
package com.seldafen.haitao.act.forward;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.BaseActivity;
import com.seldafen.haitao.base.BaseDelegate;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.customview.dialog.CustomDialog;
import com.seldafen.haitao.customview.dialog.DialogTools;
import com.seldafen.haitao.tab.topic.publish.ImageBean;
import com.seldafen.haitao.tab.topic.publish.ImageSignActivity;
import com.seldafen.haitao.tab.topic.publish.PictureSelectActivity;
import com.seldafen.haitao.tab.topic.publish.PublishPostContract;
import com.seldafen.haitao.tab.topic.publish.PublishPostPresenter;
import com.seldafen.haitao.tab.topic.topic.TopicSelectActivity;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.rxpermission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题发帖
 */
public class Second80001Activity extends BaseActivity<PublishPostPresenter> implements PublishPostContract.IView {
    /**
     * The topic id; publishing is refused while it is empty.
     */
    private String id;
    private EditText et;
    private TextView tvTopic;

    @Override
    public void failure(String message) {
        DialogTools.instance().hideProgressDialog();
        CustomToast.toastShort(message);
    }

    @Override
    protected void initData() {
        initProcessDialog(BaseDelegate.DialogType.EM_DIALOG_PUBLISH);
        initStatusBar();
        TextView tvPublish = (TextView) findViewById(R.id.tv_publish);
        presenter.bindRecycler((RecyclerView) findViewById(R.id.rv));
        et = (EditText) findViewById(R.id.et);
        tvTopic = (TextView) findViewById(R.id.tv_topic);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            tvTopic.setText(title);
            tvTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.huati_icon, 0, R.drawable.next1, 0);
        }
        String param = intent.getStringExtra("param");
        // Only "topicId" is read from the param JSON.
        if (!TextUtils.isEmpty(param)) id = JSON.parseObject(param).getString("topicId");
        // The topic view is made clickable only when no topic id came in, so a preset topic cannot
        // be changed.
        if (TextUtils.isEmpty(id)) bindClickViews(tvTopic);
        bindClickIds(R.id.tv_publish, R.id.title_left);
    }

    @Override
    @SuppressLint("CheckResult")
    public void jumpImageSelect(final int count) {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // When the permission is granted, the picker opens without the camera, in
                        // selection mode 1, limited to count images; otherwise the user is asked
                        // by toast to allow storage access.
                        if (granted) {
                            Intent intent = new Intent(Second80001Activity.this, PictureSelectActivity.class);
                            intent.putExtra("show_camera", false);
                            intent.putExtra("select_count_mode", 1);
                            intent.putExtra("count", count);
                            startActivityForResult(intent, 100);
                        } else CustomToast.toastShort("请允许使用存储权限");
                    }
                });
    }


    @Override
    public void jumpImageSign(ImageBean bean) {
        // The bean is serialized to JSON under "data" and returns with request code 200.
        startActivityForResult(new Intent(this, ImageSignActivity.class).putExtra("data", Utils.json2String(bean)), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        // Request codes: 100 is the image picker, 110 is topic selection and 200 is image signing.
        if (requestCode == 100) {
            presenter.setImageData(data.getStringExtra("data"));
        } else if (requestCode == 110) {
            id = data.getStringExtra("id");
            tvTopic.setCompoundDrawablesWithIntrinsicBounds(R.drawable.huati_icon, 0, R.drawable.next1, 0);
            tvTopic.setText(data.getStringExtra("title"));
            tvTopic.setTextColor(Color.parseColor("#4d3c01"));
        } else if (requestCode == 200) {
            // Only the first parsed bean is used; a null or empty list changes nothing.
            List<ImageBean> beans = Utils.parseJsonArray(data.getStringExtra("data"), ImageBean.class);
            if (beans != null && !beans.isEmpty()) presenter.updateImageData(beans.get(0));
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits at once only when the trimmed text is blank and there is no image. Otherwise
        // a two-button dialog appears that cannot be dismissed by touching outside, and only the
        // confirm button leaves.
        if (TextUtils.isEmpty(et.getText().toString().trim()) && !presenter.hasImage()) super.onBackPressed();
        else {
            CustomDialog dialog = DialogTools.getDialogForTwoButtons(et.getContext(), "",
                    "返回后内容将被清空\n确定要返回吗?", "暂不", null, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Calls the superclass version directly, skipping this override's
                            // check so the dialog does not open again.
                            Second80001Activity.super.onBackPressed();
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left) {
            onBackPressed();
        } else if (viewId == R.id.tv_publish) {
            // The fast-click guard keeps a double tap from publishing twice.
            if (!Utils.isFastDoubleClick()) {
                if (TextUtils.isEmpty(id)) {
                    CustomToast.toastShort("请选择话题");
                    return;
                }
                presenter.publish(id, et.getText().toString().trim());
            }
        } else if (viewId == R.id.tv_topic) {
            startActivityForResult(new Intent(Second80001Activity.this, TopicSelectActivity.class), 110);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed here, and the same confirmation logic runs 50 ms later
            // through a post on the text field.
            et.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            }, 50);
            return true;
        } else return super.onKeyDown(keyCode, event);
    }

    @Override
    public void publishSuccess(String message) {
        DialogTools.instance().hideProgressDialog();
        // A default text is shown when the server sends no message.
        if (Utils.isNull(message)) CustomToast.toastShort("发布成功");
        else CustomToast.toastShort(message);
        EventBus.getDefault().post("refresh_community");
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_publish;
    }

}
