/*
 * Builds a home subcomponent from the parent graph: it reads the parent's home API provider,
 * layers a home repository and a view-model factory over it as singletons, and adds an analytics
 * processor singleton.
 */
package com.torsano.di;

import com.torsano.home.HomeRepositoryFactory;
import com.torsano.homeui.HomeViewModelFactory;
import com.torsano.tracking.AnalyticsProcessorFactory;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class SecondaryComponent implements com.torsano.homecomponent.HomeSubcomponent {
    public Provider viewModelFactory;
    public Provider analyticsProvider;
    public final StorytellerComponent component;

    public SecondaryComponent(StorytellerComponent component) {
        this.component = component;
        initializeBindings();
    }


    @SuppressWarnings("unchecked")
    public final void initializeBindings() {

        // Copies the parent's homeApiProvider as it is now, so the parent must be fully
        // constructed before this subcomponent is created.
        Provider clientRepositoryProvider =
                DoubleCheck.provider((Provider) new HomeRepositoryFactory(component.homeApiProvider));

        viewModelFactory = DoubleCheck.provider((Provider) new HomeViewModelFactory(clientRepositoryProvider));

        analyticsProvider = DoubleCheck.provider((Provider) AnalyticsProcessorFactory.INSTANCE);
    }
}
