/*
 * Mutable holder for one RecyclerView adapter, null until a caller assigns it.
 */
package app.util2

import androidx.recyclerview.widget.RecyclerView

class AdapterHolder {

    @JvmField
    var adapter: RecyclerView.Adapter<*>? = null
}
