/*
 * Shows a version-update prompt built from an MEditionEntity and, when the download text is
 * tapped, downloads the package and hands it to the installer. A tap first asks for storage
 * permissions through RxPermissions. A background thread then runs getFileFromServer, which posts
 * percentage progress to MyHandler, and the handler updates the download text and dismisses the
 * dialog on completion or failure. For a forced update, Back and outside taps cannot close the
 * dialog. Dismissing stores the edition in PreferencesService when an entity was given, and clears
 * queued handler messages. initView, called from onCreate, must run before any tap, because it
 * reads url and creates the handler.
 */
package com.seldafen.haitao.customview.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.customview.CustomToast;
import com.seldafen.haitao.tab.home.model.MEditionEntity;
import com.seldafen.haitao.util.PreferencesService;
import com.seldafen.haitao.util.Utils;
import com.seldafen.haitao.util.rxpermission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description 软件更新
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private MEditionEntity mEditionEntity;
    /**
     * Copied from the entity in initView; stays false when the entity is null, so the dialog can
     * then be closed with Back or an outside tap.
     */
    private boolean isForceUpdate;
    private String content;
    /**
     * Download address read in initView and passed to getFileFromServer by the click handler's
     * thread.
     */
    private String url;
    private TextView tvDownload;
    private CustomTextView tvContent;
    /**
     * Created in initView on the thread running onCreate, so messages posted by the download
     * thread are handled on that thread's looper.
     */
    MyHandler handler;

    class MyHandler extends Handler {
        //弱引用
        private WeakReference<Activity> weakRef;

        public MyHandler(Activity activity) {
            weakRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped once the activity has been collected. Code 0 carries the
            // percentage in arg1, 1 marks completion, and 2 marks failure and re-enables the text
            // that the click handler disabled.
            Activity activity = weakRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        int progress = msg.arg1;
                        tvDownload.setText("正在下载" + progress + "%");
                        break;
                    case 1:
                        dismiss();
                        tvDownload.setText("下载完成");
                        break;
                    case 2:
                        dismiss();
                        tvDownload.setEnabled(true);
                        CustomToast.toastLong("更新失败，请稍后重试...");
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * The entity is only read later, in initView, so isForceUpdate, content and url stay unset
     * until onCreate runs.
     */
    public UpdateDialog(Activity activity, MEditionEntity mEditionEntity) {
        super(activity, R.style.Dialog);
        this.activity = activity;
        this.mEditionEntity = mEditionEntity;
    }

    private void initView() {
        // A null entity leaves isForceUpdate false and content and url null, so the content view
        // below is hidden.
        if (mEditionEntity != null) {
            isForceUpdate = mEditionEntity.isForce();
            content = mEditionEntity.getContent();
            url = mEditionEntity.getUrl();
        }
        tvContent = (CustomTextView) findViewById(R.id.tv_content);
        tvDownload = findViewById(R.id.tv_download);
        tvDownload.setOnClickListener(this);

        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }

        // Created after the views are found, because its messages write to tvDownload.
        handler = new MyHandler(activity);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // For a forced update Back is consumed here and never reaches the default dialog handling;
        // otherwise the dialog is dismissed and the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isForceUpdate) {
                return true;
            } else {
                dismiss();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 下载apk
     */
    public File getFileFromServer(String downloadpath) {
        // Returns the written file, or null on any IOException; when external storage is not
        // mounted nothing is downloaded and file stays null.
        File file = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
            if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {

                URL url = new URL(downloadpath);
                conn = (HttpURLConnection) url.openConnection();
                // Only connecting is limited to 5 seconds; no read timeout is set here.
                conn.setConnectTimeout(5000);
                //获取到文件的大小
                double total = conn.getContentLength();
                is = conn.getInputStream();
                // From Android N the installer reads the package through the FileProvider, so it
                // stays in the app's own folder where no other app can replace it.
                file = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getContext().getCacheDir()
                        : Environment.getExternalStorageDirectory(), "update.apk");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int downloaded = 0;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // When the server sends no length, getContentLength returns -1, so total is
                    // not positive and chunks are written without posting progress.
                    downloaded += len;
                    //获取当前下载量
                    if (total > 0) {
                        // total is a double, so the division keeps its fraction: 512000 of 2048000
                        // bytes gives 0.25, times 100 and floored is 25. A message is posted for
                        // every chunk read, so the same percentage can repeat many times.
                        int progress = (int) Math.floor((downloaded / total) * 100);
                        android.os.Message message = handler.obtainMessage();
                        message.what = 0;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }
                }
                fos.flush();
                fos.close();
                bis.close();
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on both success and failure, releasing the file stream, the input stream and
            // the connection.
            Utils.closeStream(fos);
            Utils.closeStream(is);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // null here means storage was not mounted.
        return file;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // The cast requires the dialog to be built with a FragmentActivity; any other Activity
        // throws ClassCastException on the first tap.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity); // where this is an Activity instance
        rxPermissions.request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // When the permissions are denied nothing happens and the text stays
                        // enabled, so the user can tap again.
                        if (granted) {
                            // Disabled before the thread starts so further taps cannot start a
                            // second download; message 2 enables it again after a failure.
                            tvDownload.setEnabled(false);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        //执行下载的耗时操作
                                        File apkfile = getFileFromServer(url);
                                        // A null file, from a failed download or unmounted
                                        // storage, is turned into an exception so the catch below
                                        // sends message 2.
                                        if (apkfile == null) {
                                            throw new IOException();
                                        }
                                        if (handler != null) {
                                            handler.sendEmptyMessage(1);
                                        }
                                        // Waits one second after posting the completion message
                                        // before starting the installer.
                                        sleep(1000);
                                        //安装apk
                                        Utils.installApk(getContext(), apkfile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (handler != null) {
                                            handler.sendEmptyMessage(2);
                                        }
                                    }
                                }
                            }.start();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_update_dialog_view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setWindowAnimations(R.style.popumAnimation);
        // Gives a full-width, content-height window centred on the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // Must follow setContentView, because initView looks up the views. It must also precede
        // setCanceledOnTouchOutside, which reads the isForceUpdate that initView sets.
        initView();
        setCanceledOnTouchOutside(!isForceUpdate);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the dismiss calls MyHandler makes when a
                // download ends.
                if (mEditionEntity != null) {
                    PreferencesService preferencesService = new PreferencesService(activity);
                    preferencesService.setUpdateDialog(mEditionEntity.getEdition());
                }
                if (handler != null) {
                    // Passing null removes every message and callback queued so far, so progress
                    // posted before dismissal is not delivered.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }
}
