// Stand-in for the LAME JNI wrapper com.pocketdigi.utils.FLameUtils (not served by any
// registry): the one member j1.JF5 calls. It hands the encoding to jump3r, LAME ported to Java,
// with the format the speech recorder writes: 16 kHz, 16-bit, mono, little-endian raw PCM.
package com.pocketdigi.utils;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

public class FLameUtils {
    /** Encodes the raw PCM file at rawPath into an MP3 file at mp3Path; true when it was written. */
    public boolean raw2mp3(String rawPath, String mp3Path) {
        try (InputStream in = new FileInputStream(rawPath); OutputStream out = new FileOutputStream(mp3Path)) {
            LameEncoder encoder = new LameEncoder(new AudioFormat(16000, 16, 1, true, false), 32,
                    LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            for (int n = in.read(pcm); n > 0; n = in.read(pcm)) {
                out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, n, mp3));
            }
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            encoder.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
