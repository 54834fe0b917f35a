/*
 * Contract for anything that can hand out an AdapterHolder on request.
 */
package app.util2

interface AdapterHolderProvider {

    fun getHolder(): AdapterHolder
}
