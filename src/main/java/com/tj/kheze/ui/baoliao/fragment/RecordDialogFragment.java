/*
 * Shows a recording dialog driven by one button that toggles between start and finish, recording
 * through AudioRecorder, which is handed the time label. The recording flag is true between the
 * start press and the finish press; delivered marks that the finish press ran. When the dialog
 * goes away without a finish press, whether by cancel or by dismissal, onDestroyView stops the
 * recording that is still running. The listener gets a path only from the finish press, and only
 * when that path is non-empty.
 */
package com.tj.kheze.ui.baoliao.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.utils.AudioRecorder;

/**
 * 录音对话框：点"开始录音"开始，再点"完成"结束，录音文件的路径交给 OnResultListener；
 * "取消"或关闭对话框时丢弃正在录的音。
 */
public class RecordDialogFragment extends DialogFragment {

    /**
     * Receives the path of the finished recording, at most once per dialog.
     */
    public interface OnResultListener {
        void onResult(String result);
    }

    private OnResultListener onResultListener;
    private AudioRecorder recorder;
    /**
     * True from the start press until the finish press, or until onDestroyView stops the
     * recording.
     */
    private boolean recording;
    /**
     * Set by the finish press so onDestroyView leaves the recorder alone after dismiss().
     */
    private boolean delivered;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle("录音");
        View view = inflater.inflate(R.layout.dialog_baoliao_record, container, false);
        TextView tvTime = view.findViewById(R.id.tv_time);
        final TextView btnRecord = view.findViewById(R.id.btn_record);
        View btnCancel = view.findViewById(R.id.btn_cancel);
        // A new recorder per created view, given the time label so it can show the elapsed time.
        recorder = new AudioRecorder(getActivity(), tvTime);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recording) {
                    recording = true;
                    recorder.startSound();
                    btnRecord.setText("完成");
                } else {
                    recording = false;
                    String path = recorder.finishSound();
                    // State is set before dismiss(), so the teardown that dismiss starts sees the
                    // recording as finished and does not call finishSound a second time.
                    delivered = true;
                    dismiss();
                    // An empty or null path from finishSound means the listener is not called at
                    // all.
                    if (onResultListener != null && !TextUtils.isEmpty(path)) {
                        onResultListener.onResult(path);
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; stopping an unfinished recording is left to onDestroyView.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Closing without "完成" stops the recorder and drops its file.
        if (recording && !delivered) {
            recording = false;
            recorder.finishSound();
        }
        super.onDestroyView();
    }
}
