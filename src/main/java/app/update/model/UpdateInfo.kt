/*
 * Carries a newer version's number and download link from the update check.
 */
package app.update.model

class UpdateInfo(val version: String, val downloadUrl: String)
