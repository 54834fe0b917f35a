package model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.File

/**
 * A row of the recordings list: type 1 is a [file], type 0 an ad whose [name] is its position in
 * the ad list.
 */
class FileItem(val type: Int, val file: File?) : MultiItemEntity {
    var name: String? = null

    /**
     * The adapter picks a row layout by itemType, so it must stay equal to type.
     */
    override val itemType: Int
        get() = type
}
