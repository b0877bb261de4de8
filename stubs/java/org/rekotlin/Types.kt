// Stand-in for ReKotlin's function types (org.rekotlin, not served by Maven Central): dispatch functions,
// reducers and middleware as the app's store and middlewares use them.
package org.rekotlin

typealias DispatchFunction = (Action) -> Unit

typealias Reducer<State> = (action: Action, state: State?) -> State

typealias Middleware<State> = (DispatchFunction, () -> State?) -> (DispatchFunction) -> DispatchFunction
