/*
 * Stand-in for the game engine's player (com.unity3d.player.UnityPlayer), which this project cannot
 * have: a plain view that the launcher hosts, and UnitySendMessage, which records each message the
 * Java side sends to the engine's scripts and prints it. Like the engine, it loads its native
 * library (here the stand-in built from enginejni.c) when the class is first used.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message received, as "gameObject.method(message)", in arrival order. */
    public static final List<String> messages = new ArrayList<>();

    static {
        System.loadLibrary("enginejni");
    }

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[engine] " + line);
    }

    /**
     * These lifecycle calls do nothing here; the real player passes each one on to the running
     * engine.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void lowMemory() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }
}
