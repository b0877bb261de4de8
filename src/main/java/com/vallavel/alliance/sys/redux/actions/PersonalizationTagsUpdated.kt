/*
 * Data class that carries a non-null list of tags as a UserAction; equality compares the list
 * contents.
 */
package com.vallavel.alliance.sys.redux.actions

data class PersonalizationTagsUpdated(val tags: List<String>): UserAction
