/*
 * Single shared recorder that saves encoded audio to a file and plays such files back. The state
 * field decides whether onFrame encodes incoming samples to the output stream or decodes stored
 * bytes into the sample buffer. A start method opens the file and a fresh AudioPlayer worker.
 * stopRecording and stopPlaying close the file, drop the worker and return to idle. getInstance
 * must run before setListener, and a listener must be set before playback.
 */
package cn.beldano.um2.toolKits;

import android.content.Context;

import cn.beldano.um2.data.MyApp;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public final class VoiceRecorder implements AudioFrameListener, Serializable {
	
    private Context context;
    
    /**
     * Created lazily by getInstance and reachable directly through this public field.
     */
    public static VoiceRecorder instance = null;
    
    /**
     * Reports currentPath through onRecordPath, so the listener must be set. onFrame calls this
     * when no playback data is left or the stream is missing.
     */
    private void stopPlaying() throws IOException {
		
    	listener.onRecordPath(currentPath);
    	
		if(worker != null){
			
			worker.stopRunning();
			worker.listener = null;
			worker = null;
		}
		
		if(playInput != null){
			playInput.close();
		}
		state = STATE_IDLE;
	}
    
    public static void setListener(PlaybackListener listener){
    	
    	// Throws NullPointerException if getInstance has not yet created the instance.
    	instance.listener = listener;
    }
    
    public static VoiceRecorder getInstance() {
    	
    	if( instance == null ){
    	
    		instance = new VoiceRecorder( MyApp.instance );
    	}
    	
    	return instance;
    }
    
    private  VoiceRecorder( Context context) {
        this.context = context;
        
        recordOutput = null;
        playInput = null;
        worker = null;
        
        fileVersion = FORMAT_VERSION;
        
        state = STATE_IDLE;
        
        // Prepares the shared codec before any frame is encoded or decoded.
        AudioTools.codec.ie( 0 );
        AudioTools.codec.id();
    }
    
    /**
     * Created on demand and discarded on stop, so each session starts with a new worker.
     */
    private AudioPlayer worker;
    private int state;
    public final int STATE_IDLE = 0;
    public final int STATE_RECORDING = 1;
    public final int STATE_PLAYING = 2;
    
    private final int FORMAT_VERSION = 1;
    /**
     * onFrame only encodes or decodes when this is 1. A playback file shorter than 4 bytes keeps
     * the previous value.
     */
    private int fileVersion;
    
    private final String CACHE_DIR = "/cache/data/";
    
    private DataOutputStream recordOutput;
    
    /**
     * Treats id as a full file path. If a worker is already running, nothing happens and id is
     * returned.
     */
    public final String startRecording(String id) throws IOException {
        if ((worker == null) || (!worker.running)) {
            String filename = id;
            
            Logger.infoTagged("StartRecordToFile", filename);
            
            File file = new File(filename);
            // mkdirs turns the path itself into a directory, and the delete below removes that
            // directory so createNewFile can make a file there.
            file.mkdirs();
            
            if (file.exists()) {
                file.delete();
            }
            
            file.createNewFile();
            
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            recordOutput = new DataOutputStream(bos);
            fileVersion = FORMAT_VERSION;
            // A 4-byte version header that startPlayback reads back with readInt.
            recordOutput.writeInt(fileVersion);
            
            if (worker == null) {
                worker = new AudioPlayer(this, context);
            }
            
            // State is set before the worker starts, so the first frames take the recording
            // branch.
            state = STATE_RECORDING;
            worker.initDevice();
            worker.start();
            return filename;
        }
        return id;
    }
    
    @Override
    public final void onFrame(short[] samples) {
        try {
            switch (state) {
            case STATE_RECORDING:
                if (recordOutput != null) {
                    if (fileVersion == 1) {
                        // 480 samples are encoded as six 80-sample frames of 10 bytes each
                        short[] input = new short['P'];
                        byte[] encoded = new byte['\n'];
                        // Six passes of 80 samples each write 60 bytes per call, and samples must
                        // hold at least 480 entries.
                        for (int i = 0; i < 480; i += input.length) {
                            System.arraycopy(samples, i, input, 0, input.length);
                            AudioTools.codec.e(input, encoded);
                            recordOutput.write(encoded);
                        }
                        
                    }
                } else {
                    // Recording with no open stream stops the worker.
                    stopRecording();
                }
                break;
            
            // The literal 2 equals STATE_PLAYING.
            case 2: 
                if (playInput != null) {
                	
                	if(playInput.available() > 0){
                		
                		if (fileVersion == 1) {
                            short[] output = new short['P'];
                            byte[] encoded = new byte['\n'];
                            for (int i = 0; i < 480; i += output.length) {
                                // A trailing chunk shorter than 10 bytes ends the loop. For
                                // example, with 25 bytes left, two chunks give 160 samples and 5
                                // bytes stay unread.
                                if(playInput.available() < encoded.length){
                                	break;
                                }
                                
                                playInput.read(encoded);
                                
                                AudioTools.codec.d(encoded, output, (short) 1);
                                System.arraycopy(output, 0, samples, i, output.length);
                            }
                            
                            // All 480 slots are handed on, including any that this pass did not
                            // overwrite.
                            AudioPlayer.appendPlayback(samples, 480);
                            
                        }
                	} else {
                		
                		stopPlaying();
                	}
                } else {
                	
                	stopPlaying();
                }
            }
        } catch (IOException e) {
            // I/O errors are printed rather than thrown, so the worker keeps running.
            e.printStackTrace();
        }
    }
    
    public String currentPath;
    private DataInputStream playInput;
    private PlaybackListener listener;
    
    public final String startPlayback(String id) throws IOException {
        
        if ((worker == null) || (!worker.running)) {
            String filename = id;
            
            // The listener is notified before the file is opened, so a missing file still reports
            // the path.
            listener.onPlayPath(filename);
            
            currentPath = filename;
            
            Logger.infoTagged("PlayRecordFile", filename);
            
            File file = new File(filename);
            
            FileInputStream fos = new FileInputStream(file);
            
            BufferedInputStream bos = new BufferedInputStream(fos);
            
            playInput = new DataInputStream(bos);
            
            // The header is read only when at least 4 bytes are available.
            if (playInput.available() >= 4)
            {
                fileVersion = playInput.readInt();
            }
            
            if (worker == null) {
                worker = new AudioPlayer(this, context);
            }
            
            state = STATE_PLAYING;
            worker.initDevice();
            worker.start();
            return filename;
        }
        return id;
    }
    
    public final void stopRecording() throws IOException {
        Logger.infoTagged("StopRecordToFile", "_fos:" + recordOutput);
        if (worker != null) {
            worker.stopRunning();
            worker.listener = null;
            worker = null;
        }
        if (recordOutput != null) {
            // Closing flushes buffered encoded bytes to the file.
            recordOutput.close();
        }
        state = STATE_IDLE;
    }
    
    public final boolean isActive() {
        // True only while a worker exists and reports itself running.
        return (worker != null) && (worker.isRunning());
    }
    
}
