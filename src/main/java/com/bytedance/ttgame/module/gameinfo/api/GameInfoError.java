package com.bytedance.ttgame.module.gameinfo.api;

public class GameInfoError {
    private final int code;
    private final String message;

    public GameInfoError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
