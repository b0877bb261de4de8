/*
 * Lists the streaming platforms, each paired with a fixed lowercase name held in queryParamName.
 */
package co.ix.vzmve.model

enum class Platform(val queryParamName: String) {
    PHENIX("phenix"),
    AZURE("azure"),
    VERIZON("verizon"),
}
