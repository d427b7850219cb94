/*
 * Converts the raw audio file at one path into an MP3 file at another through FLameUtils.
 */
package j1;

import com.pocketdigi.utils.FLameUtils;

public class JF5 {
    public static void RawToMp3(String _raw, String _mp3) {
        new FLameUtils().raw2mp3(_raw, _mp3);
    }
}
