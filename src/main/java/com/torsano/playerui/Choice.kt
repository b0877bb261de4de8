package com.torsano.playerui

/** One selectable entry of a clip's description text; the category items are the ones the player acts on. */
interface Choice
