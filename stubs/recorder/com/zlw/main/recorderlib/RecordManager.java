// Stands in for ZlwAudioRecorder (com.github.zhaolewei:ZlwAudioRecorder, not served): records the
// microphone through AudioRecord into a WAV file between start() and stop(), then hands the file on.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordManager {

    /** Gets the finished recording, on the main thread. */
    public interface RecordResultListener {
        void onResult(File result);
    }

    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private RecordConfig mConfig = new RecordConfig();
    private RecordResultListener mListener;
    private boolean mShowLog;
    /** The reader thread of the recording under way; null when none is. */
    private volatile Thread mRecorder;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    /**
     * The application is ignored here; the library keeps it as the context for its recording
     * service.
     */
    public void init(Application application, boolean showLog) {
        mShowLog = showLog;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        mListener = listener;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        mConfig.setFormat(format);
    }

    public void changeRecordDir(String recordDir) {
        mConfig.setRecordDir(recordDir);
    }

    public void changeRecordConfig(RecordConfig config) {
        mConfig = config;
    }

    public RecordConfig getRecordConfig() {
        return mConfig;
    }

    public void start() {
        if (mRecorder != null) {
            return;
        }
        RecordConfig config = mConfig;
        int bufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), AudioFormat.CHANNEL_IN_MONO,
                config.getEncodingConfig());
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                AudioFormat.CHANNEL_IN_MONO, config.getEncodingConfig(), bufferSize);
        File dir = new File(config.getRecordDir());
        dir.mkdirs();
        File file = new File(dir, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())
                + "." + config.getFormat().name().toLowerCase(Locale.ROOT));
        audioRecord.startRecording();
        mRecorder = new Thread(() -> record(audioRecord, bufferSize, config, file));
        mRecorder.start();
    }

    public void stop() {
        mRecorder = null;
    }

    private void record(AudioRecord audioRecord, int bufferSize, RecordConfig config, File file) {
        int bits = config.getEncodingConfig() == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int byteRate = config.getSampleRate() * bits / 8;
        long startNanos = System.nanoTime();
        long dataSize = 0;
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[bufferSize];
            while (mRecorder == Thread.currentThread()) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataSize += read;
                }
                // never ahead of the clock, whatever the audio source's pace
                long aheadMillis = dataSize * 1000 / byteRate - (System.nanoTime() - startNanos) / 1000000;
                if (aheadMillis > 0) {
                    Thread.sleep(aheadMillis);
                }
            }
            out.seek(0);
            out.write(wavHeader(dataSize, config.getSampleRate(), bits));
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "录音失败", e);
            return;
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
        if (mShowLog) {
            Log.d(TAG, "录音文件：" + file.getAbsolutePath());
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onResult(file);
            }
        });
    }

    /** The 44-byte RIFF/WAVE header of mono PCM data. */
    private static byte[] wavHeader(long dataSize, int sampleRate, int bits) {
        int blockAlign = bits / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bits)
                .put("data".getBytes()).putInt((int) dataSize);
        return header.array();
    }
}
