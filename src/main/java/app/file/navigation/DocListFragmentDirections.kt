/*
 * Builds navigation requests for the two destinations reachable from the document list. Each
 * request pairs an action id from R with a Bundle of string arguments. The class and both request
 * types are private, so callers must go through the companion functions. The receiving fragment
 * reads the arguments back by the same keys.
 */
package app.file.navigation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalnedex.iasreader.R

class DocListFragmentDirections private constructor() {
    private data class ActionDocListFragmentToDocViewFragment(
        val filePath: String,
        val fileName: String,
        val markText: String,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_docListFragment_to_docViewFragment

        /**
         * Builds a new Bundle on every read. The keys must match the argument names the
         * destination reads, because Bundle.getString returns null for a missing key.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("filePath", this.filePath)
                result.putString("fileName", this.fileName)
                result.putString("markText", this.markText)
                return result
            }
    }

    private data class ActionDocListFragmentToPermissionViewFragment(
        val iasFileName: String,
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_docListFragment_to_permissionViewFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("iasFileName", this.iasFileName)
                return result
            }
    }

    companion object {
        fun actionToDocViewFragment(
            filePath: String,
            fileName: String,
            markText: String,
        ): NavDirections = ActionDocListFragmentToDocViewFragment(filePath, fileName, markText)

        fun actionToPermissionViewFragment(
            iasFileName: String,
        ): NavDirections = ActionDocListFragmentToPermissionViewFragment(iasFileName)
    }
}
