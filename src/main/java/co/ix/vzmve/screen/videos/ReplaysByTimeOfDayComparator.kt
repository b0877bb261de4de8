package co.ix.vzmve.screen.videos

import co.ix.vzmve.model.BigPlay

/**
 * This comparator sorts big plays by time of day, latest first.
 *
 */
internal class ReplaysByTimeOfDayComparator<T> : Comparator<T> {
    override fun compare(firstBigPlay: T, secondBigPlay: T): Int {
        // Arguments are swapped so a later timeOfDay sorts first; the casts throw if T is not
        // BigPlay.
        return compareValues((secondBigPlay as BigPlay).timeOfDay, (firstBigPlay as BigPlay).timeOfDay)
    }
}
