/*
 * Java side of the native "evengine" library: it loads that library, builds a list of font paths
 * from system and extra font files, starts the native side, and declares the native entry points
 * the engine calls. One instance is shared process-wide through getInstance, and the current
 * EvInterface is kept in a static field that getEngine returns. The constructor fills fontPaths
 * before it calls IBeginNative. A message handler reopens a document from the engine's stored open
 * parameters.
 */
package com.privenex.office.evengine;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.debug.DebugLog;
import app.util.EngineOptions;
import app.viewer.ViewerSdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EvNative
{
	public String		Tag 			 	= "EvNative";
	/**
	 * Filled by loadSystemFonts; stays null if the system font folder cannot be listed.
	 */
	public String[]	fontPaths		 	= null;

	public static EvInterface		engine				= null;
	public static Context			appContext			= null;
	public static EvInterfacePrev 	prevEngine			= null;
	public static EvNative 		instance			= null;

	/**
	 * Runs once when the class loads, so the library is present before any native method here is
	 * called.
	 */
	static
	{
		System.loadLibrary("evengine");
	}


	/**
	 * Only the first call builds the instance, using the data and native library folders of its
	 * context. appContext is stored before construction so that loadSystemFonts can add extra
	 * fonts. Later calls ignore context and only make engine the current one.
	 */
	public static EvNative getInstance( EvInterface engine, Context context )
	{
		if (instance == null)
		{
			appContext = context;
			instance = new EvNative(engine, null, context.getApplicationInfo().dataDir, context.getApplicationInfo().nativeLibraryDir);
		}
		else
		{
			EvNative.engine = engine;
		}
		return instance;
	}

	public EvNative(EvInterface engine, EvInterfacePrev prevEngine, String settingsPath, String libPath)
	{
		EvNative.engine = engine;
		EvNative.prevEngine = prevEngine;
		loadSystemFonts();

		// A result of 0 means failure; it is only logged, and construction still completes.
		int result = IBeginNative(settingsPath, ViewerSdk.getDownloadSo(), hasNeon(), libPath);

		if (result == 0)
		{
			DebugLog.logError("fail IBeginNative");
		}
	}

	public static EvInterface getEngine()
	{
		return engine;
	}

	/**
	 * Bound to the looper of the thread that builds EvNative. On any message it opens the document
	 * described by the engine's stored open parameters, with a null password, and does nothing
	 * when none are stored.
	 */
	private Handler mFontSetHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if( getEngine().options.openParams != null)
			{
				EngineOptions.OpenFileParams openParam = getEngine().options.getOpenParams();
				IOpen( openParam , null );
			}
		}
	};

	// It is sent to the external library. Neon support check
	public static boolean hasNeon()
	{

		// Gathers the ABI name and, when readable, all of /proc/cpuinfo, then does a
		// case-sensitive search for "neon". A line such as "Features : vfp neon" gives true. If
		// the file is missing or unreadable, only the ABI text is searched.
		StringBuffer cpuDetail = new StringBuffer();
		cpuDetail.append("abi: ");
		cpuDetail.append(Build.CPU_ABI);
		cpuDetail.append("\n");

		if (new File("/proc/cpuinfo").exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
				String line;
				while ((line = reader.readLine()) != null) {
					cpuDetail.append(line + "\n");
				}
				reader.close();
			} catch (IOException e) {
				DebugLog.logException(e);
			}
		}

		if(cpuDetail.toString().contains("neon")){
			return true;
		}else{
			return false;
		}
	}

	public final void loadSystemFonts()
	{
		String[] nameStartFonts = new String[]
		{
				"roboto-regular",
				"samsung",
				"sec",
				"notosans",
				"nanum",
				"hanumannew",
				"udgothic-regular",
				"udgothic-italic",
				"lohit",
				"thai",
				"gp",
				"arab",
				"mtlmr3m",
				"droids",
				"droidnask"
		};

		ArrayList<String> fontFileNames = new ArrayList<String>();
		ArrayList<String> fontSymbolNames = new ArrayList<String>();

		File fontList = new File("/system/fonts/");
		File[] files = fontList.listFiles();

		// Returns early; on the constructor's call this leaves fontPaths null.
		if(files == null) {
			DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] font list is null");
			return;
		}

		ArrayList<File> systemFontFiles = new ArrayList<File>(Arrays.asList(files));
		ArrayList<File> removedFontFiles = new ArrayList<File>();

		///////////////////////////////////////////////////////////////////////
		// Font Symbol ( not include Bold style )
		long emojiSize = 0;
		File file;
		String emojiPath;
		DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] system Size : " + systemFontFiles.size());

		Iterator<File> it = systemFontFiles.iterator();
		while(it.hasNext()) {
			file = it.next();
			String lowName = file.getName().toLowerCase();
			emojiPath = file.getAbsolutePath();
			// Bold faces and two named files are dropped from every list. Emoji files go to the
			// symbol list and are also taken out of the system list.
			if(lowName.contains("bold") || lowName.contains("lindseyforsamsung-regular") || lowName.contains("notosansmongolian-regular") ){
				removedFontFiles.add(file);
				continue;
			}

			long fileSize = file.length();
			if(lowName.contains("emoji")){
				// The largest emoji file seen so far goes to the front and the others go to the
				// end, so the largest always comes first. For example, sizes 5, 3 and then 9 give
				// the order 9, 5, 3.
				if(emojiSize < fileSize){
					fontSymbolNames.add(0, emojiPath);
					emojiSize = fileSize;
				} else {
					fontSymbolNames.add(emojiPath);
				}
				removedFontFiles.add(file);
			}
		}
		if (!removedFontFiles.isEmpty()){
			systemFontFiles.removeAll(removedFontFiles);
			removedFontFiles.clear();
		}

		///////////////////////////////////////////////////////////////////////
		// Font lists

		DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] system Size : " + systemFontFiles.size());

		// Set Additional Font List
		String[] extFontList = ViewerSdk.getViewers();
		// Extra font paths come first in the final list; blank entries and files that do not exist
		// are skipped. This whole step is skipped when appContext is unset, as when the
		// constructor is called directly before getInstance.
		if(extFontList != null && appContext != null)
		{
			for( String font: extFontList)
			{
				if(!TextUtils.isEmpty(font)) {
					if(new File(font).exists()) {
						fontFileNames.add(font);
					}
				}
			}
		}

		DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] system Size : " + systemFontFiles.size() + ", extFontList Size : " + ( extFontList != null ? extFontList.length : 0 ));


		// Set Basic Font List
		for(String nameStart : nameStartFonts)
		{
			// Prefixes are tried in array order, so that order sets font priority, and the pattern
			// works as a case-insensitive contains test. Matches are removed after each prefix, so
			// a file that matches two prefixes is listed once, under the first. System files that
			// match no prefix are never added.
			Iterator<File> it2 = systemFontFiles.iterator();
			while(it2.hasNext()) {
				file = it2.next();
				String lowName = file.getName().toLowerCase();
				String path = file.getAbsolutePath();
				Pattern p = Pattern.compile("(?i).*" + nameStart + ".*");
				Matcher m = p.matcher(lowName);
				if(m.matches()){
					if( !fontFileNames.contains(path))
						fontFileNames.add(path);
					removedFontFiles.add(file);
				}
			}
			if (!removedFontFiles.isEmpty()){
				systemFontFiles.removeAll(removedFontFiles);
				removedFontFiles.clear();
			}
		}

		DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] system Size : " + systemFontFiles.size() + ", Font Size : " + fontFileNames.size());

		// Emoji files go last, after the extra and prefix-matched fonts.
		if (!fontSymbolNames.isEmpty()){
			fontFileNames.addAll(fontSymbolNames);
		}

		DebugLog.logDebug(Tag, "[MakeSystemFontFileNames] system Size : " + systemFontFiles.size() + ", Font Size : " + fontFileNames.size() + ", emojiPaths Size : " + fontSymbolNames.size());

		// Set Font List
		int nFontCount = fontFileNames.size();
		// For this viewer only the first five paths are copied.
		if(ViewerSdk.isSwingViewer())
		{
			nFontCount = 5;
		}
		fontPaths = new String[nFontCount];

		for(int i = 0; i < nFontCount; i++)
		{
			fontPaths[i] = fontFileNames.get(i);
		}
	}

	//---------------------------------------------------------native

	public native void IChangeScreen(int width, int height, int start_x, int start_y, int end_x, int end_y, int DPI_X, int DPI_Y);
	public native void IFreeMemoryFile();
	public native void IAllocMemoryFile(String fileName);
	public native long IGetInterfaceHandleValue();
	public native String IGetCommentText();
	public native void IGetNextCommentText();
	public native void IGetPrevCommentText();

	public native void ISheetInsertCommentText(String notexml);
	public native void ISheetDeleteCommentText();
	public native void ISlideShowContinue();

	public native int IGetCurrentSheetIndex();

	// Set PDF annotation
	public native void ICreatePDFStickyNote(int nX, int nY);

	public native int IGetCellMarkRectInfo(short[] recInfo, int recCnt);

	public native void IHIDAction(int type, int x, int y, int modifier, int time, int pressure, boolean bBypass);
	public native void ISetTdeskFlag(boolean bShowToolbar, boolean bShowQuickbar, boolean bTableEdit, boolean bTextEdit, boolean bShowHide);
	public native void IInitialize(int width, int height, int dpi, int layout, int padding_left, int padding_top, int padding_right, int padding_bottom);
	public native void ISetPenColor(int red, int green, int blue);
	public native void ISetPenTransparency(int mode);
	public native void ISetPenSize(int penSize);
	public native void ISetPenMode(int flag, boolean bEpenMode);
	public native void ISetPPTSlideGLSync(boolean bSync);
	public native void ISetProperties(EngineOptions.DocumentProperties properties);

	public final native int IBeginNative(String languagePath, String updateFontPath, boolean bHasNeon, String strLibPath);
	public native void ISetHeapSize(int heapSize);
	public native void IOpen(EngineOptions.OpenFileParams openfileparms, String password);
	public native int IGetTextMarkRectInfo(short[] sides, int counts);
	public native boolean ISetPDFBgColor(int nColor);

	public native boolean IIsSlideShow();

	public native void ISetInfraPenShow(int nState, int nColor);
	public native void ISetInfraPenDrawMode(int nType);

	/**
	 * Opacity arrives here as a float, while EvInterface.modifyPdfAnnotation takes an int; the
	 * conversion is left to the subclass.
	 */
	public native void IModifyPDFAnnotation(long nId, String pwText, int nLength, float dwOpacity, int dwColor);
	public native void IRemovePDFAnnotation(long nHandle);

	public native void ITimer();

	// Memo Command
	public native boolean IMemoCommand(int nCmd, EngineOptions.MemoCommand command);
	public native void IGetSheetInfo(EngineOptions.MemoQuery param, int sheetIndex);
	public native void IGetProperties(EngineOptions.DocumentProperties property);

}
