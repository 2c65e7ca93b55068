/*
 * A ClickableSpan that hands each click to the given listener and paints its text in a fixed
 * colour.
 */
package com.melbevia;

import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in the consent text, drawn in the given colour without underline.
 */
public class ProtocolClickSpan extends ClickableSpan {
    private final View.OnClickListener listener;
    private final int color;

    public ProtocolClickSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Runs whenever the span is drawn. The fixed colour replaces the link colour, and turning
        // the underline off overrides ClickableSpan's default underlined look.
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
