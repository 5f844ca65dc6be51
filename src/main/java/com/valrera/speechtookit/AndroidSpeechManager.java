/*
 * Records microphone audio to a file as AMR narrowband through one static MediaRecorder and
 * reports how loud it is. start(filePath) configures and starts the recorder. pause() stops it but
 * keeps the object, while stop() stops it and releases it. The no-argument start() tries to
 * restart whatever recorder is kept. Because mRecorder is static, all instances share one
 * recorder, while isRecording and the smoothed level mEMA belong to each instance. The amplitude
 * readers return 0 unless this instance is recording.
 */
package com.valrera.speechtookit;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;

public class AndroidSpeechManager {
    private static MediaRecorder mRecorder;
    private static final double EMA_FILTER = 0.6;
    private boolean isRecording = false;

    private double mEMA = 0.0;

    public AndroidSpeechManager() {
    }

    public double getAmplitude() {
        if (mRecorder != null && isRecording) {
            // Scales the peak reported since the previous call by dividing it by 2700.0; the
            // result is not clamped, so loud input can exceed 1.
            return (mRecorder.getMaxAmplitude() / 2700.0);
        } else {
            return 0;
        }
    }

    public double getAmplitudeEMA() {
        double amp = getAmplitude();
        // Weights the new reading by 0.6 and the old value by 0.4: readings of 1.0 and 1.0,
        // starting from 0, give 0.6 and then 0.84.
        mEMA = EMA_FILTER * amp + (1.0 - EMA_FILTER) * mEMA;
        return mEMA;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void pause() {
        if(mRecorder != null && isRecording) {
            mRecorder.stop();
            isRecording = false;
        }
    }

    public void start(String filePath) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)){
            Log.e("valrera", "external card mounted!");
            return;
        }

        Log.e("valrera", filePath);

        if (mRecorder == null) {
            mRecorder = new MediaRecorder();
        }
        // reset puts a kept recorder, such as one stopped by pause(), back into the idle state, so
        // the setters below are accepted in MediaRecorder's required order.
        mRecorder.reset();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风源进行录音

        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//输出的格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        mRecorder.setOutputFile(filePath);
        // 准备、开始
        try {
            mRecorder.prepare();
            mRecorder.start();
            // The level and flag change only after start succeeds; if an exception is thrown, they
            // keep their previous values.
            mEMA = 0.0;
            isRecording = true;
        } catch (IOException e) {
            Log.e("valrera", "start failed:" + e.getMessage());
        } catch (Exception ex) {
            Log.e("valrera", "failed:" + ex.getMessage());
        }
    }

    public void stop() {
        if(mRecorder != null && isRecording) {
            mRecorder.stop();
            isRecording = false;
            // Releasing and nulling the recorder makes the next start(filePath) build a new one.
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void start() {
        if (mRecorder != null) {
            try {
                // Restarts the kept recorder without configuring it again; an
                // IllegalStateException is logged, not thrown.
                mRecorder.start();
            } catch (IllegalStateException ex) {
                Log.e("valrera", "failed:" + ex.getMessage());
            }
        }
    }
}
