/*
 * Answers which viewer variant the build targets and forwards settings lookups to the SdkConfig
 * singleton. Every check depends only on the constant defaultViewer or returns a literal. With
 * DEFAULT_SDK_VIEWER, isSwingViewer and isTokTokViewer are false and isLegacyViewer is true.
 */
package app.viewer;

public class ViewerSdk
{
	public static final Viewer defaultViewer = Viewer.DEFAULT_SDK_VIEWER;

	public static boolean isFallbackViewer() {	return false; }

	public static boolean isCustomViewer()
	{
		return false;
	}

	public static boolean isSwingViewer() { return defaultViewer == Viewer.SKT_SWING; }

	public static boolean isOsLockClosed() { return false; }


	// reports false for every viewer, FIBERLINK_VIEWER included
	public static boolean hasNoSpenOffset() {
		switch (defaultViewer) {
			case FIBERLINK_VIEWER:
				return false;
			default:
				return false;
		}
	}
	/**
	 * False only for the five listed variants; every other value, the default included, counts as
	 * legacy.
	 */
	public static boolean isLegacyViewer() {
		switch (defaultViewer) {
			case LG_CHEM:
			case SKT_SWING:
			case SKT_TOKTOK:
			case SAMSUNG_POP:
			case SK_HYNIX:
				return false;
			default:
				break;
		}
		return true;
	}


	/**
	 * True when the SdkConfig instance holds a non-null viewerInfo.
	 */
	public static boolean hasViewerInfo(){ return getViewerInfo() != null; }

	/**
	 * isFallbackViewer always returns false, so this depends on defaultViewer alone.
	 */
	public static boolean isTokTokViewer() { return defaultViewer == Viewer.SKT_TOKTOK || isFallbackViewer(); }

	public static String[] getViewers(){ return SdkConfig.getInstance().getViewers(); }
    public static String getDownloadSo(){ return SdkConfig.getInstance().getDownloadSo(); }
    public static String getVersion(){ return SdkConfig.getInstance().getVersion(); }
    public static ViewerInfo getViewerInfo(){ return SdkConfig.getInstance().getViewerInfo(); }


	public enum Viewer {
		DEFAULT_SDK_VIEWER,
		AIRWATCH_VIEWER,
		ASDEQLABS,
		CISCO,
		EJAN_VIEWER,
		FIBERLINK_VIEWER,
		FIXMO_VIEWER,
		FUJIXEROX,
		GOLDMANSACHS,
		INFINITE,
		INFOCUS,
		IONIC_VIEWER,
		JISU_VIEWER,
		LG_CHEM,
		LG_INNOTEK,
		MOBILITYLAB_VIEWER,
		PIXELWORKS,
		QUALYS,
		SAMSUNG_POP,
		SK_HYNIX,
		SKT_SWING,
		SKT_TOKTOK,
		SOOSANINC,
		SYNCHRONOSS_VIEWER,
		SYSMOSOFT,
		END_OF_LIST
	}
}
