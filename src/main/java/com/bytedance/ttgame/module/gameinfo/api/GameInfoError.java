/*
 * Holds the failure message for game info callbacks; it may be null.
 */
package com.bytedance.ttgame.module.gameinfo.api;

public class GameInfoError {
    private final String message;

    public GameInfoError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
