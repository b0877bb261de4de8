package com.vallavel.alliance.components.menu

/**
 * The drawer menu as an accordion: pressing a row with a submenu opens it and closes its open
 * siblings, or closes it again. adapterItems lists the rows to show, each open submenu after its
 * parent.
 */
class AllianceMenu {
    var items: List<MenuItem> = emptyList()

    val adapterItems: List<MenuItem>
        get() = items.flatMap { visibleRows(it) }

    private fun visibleRows(item: MenuItem): List<MenuItem> =
        listOf(item) + if (item.isSubmenuOpened) item.submenu.flatMap { visibleRows(it) } else emptyList()

    fun onItemPressed(item: MenuItem) {
        val open = !item.isSubmenuOpened
        siblingsOf(item, items)?.forEach { it.isSubmenuOpened = false }
        item.isSubmenuOpened = open
    }

    private fun siblingsOf(item: MenuItem, list: List<MenuItem>): List<MenuItem>? {
        if (list.contains(item)) return list
        return list.asSequence().mapNotNull { siblingsOf(item, it.submenu) }.firstOrNull()
    }
}
