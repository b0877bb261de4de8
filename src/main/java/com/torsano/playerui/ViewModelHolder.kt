package com.torsano.playerui

/** Marks the holder of the shared player that the screens' view models reach through the component. */
internal interface ViewModelHolder
