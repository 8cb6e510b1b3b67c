/*
 * Shows a document on a SurfaceView by driving the shared EvInterface engine together with an
 * ObjectPointRenderer. The constructor prepares a temp directory and registers the view as its own
 * surface callback. The first surfaceChanged initializes the engine if needed, sets display
 * properties and opens the pending start document from bytes or from a path. Later size changes go
 * to the renderer, and an unchanged size only redraws. Drawing locks the surface canvas and paints
 * either the background color or the bitmap with the renderer on top. The renderer asks for a
 * redraw through dispatch.
 */
package com.privenex.office.baseframe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.privenex.office.evengine.EvInterface;

import app.debug.DebugLog;
import app.viewer.ViewerSdk;
import office.render.view.BaseRenderer;
import office.render.view.CommandSink;
import office.render.view.ObjectPointRenderer;
import app.util.LocaleUtils;
import app.util.EngineOptions.DocumentProperties;

import java.io.File;
import java.util.LinkedList;

public class EvViewerBaseView extends SurfaceView implements SurfaceHolder.Callback, CommandSink {
	
	/**
	 * Opaque gray ARGB that fills the empty canvas, covers the view during rotation and becomes
	 * the engine's page background.
	 */
	public int 			backgroundColor 	= 0xFF9F9F9F;
	
	public BaseRenderer renderer = null;
	public SurfaceHolder surfaceHolder = null;	

	/**
	 * Ends with "/" as built by createTempDir.
	 */
	public String 	tempPath 		= null;	// temp folder path
	public String 	bookmarkPath 	= null;	// bookmark folder path
	
	/**
	 * Set by the first surfaceChanged, which alone initializes the engine and opens the start
	 * document.
	 */
	public boolean  initialized = false;						 // view initialize status
	public boolean  drawingPaused = false;
	/**
	 * Pending document: startFileData is used only together with startFileName; otherwise
	 * startFilePath is used.
	 */
	public String startFilePath = null;								// start file path
	public String   startFileName = null;								// start file name
	public byte[]   startFileData = null;								// start file data
	public int 	 viewWidth = 0;										// current view width
	public int 	 viewHeight = 0;									// current view height
	/**
	 * Compared on the next size change to detect a rotation.
	 */
	public int 	 lastOrientation;									// orientation at the last surface change
	
	/**
	 * While null, onDraw only fills the background color.
	 */
	public Bitmap  bitmap = null; 
	
	public int	interfaceHandle = 0;

	public EvViewerBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EvViewerBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);			
		new LinkedList<>();
		
		// temp folder path
		tempPath = createTempDir(context);
		bookmarkPath = null;
		
		// setup surface view
		surfaceHolder = getHolder();
		// surfaceChanged and surfaceDestroyed below arrive through this registration.
		surfaceHolder.addCallback(this);
		initialized = false;
		// The renderer drives the engine the caller created (EvInterface.instance).
		renderer = new ObjectPointRenderer(this, this);
		
		// setup view
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);
		setLongClickable(true);					
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {	
		Resources r = getResources();
		
		if(initialized == false) {
			initialized = true;
			// setup view
			viewWidth = width;
			viewHeight = height;
			EvInterface sdkInterface = EvInterface.getInstance();
			if( sdkInterface.isReady() == false )
			{
				// The engine is a shared instance, so it is initialized at most once, using the
				// first surface size.
				sdkInterface.initialize( width, height, 200);
			}

			// Background color set
			DocumentProperties props = sdkInterface.getProperties();			
			props.displayMode = 5;
			int fileType = getFileType();
			// When getFileType() returns 12, the color goes to setPdfBgColor; any other type
			// stores it in props, which reach the engine through setProperties.
			if ( fileType == 12 )
				sdkInterface.setPdfBgColor( backgroundColor );				// pdf color set
			else
				props.backgroundColor =  backgroundColor;

			props.borderColor = Color.BLACK;
			props.frameColor = Color.BLACK;
			sdkInterface.setProperties(props);
			
			// createBitmap
			refreshBitmap();
			
			sdkInterface.setTdeskFlag( true , true , true , false, true);
			// Load open document
			int nIsLandscape = r.getConfiguration().orientation;
			// The viewer-info path and the byte-data path pass mode|3, which is 1027; the plain
			// path-only open passes 1024 unchanged.
			int mode = 1024;
			// The orientation collapses to 1 for landscape and 0 for anything else.
			if( nIsLandscape == Configuration.ORIENTATION_LANDSCAPE ) nIsLandscape = 1;
			else nIsLandscape = 0;
			// True only when ViewerSdk reports the OS lock closed and the file type is 12.
			boolean b_close_os_lock = ( ViewerSdk.isOsLockClosed()) && ( getFileType() == 12 );

			
			// With viewer info present, only the path can open a document, and any byte data and
			// name are discarded.
			if(ViewerSdk.hasViewerInfo() ) {
				if (startFilePath != null) 
					sdkInterface.openDocumentData(startFilePath, null, width, height, (mode|3), LocaleUtils.getLocaleIndex(r), nIsLandscape, getTempPath(), getBookmarkPath(), b_close_os_lock);
				startFileData = null;
				startFileName = null;
			} else {
				// Normal
				if(startFileData != null && startFileName != null)
					sdkInterface.openDocumentData(startFileName, startFileData, width, height, (mode|3), LocaleUtils.getLocaleIndex(r), nIsLandscape, getTempPath(), getBookmarkPath(), b_close_os_lock);
				
				// From file path
				else if(startFilePath != null) {
					// Reached only when the byte data or the name is missing; after opening, the
					// leftover data and name are cleared.
					sdkInterface.openDocumentData(startFilePath, null, width, height, mode, LocaleUtils.getLocaleIndex(r), nIsLandscape, getTempPath(), getBookmarkPath(), b_close_os_lock);
					startFileData = null;
					startFileName = null;
				}
			}
			
			// draw to surface
			drawToSurface();
			
		} else {
			// After the first call, a new size goes to the renderer instead of reopening the
			// document.
			if(viewWidth != width || viewHeight != height) {	
				viewWidth = width;
				viewHeight = height;
				
				// On rotation, the view is painted with the solid background, and the handler
				// removes that background 50 ms later.
				if(lastOrientation != r.getConfiguration().orientation) {
					this.setBackgroundColor(backgroundColor);
					messageHandler.sendEmptyMessageDelayed(MSG_BACKGROUND_UPDATE, 50);
				}				
				renderer.onSizeChanged(width, height);
			} else
				drawToSurface();	
		}
		
		// Recorded on every call, including the first, so the first rotation is measured against
		// the orientation at startup.
		lastOrientation = r.getConfiguration().orientation;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		clearStartFile();
	}
	
	private static final int MSG_RESIZE_RENDERER = 0;
	private static final int MSG_BACKGROUND_UPDATE = 1;
	public Handler messageHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_RESIZE_RENDERER:
				// Skips resizing while both dimensions are still zero.
				if(viewWidth != 0 || viewHeight != 0)
					renderer.onSizeChanged(viewWidth, viewHeight);
				break;
			case MSG_BACKGROUND_UPDATE:
				// setBackground needs API 16; older releases use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					setBackground(null);
				} else {
					setBackgroundDrawable(null);
				}			
				break;
			}
		};
	};
	
	public void refreshBitmap() {	
		// Does nothing before the view has a size; otherwise it recycles the bitmap and redraws,
		// so the frame shows only the background.
		if(getWidth() <= 0 || getHeight() <= 0 )
			return;
		
		if(bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		
		drawToSurface();
	}
	
	public final void deleteTempFiles() {
		File dir = new File(tempPath);
		if (dir.exists()) {
			File[] tempfiles = dir.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read; only
			// direct children are deleted, and File.delete fails on a non-empty subdirectory.
			if (tempfiles != null) {
				for (File temp : tempfiles) {				
					temp.delete();
				}
			}
		}
	}

	@Override
	public void finalize() {		
		if(renderer != null)
			renderer.finalize();		
		deleteTempFiles();
	}

	public int getBackgroundColor()
	{
		return backgroundColor;
	}
	
	public Bitmap getBitmap() {
		if(bitmap == null)
			return null;
		return bitmap;
	}

	public String getBookmarkPath() {	
		return bookmarkPath;
	}

	public int getFileType() {		
		if(renderer != null)
			return renderer.getMode();	
		else
			return 0xFF;	
	}

	public int getInterfaceHandleAddress() {		
		return interfaceHandle;
	}
	
	public String getTempPath() {		
		return tempPath;
	}	
	
	@SuppressLint("WrongCall")
	public void onDraw(Canvas canvas) {		
		// Any exception while drawing is logged, so a failed frame does not propagate to
		// drawToSurface.
		try {
			if(bitmap == null) {
				canvas.drawColor(backgroundColor);
			} else {
				canvas.drawBitmap(bitmap, 0, 0, null);
				// The bitmap is drawn first, and the renderer then draws over it.
				renderer.draw(canvas, bitmap);
			}	
		} catch(NullPointerException ex) {
			DebugLog.logException(ex);
		} catch (Exception e) {
			DebugLog.logException(e);
		}		

	}
	
	// Command 1: the engine's screen took the size arg0 x arg1, so the view is drawn again.
	@Override
	public int dispatch(int command, int arg0, int arg1, int arg2, int arg3, Object data) {
		// Only command 1 is handled; every command returns 0.
		if (command == 1)
			refreshBitmap();
		return 0;
	}

	public void setAutoFileter(boolean enable) {
		if(renderer != null)
			renderer.onActiveChanged(enable);
	}
	
	public void setFileType(int fileType) {
		if(renderer != null) {
			((ObjectPointRenderer)renderer).onObjectPoints(null);
			renderer.setMode(fileType);
		}
	}
	
	public void setGesture(boolean enable) {
		if(renderer != null)
			renderer.setTouchEnabled(enable);
	}
	
	public void setInterfaceHandleAddress(int address) {
		interfaceHandle = address;
	}
	
	public void setPageMoveEnable(boolean enable) {
		if(renderer != null)
			renderer.onPauseChanged(enable);
	}
	
	public void setScrollEnable(boolean enable) {
		if(renderer != null)
			renderer.onSlideShowChanged(enable);
	}
		
	public void setStartOpenFile(String filepath) {
	
		this.startFilePath = filepath;
		
		// Choosing a path drops any byte data, so the path branch is taken on open.
		startFileName = null;
		startFileData = null;
	}
		
	public void setZoomInOutEnable(boolean enable) {
		if(renderer != null)
			renderer.onEditModeChanged(enable);
	}
	
	public void clearStartFile() {
		startFilePath = null;
		startFileName = null;
		startFileData = null;
	}
	
	@SuppressLint("WrongCall")
	public void drawToSurface() {
		// While paused, nothing is drawn and the surface is left unchanged.
		if(drawingPaused)
			return;
		
		Canvas c = null;
		try {
            // Locking on the holder keeps calls from different threads from holding the canvas at
            // the same time.
            synchronized (surfaceHolder) {
				c = surfaceHolder.lockCanvas();
                if (c != null) {
                	onDraw(c);
                }
            }
		} catch (NullPointerException ex) {
			DebugLog.logException(ex);
		} finally {
            // The canvas is posted whenever it was locked, even if drawing threw.
            if (c != null) {
            	surfaceHolder.unlockCanvasAndPost( c );
            }
        }
    }

	public final String createTempDir(Context context) {
		// Set temp directory, under the app's data folder.
		StringBuilder tempBuilder = new StringBuilder();
		// The parent of the files directory is the app's data folder.
		tempBuilder.append(context.getFilesDir().getParent());
		tempBuilder.append("/polarisviewer/temp");
		File dir = new File(tempBuilder.toString());
		
		// A plain file at this path is deleted so that mkdirs can create the directory.
		if(!dir.isDirectory())
			dir.delete();
		
		if (dir.exists() == false)
        {
        	dir.mkdirs();
        }
		
		// Execute and read permission are set for the owner only.
		dir.setExecutable(true, true);
		dir.setReadable(true, true);
		
		StringBuilder builder = new StringBuilder();
		builder.append(dir.getAbsolutePath());
		// The trailing "/" lets callers append file names directly.
		builder.append("/");
		return builder.toString();
	}
}
