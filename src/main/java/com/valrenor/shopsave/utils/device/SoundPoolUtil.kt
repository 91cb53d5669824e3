/*
 * Plays short sound effects through one SoundPool that is created on first use and then reused.
 * The context constructor builds a pool of at most two simultaneous streams on the music stream.
 * It loads two raw resources and stores their sample IDs under MUSIC_TYPE_1 and MUSIC_TYPE_2. play
 * looks up a type in that map and plays the matching sample.
 */
package com.valrenor.shopsave.utils.device

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

import com.valrenor.shopsave.R

/**
 * 音效工具类
 */
@Suppress("DEPRECATION")
class SoundPoolUtil {
    private lateinit var context: Context
    private lateinit var soundPool: SoundPool
    private val map = mutableMapOf<Int, Int>() // 播放音乐的
    /**
     * An instance built this way has an empty map, so play returns without touching the
     * uninitialized soundPool.
     */
    constructor()
    constructor(c: Context) : this() {
        context = c
        soundPool = SoundPool.Builder().setMaxStreams(2).setAudioAttributes(
                AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
            .build()
        map[MUSIC_TYPE_1] = soundPool.load(context, R.raw.face_good, 1)
        map[MUSIC_TYPE_2] = soundPool.load(context, R.raw.detect_face_in, 1)
    }

    companion object {
        /* sound */
        const val MUSIC_TYPE_1 = 1
        const val MUSIC_TYPE_2 = 2
        private var instance: SoundPoolUtil? = null
        /**
         * The context from the first call builds the instance, and contexts passed in later calls
         * are ignored.
         */
        fun getInstance(context: Context): SoundPoolUtil {
            if (instance == null) {
                synchronized(this) {
                    instance = SoundPoolUtil(context)
                }
            }
            return instance!!
        }
    }

    /**
     * Types missing from the map are ignored. The arguments are full left and right volume,
     * priority 1, no loop and normal rate. SoundPool.load works asynchronously, so a sample played
     * before it has loaded is not heard.
     */
    fun play(type: Int) { // 播放音频
        if (map[type] != null) {
            val soundId: Int = map[type]!!
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        }
    }
}
