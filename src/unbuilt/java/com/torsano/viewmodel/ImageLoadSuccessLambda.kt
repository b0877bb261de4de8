package com.torsano.viewmodel

import coil.request.SuccessResult

class ImageLoadSuccessLambda(
    private val viewModel: QuizFragment,
) :
    Function1<SuccessResult, Unit> {

    override operator fun invoke(result: SuccessResult) {
        // The result is ignored; only a successful load marks the quiz ready.
        viewModel.getQuizViewModel().isReady.value = true
    }
}
