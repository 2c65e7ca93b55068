package com.melbevia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.TypedValue;
import android.view.View;

public class AutoSizeButton extends AppCompatButton {

	public AutoSizeButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The text is drawn at its current size first, and any shrink below only shows on a later
		// draw.
		super.onDraw(canvas);
		//检测到宽度不足以显示文字，就动态缩小文字
		shrinkTextToFit();
	}

	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) {
		super.setOnClickListener(l);
	}

	private void shrinkTextToFit(){
		Paint paint = getPaint();
		// The paint must match the view's typeface and size, or the measured width won't match the
		// drawn text.
		paint.setTypeface(getTypeface());
		paint.setTextSize(getTextSize());
		float textWidth  = paint.measureText(getText().toString());
		if (getPaddingLeft() + getPaddingRight() + textWidth > getWidth() && getTextSize() > 0.5f) {
			// Each step removes 0.5 px and recurses until the text plus horizontal padding fits or
			// one more step would leave no size, so 20 px text goes to 19.5, then 19, and so on.
			setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize()-0.5f);
			shrinkTextToFit();
		}
	}

}
