/*
 * Maps person records from two query result types into a flat Person model that is tracked as
 * content. box takes the shared person fragment and copies each field across one to one. It
 * returns null when the input is not a recognised query item. The snake-case analytics fields back
 * the Trackable getters analyticsId and analyticsTitle.
 */
package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.PersonQuery
import com.vallavel.alliance.content.PersonsQuery
import com.vallavel.alliance.content.fragment.PersonFragment
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

class Person() : Trackable, IContent {
    override var id: String? = null
        private set
    /**
     * Stays UNKNOWN__ until box assigns the fragment's type, and orderBy likewise stays 0.
     */
    var personType: PersonType = PersonType.UNKNOWN__
    var firstName: String? = null
    var lastName: String? = null
    var analytics_title: String? = null
    var analytics_id: String? = null
    var leagueCode: String? = null
    var teamCode: String? = null
    var title: String? = null
    var titleTranslationKey: String? = null
    var fullName: String? = null
    var college: String? = null
    var tenure: String? = null
    var homeTown: String? = null
    var biography: String? = null
    var webUrl: String? = null
    var headshotImageUrl: String? = null
    var imageUrl: String? = null
    var deeplinkUrl: String? = null
    var groupBy: String? = null
    var orderBy: Int = 0
    /**
     * Always empty, because box never sets it.
     */
    override val accessibilityText: String = ""

    companion object {
        @JvmStatic
        fun box(pItem: Any?): Person? {
            // Every field comes straight from the fragment with no defaults or conversion, so
            // source values that are null stay null.
            return getFragmentFromItem(pItem)?.run {
                Person().apply {
                    this.id = this@run.id
                    this.personType = this@run.personType
                    this.leagueCode = this@run.leagueCode
                    this.teamCode = this@run.teamCode
                    this.analytics_id = this@run.analyticsId
                    this.analytics_title = this@run.analyticsTitle
                    this.firstName = this@run.firstName
                    this.lastName = this@run.lastName
                    this.fullName = this@run.fullName
                    this.biography = this@run.biography
                    this.homeTown = this@run.homeTown
                    this.college = this@run.college
                    this.tenure = this@run.tenure
                    this.title = this@run.title
                    this.titleTranslationKey = this@run.titleTranslationKey
                    this.headshotImageUrl = this@run.headshotImageUrl
                    this.imageUrl = this@run.imageUrl
                    this.deeplinkUrl = this@run.deeplinkUrl
                    this.webUrl = this@run.webUrl
                    this.groupBy = this@run.groupBy
                    this.orderBy = this@run.orderBy
                }
            }
        }

        @JvmStatic
        private fun getFragmentFromItem(mItem: Any?): PersonFragment? =
            when (mItem) {
                is PersonsQuery.Item -> mItem.fragments.personFragment
                is PersonQuery.GetPerson -> mItem.fragments.personFragment
                else -> null
            }
    }

    /**
     * Reads the snake-case field that box fills, so changing analytics_id changes the value that
     * tracking reports.
     */
    override val analyticsId: String?
        get() = analytics_id

    override val analyticsTitle: String?
        get() = analytics_title

    /**
     * A person is never hidden.
     */
    override val isHidden: Boolean
        get() = false
}
