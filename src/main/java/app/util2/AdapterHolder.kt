package app.util2

import androidx.recyclerview.widget.o_2

/**
 * Holds one adapter reference. It stays null until a caller assigns one.
 */
class AdapterHolder {

    @JvmField
    var adapter: o_2? = null
}
