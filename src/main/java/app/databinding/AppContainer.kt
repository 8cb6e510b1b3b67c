package app.databinding

import android.os.Bundle
import com.dalnedex.iasreader.R
import e.r.j_2

class AppContainer {

    companion object Actions {
        fun aboutUsAction(): j_2 {
            return e.r.a(R.id.action_homeFragment_to_aboutUsFragment)
        }

        fun toDocListAction(iasFileId: String, iasFileName: String): j_2 {
            return ActionHomeToDocList(iasFileId, iasFileName)
        }

    }

    class ActionHomeToDocList(iasFileId: String, iasFileName: String) : j_2 {
        val fileId: String = iasFileId
        val fileName: String = iasFileName

        override fun a(): Bundle {
            val bundle = Bundle()
            bundle.putString("ias_file_id", fileId)
            bundle.putString("iasFileName", fileName)
            return bundle
        }

        override fun b(): Int {
            return R.id.action_homeFragment_to_docListFragment
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionHomeToDocList) return false

            if (fileId != other.fileId) return false
            return fileName == other.fileName
        }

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
