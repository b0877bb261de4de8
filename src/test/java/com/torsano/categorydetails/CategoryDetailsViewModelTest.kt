package com.torsano.categorydetails

import android.os.Parcel
import com.torsano.StandInApi
import com.torsano.api.StoryApi
import com.torsano.domain.entities.Category
import com.torsano.domain.entities.Error
import com.torsano.domain.settings.entities.Settings
import com.torsano.di2.JsonModule
import com.torsano.domain.usecases.attributes.UserAttributes
import com.torsano.profile.ProfileLocalStore
import com.torsano.search.SearchStoriesDataSource
import com.torsano.settings.SettingsHolder
import com.torsano.settings.SettingsThemeGetUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.await

@RunWith(RobolectricTestRunner::class)
class CategoryDetailsViewModelTest {
    private val api = StandInApi()
    private val search = SearchStoriesDataSource(
        api.retrofit.create(StoryApi::class.java),
        UserAttributes { ProfileLocalStore(RuntimeEnvironment.getApplication(), JsonModule.factory.get()) },
        api.prefs,
    )
    private val theme = SettingsThemeGetUseCase(object : SettingsHolder {
        override suspend fun fetchSettings(onSuccess: () -> Unit, onError: (Error) -> Unit) = onSuccess()
        override fun get(): Settings? = null
    })

    @After
    fun tearDown() = api.server.stop()

    private fun resultsFor(title: String): Boolean? {
        val viewModel = CategoryDetailsViewModel(search, theme, Category(title, "ext-$title", "category", title))
        return await { viewModel.selectedFlow.value }
    }

    @Test
    fun categoryDetailsSearchTheCategorysStories() {
        // The stand-in's stories are titled "Match day", "Training" and "Fans".
        assertEquals(true, resultsFor("Fans"))
        assertEquals(false, resultsFor("Archive"))
    }

    @Test
    fun aCategoryHandedToItsDetailsThroughAParcelKeepsItsThumbnail() {
        val category = Category("Fans", "ext-Fans", "category", "Fans", color = "#003366", thumbnailUrl = "https://cdn.test/fans.png")
        val parcel = Parcel.obtain()
        category.writeToParcel(parcel, 0)
        // Rewinds the parcel so createFromParcel reads what writeToParcel wrote; equality requires
        // the optional color and thumbnail to come back too.
        parcel.setDataPosition(0)
        assertEquals(category, Category.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
