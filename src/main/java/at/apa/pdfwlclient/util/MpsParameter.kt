/*
 * Five constant parameter keys, each prefixed MPS_, with no attached behavior.
 */
package at.apa.pdfwlclient.util

enum class MpsParameter {
    MPS_PLATFORM,
    MPS_PAGENR,
    MPS_MUTATIONSHORTCUT,
    MPS_ISSUEDATE,
    MPS_RESSORT
}
