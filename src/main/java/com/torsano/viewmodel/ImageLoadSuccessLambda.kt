/*
 * Coil success callback that sets the loadingState from getQuizViewModel to true and ignores the
 * result itself.
 */
package com.torsano.viewmodel

import coil.request.SuccessResult

internal class ImageLoadSuccessLambda(
    private val viewModel: QuizFragment,
) :
    Function1<SuccessResult, Unit> {

    override operator fun invoke(result: SuccessResult) {
        viewModel.getQuizViewModel().loadingState.value = true
    }
}
