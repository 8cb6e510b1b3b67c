/*
 * Builds navigation directions for two actions that leave the home destination. One action carries
 * no arguments. The other puts a file id and a file name into a Bundle. The class for the second
 * action defines equality and hashing on both values, so two directions with the same id and name
 * compare equal.
 */
package app.databinding

import android.os.Bundle
import com.dalnedex.iasreader.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class AppContainer {

    companion object Actions {
        fun aboutUsAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_homeFragment_to_aboutUsFragment)
        }

        fun toDocListAction(iasFileId: String, iasFileName: String): NavDirections {
            return ActionHomeToDocList(iasFileId, iasFileName)
        }

    }

    /**
     * The constructor values are copied into fileId and fileName, which the arguments bundle,
     * equals, hashCode and toString all read.
     */
    class ActionHomeToDocList(iasFileId: String, iasFileName: String) : NavDirections {
        val fileId: String = iasFileId
        val fileName: String = iasFileName

        /**
         * A fresh Bundle is built on every access. The receiving screen must read exactly these
         * two key strings, which differ in style.
         */
        override val arguments: Bundle get() {
            val bundle = Bundle()
            bundle.putString("ias_file_id", fileId)
            bundle.putString("iasFileName", fileName)
            return bundle
        }

        override val actionId: Int get() {
            return R.id.action_homeFragment_to_docListFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionHomeToDocList) return false

            if (fileId != other.fileId) return false
            return fileName == other.fileName
        }

        /**
         * Combines both field hashes with the factor 31, which keeps it consistent with equals
         * comparing the same two fields.
         */
        override fun hashCode(): Int {
            var result = fileId.hashCode()
            result = 31 * result + fileName.hashCode()
            return result

        }

        override fun toString(): String {
            return "ActionHomeFragmentToDocListFragment(iasFileId=${fileId}, iasFileName=${fileName})"
        }
    }
}
