/*
 * Dialog that runs one video upload while it is shown. onCreateView binds the views and builds a
 * VodUploader with this dialog as its listener. It passes in the title, type and path, then
 * fetches upload auth, which starts the upload. The listener callbacks write status text into the
 * progress view. On success the dialog posts an UploadSuccessEvent carrying the video id and
 * dismisses itself; cancelling needs a confirm step, and destroying the view stops the uploader.
 */
package com.cylario.software.vod;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.cylario.software.R;
import com.cylario.software.event.UploadSuccessEvent;

import org.greenrobot.eventbus.EventBus;

public class VodUploadDialog extends BaseCircleDialog implements VodUploadListener {


    @BindView(R.id.fileName)
    TextView tv_fileName;
    @BindView(R.id.progress)
    TextView progress;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.cancel_again_layout)
    ConstraintLayout cancel_again_layout;
    @BindView(R.id.cancel_again)
    TextView cancel_again;
    @BindView(R.id.continue_upload)
    TextView continue_upload;
    public String filePath;
    public String fileName;
    public String uploadType;
    private VodUploader uploader;
    private Unbinder unbinder;

    /**
     * The fields are read in onCreateView, so they must be set here before the dialog is shown;
     * type is sent as the upload type in the auth request.
     */
    public static VodUploadDialog newInstance(String filePath,String fileName,String type) {
        VodUploadDialog dialog = new VodUploadDialog();
        dialog.b(false);
        dialog.a(true);
        dialog.a(Gravity.CENTER);
        dialog.a(1f);
        dialog.fileName = fileName;
        dialog.filePath = filePath;
        dialog.uploadType = type;
        return dialog;
    }


    @Override
    public View a(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_vod_upload, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to come first because every view field stays null until it runs.
        unbinder = ButterKnife.bind(this,view);
        uploader = new VodUploader(this);
        uploader.setTitle(fileName);
        uploader.setUploadType(uploadType);
        uploader.setFilePath(filePath);
        tv_fileName.setText(fileName);
        progress.setText("上传准备中...");
        // Called after the three setters, because the auth request sends type and title, and the
        // upload that follows reads filePath.
        uploader.fetchUploadAuth(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // The uploader ends with the views it reports to; a recreated view starts a new one.
        uploader.stop();
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.cancel, R.id.cancel_again, R.id.continue_upload})
    public void onViewClicked(View view) {
        // Cancel only swaps in the confirm row while the upload keeps running; cancel_again stops
        // the uploader and dismisses, and continue_upload swaps the row back.
        switch (view.getId()) {
            case R.id.cancel:
                cancel.setVisibility(View.GONE);
                cancel_again_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel_again:
                uploader.stop();
                dismiss();
                break;
            case R.id.continue_upload:
                cancel_again_layout.setVisibility(View.GONE);
                cancel.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onUploadStart() {
        progress.setText("开始上传");
    }

    @Override
    public void onUploadProgress(long uploadedSize, long totalSize) {
        // Integer division shows whole MiB: 5,767,168 of 20,971,520 bytes reads 5M/20M, and
        // anything under 1 MiB shows 0M.
        progress.setText((uploadedSize/1024/1024)+"M"+"/"+(totalSize/1024/1024)+"M");
    }

    @Override
    public void onUploadSuccess(String videoId) {
        progress.setText("上传完成");
        // The video id reaches EventBus subscribers in this event's data, with the string
        // VodUploadSuccess passed to its constructor.
        UploadSuccessEvent event = new UploadSuccessEvent("VodUploadSuccess");
        event.setData(videoId);
        EventBus.getDefault().post(event);
        this.requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(),"上传成功", Gravity.CENTER,1500);
            }
        });
        dismiss();
    }

    @Override
    public void onUploadFailed(String code, String message) {
        progress.setText("上传失败：" + message);
    }

    @Override
    public void onUploadReset() {
        progress.setText("获取上传凭证失败");
    }
}
