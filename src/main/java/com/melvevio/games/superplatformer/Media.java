/*
 * Sounds are loaded from the sounds folder on first use and cached by name; each music call opens
 * a new looping track from the music folder.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Plays sounds/NAME.wav once and music/NAME.wav looping, one music at a time.
 */
public class Media {

    private final ObjectMap<String, Sound> sounds = new ObjectMap<String, Sound>();
    private Music music;

    public void playSound(String name) {
        Sound sound = sounds.get(name);
        if (sound == null) {
            sound = Gdx.audio.newSound(Gdx.files.internal("sounds/" + name + ".wav"));
            sounds.put(name, sound);
        }
        sound.play();
    }

    public void playMusic(String name) {
        // The previous track is stopped and disposed first, so only one track stays open.
        if (music != null) {
            music.stop();
            music.dispose();
        }
        music = Gdx.audio.newMusic(Gdx.files.internal("music/" + name + ".wav"));
        music.setLooping(true);
        music.play();
    }
}
