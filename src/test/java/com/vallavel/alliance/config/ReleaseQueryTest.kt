/*
 * A plain JUnit test that feeds a hand-built JSON response to ReleaseQuery.parse and reads the
 * result through its nested fragment accessors. Fixed release and component objects and a persona
 * template are spliced into one body holding getRelease, getGlobalComponents and getAllPersonas.
 * One test checks that values reach the release, component, navigation, menu item and persona
 * fragments. The other drops a persona's __typename and expects the parse to fail with a
 * NullPointerException that names the field.
 */
package com.vallavel.alliance.config

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ReleaseQueryTest {

  /**
   * A release whose app release holds exactly one notification channel, which the first test reads
   * with single().
   */
  private val release = """
    {"__typename":"Release","id":"r1","should_force_update":false,
     "app_release":{"__typename":"AppRelease","id":"a1","app_id":"app","display_name":"Alliance",
       "notification_channels":[{"__typename":"NotificationChannel","id":"n1","provider_key":"fcm",
         "group_by_key":"news","label":"Breaking news","position":1}]}}
  """

  /**
   * One component with one configuration and one navigation, and one menu item with an empty
   * sub_menu_items list.
   */
  private val component = """
    {"__typename":"Component","id":"c1","name":"Roster","lookup_key":"roster","tracking_name":"roster",
     "web_link":null,
     "configurations":[{"__typename":"Configuration","id":"k1","system_name":"sort","value":"number",
       "cast_value_as":"string"}],
     "navigations":[{"__typename":"Navigation","id":"v1","type":"drawer",
       "menu_items":[{"__typename":"MenuItem","id":"m1","label":"Home","deep_link":"alliance://home",
         "icon_identifier":"home","icon_is_large":false,"position":0,"sub_menu_items":[]}]}]}
  """

  /**
   * The default typename ends in a comma, so passing "" still leaves valid JSON: persona("fans",
   * "Fans", 0, typename = "") starts {"id":"fans",... with no __typename key.
   */
  private fun persona(id: String, name: String, position: Int, typename: String = "\"__typename\":\"Persona\",") = """
    {$typename"id":"$id","display_name":"$name","menu_label":"$name","logo_url":null,
     "logo_background_color":"#003366","is_shown_in_menu":true,"position":$position,
     "initial_deep_link":"alliance://home","lookup_key":"$id","team_code":"ALL","team_source_id":"1",
     "team_primary_color":"#003366","team_main_logo_url":null,"league_code":"LG",
     "media_league_code":"LG","media_team_code":"ALL","media_available_languages":"en,es",
     "media_default_language":"en"}
  """

  /**
   * The personas text is placed inside the array brackets as is, so callers join several personas
   * with commas themselves.
   */
  private fun parse(personas: String) = ReleaseQuery("r1", "en").parse(Buffer().writeUtf8(
    """{"data":{"getRelease":$release,"getGlobalComponents":[$component],"getAllPersonas":[$personas]}}"""))

  @Test
  fun parsesReleaseComponentsAndPersonasIntoTheFragments() {
    // Two personas joined with "," form a two-element array, in that order.
    val data = parse(persona("fans", "Fans", 0) + "," + persona("kids", "Kids", 1)).data!!

    val releaseFragment = data.getRelease!!.fragments.releaseFragment
    assertEquals("r1", releaseFragment.id)
    val appRelease = releaseFragment.app_release!!.fragments.appReleaseFragment
    assertEquals("Alliance", appRelease.display_name)
    // single() also asserts that exactly one channel was parsed.
    assertEquals("Breaking news", appRelease.notification_channels!!.single()!!.fragments.notificationChannelFragment.label)

    val componentFragment = data.getGlobalComponents!!.single()!!.fragments.componentFragment
    val base = componentFragment.fragments.baseComponentFragment
    assertEquals("roster", base.lookup_key)
    assertEquals("number", base.configurations!!.single()!!.fragments.configurationFragment.value)
    val menuItem = componentFragment.navigations!!.single()!!.fragments.navigationFragment.menu_items!!.single()!!
    assertEquals("alliance://home", menuItem.fragments.menuItemFragment.deep_link)

    val personas = data.getAllPersonas!!.map { it!!.fragments.personaFragment }
    assertEquals(listOf("Fans", "Kids"), personas.map { it.display_name })
    // Positions come back in array order, the same order as the display names.
    assertEquals(listOf(0, 1), personas.map { it.position })
    assertEquals("en,es", personas[1].media_available_languages)
  }

  @Test
  fun missingRequiredFieldIsReportedAsApolloReportsIt() {
    try {
      parse(persona("fans", "Fans", 0, typename = ""))
      // fail() throws an AssertionError, which the NullPointerException catch does not swallow, so
      // a successful parse fails the test.
      fail("a persona without __typename must not parse")
    } catch (e: NullPointerException) {
      // The message is passed as the assertion text, so a failure shows what the parser actually
      // reported.
      assertTrue(e.message, e.message!!.contains("__typename"))
    }
  }
}
