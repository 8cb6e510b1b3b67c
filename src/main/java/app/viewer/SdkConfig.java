/*
 * Holds SDK settings in one lazily created shared instance, which ViewerSdk's static getters read.
 */
package app.viewer;

import app.debug.DebugLog;

public class SdkConfig {
    public static SdkConfig instance;
    
    /**
     * Static, unlike the other settings, so it does not depend on which instance is used.
     */
    public static String downloadSo = null;
	public String version = null;
	public String[] viewers = null;
	public ViewerInfo viewerInfo;
	
	public static SdkConfig getInstance(){
		if(instance == null){
			instance = new SdkConfig();
		}
		
		return instance;
	}
	
    public String getDownloadSo(){
        DebugLog.d("[Interface]","getDownloadSO mDownloadSO: "+downloadSo);
    	return downloadSo;
    }

    public String[] getViewers(){
        // Returns a fresh array with the same elements, so callers can change it without touching
        // viewers; null or empty gives null.
        if (viewers != null && viewers.length > 0) {
            String viewerList[] = new String[(viewers.length)];
            for (int i = 0; i < viewers.length; i++) {
                viewerList[i] = viewers[i];
            }
            return viewerList;
        } else {
            return null;
        }
    }
    
    public ViewerInfo getViewerInfo(){
    	return viewerInfo;
    }

    public String getVersion(){
        return version;
    }
}
