/*
 * Contract for anything that can hand out a CipherUtil instance on request.
 */
package app.util2

interface CipherUtilProvider {

    fun getCipherUtil(): CipherUtil

}
