/*
 * Plays one of two loaded sounds through static SoundPool and AudioManager fields, which must be
 * set before playing; any exception, including a missing pool, is caught and printed. Each play
 * first recomputes volume as the media-stream level over its maximum, so level 7 of 15 plays both
 * channels at about 0.47.
 */
package app.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundEffectPlayer
{
    public static Context context;
    public static SoundPool soundPool;
    public static AudioManager audioManager;

    public static int soundIdPrimary;
    public static int soundIdSecondary;
    public float volume;

    public void playPrimarySound() {
        try {
            updateVolume();
            // Priority 1, no repeats, normal playback rate.
            soundPool.play( soundIdPrimary, volume, volume, 1, 0, 1f );
        } catch ( Exception e ) { e.printStackTrace(); } }

    public void playSecondarySound() {
        try {
            updateVolume();
            soundPool.play( soundIdSecondary, volume, volume, 1, 0, 1f );
        } catch ( Exception e ) { e.printStackTrace(); } }

    public void updateVolume() {
        try {
            // Get current media volume
            int currentVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
            int maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
            volume = (float) currentVolume / maxVolume;
        } catch ( Exception e ) { e.printStackTrace(); } } }
