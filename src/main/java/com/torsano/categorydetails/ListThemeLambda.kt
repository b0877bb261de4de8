package com.torsano.categorydetails

import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.pager.NewThemeProviderFactory
import com.torsano.ui.pager.clips.categorydetails.CategoryDetailsFragment

/** The active theme with the category details' list layout, keeping the theme's grid columns. */
internal class ListThemeLambda(private val fragment: CategoryDetailsFragment) : () -> UiTheme.Theme {
    override fun invoke(): UiTheme.Theme {
        val theme = NewThemeProviderFactory().activeTheme(fragment.requireContext())
        return CategoryDetailsFragment.applyListTheme(theme, theme.lists.grid.columns)
    }
}
