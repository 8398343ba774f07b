package com.eldalix.android.babymonitoralarm.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eldalix.android.babymonitoralarm.MyApp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Microphone capture of 16-bit mono PCM. A reader thread keeps the loudest sample heard since the
 * last consumePeak(); while a session records, it also writes what it hears to a WAV file in
 * MyApp.dataDirectory.
 */
public class WavRecorder {

	private static final int SAMPLE_RATE = 8000;

	/**
	 * Samples per read: a tenth of a second.
	 */
	private static final int CHUNK = SAMPLE_RATE / 10;

	private final AudioRecord audioRecord;
	private volatile boolean running;
	private Thread reader;

	// the fields below are guarded by this
	private int peak;
	private RandomAccessFile output;
	private int dataBytes;
	private String filePath;
	private int recordState;
	private long startTime;

	public WavRecorder(Context context) {
		int minBytes = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minBytes, CHUNK * 4));
	}

	/**
	 * Starts (or, after a phone call took the microphone, restarts) the capture. A recorder that
	 * could not be set up, or was released, does nothing.
	 */
	public void startAudioRecord() {
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			return;
		}
		audioRecord.startRecording();
		if (!running) {
			running = true;
			reader = new Thread(new Runnable() {
				@Override
				public void run() {
					readLoop();
				}
			}, "WavRecorder");
			reader.start();
		}
	}

	private void readLoop() {
		short[] buffer = new short[CHUNK];
		ByteBuffer bytes = ByteBuffer.allocate(CHUNK * 2).order(ByteOrder.LITTLE_ENDIAN);
		while (running) {
			int count = audioRecord.read(buffer, 0, CHUNK);
			if (count < 0) {
				// the microphone was lost (a phone call took it): startAudioRecord starts again
				running = false;
				break;
			}
			int max = 0;
			bytes.clear();
			for (int i = 0; i < count; i++) {
				max = Math.max(max, Math.abs(buffer[i]));
				bytes.putShort(buffer[i]);
			}
			synchronized (this) {
				peak = Math.max(peak, max);
				if (output != null) {
					try {
						output.write(bytes.array(), 0, count * 2);
						dataBytes += count * 2;
					} catch (IOException e) {
						closeOutput();
					}
				}
			}
		}
	}

	/**
	 * True while the microphone is being read.
	 */
	public boolean isInitialized() {
		return running && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
	}

	/**
	 * The loudest sample since the last call, 0 to 32767.
	 */
	public synchronized int consumePeak() {
		int loudest = peak;
		peak = 0;
		return loudest;
	}

	public int getMaxAmplitude() {
		return Short.MAX_VALUE;
	}

	/**
	 * Starts writing what the microphone hears to the WAV file fileName in MyApp.dataDirectory,
	 * starting the capture if it is not running. encoding is the PCM encoding,
	 * AudioFormat.ENCODING_PCM_16BIT, the only one captured.
	 */
	public synchronized void startSession(String fileName, int encoding) {
		closeOutput();
		File dir = new File(MyApp.dataDirectory);
		dir.mkdirs();
		File file = new File(dir, fileName);
		try {
			output = new RandomAccessFile(file, "rw");
			output.setLength(0);
			output.write(new byte[44]);
		} catch (IOException e) {
			output = null;
			return;
		}
		filePath = file.getPath();
		dataBytes = 0;
		recordState = 1;
		startTime = System.currentTimeMillis();
		startAudioRecord();
	}

	/**
	 * Ends the session and keeps its file as a valid WAV file.
	 */
	public synchronized void saveRecording() {
		if (output == null) {
			return;
		}
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes());
		header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
		header.putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
		header.put("data".getBytes()).putInt(dataBytes);
		try {
			output.seek(0);
			output.write(header.array());
		} catch (IOException e) {
		}
		closeOutput();
	}

	/**
	 * Ends the session and deletes its file.
	 */
	public synchronized void cancelRecording() {
		if (output != null) {
			closeOutput();
			new File(filePath).delete();
		}
	}

	private void closeOutput() {
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
			output = null;
		}
		recordState = 0;
	}

	public synchronized String getFilePath() {
		return filePath;
	}

	/**
	 * 1 while a session records, else 0.
	 */
	public synchronized int getRecordState() {
		return recordState;
	}

	public synchronized long getStartTime() {
		return startTime;
	}

	/**
	 * Stops reading the microphone.
	 */
	public void stopMonitoring() {
		running = false;
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.stop();
		}
		if (reader != null) {
			try {
				reader.join(1000);
			} catch (InterruptedException e) {
			}
			reader = null;
		}
	}

	public void release() {
		stopMonitoring();
		audioRecord.release();
	}
}
