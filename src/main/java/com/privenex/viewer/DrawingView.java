/*
 * Touch overlay that turns single-finger strokes into engine touch events while the viewer is in
 * mode 3. The file type picks the pen mode, which changes how applyPen scales widths and which
 * transparency and draw mode setEnginePenType sends. Each stroke starts by pushing the current pen
 * type, color and width to the engine, and ends by resetting the engine's pen type to 0. The
 * engine is a static field shared by every instance and set through setInit, which must run before
 * any touch arrives in mode 3.
 */
package com.privenex.viewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.privenex.office.evengine.EvInterface;

import app.util.LocaleUtils;
import app.viewer.ViewerSdk;

public class DrawingView extends ImageView {
	/**
	 * Static, so every DrawingView sends to the engine passed to the most recent setInit call.
	 */
	public static EvInterface 	engine;

	public int					viewerMode			= 0;

	public int 				penType 			= 0;
	public int 				penWidth 			= 0;
	public int 				penColor 			= 0;
	public int 				eraserWidth 		= 0;
	public int 				highlightWidth 		= 0;
	public int 				highlightColor 		= 0;

	/**
	 * Set by setFileType; the default value also selects the larger width multipliers in applyPen.
	 */
	public PenMode				penMode				= PenMode.HTCPEN;

	public enum PenMode{
		NONE,
		HTCPEN,
		ANNOTATION;
	}

	public DrawingView(Context context, AttributeSet attributeset)
	{
		super(context, attributeset);
		new Paint(5);
		new Path();
	}

	public DrawingView(Context context, AttributeSet attributeset, int defStyleAttr)
	{
		super(context, attributeset, defStyleAttr);
		new Paint(5);
		new Path();
	}

	@Override
	public void onDraw(Canvas canvas)
	{

	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent)
	{
		// only handled in pen view mode
		if (viewerMode != 3)
		{
			// Declining the event lets Android offer it to other handlers.
			return false;
		}
		int cur_x = (int)motionevent.getX();
		int cur_y = (int)motionevent.getY();
		switch (motionevent.getAction())
		{
			default:
				break;

			case MotionEvent.ACTION_DOWN:
				// Multi-finger events are ignored but still consumed, because the method returns
				// true.
				if(motionevent.getPointerCount() > 1)
					break;

				// The eraser keeps color 0; only its width is sent.
				int width = 0, color = 0;

				// 1: eraser, 3: highlighter, otherwise pen
				if( penType == 1)
				{
					width = eraserWidth;
				}
				else
				{
					if( penType == 3 )
					{
						width = highlightWidth;
						color = highlightColor;
					}
					else
					{
						width = penWidth;
						color = penColor;
					}
				}
				// Pen settings are sent before the down event (type 0) so the stroke uses them.
				// For pen type 0, applyPen only resets the engine pen type, and the down event is
				// still sent.
				applyPen(penType, color, width );
				engine.sendTouchEvent(0, cur_x, cur_y, 1, (int)motionevent.getEventTime(), LocaleUtils.getPressure(motionevent, -1));
				break;

			case MotionEvent.ACTION_MOVE:
				if(motionevent.getPointerCount() > 1)
					break;

				engine.sendTouchEvent(1, cur_x, cur_y, 1, (int)motionevent.getEventTime(), LocaleUtils.getPressure(motionevent, -1));
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(motionevent.getPointerCount() > 1)
					break;

				// A cancel (5) ends the stroke as an up (2) does.
				int end = (motionevent.getAction() == MotionEvent.ACTION_CANCEL) ? 5 : 2;
				engine.sendTouchEvent(end, cur_x, cur_y, 2, (int)motionevent.getEventTime(), LocaleUtils.getPressure(motionevent, -1));
				// Resetting to 0 after every stroke makes the next down event resend the full pen
				// mode, because setEnginePenType acts only on a change.
				setEnginePenType( 0 );
				break;
		}
		return true;
	}


	/**
	 * Modes 1 and 3 show the view unless the legacy viewer is active; any other mode hides it.
	 */
	public void setViewerMode(int nViewerMode)
	{
		viewerMode	= nViewerMode;
		switch(nViewerMode)
		{
			case 1 :
			case 3 :
				if(ViewerSdk.isLegacyViewer())
				{
					setVisibility(GONE);
				}
				else
				{
					setVisibility(VISIBLE);
				}
				break;
			default :
				setVisibility(GONE);
				break;
		}
	}

	public void setInit(EvInterface inEngine)
	{
		engine		= inEngine;
	}

	/**
	 * Maps the document type code to visibility and pen mode; unlisted codes hide the view and set
	 * NONE.
	 */
	public void   setFileType(int type)
	{
		switch(type)
		{
			case 3:
			case 10:
			case 11:
			case 15:
			case 19:
			case 20:
				setVisibility(VISIBLE);
				penMode = PenMode.HTCPEN;
				break;

			case 12:
				setVisibility(VISIBLE);
				penMode = PenMode.ANNOTATION;
				break;

			default:
				setVisibility(GONE);
				penMode = PenMode.NONE;
				break;
		}
	}

	public void setPenType(int penType) {
		this.penType = penType;

	}

	public void setPenWidth(int penWidth) {
		this.penWidth = penWidth;

	}

	public void setPenColor(int penColor) {
		this.penColor = penColor;

	}

	public void setEraserWidth(int eraserWidth) {
		this.eraserWidth = eraserWidth;

	}

	public void setHighlightWidth(int highlightWidth) {
		this.highlightWidth = highlightWidth;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public int getPenType() {
		return penType;
	}

	public int getPenWidth() {
		return penWidth;
	}

	public int getPenColor() {
		return penColor;
	}

	public int getEraserWidth() {
		return eraserWidth;
	}

	public int getHighlightWidth() {
		return highlightWidth;
	}

	public int getHighlightColor() {
		return highlightColor;
	}


	//-------------------------------pen setting--------------------------//

	public int appliedPenType = 0;

	/**
	 * Returns false and turns drawing off for pen type 0. Width is scaled by pen mode. In the
	 * default mode, a width of 4 gives 40 for a highlighter (type 3) and 60 for any other type. In
	 * the other modes, a width of 4 gives 12 / 5 = 2 by integer division.
	 */
	public final boolean applyPen( int penType, int penColor,int paintWidth ) {
		int realWidth;
		if( penType == 0 )
		{
			setEnginePenType( 0 );
			return false;
		}
		setEnginePenType( penType );

		engine.setPenColor(penColor);
		if ( penMode == PenMode.HTCPEN) {
			if (penType == 3) {
				realWidth = paintWidth * 10;
			} else {
				realWidth = paintWidth * 15;
			}
		} else {
			realWidth = paintWidth * 3 / 5;
		}
		engine.setPenWidth(realWidth);
		return true;
	}

	/**
	 * Calls the engine only when the type differs from appliedPenType, so repeated calls with the
	 * same type do nothing. Types 2 and 3 enable drawing with a transparency that depends on the
	 * pen mode, type 1 uses engine pen mode 10, and 0 or any unlisted type turns drawing off.
	 */
	private void setEnginePenType( int penType )
	{
		if (appliedPenType != penType) {
			appliedPenType = penType;

			switch( appliedPenType )
			{
				default:
					engine.setInfraPenDrawMode(0);
					engine.setPenMode(0, false);
					break;
				case 2:
					engine.setInfraPenShow(true);
					engine.setInfraPenDrawMode(1);
					engine.setPenMode(1, true);
					if (penMode == PenMode.HTCPEN) {
						engine.setPenTransparency(255);
					} else {
						engine.setPenTransparency(100);
					}
					break;
				case 3:
					engine.setInfraPenShow(true);
					engine.setInfraPenDrawMode(1);
					if (penMode == PenMode.HTCPEN) {
						engine.setPenMode(5, true);
					} else {
						engine.setPenMode(1, true);
					}
					if (penMode == PenMode.HTCPEN) {
						engine.setPenTransparency(100);
					} else {
						engine.setPenTransparency(50);
					}
					break;
				// Eraser: setInfraPenShow is not called here, unlike cases 2 and 3.
				case 1:
					engine.setInfraPenDrawMode(1);
					engine.setPenMode(10, true);
					break;
			}
		}
	}

}
