package com.bytedance.ttgame.rocketapi.callback;

/** The outcome of a successful init. */
public class InitResult {
}
