/*
 * Draws key glyphs and labels on top of the framework keyboard. Each onDraw lets KeyboardView draw
 * first, then paints every key's text into a fresh bitmap and draws that bitmap over the canvas.
 * Glyphs come from DemoKeyCodeMapping in a custom font loaded from assets, using the colors given
 * to setParams. A touch down finds the key under the finger and opens a DemoPreviewPopup. That
 * popup is held in a static field, so showPreview and closePreview act on the last popup opened by
 * any instance.
 */
package com.dalviria.iqqijni.skin.skincontroller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class DemoKeyboardView extends KeyboardView {
	private Paint mMaskPaint = new Paint();
	private Paint mMaskPaintTransparent = new Paint();
	private int mNormalTextColor = Color.WHITE;
	private int mFunTextColor = Color.WHITE;
	private Canvas mCanvas = null;
	private Bitmap mBitmapBackground = null;
	private float mTextSize;
	private String mCurrentIMEId;
	private Typeface mCustomFont;
	private View mPopupParent;
	private int mPreviewOffset = 0;

	private static DemoPreviewPopup mPreviewPopup;
	private int[] mOffsetInWindow;

	/**
	 * This constructor skips setPreviewEnabled(false), the font loading and the popup parent, so
	 * mCustomFont and mPopupParent stay null.
	 */
	public DemoKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DemoKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPreviewEnabled(false);
		mCustomFont = Typeface.createFromAsset(context.getAssets(),	"fonts/iqqi_fonts.ttf");
		DemoPreviewPopup.setPreviewTypeface(mCustomFont);
		mPopupParent = DemoKeyboardView.this;
	}

	// Set text color of normal keys and function keys
	public void setParams(int normalKey, int funKey) {
		mNormalTextColor = normalKey;
		mFunTextColor = funKey;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		int action = me.getAction();
		boolean result = false;
		// Touches in the bottom 5 dp strip open no preview and reach the framework only on
		// ACTION_UP. With density 3, the strip is the last 15 pixels.
		if (me.getY() > getHeight() - 5 * Resources.getSystem().getDisplayMetrics().density) {
			// Do not handle pop up in the edge case
			if (action == MotionEvent.ACTION_UP) {
				result = super.onTouchEvent(me);
			}
			return result;
		}
		// Redraw the keyboard
		this.invalidate();
		switch (action) {
		case MotionEvent.ACTION_UP: {
			result = super.onTouchEvent(me);
			break;
		}
		default:
			if (action == MotionEvent.ACTION_DOWN) {
				showKeyPreview((int) me.getX(), (int) me.getY());
			}
			result = super.onTouchEvent(me);
			break;
		}
		return result;
	}

	public void showKeyPreview(int x, int y) {
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		// Bounds are inclusive, so a point on the edge shared by two keys picks the key earlier in
		// the list. Modifier keys never get a preview.
		for (Keyboard.Key key : keys) {
			if (!key.modifier) {
				if (x >= key.x && x <= key.x + key.width) {
					if (y >= key.y && y <= key.y + key.height) {
						// Initial key value
						initialKey(key, true);
						break;
					}
				}
			}
		}
	}

	private void initialKey(Keyboard.Key key, boolean isShowPreview) {
		if (mOffsetInWindow == null) {
			mOffsetInWindow = new int[2];
		}

		// Get the location of this view in the window
		getLocationInWindow(mOffsetInWindow);
		int previewX = key.x;
		// The popup's y is the key's top plus this view's y offset in the window plus
		// mPreviewOffset; x uses key.x alone.
		int previewY = key.y + mOffsetInWindow[1];
		previewY += mPreviewOffset;
		mPreviewPopup = new DemoPreviewPopup(getContext(), mPopupParent,
				previewX, previewY, key);

		if (isShowPreview) {
			showPreview();
		}
	}

	public static void showPreview() {
		if (null != mPreviewPopup) {
			mPreviewPopup.showPreview();
		}
	}

	/**
	 * Clearing the field makes a later showPreview do nothing until another key is pressed.
	 */
	public static void closePreview() {
		if (null != mPreviewPopup) {
			mPreviewPopup.close();
			mPreviewPopup = null;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			refreshCanvas();
			canvas.drawBitmap(mBitmapBackground, 0, 0, new Paint());
		} catch (OutOfMemoryError e) {
			if (mBitmapBackground != null) {
				mBitmapBackground.recycle();
			}
			mBitmapBackground = null;
		}
	}

	// Draw the key texts into a new bitmap
	private void refreshCanvas() {
		// A new bitmap sized from the layout params is made on every draw, so those params must
		// hold positive pixel sizes.
		mBitmapBackground = Bitmap.createBitmap(getLayoutParams().width,
				getLayoutParams().height, Bitmap.Config.ARGB_4444);
		if (mCanvas == null) {
			mCanvas = new Canvas(mBitmapBackground);
		} else {
			mCanvas.setBitmap(mBitmapBackground);
		}

        initialPaint();
        // Primary text is 10 percent of the view height, so a view 400 pixels tall gets 40-pixel
        // text.
        mTextSize = getLayoutParams().height * 0.25f * 0.4f;
        mCurrentIMEId = "En";
		List<Keyboard.Key> keys = getKeyboard().getKeys();
		for (Keyboard.Key key : keys) {
            initialQwertyLayout(key, mCanvas);
		}
	}

	private void initialQwertyLayout(Keyboard.Key key, Canvas canvas) {
		String stringPrimaryChar = null;
		Paint textPrimary = getTextPaint(mTextSize, Typeface.DEFAULT,mNormalTextColor);
		Paint textSecondaryNormal = getTextPaint(key.height * 0.24f, Typeface.DEFAULT, mNormalTextColor);
		Paint.FontMetrics fmSecondNormal = textSecondaryNormal.getFontMetrics();
		stringPrimaryChar = DemoKeyCodeMapping.getCustomFont(key.codes[0], mCurrentIMEId);
		if (key.modifier) {
			textPrimary.setColor(mFunTextColor);
		} else {
			textPrimary.setColor(mNormalTextColor);
		}
		if (stringPrimaryChar != null) {
			textPrimary.setTypeface(mCustomFont);
			textSecondaryNormal.setTypeface(mCustomFont);
			// Clearing the icon stops the framework from drawing the key's own icon under the
			// glyph on later draws.
			key.icon = null;
			// With center alignment, x is the key's middle, and the baseline sits at 65 percent of
			// the key height.
			canvas.drawText(stringPrimaryChar, key.x + (int) (key.width * 0.5),	key.y + (int) (key.height * 0.65), textPrimary);
		} else if (key.label != null) {
			String strLabel = key.label.toString();
			// Labels longer than one character shrink to 70 percent of the primary size.
			if (strLabel.length() > 1) {
				textPrimary.setTextSize(mTextSize * 0.7f);
			}
			// The label baseline is the key's middle plus 0.6 times the rounded-up
			// descent-minus-top height of a font sized at 24 percent of the key height.
			canvas.drawText(strLabel, key.x	+ (int) (key.width * 0.5), key.y + (int) (key.height * 0.5) + (int) (Math.ceil(fmSecondNormal.descent - fmSecondNormal.top) / 2 * 1.2f), textPrimary);
		}
	}

	private void setPaintBaseParam(Paint paint) {
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	private void initialPaint() {
		mMaskPaint.setColor(Color.argb(200, 32, 32, 32));
		mMaskPaintTransparent.setColor(Color.TRANSPARENT);
		setPaintBaseParam(mMaskPaintTransparent);
		setPaintBaseParam(mMaskPaint);
	}

	private Paint getTextPaint(float textSize, Typeface faceType, int color) {
		Paint text = new Paint();
		text.setTextSize(textSize);
		text.setTypeface(faceType);
		text.setColor(color);
		setPaintBaseParam(text);
		text.setShadowLayer(0, 0, 0, Color.GRAY);
		return text;
	}

}
