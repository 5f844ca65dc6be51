/*
 * Records microphone audio as 16 kHz mono 16-bit PCM into a WAV file in the cache directory.
 * startEncoder reserves a 44-byte header, starts AudioRecord and a writer thread that copies
 * samples into the file while state is 1, and that thread fills in the header once its loop ends.
 * stopEncoder stops the recording, waits for the writer and reports whether any write failed.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import hy.sohu.com.app.HyApp;

/**
 * A TimedRecorder writing 16 kHz mono 16-bit PCM from AudioRecord into a WAV file.
 */
public class WavRecorder extends TimedRecorder {
    private static final int SAMPLE_RATE = 16000;
    private AudioRecord audioRecord;
    private Thread writer;
    private volatile boolean writeFailed;

    @Override
    public File createOutputFile() {
        File dir = new File(HyApp.getContext().getCacheDir(), "audio");
        dir.mkdirs();
        return new File(dir, "record_" + System.currentTimeMillis() + ".wav");
    }

    @Override
    public void startEncoder(Object target, int maxSeconds) throws IOException {
        // The buffer is at least 2048 bytes even when the device minimum is smaller, and the read
        // buffer uses the same size.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 2048);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        RandomAccessFile opened = null;
        try {
            opened = new RandomAccessFile(outputFile, "rw");
            // Truncates any earlier contents, then writes 44 zero bytes as a placeholder that
            // writeHeader overwrites once the data length is known.
            opened.setLength(0);
            opened.write(new byte[44]);
            record.startRecording();
        } catch (IOException | RuntimeException e) {
            // If opening or starting fails, the file is closed and the recorder released before
            // the exception reaches the caller, and no field has been changed yet.
            if (opened != null) {
                opened.close();
            }
            record.release();
            throw e;
        }
        final RandomAccessFile out = opened;
        audioRecord = record;
        writeFailed = false;
        state = 1;
        final byte[] buffer = new byte[bufferSize];
        writer = new Thread(() -> {
            try {
                int n;
                while (state == 1 && (n = record.read(buffer, 0, buffer.length)) > 0) {
                    out.write(buffer, 0, n);
                }
                // The data length is everything past the header; for example one second of audio
                // is 32000 bytes, which gives a RIFF size of 32036.
                writeHeader(out, (int) out.length() - 44);
            } catch (IOException e) {
                writeFailed = true;
                Logger2.e("WavRecorder", e.getMessage());
            } finally {
                try {
                    out.close();
                } catch (IOException e) {
                    writeFailed = true;
                    Logger2.e("WavRecorder", e.getMessage());
                }
            }
        });
        writer.start();
        handler.postDelayed(tickTask, 1000);
    }

    @Override
    public boolean stopEncoder() {
        AudioRecord record = audioRecord;
        // Clearing the field first makes a second stop return false.
        audioRecord = null;
        if (record == null) {
            return false;
        }
        record.stop();
        try {
            // Waits until the writer has written the header and closed the file, so writeFailed is
            // settled and the recorder is no longer being read when it is released.
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        record.release();
        return !writeFailed;
    }

    private static void writeHeader(RandomAccessFile out, int dataLength) throws IOException {
        // Mono 16-bit samples take 2 bytes each, so 16000 samples per second is 32000 bytes per
        // second; WAV fields are little-endian, hence every reverseBytes.
        int byteRate = SAMPLE_RATE * 2;
        out.seek(0);
        out.writeBytes("RIFF");
        out.writeInt(Integer.reverseBytes(36 + dataLength));
        out.writeBytes("WAVEfmt ");
        out.writeInt(Integer.reverseBytes(16));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeShort(Short.reverseBytes((short) 1));
        out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
        out.writeInt(Integer.reverseBytes(byteRate));
        out.writeShort(Short.reverseBytes((short) 2));
        out.writeShort(Short.reverseBytes((short) 16));
        out.writeBytes("data");
        out.writeInt(Integer.reverseBytes(dataLength));
    }
}
