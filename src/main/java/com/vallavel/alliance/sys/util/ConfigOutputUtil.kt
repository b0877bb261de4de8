/*
 * Builds indented plain-text dumps of app configuration, with nesting shown by runs of dashes
 * rather than whitespace. A release dump starts with the release id, then a components section
 * that goes into each component's configurations, navigations and their menu items, then a
 * personas section that lists only persona keys. outputPersona can also produce a full persona
 * dump on its own, with its components and its menu. Each call builds its own StringBuilder and
 * holds no shared state, so calls can happen in any order.
 */
package com.vallavel.alliance.sys.util

import android.content.Context
import android.os.Build
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.Menu
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.Navigation
import com.vallavel.alliance.data.models.configuration.Persona

/**
 * Provides a textual representation of release configuration details
 */
object ConfigOutputUtil {

    /**
     * Gets a string object with user's device data
     */
    fun getDeviceData(context: Context?): String {
        // A null context still produces output, because the string template turns a null package
        // name into the text "null". The trailing blank line separates this block from any text
        // appended after it.
        val deviceData = StringBuilder().append("Device and App Information\n")
            .append("App Package: ${context?.packageName}\n")
            .append("App Version: ${PackageUtils.getVersionInformation(context)}\n")
            .append("Manufacturer: ${Build.MANUFACTURER}\n")
            .append("Model: ${Build.MODEL}\n")
            .append("Version: ${Build.VERSION.RELEASE}\n")
            .append("SDK Level: ${Build.VERSION.SDK_INT}\n")
            .append("\n").toString()

        return deviceData
    }

    fun outputRelease(release: AppStoreRelease): String {
        val releaseOutput = "Release ${release.id}\n"
        // The output always has the id line first, then the components section, then the personas
        // section.
        return releaseOutput + outputComponents(release.components) + outputPersonas(release.personas)
    }

    fun outputComponents(components: Map<String, Component?>): String {
        val output = StringBuilder()
        output.append("---Components\n")

        // Only map values are printed, so map keys never show up, and lines follow the map's
        // iteration order.
        components.values.filterNotNull().forEach {
            output.append(outputComponent(it))
        }

        return output.toString()
    }

    fun outputPersonas(personas: Map<String, Persona>): String {
        val output = StringBuilder()
        output.append("---Personas\n")

        personas.forEach {
            // Within a release, personas show only their header line, and the six-dash prefix
            // lines them up with the component lines.
            output.append(outputPersona(it.value, "------", includeComponents = false, includeMenu = false))
        }

        return output.toString()
    }

    /**
     * With the defaults, the output is the header, then the components, then the menu, for example
     * "Persona k\n---Components\n------Component c\n---Menu m\n------MenuItem ...".
     */
    fun outputPersona(persona: Persona, prefix: String = "", includeComponents: Boolean = true, includeMenu: Boolean = true): String {
        val output = StringBuilder()
        output.append("${prefix}Persona ${persona.lookupKey}\n")

        if (includeComponents) {
            output.append(outputComponents(persona.components))
        }

        if (includeMenu) {
            output.append(outputMenu(persona.menu))
        }

        return output.toString()
    }

    private fun outputComponent(component: Component, prefix: String = ""): String {
        val output = StringBuilder()
        // With the default empty prefix, component lines start with six dashes and their
        // configuration lines with nine.
        output.append("${prefix}------Component ${component.lookupKey}\n")

        component.configurations.values.forEach {
            output.append("${prefix}---------Configuration: ${it.systemName} - ${it.castValueAs}\n")
        }

        // The navigations header is written only when at least one navigation exists.
        if (component.navigations.isNotEmpty()) {
            output.append(outputNavigations(component.navigations, prefix))
        }


        return output.toString()
    }

    private fun outputNavigations(navigations: Map<String, Navigation>, prefix: String = ""): String {
        val output = StringBuilder()
        output.append("${prefix}---------Navigations\n")

        navigations.values.forEach {
            output.append("${prefix}------------Navigation - ${it.navigationType} - ${it.id}\n")

            if (it.menu.isNotEmpty()) {
                // Items under a navigation always get the fixed "------" prefix, so they print
                // with twelve dashes whatever prefix was passed in.
                output.append(outputMenuItems(it.menu, "------"))
            }
        }

        return output.toString()
    }

    private fun outputMenu(menu: Menu, prefix: String = ""): String {
        val output = StringBuilder()
        output.append("${prefix}---Menu ${menu.id}\n")

        // An empty menu prints just its header line.
        if (menu.menuItems.isNotEmpty()) {
            output.append(outputMenuItems(menu.menuItems, prefix))
        }

        return output.toString()
    }

    private fun outputMenuItems(items: List<MenuTreeItem>, prefix: String = ""): String {
        val output = StringBuilder()
        items.forEach {
            // Each item takes one line showing its id, display name and deep link, and a null
            // field prints as "null".
            output.append("${prefix}------MenuItem ${it.id} - ${it.displayName} - ${it.deepLink}\n")
        }
        return output.toString()
    }
}
