/*
 * Abstract front end to the native document engine: a subclass implements the abstract document,
 * pen, comment and slide show calls, while this base class owns the engine options, the EvNative
 * bridge and a list of open-document entries. The constructor gets the bridge through
 * EvNative.getInstance, which also makes this object the bridge's current engine. One process-wide
 * instance is kept in a static field and created lazily by getInstance.
 */
package com.privenex.office.evengine;

import android.content.Context;

import app.util.EngineOptions;
import app.util.LoggedEvInterface;

import java.util.Vector;

public abstract class EvInterface
{
	/**
	 * Shared instance returned by getInstance; null until the first call.
	 */
	public static EvInterface instance = null;

	public abstract void	setProperties(EngineOptions.DocumentProperties properties);
	public abstract void	setTdeskFlag(boolean bShowToolbar, boolean bShowQuickbar, boolean bTableEdit, boolean bTextEdit, boolean bShowHide);

	public				boolean		ready = false;
	public				EngineOptions	options;
	public				EvNative	bridge;

	public				int			index = 0;
	public				Vector		sessions = null;

	/**
	 * options is created before the bridge is fetched because EvNative's font handler reads
	 * getEngine().options. On later constructions EvNative keeps its existing instance and only
	 * makes this object its engine.
	 */
	public EvInterface(Context context)
	{
		String path = context.getApplicationInfo().dataDir;
		options = new EngineOptions();

		bridge = EvNative.getInstance(this, context);
		sessions = new Vector();
	}

	/**
	 * Session record keyed by its document string; only that string is kept from the constructor
	 * arguments.
	 */
	public class Entry
	{
		public String doc;

		public Entry(EngineOptions options, long hwnd, String doc, String tempPath)
		{
			this.doc = doc;
		}
		public String getDocKey()
		{
			return doc;
		}
	}

	/**
	 * Linear scan of sessions that compares each entry's key with equals. Returns the first match,
	 * or null when nothing matches or the list is empty.
	 */
	public Entry findSession(String doc)
	{
		for (int i=0; i<sessions.size(); i++)
			if (((Entry)sessions.elementAt(i)).getDocKey().equals(doc)) return (Entry)sessions.elementAt(i);
		return null;
	}

	/**
	 * Synchronized so that concurrent first calls create a single LoggedEvInterface, which is
	 * given a null context.
	 */
	public static synchronized EvInterface getInstance()
	{
		if (instance == null)
		{
			instance = new LoggedEvInterface(null);
		}
		return instance;
	}



	public EngineOptions.MemoCommand		getMemoCommand()
	{
		return options.getMemoCommand();
	}

	public boolean isReady()
	{
		return ready;
	}
	public EngineOptions	getOptions()
	{
		return options;
	}

	public abstract void insertCommentText(String comment);
	public abstract void	continueSlideShow();

	public abstract String		getCommentText();
	/**
	 * Returns the handle reported by the native side through the bridge.
	 */
	public			long		getJNIInterfaceHandleValue()
	{
		return bridge.IGetInterfaceHandleValue();
	};

	public abstract boolean	executeMemoCommand(int nCmd, EngineOptions.MemoCommand command);
	public abstract void	deleteCommentText();
	public abstract void	getNextCommentText();
	public abstract void	getPrevCommentText();
	public abstract void	sendTouchEvent(int type, int x, int y, int modifier, int time, int pressure);
	public abstract void 	setInfraPenShow(boolean bShow);
	public abstract void 	setInfraPenDrawMode(int nMode);
	public abstract void	setPPTSlideGLSync(boolean bSync);
	public abstract void 	setPenTransparency(int nTrasparency);
	public abstract void 	setPenColor(int nColor);
	public abstract void 	setPenWidth(int nWidth);
	public abstract void 	setPenMode(int nMode, boolean bPenDraw);

	public abstract EngineOptions.DocumentProperties getProperties();
	public abstract void	openDocumentData(String strPath, byte[] bytData, int nLen, int nType, int nLevel, int nPage, int nZoom, String strPasswd, String strDocPwd, boolean bReadOnly);

	public abstract int		getCellMarkRectInfo(short[] recInfo, int recCnt);
	public abstract void	getSheetInfo(EngineOptions.MemoQuery query, int sheetIndex);

	public abstract int	getCurrentSheetIndex();

	public abstract boolean		setPdfBgColor(int nColor);
	public abstract int 	getTextMarkRectInfo(short[] cpRect, int count);

	public abstract void modifyPdfAnnotation(long nHandle, String strContents, int nColor, int nOpacity);
	public abstract void removePdfAnnotation(long nHandle);

	public abstract boolean isSlideShow();

	public abstract void 	createPdfStickyNote(int nX, int nY);

	public abstract void 	changeScreen(int nLandscape, int nWidth, int nHeight);

	public abstract void 	initialize(int nWidth, int nHeight, int nDpi);
}
