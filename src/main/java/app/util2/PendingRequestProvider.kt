/*
 * Contract for anything that can hand out a PendingRequest on request.
 */
package app.util2

interface PendingRequestProvider {

    fun getRequest(): PendingRequest
}
