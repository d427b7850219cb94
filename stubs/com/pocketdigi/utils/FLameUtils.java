// Stand-in for the LAME JNI wrapper com.pocketdigi.utils.FLameUtils (not served by any
// registry): the one member j1.JF5 calls. It hands the encoding to jump3r, LAME ported to Java,
// with the format the speech recorder writes: 16 kHz, 16-bit, mono raw PCM.
package com.pocketdigi.utils;

import de.sciss.jump3r.Main;

public class FLameUtils {
    /** Encodes the raw PCM file at rawPath into an MP3 file at mp3Path; true when it was written. */
    public boolean raw2mp3(String rawPath, String mp3Path) {
        try {
            return new Main().run(new String[] {"-r", "-s", "16", "--bitwidth", "16", "-m", "m", "-b", "32",
                    "--silent", rawPath, mp3Path}) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
