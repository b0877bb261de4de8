package com.brasara.fielddetect

import com.google.ar.core.Pose
import com.brasara.states.AnchorDetectionState
import com.brasara.utils.CircularArray

/**
 * Object for computing where to place an anchor given
 * a list of FieldMaskProcessor.DetectionResults and its Pose counterparts
 */
object FieldAnchorDetectionStrategy {

    // Enum for Anchor Detection Strategy to be used
    enum class Type {
        STANDARD, // Place anchor on first detected full view after 40 samples have been taken
        ROBUST, // Averaging detections that provide full view
        GREEDY, // Place anchor on 3 consecutive full view detections
    }

    /**
     * Output of an anchor detection strategy
     * @property anchorDetectionState new AnchorDetectionState
     * @property finalPose anchor's target pose if anchor was determined; null otherwise
     */
    data class AnchoringStrategyEvaluationResult(
        val anchorDetectionState: AnchorDetectionState?,
        val finalPose: Pose?
    )

    /**
     * Wrapper that computes results for a given strategy
     *
     * @param type Strategy to use when calculating anchor position
     * @param fieldDetectionResults list of inputs for the given strategy
     *
     * @return AnchoringStrategyEvaluationResult instance
     */
    fun anchorDetectionStrategyEvaluation(
        type: Type,
        fieldDetectionResults: CircularArray<Pair<FieldMaskProcessor.DetectionResult, Pose?>>
    ): AnchoringStrategyEvaluationResult {
        /**
         * The when is exhaustive, so adding a Type value requires a matching branch here.
         */
        return when (type) {
            Type.STANDARD -> anchoringStrategyStandard(fieldDetectionResults)
            Type.ROBUST -> anchoringStrategyRobust(fieldDetectionResults)
            Type.GREEDY -> anchoringStrategyGreedy(fieldDetectionResults)
        }
    }

    /**
     *  Place anchor on first detected full view after 40 samples have been taken
     *
     * @param fieldDetectionResults circular array with the last up to 40 detection and its pose counterpart
     * @return  AnchoringStrategyEvaluationResult instance
     */
    private fun anchoringStrategyStandard(
        fieldDetectionResults: CircularArray<Pair<FieldMaskProcessor.DetectionResult, Pose?>>
    ): AnchoringStrategyEvaluationResult {
        // Only a full buffer of 40 samples can yield ANCHOR_FOUND. A shorter buffer can at most
        // report ANCHOR_READY_TO_SET.
        if (fieldDetectionResults.size == 40) {
            // Entries are visited through getFromEnd from index 0 upward, and the first match in
            // that order is returned.
            for (i in 0 until fieldDetectionResults.size) {
                val entry = fieldDetectionResults.getFromEnd(i)
                if (entry.first.quality == FieldMaskProcessor.DetectionQuality.FULL_VIEW) {
                    return AnchoringStrategyEvaluationResult(
                        anchorDetectionState = AnchorDetectionState.ANCHOR_FOUND,
                        finalPose = entry.second
                    )
                }
            }
            // The three loops are priority tiers: any full view, then a view missing one corner
            // with intersectionAreaPercent below 0.1, then a view missing all corners. Merging
            // them into one loop would change which pose is picked.
            for (i in 0 until fieldDetectionResults.size) {
                val entry = fieldDetectionResults.getFromEnd(i)
                if (
                    entry.first.quality == FieldMaskProcessor.DetectionQuality.ONE_MISSING_CORNER
                    && entry.first.intersectionAreaPercent < 0.1
                ) {
                    return AnchoringStrategyEvaluationResult(
                        anchorDetectionState = AnchorDetectionState.ANCHOR_FOUND,
                        finalPose = entry.second
                    )
                }
            }
            for (i in 0 until fieldDetectionResults.size) {
                val entry = fieldDetectionResults.getFromEnd(i)
                if (
                        entry.first.quality == FieldMaskProcessor.DetectionQuality.MISSING_ALL_CORNERS
                    ) {
                    // finalPose is the entry's Pose?, so ANCHOR_FOUND may be returned with a null
                    // pose.
                    return AnchoringStrategyEvaluationResult(
                        anchorDetectionState = AnchorDetectionState.ANCHOR_FOUND,
                        finalPose = entry.second
                    )
                }
            }
        } else {
            // Before the buffer holds 40 samples, a single big-enough entry anywhere in it is
            // enough to report ANCHOR_READY_TO_SET.
            for (i in 0 until fieldDetectionResults.size) {
                if (fieldDetectionResults.getFromEnd(i).first.isBigEnough) {
                    return AnchoringStrategyEvaluationResult(
                        anchorDetectionState = AnchorDetectionState.ANCHOR_READY_TO_SET, finalPose = null
                    )
                }
            }
        }
        // A null state means keep accumulating. A full buffer with no qualifying entry also ends
        // here.
        return AnchoringStrategyEvaluationResult(
            anchorDetectionState = null, finalPose = null /* Keep accumulating results */
        )
    }

    /**
     *  Averaging detections that provide full view at the end positions
     *
     *  The final pose is selected by averaging the x, y, z coordinates
     *  of the pose translation and using the most recent quaternion.
     *
     * @param fieldDetectionResults CircularArray with the last up to 40 detection and its pose counterpart
     * @return  AnchoringStrategyEvaluationResult instance
     */
    private fun anchoringStrategyRobust(
        fieldDetectionResults: CircularArray<Pair<FieldMaskProcessor.DetectionResult, Pose?>>
    ): AnchoringStrategyEvaluationResult {
        if (fieldDetectionResults.size == 40) {
            var validPoses = mutableListOf<Pose>()
            for (i in 0 until fieldDetectionResults.size) {
                val entry = fieldDetectionResults.getFromEnd(i)
                if (entry.first.quality == FieldMaskProcessor.DetectionQuality.FULL_VIEW) {
                    // A qualifying entry is expected to carry a pose. A null pose is skipped.
                    entry.second?.let { validPoses.add(it) }
                } else if (
                    entry.first.quality == FieldMaskProcessor.DetectionQuality.ONE_MISSING_CORNER
                    && entry.first.intersectionAreaPercent < 0.1
                ) {
                    entry.second?.let { validPoses.add(it) }
                }
            }
            // At least 5 of the 40 entries must qualify. With fewer, a full buffer still returns a
            // null state.
            if (validPoses.size >= 5) {
                // The rotation is taken from the first collected pose, which is getFromEnd(0)
                // order. Only the translation is averaged.
                val rotationQuaternion = validPoses[0].rotationQuaternion
                var translationAverages = floatArrayOf(0f, 0f, 0f)
                for (pose in validPoses) {
                    val translationPose = pose.translation
                    translationAverages[0] += translationPose[0]
                    translationAverages[1] += translationPose[1]
                    translationAverages[2] += translationPose[2]
                }
                // For example, x values 1, 2, 3, 4 and 5 give an average x of 15 / 5 = 3.
                translationAverages[0] = translationAverages[0] / validPoses.size
                translationAverages[1] = translationAverages[1] / validPoses.size
                translationAverages[2] = translationAverages[2] / validPoses.size
                val finalPose = Pose(translationAverages, rotationQuaternion)
                return AnchoringStrategyEvaluationResult(
                    anchorDetectionState = AnchorDetectionState.ANCHOR_FOUND,
                    finalPose = finalPose
                )
            }

        } else {
            for (i in 0 until fieldDetectionResults.size) {
                if (fieldDetectionResults.getFromEnd(i).first.isBigEnough) {
                    return AnchoringStrategyEvaluationResult(
                        anchorDetectionState = AnchorDetectionState.ANCHOR_READY_TO_SET,
                        finalPose = null
                    )
                }
            }
        }
        return AnchoringStrategyEvaluationResult(anchorDetectionState = null, finalPose = null)
    }

    /**
     * Place anchor on 3 consecutive full view detections; it will return ANCHOR_READY_TO_SET
     * whenever a detection is big enough
     *
     * @param fieldDetectionResults circular array with the last up to 40 detection and its pose counterpart
     * @return  AnchoringStrategyEvaluationResult instance
     */
    private fun anchoringStrategyGreedy(
        fieldDetectionResults: CircularArray<Pair<FieldMaskProcessor.DetectionResult, Pose?>>
    ): AnchoringStrategyEvaluationResult {
        // Once any entry is big enough, isReady stays set for the rest of the scan, even if later
        // entries are not big enough.
        var isReady: AnchorDetectionState? = null
        var consecutiveDetections = 0
        for (i in 0 until fieldDetectionResults.size) {
            val entry = fieldDetectionResults.getFromEnd(i)
            if (entry.first.isBigEnough) {
                isReady = AnchorDetectionState.ANCHOR_READY_TO_SET
            }
            // This uses the same qualifying rule as the robust strategy. A non-qualifying entry
            // resets the run.
            if (
                entry.first.quality == FieldMaskProcessor.DetectionQuality.FULL_VIEW
                ||
                (
                entry.first.quality == FieldMaskProcessor.DetectionQuality.ONE_MISSING_CORNER
                && entry.first.intersectionAreaPercent < 0.1
                )
            ) {
                consecutiveDetections++
            } else {
                consecutiveDetections = 0
            }
            // The pose of the third entry in the run is returned. Qualities F, F, X, F, F, F reset
            // at index 2 and succeed at index 5, using index 5's pose.
            if (consecutiveDetections >= 3) {
                return AnchoringStrategyEvaluationResult(
                    anchorDetectionState = AnchorDetectionState.ANCHOR_FOUND,
                    finalPose = entry.second
                )
            }
        }
        // Unlike the other strategies, greedy has no 40-sample precondition. It can succeed as
        // soon as 3 entries exist.
        return AnchoringStrategyEvaluationResult(anchorDetectionState = isReady, finalPose = null)
    }
}
