package app.viewer;

/**
 * Viewer information an SDK build carries. This build carries none: SdkConfig.viewerInfo stays
 * null, so ViewerSdk.hasViewerInfo() is false.
 */
public class ViewerInfo
{
}
